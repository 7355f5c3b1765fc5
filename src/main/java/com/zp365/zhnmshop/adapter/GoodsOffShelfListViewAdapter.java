/*
 * Feeds a ListView with one row per goods entry, using the listitem_offshelfgoods layout: picture,
 * name, real price, struck-through market price, amount and sale amount, plus two buttons. Rows
 * are recycled through a ViewHolder kept in each row's tag, so getView rewrites every field on
 * each call. The two buttons only report to the ListTwoParameterListener as (action code,
 * position), with 0 for the first button and 1 for the delete button; acting on that is left to
 * the listener.
 */
package com.zp365.zhnmshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imageloader.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.listener.ListTwoParameterListener;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;

import java.util.ArrayList;

//商品信息列表适配器
public class GoodsOffShelfListViewAdapter extends BaseAdapter {
    private CustomImageLoader customImageLoader;
    public LayoutInflater mLayoutInflater;
    public String TAG="GoodsSalesListViewAdapter";
    /**
     * The caller's list itself, not a copy: getCount and getView read it directly, so it must be
     * non-null, and changes need notifyDataSetChanged before the list redraws.
     */
    ArrayList<ShopManagerGoodSalesModel> mdatas;
    private ListTwoParameterListener mListener;

    public GoodsOffShelfListViewAdapter(Context context, ArrayList<ShopManagerGoodSalesModel> data, ListTwoParameterListener listener){

        this.mdatas=data;
        mLayoutInflater=LayoutInflater.from(context);
        customImageLoader=new CustomImageLoader();
        mListener=listener;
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
        // Every row reports id 0, so ids cannot tell rows apart and callers go by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ShopManagerGoodSalesModel goodsModel =mdatas.get(position);
        ViewHolder holder ;
        // A new row is inflated and its child views are looked up once into the holder; a recycled
        // row gets its holder back from the tag and skips the lookups.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=mLayoutInflater.inflate(R.layout.listitem_offshelfgoods,null);
            convertView.setTag(holder);
            holder.iamge_icon=(ImageView)convertView.findViewById(R.id.iamge_icon);
            holder.text_name=(TextView)convertView.findViewById(R.id.text_name);
            holder.text_lprice=(TextView)convertView.findViewById(R.id.text_lprice);
            holder.text_hprice=(TextView)convertView.findViewById(R.id.text_hprice);
            holder.text_kucun=(TextView)convertView.findViewById(R.id.text_kucun);
            holder.text_xiangliang=(TextView)convertView.findViewById(R.id.text_xiangliang);
            holder.btn_xiajia=(LinearLayout)convertView.findViewById(R.id.btn_xiajia);
            holder.btn_shanchu=(LinearLayout)convertView.findViewById(R.id.btn_shanchu);

        }else{
            holder=(ViewHolder) convertView.getTag();
        }

        // The picture path is appended to a fixed base address.
        if(null!=holder.iamge_icon&&null!=goodsModel.getPic()){

            customImageLoader.loadImage("https://image.example/"+goodsModel.getPic(),holder.iamge_icon);

        }else if(null!=holder.iamge_icon){
            // No picture: an empty address clears the reused row's picture and its pending load.
            customImageLoader.loadImage(null,holder.iamge_icon);
        }
        holder.text_name.setText(goodsModel.getProductName());
        // The value is printed as String.valueOf gives it, between the ￥ sign and 元.
        holder.text_lprice.setText("￥"+String.valueOf(goodsModel.getRealPrice())+"元");
        holder.text_hprice.setText("￥"+String.valueOf(goodsModel.getMarketPrice())+"元");
        // setFlags replaces all paint flags with strike-through plus anti-alias, so the market
        // price shows crossed out next to the real price.
        holder.text_hprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.text_kucun.setText(String.valueOf(goodsModel.getAmount()));

        holder.text_xiangliang.setText(String.valueOf(goodsModel.getSaleAmount()));



        //上架事件
        holder.btn_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, and a new listener replaces the
                // old one on every bind, so a recycled row reports its current position.
                mListener.onClickItemWidget(0,position);
            }
        });

        //删除事件
        holder.btn_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickItemWidget(1,position);
            }
        });

        return convertView;
    }

    /**
     * Holds the views found once per inflated row, so scrolling does not repeat findViewById.
     */
    public class ViewHolder {
        ImageView iamge_icon;
        TextView text_name;
        TextView text_lprice;
        TextView text_hprice;
        TextView text_kucun;
        TextView text_xiangliang;
        LinearLayout btn_xiajia;
        LinearLayout btn_shanchu;
    }
}
