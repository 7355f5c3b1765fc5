/*
 * Binds saved delivery addresses to RecyclerView rows: receiver, phone, the joined address and a
 * default label. Taps go to DiZhiItemListener with a type and the bound position. The adapter
 * never changes datas itself.
 */
package com.zp365.zhnmshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.listener.DiZhiItemListener;
import com.zp365.zhnmshop.model.DiZhiListModel;

import java.util.ArrayList;

/**
 * Address rows. The listener gets type 1 (set default), 2 (delete) or 3 (row) with the index in
 * the list.
 */
public class DiZhiRcyclerViewAdapter extends RecyclerView.Adapter<DiZhiRcyclerViewAdapter.ViewHolder> {

    public ArrayList<DiZhiListModel> datas;
    public DiZhiItemListener mListener;

    public DiZhiRcyclerViewAdapter(ArrayList<DiZhiListModel> datas, DiZhiItemListener listener) {
        this.datas = datas;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_dizhi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DiZhiListModel model = datas.get(position);
        holder.dizhiitem_name.setText(model.getReceiverName());
        holder.dizhiitem_tel.setText(model.getReceiverMobileNo());
        // The four parts are joined with no separator, so they run together as one string.
        holder.dizhiitem_dizhi.setText(model.getProvince() + model.getCity() + model.getArea() + model.getDetailAddr());
        // isDefaultAddr returns a number. Any value above 0 shows the default label; 0 or below
        // shows the set-default action.
        holder.dizhiitem_default.setText(model.isDefaultAddr() > 0 ? "默认地址" : "设为默认");
        holder.dizhiitem_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is clickable even on the current default, so the listener receives
                // type 1 for that row too.
                mListener.onClickItemWidget(1, position);
            }
        });
        holder.dizhiitem_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickItemWidget(2, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the default and delete texts go to their own listeners, so the row
                // listener gets only taps elsewhere on the row.
                mListener.onClickItemWidget(3, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Finds the five text views once per inflated row, so each bind only sets text and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dizhiitem_name;
        private TextView dizhiitem_tel;
        private TextView dizhiitem_dizhi;
        private TextView dizhiitem_default;
        private TextView dizhiitem_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            dizhiitem_name = (TextView) itemView.findViewById(R.id.dizhiitem_name);
            dizhiitem_tel = (TextView) itemView.findViewById(R.id.dizhiitem_tel);
            dizhiitem_dizhi = (TextView) itemView.findViewById(R.id.dizhiitem_dizhi);
            dizhiitem_default = (TextView) itemView.findViewById(R.id.dizhiitem_default);
            dizhiitem_delete = (TextView) itemView.findViewById(R.id.dizhiitem_delete);
        }
    }
}
