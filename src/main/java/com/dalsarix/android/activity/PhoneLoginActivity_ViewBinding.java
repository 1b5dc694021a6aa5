package com.dalsarix.android.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalsarix.android.R;

/**
 * Binds the phone login form into PhoneLoginActivity, on top of BaseActivity_ViewBinding.
 */
public final class PhoneLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PhoneLoginActivity target;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target, View source) {
        // The base class binds the toolbar and title first, from the same source view.
        super(target, source);

        this.target = target;

        target.mAgreeTv = Utils.findRequiredViewAsType(source, R.id.agree_tv, "field 'mAgreeTv'", TextView.class);
        target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneEt'", EditText.class);
        target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'mCodeEt'", EditText.class);
        target.mGetCodeTv = Utils.findRequiredViewAsType(source, R.id.get_code_tv, "field 'mGetCodeTv'", TextView.class);
        target.mLoginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'mLoginTv'", TextView.class);
        target.mAgreeCb = Utils.findRequiredViewAsType(source, R.id.agree_cb, "field 'mAgreeCb'", CheckBox.class);
    }

    @Override
    public void unbind() {
        PhoneLoginActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAgreeTv = null;
        target.mBackImg = null;
        target.mPhoneEt = null;
        target.mCodeEt = null;
        target.mGetCodeTv = null;
        target.mLoginTv = null;
        target.mAgreeCb = null;

        // The base class clears its own fields after this class has cleared its own.
        super.unbind();
    }
}
