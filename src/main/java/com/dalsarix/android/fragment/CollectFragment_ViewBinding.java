/*
 * Binds a TabLayout and a ViewPager2 from the given root view into a CollectFragment's fields, and
 * unbind nulls them again. A second unbind throws, because the stored target is cleared on the
 * first call.
 */
package com.dalsarix.android.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalsarix.android.R;

public final class CollectFragment_ViewBinding implements Unbinder {
    private CollectFragment target;

    public CollectFragment_ViewBinding(CollectFragment target, View source) {
        this.target = target;

        // Both ids are required. A missing id or a view of the wrong class makes construction
        // fail.
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
    }

    @Override
    public void unbind() {
        CollectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTab = null;
        target.mViewPager = null;
    }
}
