package com.dalsarix.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dalsarix.android.R;

/**
 * Binds the search bar, history and trend lists into SearchActivity, on top of
 * BaseActivity_ViewBinding.
 */
public final class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SearchActivity target;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        // The base class binds the toolbar and title first, from the same source view.
        super(target, source);

        this.target = target;

        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
        target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'mSearchLl'", LinearLayout.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
        target.mHistoryLl = Utils.findRequiredViewAsType(source, R.id.history_ll, "field 'mHistoryLl'", LinearLayout.class);
        target.mDeleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'mDeleteImg'", ImageView.class);
        target.mHistoryRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'mHistoryRv'", RecyclerView.class);
        target.mTrendRv = Utils.findRequiredViewAsType(source, R.id.trend_rv, "field 'mTrendRv'", RecyclerView.class);
        target.mTrendLl = Utils.findRequiredViewAsType(source, R.id.trend_ll, "field 'mTrendLl'", LinearLayout.class);
        target.ll_out_view = Utils.findRequiredViewAsType(source, R.id.ll_out_view, "field 'll_out_view'", LinearLayout.class);
        target.tv_more_history = Utils.findRequiredViewAsType(source, R.id.tv_more_history, "field 'tv_more_history'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchEt = null;
        target.mSearchLl = null;
        target.mCancelTv = null;
        target.mHistoryLl = null;
        target.mDeleteImg = null;
        target.mHistoryRv = null;
        target.mTrendRv = null;
        target.mTrendLl = null;
        target.ll_out_view = null;
        target.tv_more_history = null;

        // The base class clears its own fields after this class has cleared its own.
        super.unbind();
    }
}
