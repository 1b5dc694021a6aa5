package com.dalsarix.android.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dalsarix.android.R;

/**
 * Binds the bottom navigation into MainActivity, on top of BaseActivity_ViewBinding.
 */
public final class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        // The base class binds the toolbar and title first, from the same source view.
        super(target, source);

        this.target = target;

        target.mNavView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavView'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavView = null;

        // The base class clears its own fields after this class has cleared its own.
        super.unbind();
    }
}
