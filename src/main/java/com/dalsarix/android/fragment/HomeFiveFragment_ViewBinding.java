/*
 * Binds eleven views from the given root into a HomeFiveFragment: images, a CardView, text views
 * and a DslTabLayout. unbind nulls the same eleven fields. Every lookup is required, so the layout
 * must contain all eleven ids with matching view classes or construction throws. unbind works
 * once; the cleared target makes a repeat call throw.
 */
package com.dalsarix.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.angcyo.tablayout.DslTabLayout;
import com.dalsarix.android.R;

public final class HomeFiveFragment_ViewBinding implements Unbinder {
    private HomeFiveFragment target;

    public HomeFiveFragment_ViewBinding(HomeFiveFragment target, View source) {
        this.target = target;

        target.mSettingImg = Utils.findRequiredViewAsType(source, R.id.setting_img, "field 'mSettingImg'", ImageView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'mInfoTv'", TextView.class);
        // The id here is likes_tv, with an s, while the field is mLikeTv. The layout must use that
        // exact id.
        target.mLikeTv = Utils.findRequiredViewAsType(source, R.id.likes_tv, "field 'mLikeTv'", TextView.class);
        target.mWallpaperTv = Utils.findRequiredViewAsType(source, R.id.wallpaper_tv, "field 'mWallpaperTv'", TextView.class);
        target.mPostTv = Utils.findRequiredViewAsType(source, R.id.post_tv, "field 'mPostTv'", TextView.class);
        target.mEditTv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'mEditTv'", TextView.class);
        target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", ImageView.class);
        // The view with id dsl_tab must be a DslTabLayout from the angcyo tablayout library, or a
        // subclass of it, for the type check to pass.
        target.mDslTab = Utils.findRequiredViewAsType(source, R.id.dsl_tab, "field 'mDslTab'", DslTabLayout.class);
        target.mDetailTv = Utils.findRequiredViewAsType(source, R.id.detail_tv, "field 'mDetailTv'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeFiveFragment target = this.target;
        // This guard relies on the target being nulled just below. Without that, a second unbind
        // would not throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSettingImg = null;
        target.mCardView = null;
        target.mNameTv = null;
        target.mInfoTv = null;
        target.mLikeTv = null;
        target.mWallpaperTv = null;
        target.mPostTv = null;
        target.mEditTv = null;
        target.mHeadImg = null;
        target.mDslTab = null;
        target.mDetailTv = null;
    }
}
