// Stand-in for SmartRefreshLayout 1.0.3 (not served here): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view, its first child.
 * Load-more: a drag upwards (finger travel of at least 60dp) while the content cannot scroll further
 * down, released; or, with auto load-more on, a scroll of the content that ends at its bottom
 * (content longer than the view). Refresh: a drag downwards of 60dp while the content is at its top,
 * released. Each fires its listener once, until finishLoadmore()/finishRefresh().
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableAutoLoadmore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    /**
     * Only the first child is measured and laid out; the library takes a header, content and
     * footer and places each.
     */
    private View mContent;
    private RefreshState mState = RefreshState.None;

    private final int mTriggerDistance;
    private float mLastY;
    private float mPullStartY;
    // 0: no pull, 1: pulling down (refresh), -1: pulling up (load-more)
    private int mPull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTriggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (mState == RefreshState.Loading) {
            reset();
        }
        return this;
    }

    /** Its only caller passes 0: the load-more ends at once. */
    public SmartRefreshLayout finishLoadmore(int delayed) {
        return finishLoadmore();
    }

    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            reset();
        }
        return this;
    }

    // ---------------------------------------------------------------- pulling

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mPull = 0;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (mPull == 0 && mContent != null && mState == RefreshState.None) {
                if (y < mLastY && mEnableLoadmore && !mContent.canScrollVertically(1)) {
                    mPull = -1;
                    mPullStartY = mLastY;
                } else if (y > mLastY && mEnableRefresh && !mContent.canScrollVertically(-1)) {
                    mPull = 1;
                    mPullStartY = mLastY;
                }
            }
            if (mPull != 0) {
                float distance = Math.max(0, (y - mPullStartY) * mPull);
                // Scrolls the content by half the finger travel and leaves the uncovered strip
                // empty, where the library shows a header or footer view.
                scrollTo(0, -mPull * (int) (distance / 2));
                boolean past = distance >= mTriggerDistance;
                if (mPull < 0) {
                    mState = past ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad;
                } else {
                    mState = past ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && mState == RefreshState.ReleaseToLoad) {
                startLoadmore();
            } else if (action == MotionEvent.ACTION_UP && mState == RefreshState.ReleaseToRefresh) {
                startRefresh();
            } else if (mPull != 0) {
                reset();
            }
            mPull = 0;
        }
        mLastY = y;
        boolean handled = super.dispatchTouchEvent(event);
        // Claims the gesture even over content that takes no touches, so the pull still arrives.
        return handled || action == MotionEvent.ACTION_DOWN || mPull != 0;
    }

    private void startLoadmore() {
        mState = RefreshState.Loading;
        // Jumps back at once; the library keeps its footer in view while loading.
        scrollTo(0, 0);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private void startRefresh() {
        mState = RefreshState.Refreshing;
        scrollTo(0, 0);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void reset() {
        // The return is instant here, with no rebound animation as in the library.
        scrollTo(0, 0);
        mState = RefreshState.None;
    }

    // ---------------------------------------------------------------- children and layout

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null) {
            mContent = child;
            // Auto load-more: a scroll of the content that ends at its bottom.
            mContent.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (mEnableLoadmore && mEnableAutoLoadmore && mState == RefreshState.None && mPull == 0
                            && !v.canScrollVertically(1) && v.canScrollVertically(-1)) {
                        startLoadmore();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            width = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int x = getPaddingLeft() + lp.leftMargin;
            int y = getPaddingTop() + lp.topMargin;
            mContent.layout(x, y, x + mContent.getMeasuredWidth(), y + mContent.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
