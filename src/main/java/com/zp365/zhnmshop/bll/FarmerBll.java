/*
 * Loads lists of wholesale farm shops, either near a latitude and longitude or for a city id, and
 * turns each entry into a FarmerListModel. Both request methods send their parameters through
 * HttpURLConnectionUtil.ConnectionGet and pass a non-null response to pareJson. pareJson sets the
 * shared ret field and fills the caller's list. ret starts at 100 and is not reset per call, so
 * after a null response a method returns whatever the previous parse left.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.FarmerListModel;
import com.zp365.zhnmshop.util.Constants;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmerBll extends BaseBll {
    String TAG = "FarmerBll";
    public String url;
    public int ret=100;

    public FarmerBll(Context context) {
        super(context);
    }
    //    首页农批店列表接口
    public int getShopList(double lat, double lng, ArrayList<FarmerListModel>farmerlist) {
        url = "https://api.farmshop.example/api/Farmer/FarmerList/";
        Map<String,Object> params = new LinkedHashMap<String,Object>();
        params.put("lat",lat);
        params.put("lng", lng);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        Log.d(TAG, "getShopList: "+url);
        Log.d(TAG, "getDiZhiList: " + jsonString);
        if (jsonString != null) {
            pareJson(jsonString,farmerlist);
        }
        return ret;
    }
    //    城市农批列表接口
    public int getCityShopList(String cityid,ArrayList<FarmerListModel>farmerlist ) {
        url = "https://api.farmshop.example/api/Farmer/CityFarmerList/";
        Map<String,Object> params = new LinkedHashMap<String,Object>();
        params.put("cityID",cityid);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        if (jsonString != null) {
            pareJson(jsonString,farmerlist);
        }
        return ret;
    }


    /**
     * ret is read before anything else, so a response that fails later still returns its code.
     * Success is read only to be discarded, but if that key is missing the parse stops before
     * Result reaches app.
     */
    public int pareJson(String data,ArrayList<FarmerListModel>farmerlist) {
        try {
            JSONObject jsonObject=new JSONObject(data);
            ret=jsonObject.getInt("ret");
            jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            if(ret==Constants.RET.SUCCESS){
                // Clearing happens only after the success check, so a failed or unreadable
                // response leaves the caller's earlier entries in place. If an element fails
                // partway through the loop, the list keeps only the shops before it.
                farmerlist.clear();
                JSONArray jsonArray=jsonObject.getJSONArray("Content");
                Log.d(TAG, "pareJson:json "+jsonArray);
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject jsonobj= jsonArray.getJSONObject(i);
                    FarmerListModel farmer = new FarmerListModel();
                    // isNull is true for both an absent key and JSON null, so either case leaves
                    // the model's default for that field.
                    if (!jsonobj.isNull("FarmerID"))
                    {
                        farmer.setFarmerID(jsonobj.getInt("FarmerID"));
                    }
                    if (!jsonobj.isNull("FarmerName")) {
                        farmer.setFarmerName(jsonobj.getString("FarmerName"));
                    }
                    if (!jsonobj.isNull("Address"))
                        farmer.setAddress(jsonobj.getString("Address"));
                    if (!jsonobj.isNull("Logo"))
                        farmer.setLogo(jsonobj.getString("Logo"));
                    if (!jsonobj.isNull("Lng_baidu"))
                        farmer.setLng_baidu(jsonobj.getString("Lng_baidu"));
                    if (!jsonobj.isNull("Lat_baidu"))
                        farmer.setLat_baidu(jsonobj.getString("Lat_baidu"));
                    if (!jsonobj.isNull("Tel"))
                        farmer.setTel(jsonobj.getString("Tel"));
                    if (!jsonobj.isNull("Manager"))
                        farmer.setManager(jsonobj.getString("Manager"));
                    if (!jsonobj.isNull("ManagerPhone"))
                        farmer.setManagerPhone(jsonobj.getString("ManagerPhone"));
                    if (!jsonobj.isNull("CreateTime"))
                        farmer.setCreateTime(jsonobj.getString("CreateTime"));
                    if (!jsonobj.isNull("UpdateTime"))
                        farmer.setUpdateTime(jsonobj.getString("UpdateTime"));
                    if (!jsonobj.isNull("IsDeleted"))
                        farmer.setDeleted(jsonobj.getBoolean("IsDeleted"));
                    if (!jsonobj.isNull("FarmerInfo"))
                        farmer.setFarmerInfo(jsonobj.getString("FarmerInfo"));
                    if (!jsonobj.isNull("UpdateTime"))
                        farmer.setUpdateTime(jsonobj.getString("UpdateTime"));
                    if (!jsonobj.isNull("IsDeleted"))
                        farmer.setDeleted(jsonobj.getBoolean("IsDeleted"));
                    if (!jsonobj.isNull("BoothNumber"))
                        farmer.setBoothNumber(jsonobj.getString("BoothNumber"));
                    // getInt truncates a fractional number, so a Distance of 12.7 is stored as 12.
                    if (!jsonobj.isNull("Distance"))
                        farmer.setDistance(jsonobj.getInt("Distance"));
                    if (!jsonobj.isNull("s_Shops"))
                        farmer.setS_Shops(jsonobj.getString("s_Shops"));
                    if (!jsonobj.isNull("UrlPrefix"))
                        farmer.setUrlPrefix(jsonobj.getString("UrlPrefix"));
                    if (!jsonobj.isNull("nmsc_FarmerStaffs"))
                        farmer.setNmsc_FarmerStaffs(jsonobj.getString("nmsc_FarmerStaffs"));
                    // SendScope is logged on both branches, which shows in the log which shops
                    // carried a value.
                    if (!jsonobj.isNull("SendScope")) {
                        farmer.setSendScope(jsonobj.getInt("SendScope"));
                        Log.d(TAG, "pareJsonSendScope: " + jsonobj.getInt("SendScope"));
                    }
                    else
                    {
                        Log.d(TAG, "pareJsonSendScope: ");
                    }

                    farmerlist.add(farmer);
                    Log.d(TAG, "pareJson: "+i);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
