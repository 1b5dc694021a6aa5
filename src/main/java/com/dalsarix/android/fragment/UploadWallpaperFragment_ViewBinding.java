/*
 * Butter Knife binding for UploadWallpaperFragment: the constructor fills its srl and
 * mRecyclerView fields from the inflated view, and unbind clears them along with its own fragment
 * reference.
 */
package com.dalsarix.android.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.android.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds UploadWallpaperFragment's refresh layout and list. Both ids are required.
 */
public final class UploadWallpaperFragment_ViewBinding implements Unbinder {
    private UploadWallpaperFragment target;

    public UploadWallpaperFragment_ViewBinding(UploadWallpaperFragment target, View source) {
        this.target = target;

        // The string names the field in the exception thrown when the view is absent or of another
        // type.
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UploadWallpaperFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding views after its view is gone.
        target.srl = null;
        target.mRecyclerView = null;
    }
}
