/*
 * Binds a list of farmer entries to RecyclerView cards built from the mainpager_shichang layout,
 * each showing name, phone, address, description and logo. The holder finds its views once at
 * creation and passes the RecyclerViewItemTouchListener given to the adapter to its
 * RecyclerViewHolder base. onBindViewHolder only writes data into the holder's fields.
 */
package com.zp365.zhnmshop.adapter;

import android.content.Context;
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
import com.zp365.zhnmshop.model.FarmerListModel;

import java.util.List;

public class ShiChangRecyclerAdapter extends RecyclerView.Adapter<ShiChangRecyclerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list, read directly; it must be non-null because getItemCount calls size on it.
     */
    private List<FarmerListModel> mShopList;
    public CustomImageLoader customImageLoader;
    public RecyclerViewItemTouchListener mlistener;

    public ShiChangRecyclerAdapter(Context context, List<FarmerListModel> shopList, RecyclerViewItemTouchListener listener) {
        this.mContext = context;
        this.mShopList = shopList;
        this.customImageLoader = new CustomImageLoader();
        mlistener=listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //为该条目创建一个ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mainpager_shichang, parent, false);
        // Every holder gets the listener that was passed to the constructor.
        return new ViewHolder(view,mlistener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //给条目中的 View 添加数据
        FarmerListModel farmer=mShopList.get(position);
        // All four texts are set on every bind, so a recycled holder shows nothing of the previous
        // farmer.
        holder.shichang_name.setText(farmer.getFarmerName());
        holder.shichang_tel.setText(farmer.getTel());
        holder.shichang_dizhi.setText(farmer.getAddress());
        holder.shichang_content.setText(farmer.getFarmerInfo());
        // The logo path is appended to a fixed base address and loaded on every bind, which
        // replaces the recycled holder's old logo.
        customImageLoader.loadImage("https://image.example/"+farmer.getLogo(),holder.logoImage);

    }

    @Override
    public int getItemCount() {
        //返回RecyclerView中条目的数量
        return mShopList.size();
    }

    //用ViewHolder管理条目布局
    public static class ViewHolder extends RecyclerViewHolder{

        private ImageView logoImage;
        private TextView shichang_name;
        private TextView shichang_content;
        private TextView shichang_tel;
        private TextView shichang_dizhi;

        public ViewHolder(View itemView,RecyclerViewItemTouchListener listener) {
            super(itemView,listener);
            //getViews
            logoImage=(ImageView)itemView.findViewById(R.id.shichang_image1);
            shichang_name=(TextView)itemView.findViewById(R.id.shichang_name);
            shichang_content=(TextView)itemView.findViewById(R.id.shichang_content);
            shichang_tel=(TextView)itemView.findViewById(R.id.shichang_tel);
            shichang_dizhi=(TextView)itemView.findViewById(R.id.shichang_dizhi);

        }

    }

}
