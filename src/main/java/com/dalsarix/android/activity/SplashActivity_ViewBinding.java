package com.dalsarix.android.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.dalsarix.android.R;

/**
 * Binds the splash frame into SplashActivity, on top of BaseActivity_ViewBinding.
 */
public final class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SplashActivity target;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        // The base class binds the toolbar and title first, from the same source view.
        super(target, source);

        this.target = target;

        target.mSplashFl = Utils.findRequiredViewAsType(source, R.id.splash_fl, "field 'mSplashFl'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSplashFl = null;

        // The base class clears its own fields after this class has cleared its own.
        super.unbind();
    }
}
