/*
 * Wraps the shop API's order endpoints: listing a member's orders, closing one, confirming receipt
 * and confirming payment. Each request method resets the shared ret field to 100 and builds an
 * ordered parameter map for HttpURLConnectionUtil. A non-null response goes to one of three
 * parsers, which overwrite ret with the server's "ret" value and copy status text into app. ret
 * and url are instance fields, so calls on one instance share them and a later call overwrites the
 * earlier result.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.OderListModel;
import com.zp365.zhnmshop.util.Constants;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingDanBll extends BaseBll{
    String TAG = "DingDanBll";
    public String url;
    /**
     * Every request and parser method here sets this back to 100 before working, so 100 is
     * returned whenever no "ret" value could be read.
     */
    public int ret=100;

    public DingDanBll(Context context) {
        super(context);

    }
    //订单列表
    public int getOrderList(String OrderID, String MemberID, int  Status, String PayWay, int PageSize, int PageIndex, ArrayList<OderListModel>modellist){
        ret=100;
        url = "https://api.farmshop.example/api/Order/GetOrderList/";
        Map<String,Object> params = new LinkedHashMap<String,Object>();
        params.put("OrderID", OrderID);
        params.put("MemberID", MemberID);
        params.put("Status", Status);
        params.put("PayWay", PayWay);
        params.put("PageSize", PageSize);
        params.put("PageIndex", PageIndex);
        String jsonString= HttpURLConnectionUtil.ConnectionGet(app,params, url);
        Log.d(TAG, "getOrderList: " +jsonString );

        // A null response skips parsing, leaving ret at 100 and the list unchanged.
        if (jsonString!= null) {
            pareJson(jsonString,modellist);
        }
        return ret;
    }

    //关闭订单

    public int closeOrder(String subOrderId, String MemberID){
        ret=100;
        url = "https://api.farmshop.example/api/Order/CloseOrder/";
        Map<String,Object> params = new LinkedHashMap<String,Object>();
        params.put("subOrderId", subOrderId);
        params.put("MemberID", MemberID);
        String jsonString= HttpURLConnectionUtil.Connection(app,params, url,"CloseOrder/");
        Log.d(TAG, "closeOrder: "+jsonString );
        if (jsonString!= null) {
            pareJson1(jsonString);
        }
        return ret;
    }
