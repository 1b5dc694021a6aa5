/*
 * LinearLayoutManager that pages one item at a time and reports paging through
 * OnViewPagerListener. A PagerSnapHelper and a child-detach listener are attached along with the
 * RecyclerView and removed on detach. The sign of the last scroll delta labels each released page,
 * and the first layout with children reports init once. Each settle on a new snapped position
 * reports a selection.
 */
package com.dalsarix.android.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 整页翻动的 LinearLayoutManager：PagerSnapHelper 每次停在一页上，并通过 OnViewPagerListener 回调翻页
 */
class ViewPagerLayoutManager(context: Context, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {

    private val mPagerSnapHelper = PagerSnapHelper()

    private var mOnViewPagerListener: OnViewPagerListener? = null

    /**
     * 最近一次滑动的距离，大于等于 0 为向下一页滑动
     */
    private var mDrift = 0

    /**
     * Set even when no listener is set yet, so a listener added after the first populated layout
     * never gets onInitComplete.
     */
    private var mInitComplete = false

    /**
     * Starts at NO_POSITION (-1), so the first settle, even on position 0, reports a selection.
     */
    private var mSelectedPosition = RecyclerView.NO_POSITION

    private val mChildAttachStateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // A page detached after a scroll by, say, dy = 40 is reported with isNext true; after
            // dy = -40, with false.
            mOnViewPagerListener?.onPageRelease(mDrift >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        mOnViewPagerListener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        mPagerSnapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener)
        mPagerSnapHelper.attachToRecyclerView(null)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (!mInitComplete && childCount > 0) {
            mInitComplete = true
            mOnViewPagerListener?.onInitComplete()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        val snapView = mPagerSnapHelper.findSnapView(this) ?: return
        val position = getPosition(snapView)
        if (position != mSelectedPosition) {
            mSelectedPosition = position
            // For example, with 5 items a settle on position 4 passes isBottom true.
            mOnViewPagerListener?.onPageSelected(position, position == itemCount - 1)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        mDrift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        mDrift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
