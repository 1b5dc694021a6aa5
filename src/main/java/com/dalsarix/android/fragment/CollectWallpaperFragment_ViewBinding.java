/*
 * Binds a RecyclerView and a SmartRefreshLayout from the given root into a
 * CollectWallpaperFragment, and unbind releases both. unbind may run only once; after that the
 * null target makes it throw.
 */
package com.dalsarix.android.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.android.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CollectWallpaperFragment_ViewBinding implements Unbinder {
    private CollectWallpaperFragment target;

    public CollectWallpaperFragment_ViewBinding(CollectWallpaperFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // Looked up from the same root as the list. If the layout lacks id srl, construction
        // throws before the constructor returns.
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CollectWallpaperFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.srl = null;
    }
}
