/*
 * Wraps the server's member endpoints for collected goods and browsing history. Each public method
 * builds an ordered parameter map and sends it through HttpURLConnectionUtil: the two list queries
 * use ConnectionGet, and add/delete use Connection. Any non-null response text goes to one of
 * three parsers. Each parser reads the common ret/Success/Result envelope and pushes Success and
 * Result into the inherited app object; the list parsers also append one model per Content element
 * to the caller's list. The status returns through the shared ret field, which each call first
 * resets to 100.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;

import com.zp365.zhnmshop.model.ShouCanListModel;
import com.zp365.zhnmshop.model.ZuJiListModel;
import com.zp365.zhnmshop.util.Constants;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *收藏
 */
public class ShouCanListBll extends BaseBll{
    public String TAG = "ShouCanListBll";
    public ShouCanListBll(Context context)
    {
        super(context);
    }
    /**
     * Status shared by every request and parser on this instance. It is 100 until a response's
     * "ret" key is read, so 100 means no response arrived or the envelope could not be read.
     */
    int ret=100;
    /**
     * Overwritten by each request method before use, so it only holds the endpoint of the most
     * recent call.
     */
    String url;

    //获取收藏列表商品
    public int getShouCanList(String memberID,int pagesize, int pageindex,ArrayList<ShouCanListModel> modelList){
        // Resetting here keeps a status from an earlier call from leaking into this one when the
        // request returns null.
        ret = 100;
        url = "https://api.mallservice.example/api/Member/GetCollectedGoodsDetail/";
        // LinkedHashMap keeps the parameters in insertion order (MemberID, PageSize, PageIndex)
        // when the utility builds the request.
        Map<String,Object> params = new LinkedHashMap();
        params.put("MemberID",memberID);
        params.put("PageSize", pagesize);
        params.put("PageIndex", pageindex);
        String jsonString=HttpURLConnectionUtil.ConnectionGet(app,params,url);
        if (jsonString != null){
            // The parser's return value is ignored; it has already stored the same value in ret,
            // which is what this method returns.
            pareJson(jsonString,modelList);
        }
        return ret;
    }

    //删除收藏商品
    public int deleteCollectedGoods(String ID){
        ret = 100;
        url = "https://api.mallservice.example/api/Member/DeleteCollectedGoods/";
        Map<String,Object> params = new LinkedHashMap();
        params.put("ID",ID);
        // The fourth argument repeats the final segment of url for this endpoint.
        String jsonString= HttpURLConnectionUtil.Connection(app,params,url,"DeleteCollectedGoods/");
        if (jsonString != null){
            pareJson1(jsonString);
        }
        return ret;
    }

    //清空收藏列表商品
    public int deleteAllCollectedGoods(String memberID){
        ret = 100;
        url = "https://api.mallservice.example/api/Member/DeleteAllCollectedGoods/";
        Map<String,Object> params = new LinkedHashMap();
        params.put("MemberID",memberID);
        String jsonString= HttpURLConnectionUtil.Connection(app,params,url,"DeleteAllCollectedGoods/");
        if (jsonString != null){
            // Success and Result from the envelope are left on app for the caller to read after
            // this returns.
            pareJson1(jsonString);
        }
        return ret;
    }

    //收藏商品
    public int addCollectedGoods(String shopId,String goodsId,String skuId,String memberId){
        ret = 100;
        url = "https://api.mallservice.example/api/Member/AddCollectedGoods/";
        Map<String,Object> params = new LinkedHashMap();
        params.put("ShopID",shopId);
        params.put("GoodsID", goodsId);
        params.put("SkuID", skuId);
        params.put("MemberID", memberId);
        // All four identifiers are sent as given; nothing here checks them for null or empty.
        String jsonString= HttpURLConnectionUtil.Connection(app,params,url,"AddCollectedGoods/");
        if (jsonString != null){
            pareJson1(jsonString);
        }
        return ret;
    }

    //获取商品浏览记录
    public int getBrowsedGoodsDetail(String memberID,int pagesize, int pageindex,ArrayList<ZuJiListModel> modelList){
        ret = 100;
        url = "https://api.mallservice.example/api/Member/GetBrowsedGoodsDetail/";
        Map<String,Object> params = new LinkedHashMap();
        params.put("MemberID",memberID);
        params.put("PageSize", pagesize);
        params.put("PageIndex", pageindex);
        String jsonString=HttpURLConnectionUtil.ConnectionGet(app,params,url);
        if (jsonString != null){
            // Browsing records are parsed into ZuJiListModel, which carries member, sales and
            // browse-count fields that ShouCanListModel lacks.
            pareJson2(jsonString,modelList);
        }
        return ret;
    }

