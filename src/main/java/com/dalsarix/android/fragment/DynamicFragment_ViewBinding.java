/*
 * Binds a TabLayout and a ViewPager2 from the given root into a DynamicFragment, and unbind nulls
 * both. A second unbind throws because the target was already cleared.
 */
package com.dalsarix.android.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalsarix.android.R;

public final class DynamicFragment_ViewBinding implements Unbinder {
    private DynamicFragment target;

    public DynamicFragment_ViewBinding(DynamicFragment target, View source) {
        this.target = target;

        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        // The field is named mViewPager2 while the id is view_pager. The quoted description
        // follows the field name, so error messages name mViewPager2.
        target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager2'", ViewPager2.class);
    }

    @Override
    public void unbind() {
        DynamicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTab = null;
        target.mViewPager2 = null;
    }
}
