/*
 * Binds a search LinearLayout, a Banner, a DslTabLayout and a SmartRefreshLayout from the given
 * root into a HomeOneFragment, and unbind nulls all four. All four ids are required, and unbind
 * may run only once.
 */
package com.dalsarix.android.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.angcyo.tablayout.DslTabLayout;
import com.dalsarix.android.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public final class HomeOneFragment_ViewBinding implements Unbinder {
  private HomeOneFragment target;

  public HomeOneFragment_ViewBinding(HomeOneFragment target, View source) {
    this.target = target;

    target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'mSearchLl'", LinearLayout.class);
    // The banner view must be the Banner class from the youth banner library, or the type check
    // fails.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mDslTab = Utils.findRequiredViewAsType(source, R.id.dsl_tab, "field 'mDslTab'", DslTabLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the fields is what makes any later unbind hit the guard above.
    this.target = null;

    target.mSearchLl = null;
    target.mBanner = null;
    target.mDslTab = null;
    target.srl = null;
  }
}
