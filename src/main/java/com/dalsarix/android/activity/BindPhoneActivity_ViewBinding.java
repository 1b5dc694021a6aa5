package com.dalsarix.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalsarix.android.R;

/**
 * Binds the phone and code form into BindPhoneActivity, on top of BaseActivity_ViewBinding.
 */
public final class BindPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BindPhoneActivity target;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
        // The base class binds the toolbar and title first, from the same source view.
        super(target, source);

        this.target = target;

        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneEt'", EditText.class);
        target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'mCodeEt'", EditText.class);
        target.mGetCodeTv = Utils.findRequiredViewAsType(source, R.id.get_code_tv, "field 'mGetCodeTv'", TextView.class);
        target.mLoginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'mLoginTv'", TextView.class);
    }

    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneEt = null;
        target.mCodeEt = null;
        target.mGetCodeTv = null;
        target.mLoginTv = null;

        // The base class clears its own fields after this class has cleared its own.
        super.unbind();
    }
}
