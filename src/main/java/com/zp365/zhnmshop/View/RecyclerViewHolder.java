/*
 * Registers the holder itself as the row view's click and long-click handler and forwards both to
 * one listener, passing the holder's layout position.
 */
package com.zp365.zhnmshop.View;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;

/**
 * Holder whose row reports taps and long taps with its position in the RecyclerView (header rows
 * included).
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private RecyclerViewItemTouchListener mListener;

    public RecyclerViewHolder(View itemView, RecyclerViewItemTouchListener listener) {
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The position is read when the tap happens, not stored at bind time, so it follows rows
        // moved by earlier inserts or removals.
        mListener.onItemTouch(v, getLayoutPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        mListener.onTtemLongTouch(v, getLayoutPosition());
        // Returning true consumes the long press, so no ordinary click is reported after it.
        return true;
    }
}
