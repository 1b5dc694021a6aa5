package com.dalsarix.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.angcyo.tablayout.DslTabLayout;
import com.dalsarix.android.R;

/**
 * Binds the profile header into OtherUserInfoActivity, on top of BaseActivity_ViewBinding.
 * The ids are those of fragment_home_five, the layout this screen shares with HomeFiveFragment.
 */
public final class OtherUserInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
    private OtherUserInfoActivity target;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public OtherUserInfoActivity_ViewBinding(OtherUserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OtherUserInfoActivity_ViewBinding(OtherUserInfoActivity target, View source) {
        // The base class binds the toolbar and title first, from the same source view.
        super(target, source);

        this.target = target;

        target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", ImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'mInfoTv'", TextView.class);
        target.mDetailTv = Utils.findRequiredViewAsType(source, R.id.detail_tv, "field 'mDetailTv'", TextView.class);
        target.mWallpaperTv = Utils.findRequiredViewAsType(source, R.id.wallpaper_tv, "field 'mWallpaperTv'", TextView.class);
        target.mPostTv = Utils.findRequiredViewAsType(source, R.id.post_tv, "field 'mPostTv'", TextView.class);
        // mLikeTv reads R.id.likes_tv, with the plural s.
        target.mLikeTv = Utils.findRequiredViewAsType(source, R.id.likes_tv, "field 'mLikeTv'", TextView.class);
        target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
        target.mSettingImg = Utils.findRequiredViewAsType(source, R.id.setting_img, "field 'mSettingImg'", ImageView.class);
        target.mEditTv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'mEditTv'", TextView.class);
        target.mDslTab = Utils.findRequiredViewAsType(source, R.id.dsl_tab, "field 'mDslTab'", DslTabLayout.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    }

    @Override
    public void unbind() {
        OtherUserInfoActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadImg = null;
        target.mNameTv = null;
        target.mInfoTv = null;
        target.mDetailTv = null;
        target.mWallpaperTv = null;
        target.mPostTv = null;
        target.mLikeTv = null;
        target.mBackImg = null;
        target.mSettingImg = null;
        target.mEditTv = null;
        target.mDslTab = null;
        target.mCardView = null;

        // The base class clears its own fields after this class has cleared its own.
        super.unbind();
    }
}
