/*
 * Keeps a selected flag and rebuilds the word's look each time the flag is set: a new rounded
 * white background, plus a stroke and text colour chosen by the flag, all sized by screen density.
 * Whether the word can be chosen is kept separately, as the view's enabled state.
 */
package com.zp365.zhnmshop.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * One SKU value word inside a WordSkuView: a framed label, green when selected, grey otherwise.
 */
public class WordSkuTextView extends TextView {

    private boolean selete = false;

    public WordSkuTextView(Context context) {
        super(context);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        // Horizontal padding is twice the vertical: at density 2 that is 24 px left and right and
        // 12 px top and bottom.
        setPadding(2 * pad, pad, 2 * pad, pad);
        setSelete(false);
    }

    public boolean isSelete() {
        return selete;
    }

    public void setSelete(boolean selete) {
        this.selete = selete;
        int color = selete ? Color.parseColor("#2E7D32") : Color.GRAY;
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        // One dp truncated to whole pixels, for example 1 px at density 1.5.
        frame.setStroke((int) getResources().getDisplayMetrics().density, color);
        frame.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(frame);
        setTextColor(color);
    }

    /** Only a selectable word takes taps. */
    public void setCanSelete(boolean canSelete) {
        setEnabled(canSelete);
    }
}
