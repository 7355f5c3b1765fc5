/*
 * Binds a list of shop models to rows of the recyclerview_dianpu layout. onCreateViewHolder
 * inflates a row and passes the touch listener to the holder. onBindViewHolder fills in the name,
 * sales and phone text and asks the adapter's image loader to fetch the picture. The adapter reads
 * the caller's list directly, so a caller that changes that list must notify the adapter itself.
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
import com.zp365.zhnmshop.View.RecyclerViewHolder;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.DianPuListModel;

import java.util.ArrayList;

/**
 * Shop rows of a market. The list is held by reference and must not be null.
 */
public class DianPuRecyclerViewAdapter extends RecyclerView.Adapter<DianPuRecyclerViewAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in, read by position on every bind and by size in
     * getItemCount.
     */
    public ArrayList<DianPuListModel> datas;
    public RecyclerViewItemTouchListener mlistener;
    public CustomImageLoader customImageLoader;

    public DianPuRecyclerViewAdapter(ArrayList<DianPuListModel> datas, RecyclerViewItemTouchListener listener) {
        this.datas = datas;
        mlistener = listener;
        // One loader per adapter, reused for every row's picture.
        customImageLoader = new CustomImageLoader();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_dianpu, parent, false);
        return new ViewHolder(view, mlistener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DianPuListModel model = datas.get(position);
        // The name view is filled from getType, not from a name getter.
        holder.dianpu_name.setText(model.getType());
        holder.dianpu_xiaoliang.setText("销量：" + model.getXiaoLiang());
        holder.dianpu_phone.setText("电话：" + model.getPhoneNum());
        // The picture URL is the fixed host prefix followed by the model's relative image path.
        customImageLoader.loadImage("https://image.example/" + model.getImagePath(), holder.dianpu_image);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerViewHolder {
        private ImageView dianpu_image;
        private TextView dianpu_name;
        private TextView dianpu_xiaoliang;
        private TextView dianpu_phone;

        public ViewHolder(View itemView, RecyclerViewItemTouchListener listener) {
            // Row taps are handled by RecyclerViewHolder with the listener handed down from the
            // adapter; this class only looks up the four views, once per inflated row.
            super(itemView, listener);
            dianpu_image = (ImageView) itemView.findViewById(R.id.dianpu_image);
            dianpu_name = (TextView) itemView.findViewById(R.id.dianpu_name);
            dianpu_xiaoliang = (TextView) itemView.findViewById(R.id.dianpu_xiaoliang);
            dianpu_phone = (TextView) itemView.findViewById(R.id.dianpu_phone);
        }
    }
}
