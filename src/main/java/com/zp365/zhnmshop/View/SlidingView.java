/*
 * Handles the whole touch stream in dispatchTouchEvent before the list sees it. A horizontal drag
 * past the touch slop, on a row with hidden width, slides that row through its scrollX and cancels
 * the list's own handling of the gesture. On release the row snaps fully open or fully closed, and
 * at most one row is kept open, in openView. A long downward drag that starts while the header is
 * visible calls onRefresh on release. Reaching the last position when scrolling stops calls
 * onLoadMore, once, until loadMoreComplete or setNoMore clears isLoading.
 */
package com.zp365.zhnmshop.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zp365.zhnmshop.listener.ListLoadMoreAndFreshListener;

/**
 * ListView whose rows slide left to show the part of the row that lies beyond the list's right
 * edge (its action buttons). Position 0 is a refresh header row; a footer loads more when the list
 * rests at its end.
 */
public class SlidingView extends ListView implements AbsListView.OnScrollListener {

    private TextView mHeaderText;
    private TextView mFooterText;
    private ListLoadMoreAndFreshListener mListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * isLoading blocks a second onLoadMore until loadMoreComplete or setNoMore resets it. noMore
     * stops load requests until it is set false again.
     */
    private boolean isLoading = false;
    private boolean noMore = false;
    private boolean canClick = true;
    private boolean sliding = false;
    /**
     * Position of ACTION_DOWN. The slop test, the direction test, the scroll offset and the
     * refresh distance are all measured from here.
     */
    private float downX, downY;
    /**
     * The row's scrollX when the slide began, so dragging an already open row continues from its
     * open offset.
     */
    private int startScroll;
    private int touchSlop;
    /**
     * touchView is the row under the finger at ACTION_DOWN, or null when the touch lands outside
     * any row.
     */
    private View touchView;
    private View openView;

    public SlidingView(Context context) {
        this(context, null);
    }

    public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderText = addRow(true, "下拉刷新");
        mFooterText = addRow(false, "加载中...");
        mFooterText.setVisibility(GONE);
        setOnScrollListener(this);
    }

    private TextView addRow(boolean header, String text) {
        LinearLayout layout = new LinearLayout(getContext());
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels by screen density, for example 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (header) {
            // Non-selectable, so the header and footer are never treated as item clicks. They
            // still count in positions and in getCount, which makes the header position 0.
            addHeaderView(layout, null, false);
        } else {
            addFooterView(layout, null, false);
        }
        return textView;
    }

    public void setOnLoadMoreAndRefreshListener(ListLoadMoreAndFreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        mHeaderText.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFooterText.setVisibility(GONE);
        }
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        isLoading = false;
        // Also replaces the footer text, so a later load request has to set it back to the loading
        // text.
        mFooterText.setText("没有更多了");
        mFooterText.setVisibility(noMore ? VISIBLE : GONE);
    }

    public void loadMoreComplete() {
        isLoading = false;
        // A "no more" footer stays on screen; only the loading footer is hidden.
        if (!noMore) {
            mFooterText.setVisibility(GONE);
        }
    }

    /** False while a row is slid open or the current touch slid a row, so a tap is no item click. */
    public boolean isCanClick() {
        return canClick;
    }

    /** Slides an open row back. */
    public void noTificationDimmision() {
        if (openView != null) {
            openView.scrollTo(0, 0);
            openView = null;
        }
        // Taps count as item clicks again once the open row is closed.
        canClick = true;
    }

    /** How far a row can slide: the width its children reach beyond the row's right edge. */
    private int range(View row) {
        int right = row.getWidth();
        if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            for (int i = 0; i < group.getChildCount(); i++) {
                right = Math.max(right, group.getChildAt(i).getRight());
            }
        }
        // Example: a row 1080 px wide whose button container ends at right 1320 gives 240. A row
        // whose children all fit inside gives 0 and never slides.
        return right - row.getWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                sliding = false;
                // A touch that begins while a row is open never counts as an item click; on
                // ACTION_UP it closes that row instead.
                canClick = openView == null;
                int position = pointToPosition((int) x, (int) y);
                // pointToPosition returns an adapter position, and subtracting the first visible
                // position turns it into a child index.
                touchView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a mostly horizontal move past the slop, on a row with hidden width, starts
                // a slide. Vertical moves stay with the list's scrolling.
                if (!sliding && touchView != null && Math.abs(x - downX) > touchSlop
                        && Math.abs(x - downX) > Math.abs(y - downY) && range(touchView) > 0) {
                    sliding = true;
                    canClick = false;
                    // Closes a different open row so that only one row is open at a time.
                    if (openView != null && openView != touchView) {
                        openView.scrollTo(0, 0);
                    }
                    startScroll = touchView.getScrollX();
                    // Sends the list a cancel copy of this event to end its pressed state,
                    // long-press timer and any scroll it started, because the rest of the gesture
                    // no longer reaches it.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    // Dragging left increases the scroll. Example: startScroll 0, downX 500 and x
                    // 380 give 120, which is then clamped into 0 to range.
                    int scroll = (int) (startScroll + downX - x);
                    touchView.scrollTo(Math.max(0, Math.min(range(touchView), scroll)), 0);
                    // Consumed here, so the list neither scrolls nor clicks while the row slides.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    int range = range(touchView);
                    // Opens when more than half of the hidden width is shown. With range 240, a
                    // scrollX of 130 is over 120 and opens; 100 closes.
                    boolean open = touchView.getScrollX() > range / 2;
                    touchView.scrollTo(open ? range : 0, 0);
                    openView = open ? touchView : null;
                    return true;
                }
                // A tap on any other row closes the open one. canClick stayed false from
                // ACTION_DOWN, so handlers that check isCanClick ignore this tap.
                if (openView != null && touchView != openView) {
                    openView.scrollTo(0, 0);
                    openView = null;
                }
                // Needs the first position (the header) visible and a drop of more than eight
                // touch slops, for example over 192 px with a 24 px slop. The event still goes on
                // to the list afterwards.
                if (pullRefreshEnabled && mListener != null && getFirstVisiblePosition() == 0
                        && y - downY > 8 * touchSlop) {
                    mListener.onRefresh();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A finger-driven list scroll closes an open row, unless that finger is itself sliding a
        // row.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && openView != null && !sliding) {
            noTificationDimmision();
        }
        if (scrollState == SCROLL_STATE_IDLE && loadingMoreEnabled && !isLoading && !noMore && mListener != null
                && getLastVisiblePosition() == getCount() - 1) {
            isLoading = true;
            mFooterText.setText("加载中...");
            mFooterText.setVisibility(VISIBLE);
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
