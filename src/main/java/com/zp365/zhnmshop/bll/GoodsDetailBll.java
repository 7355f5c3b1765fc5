/*
 * Backs a product detail view. It fetches one product's detail into a GoodsDetailModel supplied by
 * the caller, and records a favourite or a browse for a member. Each request resets ret to 100 and
 * sends an ordered parameter map through HttpURLConnectionUtil. On a non-null response it calls a
 * parser that sets ret from the response and stores the Result text in app.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.GoodsDetailModel;
import com.zp365.zhnmshop.util.Constants;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailBll extends BaseBll {
    public String TAG;
    String url;
    int ret=100;

    public GoodsDetailBll(Context context) {
        super(context);
    }
    //收藏商品
    public int addCollectedGoods(String GoodsID, String ShopID, String skuID, String MemberID){
        ret = 100;
        url = "https://api.farmshop.example/api/Member/AddCollectedGoods/";
        Map<String,Object> params = new LinkedHashMap<String,Object>();
        params.put("GoodsID", GoodsID);
        params.put("ShopID", ShopID);
        params.put("skuID", skuID);
        params.put("MemberID", MemberID);
        String jsonString = HttpURLConnectionUtil.Connection(app,params, url,"AddCollectedGoods");
        Log.d(TAG, "addCollectedGoods: "+jsonString );
        if (jsonString!= null) {
            pareJson1(jsonString);
        }


        return ret;
    }
    //浏览商品
    public int addBrowsedGoodsRecord(String GoodsID, String ShopID, String skuID, String MemberID){
        ret = 100;
        url = "https://api.farmshop.example/api/Member/AddBrowsedGoodsRecord/";
        Map<String,Object> params = new LinkedHashMap<String,Object>();
        params.put("GoodsID", GoodsID);
        params.put("ShopID", ShopID);
        params.put("skuID", skuID);
        params.put("MemberID", MemberID);
        String jsonString = HttpURLConnectionUtil.Connection(app,params, url,"AddBrowsedGoodsRecord");
        Log.d(TAG, "addBrowsedGoodsRecord: "+jsonString );
        if (jsonString!= null) {
            pareJson1(jsonString);
        }


        return ret;
    }

    /**
     * This parser does not reset ret; it relies on the calling method having set 100. A response
     * that fails before "ret" is read therefore returns 100.
     */
    public int pareJson1(String data){
        try {
            JSONObject jsonObject=new JSONObject(data);

            ret=jsonObject.getInt("ret");
            // Success is read and discarded, but a missing key throws here, so Result is then
            // never stored in app.
            jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    //    商品详情
    public int getGoodsDetail(String GoodsID, String ShopID, String MemberID, GoodsDetailModel detailmodel){
        ret = 100;
        url = "https://api.farmshop.example/api/Home/GetGoodsDetail/";
        Map<String,Object> params = new LinkedHashMap<String,Object>();
        params.put("GoodsID", GoodsID);
        params.put("ShopID", ShopID);
        params.put("MemberID", MemberID);
        String jsonString= HttpURLConnectionUtil.ConnectionGet(app,params, url);
        Log.d(TAG, "getGoodsDetail: "+jsonString );

        if (jsonString != null) {
            pareJson(jsonString, detailmodel);
        }
        return ret;
    }


    /**
     * Content here is a single object, not an array. Each field is copied only when present and
     * non-null, and list and nested fields are stored as raw JSONArray or JSONObject values.
     */
    public int pareJson(String data, GoodsDetailModel detailmodel) {
        try {
            JSONObject jsonObject=new JSONObject(data);
            ret=jsonObject.getInt("ret");
            jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            if(ret==Constants.RET.SUCCESS){
                JSONObject json=jsonObject.getJSONObject("Content");
                if (!json.isNull("ProductName"))
                    detailmodel.setProductName(json.getString("ProductName"));
                if (!json.isNull("IsGoodsCollected"))
                    detailmodel.setGoodsCollected(json.getBoolean("IsGoodsCollected"));
                // Prices are read as doubles, so 12.5 stays 12.5; the counts below use getInt,
                // which truncates fractions.
                if (!json.isNull("MarketPrice"))
                    detailmodel.setMarketPrice(json.getDouble("MarketPrice"));
                if (!json.isNull("RealPrice"))
                    detailmodel.setRealPrice(json.getDouble("RealPrice"));
                if (!json.isNull("Amount"))
                    detailmodel.setAmount(json.getInt("Amount"));
                if (!json.isNull("SaleAmount"))
                    detailmodel.setSaleAmount(json.getInt("SaleAmount"));
                if (!json.isNull("ViewCount"))
                    detailmodel.setViewCount(json.getInt("ViewCount"));
                if (!json.isNull("EvaluationCount"))
                    detailmodel.setEvaluationCount(json.getInt("EvaluationCount"));
                if (!json.isNull("DefaultPic"))
                    detailmodel.setDefaultPic(json.getString("DefaultPic"));
                if (!json.isNull("Info"))
                    detailmodel.setInfo(json.getString("Info"));
                if (!json.isNull("DistributionPrice"))
                    detailmodel.setDistributionPrice(json.getDouble("DistributionPrice"));
                if (!json.isNull("PicList"))
                    detailmodel.setPicList(json.getJSONArray("PicList"));
                if (!json.isNull("ProductSkuList"))
                    detailmodel.setProductSkuList(json.getJSONArray("ProductSkuList"));
                if (!json.isNull("ProductSkuDetailList"))
                    detailmodel.setProductSkuDetailList(json.getJSONArray("ProductSkuDetailList"));
                if (!json.isNull("ProductShop"))
                    detailmodel.setProductShop(json.getJSONObject("ProductShop"));
                if (!json.isNull("MemberEvaluation"))
                detailmodel.setMemberEvaluation(json.getJSONObject("MemberEvaluation"));


                // This read has no isNull check. If the key is absent or null, the JSONException
                // is caught below after every field is already set, so ret still holds the parsed
                // code.
                Log.d(TAG, "pareJson: "+json.getJSONArray("ProductSkuDetailList"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
