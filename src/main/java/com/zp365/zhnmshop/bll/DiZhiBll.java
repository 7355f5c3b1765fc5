/*
 * Handles a member's shipping addresses in the Member group: fetching them all, setting the
 * default, deleting and updating. Fetching goes through ConnectionGet and pareJson, which refills
 * the caller's list. The three changes go through Connection and pareJson1, which only read the
 * status. As in DiQuListBll, each request method resets ret to 100 and sets url, and a null
 * response returns 100. Both parsers store "Result" on the application object.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.DiZhiListModel;
import com.zp365.zhnmshop.util.Constants;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiZhiBll extends BaseBll {

    /**
     * url, TAG and ret are public, so callers can read the last address and status straight from
     * the instance after a call.
     */
    public String  url;
    public  String TAG="DiZhiBll";
    /**
     * Shared by every method on this instance and reset to 100 at the start of each request
     * method.
     */
    public int ret=100;

    public DiZhiBll(Context context) {
        super(context);
    }



    /**
     * 获取全部收货地址
     */
    public int getDiZhiList(String memberID,ArrayList<DiZhiListModel> diZhiListModels) {


        ret = 100;
        url = URL + Member + GetAllShippingAddr;

        Map<String, Object> model = new LinkedHashMap<>();
        model.put("MemberID", memberID);
        // The member id is the only parameter; it selects whose addresses come back.
        String result = HttpURLConnectionUtil.ConnectionGet(app, model, url);


        if (result != null)
            return pareJson(result, diZhiListModels);
        return ret;
    }
    /**
     * 设置默认收货地址
     */
    public int setDefaultAddr(String addrid,String menberid) {


        ret = 100;
        url = URL + Member + SetDefaultAddr;

        Map<String, Object> model = new LinkedHashMap<>();
        model.put("AddrID", addrid);
        model.put("MemberID", menberid);

        String result = HttpURLConnectionUtil.Connection(app, model, url, "SetDefaultAddr");

        // Logs the raw response, which is null when HttpURLConnectionUtil returns nothing.
        Log.d(TAG, "setDefaultAddr: "+result);

        // The three change requests share pareJson1, since they need only the status code and
        // message.
        if (result != null)
            return pareJson1(result);

        return ret;
    }

    /**
     * 解析地址
     */
    public int pareJson1(String json ) {

        try {

            JSONObject jsonObjs = new JSONObject(json);

            // ret is read before "Success" here, unlike DiQuListBll. A response that has "ret" but
            // no valid "Success" still returns the server's code, but its Result is not stored.
            ret = jsonObjs.getInt("ret");

            jsonObjs.getBoolean("Success");


            String Result = jsonObjs.getString("Result");


            app.setHttpResult(Result);




        } catch (JSONException e1) {
            // ret then holds 100 if "ret" could not be read, otherwise the server's code.
            e1.printStackTrace();
        }
        return ret;
    }

    /**
     * 删除收货地址
     */
    public int deleteShippingAddr(String addrid) {


        ret = 100;
        url = URL + Member + DeleteShippingAddr;

        Map<String, Object> model = new LinkedHashMap<>();
        // Only the address id is sent; the member is not named in this request.
        model.put("AddrID", addrid);

        String result = HttpURLConnectionUtil.Connection(app, model, url, "DeleteShippingAddr");

        if (result != null)
            return pareJson1(result);

        return ret;
    }
    /**
     * 更新收货地址
     */
    public int updateShippingAddr(Map<String,Object> param) {


        ret = 100;
        url = URL + Member + UpdateShippingAddr;

        // Sends the same keys in the same order as DiQuListBll.addShippingAddr, and a key missing
        // from param goes out as null.
        Map<String, Object> model = new LinkedHashMap<>();

        model.put("AddrID", param.get("AddrID"));

        model.put("ProvinceID", param.get("ProvinceID"));

        model.put("MemberID", param.get("MemberID"));

        model.put("CityID", param.get("CityID"));

        model.put("AreaID", param.get("AreaID"));

        model.put("Country", param.get("Country"));

        model.put("Province", param.get("Province"));

        model.put("City", param.get("City"));

        model.put("Area", param.get("Area"));

        model.put("DetailAddr", param.get("DetailAddr"));

        model.put("PostCode", param.get("PostCode"));

        model.put("ReceiverName", param.get("ReceiverName"));

        model.put("ReceiverMobileNo", param.get("ReceiverMobileNo"));

        model.put("ReceiverPhoneNo", param.get("ReceiverPhoneNo"));

        model.put("IsDefaultAddr", param.get("IsDefaultAddr"));

        model.put("ConfirmOrderID", param.get("ConfirmOrderID"));
        model.put("Lat_baidu", param.get("Lat_baidu"));
        model.put("Lng_baidu", param.get("Lng_baidu"));



        // The last argument names the action; it matches the segment used in url.
        String result = HttpURLConnectionUtil.Connection(app, model, url, "UpdateShippingAddr");

        if (result != null)
            return pareJson1(result);

        return ret;
    }

    /**
     * 解析地址
     */
    public int pareJson(String json, List<DiZhiListModel> diZhiListModels) {

        try {

            JSONObject jsonObjs = new JSONObject(json);

            // As in pareJson1, ret is set before anything else that can throw, so the server's
            // code is returned even if parsing fails later.
            ret = jsonObjs.getInt("ret");

            jsonObjs.getBoolean("Success");


            String Result = jsonObjs.getString("Result");


            app.setHttpResult(Result);


            // The list is cleared only on success, so a failing code keeps the addresses shown
            // before.
            if (ret == Constants.RET.SUCCESS ) {

                // No Content (the last address was deleted) leaves the list empty.
                diZhiListModels.clear();
                // isNull is true for an absent key and for JSON null. In both cases the
                // just-cleared list stays empty.
                if(!jsonObjs.isNull("Content")){
                    JSONArray jobjs = jsonObjs.getJSONArray("Content");

                    for (int i = 0; i < jobjs.length(); i++) {

                        DiZhiListModel diZhiListModel=new DiZhiListModel();

                        JSONObject jobj = jobjs.getJSONObject(i);

                        diZhiListModel.setAddrID(jobj.getString("AddrID"));

                        diZhiListModel.setArea(jobj.getString("Area"));

                        diZhiListModel.setAreaID(jobj.getString("AreaID"));

                        diZhiListModel.setCity(jobj.getString("City"));

                        diZhiListModel.setCityID(jobj.getString("CityID"));

                        diZhiListModel.setConfirmOrderID(jobj.getString("ConfirmOrderID"));

                        diZhiListModel.setCountry(jobj.getString("Country"));

                        // IsDefaultAddr is read as an int; any value above 0 counts as default in
                        // the ordering below.
                        diZhiListModel.setDefaultAddr(jobj.getInt("IsDefaultAddr"));
                        diZhiListModel.setProvinceID(jobj.getString("ProvinceID"));

                        diZhiListModel.setProvince(jobj.getString("Province"));

                        diZhiListModel.setDetailAddr(jobj.getString("DetailAddr"));

                        diZhiListModel.setPostCode(jobj.getString("PostCode"));

                        diZhiListModel.setReceiverName(jobj.getString("ReceiverName"));

                        diZhiListModel.setReceiverMobileNo(jobj.getString("ReceiverMobileNo"));

                        diZhiListModel.setReceiverPhoneNo(jobj.getString("ReceiverPhoneNo"));

                        diZhiListModel.setMemberID(jobj.getString("MemberID"));

                        // The coordinates are optional; when absent or null, the model keeps the
                        // value it had when created.
                        if (!jobj.isNull("Lat_baidu")){
                            diZhiListModel.setLat_baidu(jobj.getString("Lat_baidu"));
                        }
                        if (!jobj.isNull("Lng_baidu")){
                            diZhiListModel.setLng_baidu(jobj.getString("Lng_baidu"));
                        }

                        // Default addresses are inserted at index 0, so the server order A,
                        // B(default), C becomes B, A, C. If two are marked default, the later one
                        // ends up first: A(default), B(default) gives B, A.
                        if (diZhiListModel.isDefaultAddr()>0)
                            diZhiListModels.add(0, diZhiListModel);//收获地址默认在第一行
                        else
                            diZhiListModels.add(diZhiListModel);

                    }

                }


            }

            return ret;

        } catch (JSONException e1) {
            // If the exception comes inside the loop, the list has already been cleared and keeps
            // only the entries added before the failure.
            e1.printStackTrace();
        }
        return ret;
    }
}
