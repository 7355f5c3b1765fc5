/*
 * Builds a focusable, full-width popup from a layout holding two lists, fills the first list with
 * the given strings, and shows itself below the anchor as soon as it is constructed. Every tap
 * goes to the single PopusWindowListener. A caller that passes twoLevel answers the first-level
 * tap by calling ShowScondItem, which fills and reveals the second list.
 */
package com.zp365.zhnmshop.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.listener.PopusWindowListener;

import java.util.ArrayList;

/**
 * Drop-down list under the anchor. A tap in the first column reports widget 0; with twoLevel the
 * window stays open until ShowScondItem fills the second column, whose taps report widget 1.
 * Listener calls carry the anchor view.
 */
public class SimplePopusWindow extends PopupWindow {

    private Context mContext;
    private View mAnchor;
    private ListView mList1;
    private ListView mList2;
    private PopusWindowListener mListener;

    public SimplePopusWindow(Context context, View anchor, ArrayList<String> data, final boolean twoLevel, PopusWindowListener listener) {
        // The last argument makes the window focusable, so it takes key input and the back key can
        // close it.
        super(LayoutInflater.from(context).inflate(R.layout.popuswindow_simple, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        mAnchor = anchor;
        mListener = listener;
        mList1 = (ListView) getContentView().findViewById(R.id.popus_list1);
        mList2 = (ListView) getContentView().findViewById(R.id.popus_list2);
        // Single-choice mode is what lets ShowScondItem mark the chosen first-level row as
        // checked.
        mList1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList1.setAdapter(new SimpleListAdapter(context, data));
        mList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListener.onClicItem(mAnchor, 0, position);
                if (!twoLevel) {
                    dismiss();
                }
            }
        });
        mList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListener.onClicItem(mAnchor, 1, position);
                dismiss();
            }
        });
        setTouchable(true);
        // Setting a background drawable is what lets a touch outside the window dismiss it on
        // older Android releases.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The window shows itself here, so constructing it is all a caller needs to do.
        showAsDropDown(anchor);
    }

    /** Shows the second column for the first-column entry at position. */
    public void ShowScondItem(View view, int position, ArrayList<String> data) {
        mList1.setItemChecked(position, true);
        mList2.setAdapter(new SimpleListAdapter(mContext, data));
        mList2.setVisibility(View.VISIBLE);
        // If the window was dismissed in the meantime, it reopens below the view given here, which
        // may differ from the constructor's anchor. Listener calls still carry the original
        // anchor.
        if (!isShowing()) {
            showAsDropDown(view);
        }
    }
}
