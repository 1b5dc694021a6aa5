/*
 * Binds a RecyclerView and a SmartRefreshLayout from the given root into a MyPostFragment, and
 * unbind releases both. The target is cleared on the first unbind, so a second call throws.
 */
package com.dalsarix.android.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsarix.android.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class MyPostFragment_ViewBinding implements Unbinder {
  private MyPostFragment target;

  public MyPostFragment_ViewBinding(MyPostFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The refresh layout is required too; the layout must contain id srl as a SmartRefreshLayout.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyPostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.srl = null;
  }
}
