/*
 * ListView adapter that shows one string per row in the listitem_simple layout, reusing
 * convertView when the list hands one back so the layout is inflated only for new rows.
 */
package com.zp365.zhnmshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zp365.zhnmshop.R;

import java.util.ArrayList;

//一行一个文字的列表适配器
public class SimpleListAdapter extends BaseAdapter {
    /**
     * One text row per string. The list is kept by reference.
     */
    public LayoutInflater mLayoutInflater;
    /**
     * The caller's list; changes to it appear after notifyDataSetChanged.
     */
    ArrayList<String> mdatas;

    public SimpleListAdapter(Context context, ArrayList<String> data) {
        this.mdatas = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an item across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation, but findViewById still runs on every call because no
        // holder is kept.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.listitem_simple, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.simple_text);
        text.setText(mdatas.get(position));
        return convertView;
    }
}
