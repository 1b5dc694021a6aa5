package com.dalsarix.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalsarix.android.R;

/**
 * Binds the login screen's views into LoginActivity, on top of BaseActivity_ViewBinding.
 */
public final class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LoginActivity target;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        // The base class binds the toolbar and title first, from the same source view.
        super(target, source);

        this.target = target;

        target.mWxTv = Utils.findRequiredViewAsType(source, R.id.wx_tv, "field 'mWxTv'", TextView.class);
        target.mQqTv = Utils.findRequiredViewAsType(source, R.id.qq_tv, "field 'mQqTv'", TextView.class);
        target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
        target.mPhoneLoginTv = Utils.findRequiredViewAsType(source, R.id.phone_login_tv, "field 'mPhoneLoginTv'", TextView.class);
        target.mAgreeTv = Utils.findRequiredViewAsType(source, R.id.agree_tv, "field 'mAgreeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWxTv = null;
        target.mQqTv = null;
        target.mBackImg = null;
        target.mPhoneLoginTv = null;
        target.mAgreeTv = null;

        // The base class clears its own fields after this class has cleared its own.
        super.unbind();
    }
}
