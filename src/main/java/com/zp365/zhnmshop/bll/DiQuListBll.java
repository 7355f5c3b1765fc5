/*
 * Sends address requests to the Member group: one that saves a shipping address through
 * HttpURLConnectionUtil.Connection, and three lookups through ConnectionGet for the province, city
 * and district lists. Each request method resets ret to 100, builds url from the BaseBll
 * constants, sends an ordered parameter map and passes any non-null response to one of two
 * parsers. Both parsers read "ret" and "Result", store Result on the application object and return
 * ret. The list parser also refills the caller's list from "Content" when ret equals
 * Constants.RET.SUCCESS.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;

import com.zp365.zhnmshop.model.GetDiQuListModel;
import com.zp365.zhnmshop.util.Constants;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiQuListBll extends BaseBll {


    /**
     * Address of the most recent request; each request method overwrites it before sending.
     */
    String url;
    /**
     * Status shared by all methods of this instance. Each request method resets it to 100 first,
     * so a null response returns 100 and not a code left over from an earlier call.
     */
    int ret=100;

    public DiQuListBll(Context context) {
        super(context);
    }


    /**
     * 保存收货地址
     */
    public int addShippingAddr(Map<String, Object> param) {


        ret = 100;
        url = URL + Member + AddShippingAddr;

        // LinkedHashMap keeps insertion order, so HttpURLConnectionUtil gets the parameters in the
        // order they are put below.
        Map<String, Object> model = new LinkedHashMap<>();

        // Each value is copied from param by key. A key missing from param is still sent, with a
        // null value.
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



        // The last argument gives HttpURLConnectionUtil the action name for this request.
        String result = HttpURLConnectionUtil.Connection(app, model, url, "AddShippingAddr");


        // With a null response nothing is parsed and 100 is returned.
        if (result != null)
            return pareJsons(result);

        return ret;
    }

    /**
     * 解析收货地址管理
     */
    public int pareJsons(String json) {

        try {

            JSONObject jsonObjs = new JSONObject(json);

            // getBoolean throws JSONException if "Success" is missing or cannot be read as a
            // boolean, which ends parsing before ret is read.
            jsonObjs.getBoolean("Success");

            // From here on, the method returns the server's code even if a later step throws.
            ret = jsonObjs.getInt("ret");


            String Result = jsonObjs.getString("Result");


            // Stored on the application object so the message can be read there after this method
            // returns.
            app.setHttpResult(Result);


        } catch (JSONException e1) {
            // The method then returns whatever ret holds: 100 if the failure came before "ret" was
            // read, otherwise the server's code.
            e1.printStackTrace();
        }
        return ret;
    }


    /**
     * 获取省列表
     */
    public int getProvinceList(ArrayList<GetDiQuListModel> getDiQuListModels) {


        ret = 100;
        url = URL + Member + GetProvinceList;


        Map<String, Object> model = new LinkedHashMap<>();
        // The map is empty, so the province request carries no parameters.
        String result = HttpURLConnectionUtil.ConnectionGet(app, model, url);


        if (result != null)
            return pareJson(result, getDiQuListModels);
        return ret;
    }

    /**
     * 获取城市列表
     */
    public int getCityList(String id, ArrayList<GetDiQuListModel> getDiQuListModels) {

        ret = 100;
        url = URL + Member + GetCityList;


        Map<String, Object> model = new LinkedHashMap<>();

        // The id from the caller is sent as pid; getAreaList uses the same key for its own lookup.
        model.put("pid", id);

        String result = HttpURLConnectionUtil.ConnectionGet(app, model, url);


        if (result != null)
            return pareJson(result, getDiQuListModels);
        return ret;
    }

    /**
     * 获取地区列表
     */
    public int getAreaList(String id, ArrayList<GetDiQuListModel> getDiQuListModels) {

        ret = 100;
        url = URL + Member + GetDistrictList;


        Map<String, Object> model = new LinkedHashMap<>();

        model.put("pid", id);

        String result = HttpURLConnectionUtil.ConnectionGet(app, model, url);


        if (result != null)
            return pareJson(result, getDiQuListModels);
        return ret;
    }


    /**
     * 解析地址
     */
    public int pareJson(String json, List<GetDiQuListModel> getDiQuListModels) {

        try {

            JSONObject jsonObjs = new JSONObject(json);

            jsonObjs.getBoolean("Success");

            ret = jsonObjs.getInt("ret");


            String Result = jsonObjs.getString("Result");


            app.setHttpResult(Result);

            // The caller's list changes only on success; any other code leaves its earlier
            // contents in place.
            if (ret == Constants.RET.SUCCESS) {
                JSONArray jobjs = jsonObjs.getJSONArray("Content");
                // The list is cleared only after getJSONArray succeeds. A missing "Content" array
                // throws first and leaves the list as it was.
                getDiQuListModels.clear();

                // Entries are added in the order the server sent them.
                for (int i = 0; i < jobjs.length(); i++) {

                    JSONObject jobj = jobjs.getJSONObject(i);

                    GetDiQuListModel getDiQuListModel = new GetDiQuListModel();

                    // A missing field, or an AreaLevel, PID or Sorting that is not an integer,
                    // throws and stops the loop; entries added before that stay in the list.
                    getDiQuListModel.setAreaID(jobj.getString("AreaID"));
                    getDiQuListModel.setAreaName(jobj.getString("AreaName"));
                    getDiQuListModel.setAreaLevel(jobj.getInt("AreaLevel"));
                    getDiQuListModel.setPID(jobj.getInt("PID"));
                    getDiQuListModel.setSorting(jobj.getInt("Sorting"));


                    getDiQuListModels.add(getDiQuListModel);
                }


            }

            return ret;

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ret;
    }
}
