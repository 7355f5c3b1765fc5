/*
 * Requests a verification code for a phone number and returns the server's ret code, or 100 if
 * nothing usable came back.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;

import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVerifyCodeBll extends BaseBll {
    String url;
    /**
     * Unlike ret in the other classes, this is never reset, so a reused instance returns the
     * previous code after a null response.
     */
    int result=100;
    public GetVerifyCodeBll(Context context) {
        super(context);
    }

    public int getVerifyCode(String phone) throws JSONException {
        url = "https://api.farmshop.example/api/Reg/VerificationCode/";
        Map<String,Object> params = new LinkedHashMap<String,Object>();
        params.put("phoneNo", phone);
        params.put("type",2);
        String json= HttpURLConnectionUtil.Connection(app,params, url,"VerificationCode");
        System.out.println("Json数据:"+json);
        if(json != null)
            result = parseJson(json);
        return result;
    }

    /**
     * ret is read last, so if Success or Result is missing the inner catch swallows the error and
     * result keeps its earlier value, which is 100 on a new instance.
     */
    private int parseJson(String json) {
        JSONObject jsonObjs = null;
        try {
            jsonObjs = new JSONObject(json);
            try {
                jsonObjs.getBoolean("Success");
                jsonObjs.getString("Result");
                result = jsonObjs.getInt("ret");
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