    //清空浏览商品记录
    public int deleteAllBrowsedGoodsDetail(String memberID){
        ret = 100;
        url = "https://api.mallservice.example/api/Member/DeleteAllBrowsedGoodsDetail/";
        Map<String,Object> params = new LinkedHashMap();
        params.put("MemberID",memberID);
        String jsonString= HttpURLConnectionUtil.Connection(app,params,url,"DeleteAllBrowsedGoodsDetail/");
        if (jsonString != null){
            pareJson1(jsonString);
        }
        return ret;
    }

    /**
     * Reads only the envelope and is shared by the four add/delete calls, which return no list.
     */
    public int pareJson1(String data){
        ret = 100;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            // Keys are read in order, so a partial envelope leaves partial state. For
            // {"ret":X,"Success":true} with no Result, ret becomes X, then getString throws. The
            // method returns X, but neither app setter runs.
            ret = jsonObject.getInt("ret");
            boolean Success = jsonObject.getBoolean("Success") ;
            String Result = jsonObject.getString("Result");
            // app is only updated once all three keys have parsed.
            app.setHttpResult(Result);
            app.setHttpSuccess(Success) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Appends to modelList without clearing it, so the caller controls whether a second page adds
     * to the first.
     */
    public int pareJson(String data,ArrayList<ShouCanListModel> modelList){
        ret = 100;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean Success = jsonObject.getBoolean("Success") ;
            String Result = jsonObject.getString("Result");
            app.setHttpResult(Result);
            app.setHttpSuccess(Success) ;
            // Items are read only when the numeric ret equals Constants.RET.SUCCESS; the Success
            // flag is stored but does not affect this choice.
            if(ret==Constants.RET.SUCCESS) {
                // A success envelope without a Content array throws here, so nothing is added, but
                // ret keeps the success value.
                JSONArray temArr = jsonObject.getJSONArray("Content");
                for (int i = 0; i < temArr.length(); i++) {
                    ShouCanListModel model = new ShouCanListModel();
                    JSONObject data0 = temArr.getJSONObject(i);

                    // Every field is required. If one item lacks a key, the exception ends the
                    // loop; items already added stay in modelList, and ret still reports the
                    // server status.
                    model.setID(data0.getString("ID"));
                    model.setGoodsID(data0.getString("GoodsID"));
                    model.setGoodsName(data0.getString("GoodsName"));
                    model.setSkuID(data0.getString("SkuID"));
                    model.setSkuDesc(data0.getString("SkuDesc"));
                    model.setShopID(data0.getString("ShopID"));
                    model.setPerPrice(data0.getString("PerPrice"));
                    model.setMarketPrice(data0.getString("MarketPrice"));
                    model.setLinkHref(data0.getString("LinkHref"));
                    model.setCollectedDt(data0.getString("CollectedDt"));
                    model.setPic(data0.getString("Pic"));

                    // Each model is added only after all of its fields have been set, so the list
                    // never holds a half-filled item.
                    modelList.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same envelope handling and partial-failure behaviour as pareJson, for browsing records.
     */
    public int pareJson2(String data,ArrayList<ZuJiListModel> modelList){
        ret = 100;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean Success = jsonObject.getBoolean("Success") ;
            String Result = jsonObject.getString("Result");
            app.setHttpResult(Result);
            app.setHttpSuccess(Success) ;
            if(ret==Constants.RET.SUCCESS) {
                JSONArray temArr = jsonObject.getJSONArray("Content");
                for (int i = 0; i < temArr.length(); i++) {
                    ZuJiListModel model = new ZuJiListModel();
                    JSONObject data0 = temArr.getJSONObject(i);

                    model.setID(data0.getString("ID"));
                    model.setGoodsID(data0.getString("GoodsID"));
                    model.setGoodsName(data0.getString("GoodsName"));
                    model.setSkuID(data0.getString("SkuID"));
                    model.setSkuDesc(data0.getString("SkuDesc"));
                    model.setShopID(data0.getString("ShopID"));
                    model.setPerPrice(data0.getString("PerPrice"));
                    model.setMarketPrice(data0.getString("MarketPrice"));
                    model.setLinkHref(data0.getString("LinkHref"));
                    model.setMemberID(data0.getString("MemberID"));
                    model.setPic(data0.getString("Pic"));
                    // SaleAmount and BrowseCount are read with getInt, unlike the other fields,
                    // which are read as strings.
                    model.setSaleAmount(data0.getInt("SaleAmount"));
                    model.setFirstBrowsedDt(data0.getString("FirstBrowsedDt"));
                    model.setLastBrowsedDt(data0.getString("LastBrowsedDt"));
                    model.setBrowseCount(data0.getInt("BrowseCount"));

                    modelList.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
