/*
 * Binds the RecyclerView with id recycler_view from the given root into a
 * DownloadWallpaperFragment, and clears it on unbind.
 */
package com.dalsarix.android.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.android.R;

public final class DownloadWallpaperFragment_ViewBinding implements Unbinder {
    private DownloadWallpaperFragment target;

    public DownloadWallpaperFragment_ViewBinding(DownloadWallpaperFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DownloadWallpaperFragment target = this.target;
        // The target is nulled on the first unbind, so any later call stops here with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
