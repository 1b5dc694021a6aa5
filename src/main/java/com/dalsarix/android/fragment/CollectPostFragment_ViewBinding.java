/*
 * Binds the single RecyclerView with id recycler_view from the given root into a
 * CollectPostFragment, and clears it on unbind.
 */
package com.dalsarix.android.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.android.R;

public final class CollectPostFragment_ViewBinding implements Unbinder {
    private CollectPostFragment target;

    public CollectPostFragment_ViewBinding(CollectPostFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CollectPostFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field below, so calling unbind twice throws at the guard rather than
        // running again.
        this.target = null;

        target.mRecyclerView = null;
    }
}
