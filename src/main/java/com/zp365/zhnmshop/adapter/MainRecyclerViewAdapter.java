/*
 * Binds a list of goods entries to RecyclerView cards built from the recyclerview_main layout:
 * picture, name, original price struck through, sale price and sales count. Each holder is built
 * with the RecyclerViewItemTouchListener current at creation time, and the RecyclerViewHolder base
 * class receives it. getItemViewType defers to the base adapter, which returns 0, so the -1 view
 * type never occurs and every holder looks up all of its views. Every view is still null-checked
 * when it is bound.
 */
package com.zp365.zhnmshop.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.imageloader.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.RecyclerViewHolder;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ShangPinListModel;

import java.util.ArrayList;

public class MainRecyclerViewAdapter extends RecyclerView.Adapter<MainRecyclerViewAdapter.mViewHolder>{

    private String TAG = "MainRecyclerViewAdapter";
    /**
     * The caller's list, read directly; it must be non-null because getItemCount calls size on it.
     */
    public ArrayList<ShangPinListModel> datas = null;
    public RecyclerViewItemTouchListener mlistener;
    public CustomImageLoader customImageLoader;
    /**
     * The view type for which a holder skips its view lookups.
     */
    private static final int VIEW_TYPE = -1;

    public MainRecyclerViewAdapter(ArrayList<ShangPinListModel> datas, RecyclerViewItemTouchListener listener) {
        this.datas = datas;
        mlistener=listener;
        customImageLoader=new CustomImageLoader();
    }


    @Override
    public mViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_main, viewGroup, false);
        Log.d(TAG, "onCreateViewHolder: viewType" + viewType);
        return new mViewHolder(view,mlistener,viewType);
    }

    @Override
    public void onBindViewHolder(mViewHolder viewHolder, int position) {
        Log.d(TAG, "MainRecycleronBindViewHolderposition: " + position);
        // The size check keeps get from running on an empty list.
        if (viewHolder != null&&datas.size() > 0) {
            ShangPinListModel shangPinListModel=datas.get(position);
            if(shangPinListModel.getImagePath()!=null&&viewHolder.imageView!=null)
            {

                // The picture path is appended to a fixed base address.
                customImageLoader.loadImage("https://image.example/"+shangPinListModel.getImagePath(),viewHolder.imageView);
            }
            else if(viewHolder.imageView!=null)
            {
                // No picture: an empty address clears the recycled holder's picture and its pending load.
                customImageLoader.loadImage(null,viewHolder.imageView);
            }

            if(viewHolder.textViewName!=null)
            {
                viewHolder.textViewName.setText(shangPinListModel.getName());
            }
            if(viewHolder.textViewPrice!=null){
                viewHolder.textViewPrice.setText(shangPinListModel.getPrice());
                // setFlags replaces all paint flags, so the original price is drawn with
                // strike-through and anti-alias only.
                viewHolder.textViewPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线加删除线

            }
            if(viewHolder.textViewSalePrice!=null){
                viewHolder.textViewSalePrice.setText(shangPinListModel.getsalePrice());
            }

            if(viewHolder.textViewXiaoliang!=null){
                viewHolder.textViewXiaoliang.setText(shangPinListModel.getxiaoLiang());
            }

        }
    }


    /**
     * Only holders created after this call get the new listener, because onCreateViewHolder passes
     * mlistener into each new holder and existing holders keep theirs.
     */
    public void  setOnItemListener(RecyclerViewItemTouchListener listener){
        mlistener=listener;
    }

    //控制所有的初始化过程
    public static class mViewHolder extends RecyclerViewHolder {
        private String TAG = "ViewHolder";
        ImageView imageView;
        TextView textViewName;
        TextView textViewPrice;//原价
        TextView textViewSalePrice;//优惠价
        TextView textViewXiaoliang;//销量

        public mViewHolder(View view, RecyclerViewItemTouchListener listener,int viewType) {
            super(view,listener);
            // For a holder of type -1 all view fields stay null, and the null checks in
            // onBindViewHolder then skip them.
            if (viewType != VIEW_TYPE)
            {
                imageView=(ImageView)view.findViewById(R.id.shangpin_image);
                textViewName=(TextView)view.findViewById(R.id.text_name);
                textViewPrice=(TextView)view.findViewById(R.id.text_price);
                textViewSalePrice=(TextView)view.findViewById(R.id.text_saleprice);
                textViewXiaoliang=(TextView)view.findViewById(R.id.text_xiaoliang);

            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base default of 0 for every position, so all holders share one type and one
        // pool.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}
