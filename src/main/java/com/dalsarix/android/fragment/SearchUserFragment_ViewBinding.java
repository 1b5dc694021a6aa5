/*
 * Sets the fragment's list field from the given view when it is constructed and clears it in
 * unbind, which may run only once per binding.
 */
package com.dalsarix.android.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.android.R;

/**
 * Binds SearchUserFragment's list. recycler_view must exist and be a RecyclerView, or this
 * throws.
 */
public final class SearchUserFragment_ViewBinding implements Unbinder {
    private SearchUserFragment target;

    public SearchUserFragment_ViewBinding(SearchUserFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchUserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks the binding as spent, so any later unbind hits the throw
        // above.
        this.target = null;

        target.mRecyclerView = null;
    }
}
