/*
 * A flow layout that uses one spacing value for its padding, for the gap between words and for the
 * gap between lines. onMeasure and onLayout walk the children with the same line-breaking rule, so
 * the lines placed in onLayout fill exactly the height that was measured. Each child added gets a
 * click listener that reports its current index to the single WordSkuItemListener.
 */
package com.zp365.zhnmshop.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zp365.zhnmshop.listener.WordSkuItemListener;

/**
 * Lays its words out left to right, wrapping into new lines, and reports a tapped word with its
 * index. getArrayNum tells which SKU group the view stands for.
 */
public class WordSkuView extends ViewGroup {

    private int mArrayNum;
    private WordSkuItemListener mListener;
    private int mSpace;

    public WordSkuView(Context context, int arrayNum, WordSkuItemListener listener) {
        super(context);
        mArrayNum = arrayNum;
        mListener = listener;
        // 8 dp converted to pixels, for example 24 px at density 3.
        mSpace = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(mSpace, mSpace, mSpace, mSpace);
    }

    public int getArrayNum() {
        return mArrayNum;
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        // Replaces any click listener the child had before it was added.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOfChild is read at tap time, so the index follows any later adds or
                // removals.
                mListener.onItemTouch(v, indexOfChild(v));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Breaks the line before a child that would pass the right padding, except when that
            // child is first on its line, so an over-wide child takes a line of its own. Example:
            // width 600 and padding 24 give maxRight 576; x at 400 plus a 200 px child reaches
            // 600, so the child wraps.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Width always takes the spec size. Height is the content height resolved against the
        // spec, so AT_MOST caps it and EXACTLY replaces it.
        setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width r minus l. Its line breaks match onMeasure as long as that width
        // equals the measured width.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
