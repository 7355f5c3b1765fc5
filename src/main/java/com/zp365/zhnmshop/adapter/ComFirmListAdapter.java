/*
 * Binds the order-confirmation list, in which each RecyclerView row is one shop. onBindViewHolder
 * fills the shop name and then calls addViews once per goods line, inflating a child view into
 * that row's container. Clicks go to the ShoppingCartItemListener with the goods index first, the
 * type second and the shop row position third.
 */
package com.zp365.zhnmshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imageloader.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.listener.ShoppingCartItemListener;
import com.zp365.zhnmshop.model.ConFirmOderItemModel;
import com.zp365.zhnmshop.model.ConFirmOderListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Order confirmation: one row per shop, holding one child view per goods line. The listener gets
 * type 0 for the shop header and type 1 with the goods index for a goods line.
 */
public class ComFirmListAdapter extends RecyclerView.Adapter<ComFirmListAdapter.ViewHolder> {
    public ArrayList<ConFirmOderListModel> marrayList;
    public ShoppingCartItemListener mShoppingCartListener;
    public CustomImageLoader imageLoader;

    public ComFirmListAdapter(ArrayList<ConFirmOderListModel> arrayList, ShoppingCartItemListener listener) {
        this.marrayList = arrayList;
        mShoppingCartListener = listener;
        imageLoader = new CustomImageLoader();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_confirmmain, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ConFirmOderListModel model = marrayList.get(position);
        holder.shopname_text.setText(model.getShopName());
        holder.shopname_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header clicks also send 0 as the goods index, so the second value, not the
                // first, tells a header from the first goods line.
                mShoppingCartListener.onClickItemWidget(0, 0, position);
            }
        });
        // Holders are reused, so the previous shop's goods lines are removed first; without this,
        // lines from earlier binds would pile up.
        holder.itemView_layout.removeAllViews();
        ArrayList<ConFirmOderItemModel> items = model.getConfirmOrderItems();
        for (int i = 0; i < items.size(); i++) {
            addViews(holder, position, i, items.get(i));
        }
    }

    //动态填充商品行
    public void addViews(ViewHolder holder, final int position, final int item, ConFirmOderItemModel itemModel) {
        // Inflated against the container without attaching, so it gets the container's layout
        // params, and then added at the end.
        View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.listitem_confirm, holder.itemView_layout, false);
        ImageView shopLogo_iamge = (ImageView) view.findViewById(R.id.shopLogo_iamge);
        // The picture is skipped when the layout has no such image view or the line has no picture
        // path.
        if (null != shopLogo_iamge && null != itemModel.getPicPath()) {
            imageLoader.loadImage("https://image.example/" + itemModel.getPicPath(), shopLogo_iamge);
        }
        TextView goodname_text = (TextView) view.findViewById(R.id.goodname_text);
        // The sku text is appended after a space only when present: name "Tea" with sku "500g"
        // shows "Tea 500g".
        goodname_text.setText(itemModel.getSkuDesc() == null ? itemModel.getGoodsName() : itemModel.getGoodsName() + " " + itemModel.getSkuDesc());
        TextView goodprice_text = (TextView) view.findViewById(R.id.goodprice_text);
        // Always two decimals and at least one integer digit: 0.5 shows "0.50" and 12 shows
        // "12.00".
        goodprice_text.setText(new DecimalFormat("######0.00").format(itemModel.getPerPrice()));
        TextView totolnum_text = (TextView) view.findViewById(R.id.totolnum_text);
        totolnum_text.setText(String.valueOf(itemModel.getQuantity()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item and position are fixed at bind time, so the callback names the line and
                // shop as they were when bound.
                mShoppingCartListener.onClickItemWidget(item, 1, position);
            }
        });
        holder.itemView_layout.addView(view);
    }

    @Override
    public int getItemCount() {
        return marrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView shopname_text;
        private LinearLayout itemView_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            shopname_text = (TextView) itemView.findViewById(R.id.shopname_text);
            itemView_layout = (LinearLayout) itemView.findViewById(R.id.itemView_layout);
        }
    }
}
