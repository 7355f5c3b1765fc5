/*
 * Generic adapter for goods records of any type T. A Fields callback turns each item into an array
 * of strings, and onBindViewHolder reads the picture path, name, SKU text and price from fixed
 * indices of that array. Whether the remove button appears is fixed at construction for the whole
 * list. Row clicks and remove clicks go to the same two-parameter listener and are told apart by
 * the widget number.
 */
package com.zp365.zhnmshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.imageloader.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.listener.ListTwoParameterListener;

import java.util.ArrayList;

/**
 * Goods rows of the favourites and the browsing history. The listener gets widget 0 (row) or 1
 * (remove, shown only when removable) with the index in the list.
 */
public class GoodsRecordAdapter<T> extends RecyclerView.Adapter<GoodsRecordAdapter.ViewHolder> {
    /**
     * Shop id, goods id, picture path, name, SKU text and price of a record.
     */
    public interface Fields<T> {
        /**
         * The array must have at least six entries in the documented order; binding reads indices
         * 2 to 5 and leaves 0 and 1 (shop id and goods id) unread here.
         */
        String[] of(T item);
    }

    public ArrayList<T> datas;
    private Fields<T> mFields;
    /**
     * Applies to every row; set once in the constructor.
     */
    private boolean mRemovable;
    private ListTwoParameterListener mListener;
    private CustomImageLoader imageLoader = new CustomImageLoader();

    public GoodsRecordAdapter(ArrayList<T> datas, Fields<T> fields, boolean removable, ListTwoParameterListener listener) {
        this.datas = datas;
        mFields = fields;
        mRemovable = removable;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_goodsrecord, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Fields.of is called on every bind, so the array is rebuilt each time a row is bound.
        String[] f = mFields.of(datas.get(position));
        imageLoader.loadImage("https://image.example/" + f[2], holder.record_image);
        holder.record_name.setText(f[3]);
        holder.record_sku.setText(f[4]);
        // The price string is shown as given after the yuan sign, with no decimal formatting.
        holder.record_price.setText("￥" + f[5]);
        holder.record_remove.setVisibility(mRemovable ? View.VISIBLE : View.GONE);
        // The click listener is attached even when the button is GONE; a hidden view receives no
        // clicks.
        holder.record_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickItemWidget(1, position);
            }
        });
        // Whole-row clicks report widget 0; the remove button has its own click listener and
        // consumes its taps, so tapping it reports only widget 1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickItemWidget(0, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView record_image;
        private TextView record_name;
        private TextView record_sku;
        private TextView record_price;
        private TextView record_remove;

        public ViewHolder(View itemView) {
            super(itemView);
            record_image = (ImageView) itemView.findViewById(R.id.record_image);
            record_name = (TextView) itemView.findViewById(R.id.record_name);
            record_sku = (TextView) itemView.findViewById(R.id.record_sku);
            record_price = (TextView) itemView.findViewById(R.id.record_price);
            record_remove = (TextView) itemView.findViewById(R.id.record_remove);
        }
    }
}
