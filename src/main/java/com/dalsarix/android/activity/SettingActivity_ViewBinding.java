package com.dalsarix.android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalsarix.android.R;

/**
 * Binds the settings rows into SettingActivity, on top of BaseActivity_ViewBinding.
 */
public final class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SettingActivity target;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        // The base class binds the toolbar and title first, from the same source view.
        super(target, source);

        this.target = target;

        target.llAccountManager = Utils.findRequiredViewAsType(source, R.id.ll_account_manager, "field 'llAccountManager'", LinearLayout.class);
        target.llFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
        target.llAboutUs = Utils.findRequiredViewAsType(source, R.id.ll_about_us, "field 'llAboutUs'", LinearLayout.class);
        target.mExitLoginTv = Utils.findRequiredViewAsType(source, R.id.exit_login_tv, "field 'mExitLoginTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAccountManager = null;
        target.llFeedback = null;
        target.llAboutUs = null;
        target.mExitLoginTv = null;

        // The base class clears its own fields after this class has cleared its own.
        super.unbind();
    }
}
