/*
 * Client for the cart and checkout endpoints. Each public request method resets ret to 100, builds
 * its URL from inherited base strings, puts its parameters into an insertion-ordered map, and
 * sends them through HttpURLConnectionUtil, either with ConnectionGet or with Connection plus an
 * action name. The JSON reply goes through pareResult, which copies ret, Success and Result onto
 * the application object, and then through a parser that fills the caller's model objects. The
 * method returns ret, which stays 100 when no reply came back or the JSON could not be read. Since
 * ret and url are instance fields, an instance holds the outcome of its latest call, and
 * BuyTabFragment creates a new instance for each request.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.ConFirmBaseDataModel;
import com.zp365.zhnmshop.model.ConFirmOderItemModel;
import com.zp365.zhnmshop.model.ConFirmOderListModel;
import com.zp365.zhnmshop.model.DeliveryFeeModel;
import com.zp365.zhnmshop.model.DiZhiListModel;
import com.zp365.zhnmshop.util.Constants;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCart extends BaseBll {
    /**
     * Log tag for the raw reply of every call.
     */
    String TAG = "ShoppingCart";
    /**
     * Full URL of the latest request, kept after the call returns.
     */
    public String url;
    /**
     * Result code of the latest call; 100 is the value left on every path where no reply, or no
     * readable reply, came back.
     */
    public int ret = 100;

    public ShoppingCart(Context context) {
        super(context);
    }

    //加入购物车
    public int AddToMyShoppingCart(String MemberID, String GoodsID, int SkuID, int Quantity) {
        // Reset first so a null reply or a JSON error leaves the failure code instead of the
        // previous call's result.
        ret = 100;
        // URL, ShoppingCart and AddToMyShoppingCart are inherited string fields; in this
        // expression ShoppingCart resolves to the field, not to this class.
        url = URL + ShoppingCart + AddToMyShoppingCart;
        // LinkedHashMap iterates in insertion order, so the parameters come out in the order they
        // are put.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("MemberID", MemberID);
        params.put("GoodsID", GoodsID);
        params.put("SkuID", SkuID);
        params.put("Quantity", Quantity);
        // Sent with Connection and an action name; the read-only calls below use ConnectionGet
        // instead.
        String jsonString = HttpURLConnectionUtil.Connection(app, params, url, "AddToMyShoppingCart");
        Log.d(TAG, "AddToMyShoppingCart: " + jsonString);
        if (jsonString != null) {
            try {
                // Only the ret/Success/Result envelope is read here; the returned object is not
                // used.
                pareResult(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                ret = 100;
            }
        }
        return ret;
    }

    //获取确认订单信息
    public int getConfirmOrder(int OrderType, String ConfirmOrderID, String MemberID,
                               ArrayList<ConFirmOderListModel> modellist, ConFirmBaseDataModel basemodel) {
        ret = 100;
        url = URL + ShoppingCart + GetConfirmOrder;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("ConfirmOrderID", ConfirmOrderID);
        params.put("OrderType", OrderType);
        params.put("MemberID", MemberID);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        Log.d(TAG, "getConfirmOrder: " + jsonString);
        if (jsonString != null) {
            // pareJson clears and refills modellist and fills basemodel, but only when the reply's
            // ret is the success code.
            pareJson(jsonString, modellist, basemodel);
        }
        return ret;
    }

    //获取收货地址详情
    public int getShippingAddress(String AddrID, DiZhiListModel addrmodel) {
        ret = 100;
        url = URL + Member + GetShippingAddress;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("AddrID", AddrID);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        Log.d(TAG, "getShippingAddress: " + jsonString);
        if (jsonString != null) {
            // addrmodel is filled only on success; with any other code it keeps its previous
            // values.
            pareJsonAddr(jsonString, addrmodel);
        }
        return ret;
    }

    //计算运费
    public int getOrderAddrDeliveryFee(String AddrID, int FarmerID, String MemberID, DeliveryFeeModel feemodel) {
        ret = 100;
        url = URL + ShoppingCart + OrderAddrDeliveryFee;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("AddrID", AddrID);
        params.put("FarmerID", FarmerID);
        params.put("MemberID", MemberID);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        Log.d(TAG, "getOrderAddrDeliveryFee: " + jsonString);
        if (jsonString != null) {
            // feemodel is written only on success.
            pareJsonFee(jsonString, feemodel);
        }
        return ret;
    }

    //购物车列表
    public int getShoppingCart(String MemberID, ArrayList<ConFirmOderListModel> modellist) {
        ret = 100;
        url = URL + ShoppingCart + GetShoppingCart;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("MemberID", MemberID);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        Log.d(TAG, "getShoppingCart: " + jsonString);
        if (jsonString != null) {
            try {
                JSONObject jsonObject = pareResult(jsonString);
                if (ret == Constants.RET.SUCCESS) {
                    // Cart replies hold each shop's goods under CartItems, while confirm-order
                    // replies use ConfirmOrderItems, so the array name is passed in.
                    pareShops(jsonObject.getJSONArray("Content"), "CartItems", modellist);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key or a malformed shop ends in 100 even though pareResult may already
                // have set the success code; modellist then holds the shops parsed before the
                // error.
                ret = 100;
            }
        }
        return ret;
    }

    //移除购物车商品
    public int deleteFromMyShoppingCart(String ID, String MemberID) {
        ret = 100;
        url = URL + ShoppingCart + DeleteFromMyShoppingCart;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("ID", ID);
        params.put("MemberID", MemberID);
        String jsonString = HttpURLConnectionUtil.Connection(app, params, url, "DeleteFromMyShoppingCart");
        Log.d(TAG, "deleteFromMyShoppingCart: " + jsonString);
        if (jsonString != null) {
            // On success app.getHttpResult() holds the Content text; the return value is ret
            // either way.
            pareJsonText(jsonString);
        }
        return ret;
    }

    //生成确认订单, 成功时 app.getHttpResult() 为确认订单ID
    public int createConfirmOrderByCart(String MemberID) {
        ret = 100;
        url = URL + ShoppingCart + CreateConfirmOrderByCart;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("MemberID", MemberID);
        String jsonString = HttpURLConnectionUtil.Connection(app, params, url, "CreateConfirmOrderByCart");
        Log.d(TAG, "createConfirmOrderByCart: " + jsonString);
        if (jsonString != null) {
            pareJsonText(jsonString);
        }
        return ret;
    }

    //提交订单并生成支付请求, 成功时 app.getHttpResult() 为支付请求
    public int payCreateConfirmOrderByCart(String Sign, String OrderShopsJson, String AddrID) {
        ret = 100;
        url = URL + ShoppingCart + PayCreateConfirmOrderByCart;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("Sign", Sign);
        params.put("OrderShopsJson", OrderShopsJson);
        params.put("AddrID", AddrID);
        String jsonString = HttpURLConnectionUtil.Connection(app, params, url, "PayCreateConfirmOrderByCart");
        Log.d(TAG, "payCreateConfirmOrderByCart: " + jsonString);
        if (jsonString != null) {
            pareJsonText(jsonString);
        }
        return ret;
    }

    /**
     * Reads the envelope shared by every reply. ret, Success and Result must all be present or a
     * JSONException is thrown; ret is assigned first, so a reply missing Success still leaves the
     * server's ret until the caller's catch sets 100.
     */
    private JSONObject pareResult(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        ret = jsonObject.getInt("ret");
        app.setHttpSuccess(jsonObject.getBoolean("Success"));
        // Result is stored even on success; pareJsonText later replaces it with Content.
        app.setHttpResult(jsonObject.getString("Result"));
        return jsonObject;
    }

    //返回 Content, ret 不为 0 时为 null
    private JSONObject pareContent(String data) throws JSONException {
        JSONObject jsonObject = pareResult(data);
        if (ret == Constants.RET.SUCCESS) {
            // Throws JSONException when Content is missing or is not an object, even though ret is
            // the success code.
            return jsonObject.getJSONObject("Content");
        }
        return null;
    }

    //ret 为 0 时 Content 文本存入 app.httpResult
    public int pareJsonText(String data) {
        try {
            JSONObject jsonObject = pareResult(data);
            if (ret == Constants.RET.SUCCESS) {
                // optString gives an empty string when Content is absent, so success with no
                // content stores an empty result rather than throwing.
                app.setHttpResult(jsonObject.optString("Content"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ret = 100;
        }
        return ret;
    }

    /**
     * Fields checked with isNull are optional and are set only when present, so basemodel keeps
     * any earlier values for them; ConfirmOrderShops is required.
     */
    public int pareJson(String data, ArrayList<ConFirmOderListModel> modellist, ConFirmBaseDataModel basemodel) {
        try {
            JSONObject json = pareContent(data);
            if (json != null) {
                // isNull is true both for a missing key and for a JSON null.
                if (!json.isNull("TotalAmount"))
                    basemodel.setTotalAmount(json.getDouble("TotalAmount"));
                if (!json.isNull("ShippingAddrID"))
                    basemodel.setShippingAddrID(json.getString("ShippingAddrID"));
                if (!json.isNull("Sign"))
                    basemodel.setSign(json.getString("Sign"));
                if (!json.isNull("OrderShopsJson"))
                    basemodel.setOrderShopsJson(json.getString("OrderShopsJson"));
                pareShops(json.getJSONArray("ConfirmOrderShops"), "ConfirmOrderItems", modellist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ret = 100;
        }
        return ret;
    }

    //店铺及其商品, itemsKey 为商品数组名
    private void pareShops(JSONArray shops, String itemsKey, ArrayList<ConFirmOderListModel> modellist) throws JSONException {
        // Cleared first so the list holds only this reply's shops; if parsing throws partway, the
        // list keeps the shops read before the error.
        modellist.clear();
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shopobj = shops.getJSONObject(i);
            ConFirmOderListModel shop = new ConFirmOderListModel();
            shop.setShopID(shopobj.getString("ShopID"));
            shop.setShopName(shopobj.getString("ShopName"));
            if (!shopobj.isNull("ShopLogo"))
                shop.setShopLogo(shopobj.getString("ShopLogo"));
            if (!shopobj.isNull("SaleCount"))
                shop.setSaleCount(shopobj.getInt("SaleCount"));
            // A shop without the item array throws, which fails the whole call.
            JSONArray items = shopobj.getJSONArray(itemsKey);
            for (int j = 0; j < items.length(); j++) {
                JSONObject itemobj = items.getJSONObject(j);
                ConFirmOderItemModel item = new ConFirmOderItemModel();
                if (!itemobj.isNull("ID"))
                    item.setID(itemobj.getString("ID"));
                // ShopID, GoodsID, GoodsName, PerPrice and Quantity are required; a missing one
                // throws, and the calling method reports 100.
                item.setShopID(itemobj.getString("ShopID"));
                item.setGoodsID(itemobj.getString("GoodsID"));
                item.setGoodsName(itemobj.getString("GoodsName"));
                if (!itemobj.isNull("PicPath"))
                    item.setPicPath(itemobj.getString("PicPath"));
                if (!itemobj.isNull("SkuDesc"))
                    item.setSkuDesc(itemobj.getString("SkuDesc"));
                item.setPerPrice(itemobj.getDouble("PerPrice"));
                item.setQuantity(itemobj.getInt("Quantity"));
                // Items are added to the list the new shop model returns from
                // getConfirmOrderItems, so a fresh ConFirmOderListModel must come with that list
                // already created.
                shop.getConfirmOrderItems().add(item);
            }
            modellist.add(shop);
        }
    }

    /**
     * Every address field is required; one missing key throws, ret becomes 100, and fields set
     * before it stay on addrmodel.
     */
    public int pareJsonAddr(String data, DiZhiListModel addrmodel) {
        try {
            JSONObject json = pareContent(data);
            if (json != null) {
                addrmodel.setAddrID(json.getString("AddrID"));
                addrmodel.setReceiverName(json.getString("ReceiverName"));
                addrmodel.setReceiverPhoneNo(json.getString("ReceiverPhoneNo"));
                addrmodel.setProvince(json.getString("Province"));
                addrmodel.setCity(json.getString("City"));
                addrmodel.setArea(json.getString("Area"));
                addrmodel.setDetailAddr(json.getString("DetailAddr"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ret = 100;
        }
        return ret;
    }

    public int pareJsonFee(String data, DeliveryFeeModel feemodel) {
        try {
            JSONObject json = pareContent(data);
            if (json != null) {
                // DeliveryMoney is required; DeliveryInfo below is optional.
                feemodel.setDeliveryMoney(json.getDouble("DeliveryMoney"));
                if (!json.isNull("DeliveryInfo"))
                    feemodel.setDeliveryInfo(json.getString("DeliveryInfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ret = 100;
        }
        return ret;
    }
}