//        确认收货

    public int SuccessOrder(String subOrderId, String MemberID){
        ret=100;
        url = "https://api.farmshop.example/api/Order/SuccessOrder/";
        Map<String,Object> params = new LinkedHashMap<String,Object>();
        params.put("subOrderId", subOrderId);
        params.put("MemberID", MemberID);
        String jsonString= HttpURLConnectionUtil.Connection(app,params, url,"SuccessOrder");
        Log.d(TAG, "deleteFromMyShoppingCart: "+jsonString );
        if (jsonString!= null) {
            pareJson1(jsonString);
        }
        return ret;
    }


    //    确认支付

    public int PayOrder(String subOrderId){
        ret=100;
        url = "https://api.farmshop.example/api/Order/PayOrder/";
        Map<String,Object> params = new LinkedHashMap<String,Object>();
        params.put("subOrderId", subOrderId);
        String jsonString= HttpURLConnectionUtil.Connection(app,params, url,"PayOrder");
        Log.d(TAG, "deleteFromMyShoppingCart: "+jsonString );

        if (jsonString!= null) {
            pareJson11(jsonString);
        }

        return ret;
    }

    public int pareJson11(String data) {
        ret=100;
        try {
            JSONObject jsonObject=new JSONObject(data);
            ret=jsonObject.getInt("ret");
            boolean suesss = jsonObject.getBoolean("Success");
            app.setHttpSuccess(suesss);
            // The value is discarded, but getString still throws when Result is missing, so such a
            // response never reaches the Content step.
            jsonObject.getString("Result");
            String content = jsonObject.getString("Content");
            // Content is stored only on the success code; on any other code app keeps the http
            // result from an earlier call.
            if(ret==Constants.RET.SUCCESS){
                app.setHttpResult(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * ret is assigned first, so a response with a valid ret but no Success or Result still returns
     * that code, while app keeps its previous values.
     */
    public int pareJson1(String data) {
        ret=100;
        try {
            JSONObject jsonObject=new JSONObject(data);

            ret=jsonObject.getInt("ret");
            boolean suesss = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(suesss);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * On the success code, each Content element becomes an OderListModel appended to modellist.
     * isNull is true for both absent keys and JSON null, so those fields keep the model's
     * defaults.
     */
    public int pareJson(String data,ArrayList<OderListModel>modellist) {
        ret=100;
        try {
            JSONObject jsonObject=new JSONObject(data);
            ret=jsonObject.getInt("ret");
            boolean suesss = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(suesss);

            if(ret==Constants.RET.SUCCESS){
                JSONArray jsonarray=jsonObject.getJSONArray("Content");
                for(int i=0;i<jsonarray.length();i++)
                {
                    OderListModel oderListModel=new OderListModel();
                    JSONObject jsonobj= jsonarray.getJSONObject(i);
                    if (!jsonobj.isNull("SubOrderID"))
                        oderListModel.setSubOrderID(jsonobj.getString("SubOrderID"));
                    if (!jsonobj.isNull("OrderID"))
                        oderListModel.setOrderID(jsonobj.getString("OrderID"));
                    if (!jsonobj.isNull("ShopID"))
                        oderListModel.setShopID(jsonobj.getString("ShopID"));
                    if (!jsonobj.isNull("ShopName"))
                        oderListModel.setShopName(jsonobj.getString("ShopName"));
                    if (!jsonobj.isNull("Distribution"))
                        oderListModel.setDistribution(jsonobj.getString("Distribution"));
                    if (!jsonobj.isNull("DistributionPrice"))
                        oderListModel.setDistributionPrice(jsonobj.getDouble("DistributionPrice"));
                    if (!jsonobj.isNull("BuyQuantity"))
                        oderListModel.setBuyQuantity(jsonobj.getInt("BuyQuantity"));
                    if (!jsonobj.isNull("TotalAmount"))
                        oderListModel.setTotalAmount(jsonobj.getDouble("TotalAmount"));
                    if (!jsonobj.isNull("Description"))
                        oderListModel.setDescription(jsonobj.getString("Description"));
                    if (!jsonobj.isNull("Messages"))
                        oderListModel.setMessages(jsonobj.getString("Messages"));
                    if (!jsonobj.isNull("Status"))
                        oderListModel.setStatus(jsonobj.getInt("Status"));
                    if (!jsonobj.isNull("CreateDt"))
                        oderListModel.setCreateDt(jsonobj.getString("CreateDt"));
                    if (!jsonobj.isNull("ShippingDt"))
                        oderListModel.setShippingDt(jsonobj.getString("ShippingDt"));
                    if (!jsonobj.isNull("OrderItemObjs"))
                        oderListModel.setOrderItemObjs(jsonobj.getJSONArray("OrderItemObjs"));
                    if (!jsonobj.isNull("ShippingAddrID"))
                        oderListModel.setShippingAddrID(jsonobj.getString("ShippingAddrID"));
                    if (!jsonobj.isNull("ShippingAddr"))
                        oderListModel.setShippingAddr(jsonobj.getString("ShippingAddr"));
                    if (!jsonobj.isNull("ReceiverName"))
                        oderListModel.setReceiverName(jsonobj.getString("ReceiverName"));
                    if (!jsonobj.isNull("ReceiverMobileNo"))
                        oderListModel.setReceiverMobileNo(jsonobj.getString("ReceiverMobileNo"));
                    if (!jsonobj.isNull("PostCode"))
                        oderListModel.setPostCode(jsonobj.getString("PostCode"));
                    // The three ShopObj keys are not checked. If one is missing, the exception
                    // ends the loop: orders already appended stay, and this one and later ones are
                    // dropped. SaleCount 37 is stored as "37".
                    if (!jsonobj.isNull("ShopObj")) {
                        JSONObject jsonObject1 = jsonobj.getJSONObject("ShopObj");
                        oderListModel.setShopImagLogo(jsonObject1.getString("ShopLogo"));
                        oderListModel.setShopSaleCount(String.valueOf(jsonObject1.getInt("SaleCount")));
                        oderListModel.setShopTel(jsonObject1.getString("Tel"));
                    }
                    modellist.add(oderListModel);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }


}
