package com.dalsarix.android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsarix.android.R;
import com.youth.banner.Banner;

/**
 * Binds the guide banner and start button into GuideActivity, on top of BaseActivity_ViewBinding,
 * and routes clicks on input_username_register and start_new_world to clickStartNewWorld.
 */
public final class GuideActivity_ViewBinding extends BaseActivity_ViewBinding {
    private GuideActivity target;

    private View viewInputUsernameRegister;

    private View viewStartNewWorld;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public GuideActivity_ViewBinding(GuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        // The base class binds the toolbar and title first, from the same source view.
        super(target, source);

        this.target = target;

        View view;
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        // start_new_world is both a field and a click target, so it is found once and cast.
        view = Utils.findRequiredView(source, R.id.start_new_world, "field 'mStartNewWorld' and method 'clickStartNewWorld'");
        target.mStartNewWorld = Utils.castView(view, R.id.start_new_world, "field 'mStartNewWorld'", TextView.class);
        viewStartNewWorld = view;
        // Debounced like ButterKnife's own clicks: a second tap in the same frame is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickStartNewWorld();
            }
        });
        view = Utils.findRequiredView(source, R.id.input_username_register, "method 'clickStartNewWorld'");
        viewInputUsernameRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickStartNewWorld();
            }
        });
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBanner = null;
        target.mStartNewWorld = null;

        viewStartNewWorld.setOnClickListener(null);
        viewStartNewWorld = null;
        viewInputUsernameRegister.setOnClickListener(null);
        viewInputUsernameRegister = null;

        // The base class clears its own fields after this class has cleared its own.
        super.unbind();
    }
}
