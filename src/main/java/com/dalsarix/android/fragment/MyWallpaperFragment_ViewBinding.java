/*
 * Fills the fragment's pager and tab fields from the given view when it is constructed, and nulls
 * them again in unbind. The target reference it keeps is what makes a second unbind fail.
 */
package com.dalsarix.android.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalsarix.android.R;

/**
 * Binds MyWallpaperFragment's pager and tab strip. Each lookup throws if the id is missing or
 * has another type.
 */
public final class MyWallpaperFragment_ViewBinding implements Unbinder {
    private MyWallpaperFragment target;

    public MyWallpaperFragment_ViewBinding(MyWallpaperFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    }

    @Override
    public void unbind() {
        MyWallpaperFragment target = this.target;
        // A null target means unbind has already run, so a repeat call throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTab = null;
    }
}
