/*
 * Binds a TabLayout and a ViewPager2 from the given root into a LocalWallpaperFragment, and unbind
 * nulls both. A second unbind throws because the stored target is already null.
 */
package com.dalsarix.android.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalsarix.android.R;

public final class LocalWallpaperFragment_ViewBinding implements Unbinder {
  private LocalWallpaperFragment target;

  public LocalWallpaperFragment_ViewBinding(LocalWallpaperFragment target, View source) {
    this.target = target;

    // Both the tab and view_pager ids are required. A missing id or a wrong view class aborts
    // construction.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    LocalWallpaperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
  }
}
