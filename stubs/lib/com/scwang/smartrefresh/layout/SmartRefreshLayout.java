// Stand-in for SmartRefreshLayout 1.0.3 (not served here): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view (the first child that is not a header/footer); a RefreshHeader/RefreshFooter
 * child placed before it is the header, one placed after it the footer, both kept out of sight
 * above/below the content.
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

    private View mContent;
    private RefreshInternal mHeader;
    private RefreshInternal mFooter;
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
            setState(mFooter, RefreshState.LoadFinish);
            reset(mFooter);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore(int delayed) {
        if (delayed <= 0) {
            return finishLoadmore();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadmore();
            }
        }, delayed);
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(mHeader, RefreshState.RefreshFinish);
            reset(mHeader);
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
                    setState(mFooter, RefreshState.PullToUpLoad);
                } else if (y > mLastY && mEnableRefresh && !mContent.canScrollVertically(-1)) {
                    mPull = 1;
                    mPullStartY = mLastY;
                    setState(mHeader, RefreshState.PullDownToRefresh);
                }
            }
            if (mPull != 0) {
                float distance = Math.max(0, (y - mPullStartY) * mPull);
                int offset = (int) (distance / 2);
                scrollTo(0, -mPull * offset);
                boolean past = distance >= mTriggerDistance;
                if (mPull < 0) {
                    if (mFooter instanceof RefreshFooter) {
                        ((RefreshFooter) mFooter).onPullingUp(distance / mTriggerDistance, offset, height(mFooter), mTriggerDistance);
                    }
                    setState(mFooter, past ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                } else {
                    if (mHeader instanceof RefreshHeader) {
                        ((RefreshHeader) mHeader).onPullingDown(distance / mTriggerDistance, offset, height(mHeader), mTriggerDistance);
                    }
                    setState(mHeader, past ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mPull < 0) {
                if (mFooter instanceof RefreshFooter) {
                    ((RefreshFooter) mFooter).onPullReleasing(0, -getScrollY(), height(mFooter), mTriggerDistance);
                }
                if (action == MotionEvent.ACTION_UP && mState == RefreshState.ReleaseToLoad) {
                    startLoadmore();
                } else {
                    reset(mFooter);
                }
            } else if (mPull > 0) {
                if (mHeader instanceof RefreshHeader) {
                    ((RefreshHeader) mHeader).onReleasing(0, -getScrollY(), height(mHeader), mTriggerDistance);
                }
                if (action == MotionEvent.ACTION_UP && mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else {
                    reset(mHeader);
                }
            }
            mPull = 0;
        }
        mLastY = y;
        boolean handled = super.dispatchTouchEvent(event);
        // Claims the gesture even over content that takes no touches, so the pull still arrives.
        return handled || action == MotionEvent.ACTION_DOWN || mPull != 0;
    }

    private void startLoadmore() {
        setState(mFooter, RefreshState.Loading);
        scrollTo(0, height(mFooter));
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private void startRefresh() {
        setState(mHeader, RefreshState.Refreshing);
        scrollTo(0, -height(mHeader));
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void reset(RefreshInternal part) {
        scrollTo(0, 0);
        setState(part, RefreshState.None);
    }

    private void setState(RefreshInternal part, RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (part != null) {
            part.onStateChanged(this, old, state);
        }
    }

    private static int height(RefreshInternal part) {
        return part == null ? 0 : part.getView().getMeasuredHeight();
    }

    // ---------------------------------------------------------------- children and layout

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader || child instanceof RefreshFooter) {
            if (mContent == null) {
                mHeader = (RefreshInternal) child;
            } else {
                mFooter = (RefreshInternal) child;
            }
        } else if (mContent == null) {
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
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContent) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int x = left + lp.leftMargin;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == mContent) {
                child.layout(x, top + lp.topMargin, x + w, top + lp.topMargin + h);
            } else if (mHeader != null && child == mHeader.getView()) {
                child.layout(x, top - h, x + w, top);
            } else {
                child.layout(x, bottom, x + w, bottom + h);
            }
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
