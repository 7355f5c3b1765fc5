/*
 * Shows a buyer's orders, one row per OderListModel, with the shop, a status label looked up from
 * the status code, the description, and a quantity and amount summary. For each row, the status
 * code decides which of the two action buttons are visible and what the right one reads. Both
 * buttons report back through the two-parameter listener with a fixed widget number and the bound
 * position.
 */
package com.zp365.zhnmshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.listener.ListTwoParameterListener;
import com.zp365.zhnmshop.model.OderListModel;

import java.util.ArrayList;

/**
 * Buyer's order rows. Unpaid orders offer cancel (widget 0) and pay (1), delivered ones confirm
 * receipt (1); the listener gets the widget and the index in the list.
 */
public class DingDanListAdapter extends RecyclerView.Adapter<DingDanListAdapter.ViewHolder> {
    /**
     * Indexed by status code; slot 0 is empty so codes 1 to 5 map straight to labels, e.g. status
     * 3 picks the fourth entry.
     */
    private static final String[] STATES = {"", "待付款", "待发货", "待收货", "已完成", "已关闭"};
    public ArrayList<OderListModel> datas;
    public ListTwoParameterListener mListener;

    public DingDanListAdapter(ArrayList<OderListModel> datas, ListTwoParameterListener listener) {
        this.datas = datas;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_dingdan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OderListModel model = datas.get(position);
        int state = model.getStatus();
        holder.dingdan_shop.setText(model.getShopName());
        // Codes outside 1 to length-1 (0, negatives, 6 and up) show an empty label instead of
        // throwing ArrayIndexOutOfBoundsException.
        holder.dingdan_state.setText(state > 0 && state < STATES.length ? STATES[state] : "");
        holder.dingdan_desc.setText(model.getDescription());
        holder.dingdan_total.setText("共" + model.getBuyQuantity() + "件商品  合计：￥" + model.getTotalAmount());
        // Left button only for status 1; right button for status 1 and 3, so rows with status 2, 4
        // or 5 show neither.
        holder.dingdan_left.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        holder.dingdan_right.setVisibility(state == 1 || state == 3 ? View.VISIBLE : View.GONE);
        // The text is set even when the button is hidden; every status other than 1 gets the
        // confirm-receipt wording, which is visible only for status 3.
        holder.dingdan_right.setText(state == 1 ? "付款" : "确认收货");
        // Listeners are replaced on every bind because holders are recycled; each one captures the
        // position the row had when it was bound.
        holder.dingdan_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Widget 0 is always the left button; the listener receives only the widget number
                // and the index, not the order's status.
                mListener.onClickItemWidget(0, position);
            }
        });
        holder.dingdan_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickItemWidget(1, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dingdan_shop;
        private TextView dingdan_state;
        private TextView dingdan_desc;
        private TextView dingdan_total;
        private TextView dingdan_left;
        private TextView dingdan_right;

        public ViewHolder(View itemView) {
            super(itemView);
            dingdan_shop = (TextView) itemView.findViewById(R.id.dingdan_shop);
            dingdan_state = (TextView) itemView.findViewById(R.id.dingdan_state);
            dingdan_desc = (TextView) itemView.findViewById(R.id.dingdan_desc);
            dingdan_total = (TextView) itemView.findViewById(R.id.dingdan_total);
            dingdan_left = (TextView) itemView.findViewById(R.id.dingdan_left);
            dingdan_right = (TextView) itemView.findViewById(R.id.dingdan_right);
        }
    }
}
