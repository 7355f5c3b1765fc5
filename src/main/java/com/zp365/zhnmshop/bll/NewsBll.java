/*
 * Fetches one page of news items of a given type and appends them as models to the caller's list.
 * getNewsList resets ret to 100 and sends the type and paging values with a GET request. It passes
 * a non-null reply to pareJson, which stores Result and Success on the app object and reads
 * Content only on a success status.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.CaiPinShareListModel;
import com.zp365.zhnmshop.util.Constants;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsBll extends BaseBll {

    public String TAG="NewsBll";
    String url;
    int ret;
    public NewsBll(Context act) {
        super(act);
    }

    public int getNewsList(int TypeId,int PageSize,int PageIndex,ArrayList<CaiPinShareListModel> arrayList){
        ret = 100;
        url = "https://api.farmshop.example/api/News/GetNewsList/";
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("TypeId",TypeId);
        //每页记录条数
        params.put("PageSize",PageSize);
        //页数
        params.put("PageIndex",PageIndex);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        Log.d(TAG, "getGoodsList: "+jsonString);
        if(jsonString!=null){
            pareJson(jsonString,arrayList);
        }
        return ret;
    }

    public int pareJson(String data,ArrayList<CaiPinShareListModel> arrayList){
        ret = 100;
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean issuccess = jsonObject.getBoolean("Success");
            String result=jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(issuccess);
            if (ret==Constants.RET.SUCCESS){
                // The list is not cleared, so successive pages accumulate. Each item must have
                // Title, NewsImg and NewContent; a missing one stops the loop, and the items added
                // before it stay in the list.
                JSONArray jsonArray = jsonObject.getJSONArray("Content");
                for (int i = 0; i<jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    CaiPinShareListModel caiPinShareListModel = new CaiPinShareListModel();
                    caiPinShareListModel.setTitle(jsonObject1.getString("Title"));
                    caiPinShareListModel.setImagePath(jsonObject1.getString("NewsImg"));
                    caiPinShareListModel.setShareContent(jsonObject1.getString("NewContent"));
                    arrayList.add(caiPinShareListModel);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return ret;
    }

}
