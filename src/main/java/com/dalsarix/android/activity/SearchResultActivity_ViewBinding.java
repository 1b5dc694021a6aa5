package com.dalsarix.android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.angcyo.tablayout.DslTabLayout;
import com.dalsarix.android.R;

/**
 * Binds the search result header and tabs into SearchResultActivity, on top of
 * BaseActivity_ViewBinding.
 */
public final class SearchResultActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SearchResultActivity target;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public SearchResultActivity_ViewBinding(SearchResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
        // The base class binds the toolbar and title first, from the same source view.
        super(target, source);

        this.target = target;

        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
        target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'mSearchTv'", TextView.class);
        target.mDslTab = Utils.findRequiredViewAsType(source, R.id.dsl_tab, "field 'mDslTab'", DslTabLayout.class);
        target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'mSearchLl'", LinearLayout.class);
        target.mSearchResultLl = Utils.findRequiredViewAsType(source, R.id.search_result_ll, "field 'mSearchResultLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SearchResultActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancelTv = null;
        target.mSearchTv = null;
        target.mDslTab = null;
        target.mSearchLl = null;
        target.mSearchResultLl = null;

        // The base class clears its own fields after this class has cleared its own.
        super.unbind();
    }
}
