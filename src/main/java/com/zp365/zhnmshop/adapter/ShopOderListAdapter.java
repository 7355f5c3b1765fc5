/*
 * Binds a list of orders to RecyclerView cards built from listitem_shopodermain. Each card shows
 * the order id, item count, total, receiver details, creation time, address, a status button and a
 * nested column of goods rows. onCreateViewHolder stores a LayoutInflater in a field that addViews
 * later uses to build one listitem_confirm row per order item. Because of that, addViews works
 * only after a holder has been created. The nested column is emptied and rebuilt on every bind.
 * The status button reports (0, 0, position) to the ShoppingCartItemListener.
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
import com.zp365.zhnmshop.model.ShopOderItemListModel;
import com.zp365.zhnmshop.model.ShopOderListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopOderListAdapter extends  RecyclerView.Adapter<ShopOderListAdapter.ViewHolder>{
     public String TAG="ComFirmListAdapter";
     /**
      * Set in onCreateViewHolder and read by addViews; it stays null until the first holder is
      * created.
      */
     public LayoutInflater inflater;
     /**
      * The caller's list, read directly; it must be non-null because getItemCount calls size on
      * it.
      */
     public ArrayList<ShopOderListModel> marrayList;
     public ShoppingCartItemListener mShoppingCartListener;
     public CustomImageLoader imageLoader;

    public ShopOderListAdapter (ArrayList<ShopOderListModel> arrayList, ShoppingCartItemListener listener){
        this.marrayList=arrayList;
        mShoppingCartListener=listener;
        imageLoader = new CustomImageLoader();
    }

    @Override
    public ShopOderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every new holder overwrites the shared inflater used by addViews.
        inflater=LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_shopodermain, parent, false);
        return new ShopOderListAdapter.ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //条目中的view添加数据
        ShopOderListModel oderListModel =marrayList.get(position);
        holder.shopodernum_text.setText(oderListModel.getSubOrderID());
        // The sub-order item list must be non-null: its size gives the count shown on the card
        // (three items show "3"), and the loop below walks it.
        ArrayList<ShopOderItemListModel> itemModelArrayList = oderListModel.getSubOrderItemList();
        holder.shopodernum_amout.setText(String.valueOf(itemModelArrayList.size()));
        holder.totolprice_text.setText(String.valueOf(oderListModel.getTotalAmount()));

        // The status picks the button text and whether the button shows.
        int state = oderListModel.getStatus();

        //按钮点击事件
        holder.btn_layout .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click carries only the position, so the receiver tells "close trade" from
                // "ship" by checking the status of the order at that position.
                mShoppingCartListener.onClickItemWidget(0,0,position);
            }
        });


        //名字
        // A missing value empties its field, so a reused holder shows nothing of the previous order.
        if (oderListModel.getReceiverName()!=null)
        {
            holder.item_name.setText(oderListModel.getReceiverName());
        }
        else
        {
            holder.item_name.setText("");
        }
        if (oderListModel.getReceiverMobileNo()!=null)
        {
            holder.item_phone.setText(oderListModel.getReceiverMobileNo());
        }
        else
        {
            holder.item_phone.setText("");
        }
        if (oderListModel.getCreateDt()!= null)
        {
            holder.item_dingdantime.setText(oderListModel.getCreateDt());
        }
        else
        {
            holder.item_dingdantime.setText("");
        }

        holder.item_dizhi.setText(oderListModel.getShippingAddr());



        // Status 1 shows a "trade closed" button and status 2 a "ship" button. Every other status
        // sets the button to GONE, so it also takes no space. Each branch sets visibility, so a
        // recycled card does not keep the previous order's button.
        if(state==1){
            holder.btn_text.setText("交易关闭");
            holder.btn_layout.setVisibility(View.VISIBLE);

        }else if(state==2){
            holder.btn_text.setText("发货");
            holder.btn_layout.setVisibility(View.VISIBLE);

        }else{

            holder.btn_layout.setVisibility(View.GONE);

        }
        if (holder.itemView_layout!=null){

            // Clearing first matters: a recycled card still holds the goods rows of the order it
            // showed before, and without this the new rows would be appended to them.
            holder.itemView_layout.removeAllViews();
            for (int i=0; i<itemModelArrayList.size(); i++){
                //给ShopModel每一个ShopItemModel，动态填充xml，显示模型
                addViews(holder,position,i,itemModelArrayList.get(i));
            }

        }


    }
    //动态填充xml
    public void addViews(ShopOderListAdapter.ViewHolder holder, final int position,  final int item,ShopOderItemListModel itemModel){
        //inflate view
        View view=inflater.inflate(R.layout.listitem_confirm,null,false);
        //控制handles
        ImageView shopLogo_iamge=(ImageView)view.findViewById(R.id.shopLogo_iamge);
        // The picture is loaded only when a path exists. The row is freshly inflated, so skipping
        // the load leaves the layout's own image and nothing from another order.
        if(null!=shopLogo_iamge&&null!=itemModel.getPicPath()){
            imageLoader.loadImage("https://image.example/"+itemModel.getPicPath(),shopLogo_iamge);
        }
        TextView goodname_text=(TextView)view.findViewById(R.id.goodname_text);
        goodname_text.setText(itemModel.getGoodsName());

        TextView goodprice_text=(TextView)view.findViewById(R.id.goodprice_text);
        // The pattern always gives two decimals and at least one integer digit: 5 shows "5.00" and
        // 12.3 shows "12.30".
        DecimalFormat df = new DecimalFormat("######0.00");
        goodprice_text.setText(df.format(itemModel.getTotalAmount()));


        TextView totolnum_text=(TextView)view.findViewById(R.id.totolnum_text);
        // The quantity of this goods line, printed as String.valueOf gives it.
        totolnum_text.setText(String.valueOf(itemModel.getQuantity()));


        //add view to the goods container
        holder.itemView_layout.addView(view);

    }

    @Override
    public int getItemCount() {
        // One card per order; the goods rows inside a card do not count as items of this adapter.
        return marrayList.size();
    }

    //管理条目布局
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView shopodernum_text;
        private TextView shopodernum_amout;
        private TextView totolprice_text;
        private TextView btn_text;
        private LinearLayout btn_layout;
        private LinearLayout itemView_layout;
        private TextView item_name;
        private TextView item_phone;
        private TextView item_dingdantime;
        private TextView item_dizhi;



        /**
         * The card's views are looked up once per holder; the nested goods rows are built again in
         * each bind instead of being held here.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            //getViews
            shopodernum_text=(TextView)itemView.findViewById(R.id.shopodernum_text);
            shopodernum_amout=(TextView)itemView.findViewById(R.id.shopodernum_amout);
            btn_text=(TextView)itemView.findViewById(R.id.btn_text);
            totolprice_text=(TextView)itemView.findViewById(R.id.totolprice_text);
            btn_layout=(LinearLayout)itemView.findViewById(R.id.btn_layout);
            itemView_layout=(LinearLayout)itemView.findViewById(R.id.itemView_layout);
            item_name=(TextView)itemView.findViewById(R.id.item_name);
            item_phone=(TextView)itemView.findViewById(R.id.item_phone);
            item_dingdantime=(TextView)itemView.findViewById(R.id.item_dingdantime);
            item_dizhi=(TextView)itemView.findViewById(R.id.item_dizhi);



        }
    }
}
