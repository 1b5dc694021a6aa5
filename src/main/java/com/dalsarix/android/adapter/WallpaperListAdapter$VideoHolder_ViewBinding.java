/*
 * Wires a VideoHolder's four view fields to views found in its row layout, and clears them again
 * on request. The constructor looks up each id under source and casts it to the declared type.
 * unbind drops the holder reference and nulls those fields, so the holder no longer points at the
 * views. unbind works once: a second call finds target null and throws.
 */
package com.dalsarix.android.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.android.R;

// ButterKnife finds this binding by the holder's binary class name.
public final class WallpaperListAdapter$VideoHolder_ViewBinding implements Unbinder {
    private WallpaperListAdapter.VideoHolder target;

    public WallpaperListAdapter$VideoHolder_ViewBinding(WallpaperListAdapter.VideoHolder target, View source) {
        this.target = target;

        // Each lookup throws, with a message naming the field, if the id is absent under source or
        // the view has another type.
        target.mWallpaperVideo = Utils.findRequiredViewAsType(source, R.id.wallpaper_video, "field 'mWallpaperVideo'", VideoView.class);
        target.mWallpaperImg = Utils.findRequiredViewAsType(source, R.id.wallpaper_img, "field 'mWallpaperImg'", ImageView.class);
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
        target.video_play_layout = Utils.findRequiredViewAsType(source, R.id.video_play_layout, "field 'video_play_layout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        WallpaperListAdapter.VideoHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mWallpaperVideo = null;
        target.mWallpaperImg = null;
        target.iv_cover = null;
        target.video_play_layout = null;
    }
}
