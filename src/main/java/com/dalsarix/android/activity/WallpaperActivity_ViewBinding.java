/*
 * Binds views from the activity's layout into the fields of a WallpaperActivity, and later clears
 * them. The constructor first lets BaseActivity_ViewBinding bind its own views against the same
 * root, then looks up each of the 21 fields here by resource id. unbind reverses this: it nulls
 * the same fields and then hands off to the superclass. It may run only once per binding, because
 * the stored target is cleared on the first call.
 */
package com.dalsarix.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dalsarix.android.R;

public final class WallpaperActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The activity whose fields are filled. unbind sets it to null, and that is how a repeated
     * unbind is detected.
     */
    private WallpaperActivity target;

    /**
     * Searches from the window's decor view, so every id below must already exist in the
     * activity's window hierarchy. Call this only after the content view is set, or the required
     * lookups fail.
     */
    public WallpaperActivity_ViewBinding(WallpaperActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WallpaperActivity_ViewBinding(WallpaperActivity target, View source) {
        // The superclass binds its views first, so base fields are ready before any of the fields
        // below are assigned.
        super(target, source);

        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is absent,
        // and fails if the view found is not of the given class. A layout missing any one of these
        // ids therefore cannot be bound at all.
        target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
        target.mMoreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'mMoreImg'", ImageView.class);
        target.mPcImg = Utils.findRequiredViewAsType(source, R.id.pc_img, "field 'mPcImg'", ImageView.class);
        target.mHotLl = Utils.findRequiredViewAsType(source, R.id.hot_ll, "field 'mHotLl'", LinearLayout.class);
        target.mCollectLl = Utils.findRequiredViewAsType(source, R.id.collect_ll, "field 'mCollectLl'", LinearLayout.class);
        target.mLikeLl = Utils.findRequiredViewAsType(source, R.id.like_ll, "field 'mLikeLl'", LinearLayout.class);
        target.mWallpaperVideo = Utils.findRequiredViewAsType(source, R.id.wallpaper_video, "field 'mWallpaperVideo'", VideoView.class);
        target.mWallpaperImg = Utils.findRequiredViewAsType(source, R.id.wallpaper_img, "field 'mWallpaperImg'", ImageView.class);
        target.mWallpaperName = Utils.findRequiredViewAsType(source, R.id.wallpaper_name, "field 'mWallpaperName'", TextView.class);
        target.mWallpaperInfo = Utils.findRequiredViewAsType(source, R.id.wallpaper_info, "field 'mWallpaperInfo'", TextView.class);
        target.mWallpaperAuthorId = Utils.findRequiredViewAsType(source, R.id.wallpaper_author_id, "field 'mWallpaperAuthorId'", TextView.class);
        target.mTagRv = Utils.findRequiredViewAsType(source, R.id.tag_rv, "field 'mTagRv'", RecyclerView.class);
        target.mAuthorHead = Utils.findRequiredViewAsType(source, R.id.author_head, "field 'mAuthorHead'", ImageView.class);
        target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", TextView.class);
        target.mHotTv = Utils.findRequiredViewAsType(source, R.id.hot_tv, "field 'mHotTv'", TextView.class);
        target.mCollectImg = Utils.findRequiredViewAsType(source, R.id.collect_img, "field 'mCollectImg'", ImageView.class);
        target.mCollectTv = Utils.findRequiredViewAsType(source, R.id.collect_tv, "field 'mCollectTv'", TextView.class);
        target.mLikeImg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'mLikeImg'", ImageView.class);
        target.mLikeTv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'mLikeTv'", TextView.class);
        target.mSetWallpaperTv = Utils.findRequiredViewAsType(source, R.id.set_wallpaper_tv, "field 'mSetWallpaperTv'", TextView.class);
        target.rvWallpaper = Utils.findRequiredViewAsType(source, R.id.rv_wallpaper, "field 'rvWallpaper'", RecyclerView.class);
    }

    /**
     * Releases every view reference taken in the constructor. It may be called at most once.
     */
    @Override
    public void unbind() {
        WallpaperActivity target = this.target;
        // The target is cleared on the first call, so a second call lands here and throws instead
        // of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views are, so the guard above trips on any later call
        // while the local copy is still used below.
        this.target = null;

        // After this point the activity keeps no reference to these views.
        target.mBackImg = null;
        target.mMoreImg = null;
        target.mPcImg = null;
        target.mHotLl = null;
        target.mCollectLl = null;
        target.mLikeLl = null;
        target.mWallpaperVideo = null;
        target.mWallpaperImg = null;
        target.mWallpaperName = null;
        target.mWallpaperInfo = null;
        target.mWallpaperAuthorId = null;
        target.mTagRv = null;
        target.mAuthorHead = null;
        target.mAuthorName = null;
        target.mHotTv = null;
        target.mCollectImg = null;
        target.mCollectTv = null;
        target.mLikeImg = null;
        target.mLikeTv = null;
        target.mSetWallpaperTv = null;
        target.rvWallpaper = null;

        // Base views are cleared last, the reverse of the constructor, where they were bound
        // first.
        super.unbind();
    }
}
