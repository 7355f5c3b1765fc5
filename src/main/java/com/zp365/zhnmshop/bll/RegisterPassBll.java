/*
 * Posts the four given registration fields to the Registered endpoint, reads the JSON reply's ret
 * code into a shared field, and stores the reply's Result on the app object.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;

import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterPassBll extends BaseBll{
	public RegisterPassBll(Context context) {
		super(context);
		
	}
	/**
	 * Kept across calls: starts at 100 and is returned unchanged when no reply arrives or parsing
	 * fails before ret is read.
	 */
	int ret = 100;
	String url;

	public int RegisterLogin(String PhoneNo,String Code,String Pwd, String Pwd_c ){
		url = "https://api.shop.example/api/Reg/Registered/";

		Map<String,Object> dataPost = new LinkedHashMap<String,Object>();
		dataPost.put("PhoneNo", PhoneNo);
		dataPost.put("Code", Code);
		dataPost.put("Pwd", Pwd);
		dataPost.put("Pwd_c", Pwd_c);
		String jsonString	=	HttpURLConnectionUtil.Connection(app, dataPost, url, "Registered");
		if(jsonString!=null){
			System.out.println("parseJson(jsonString)"+parseJson(jsonString));
			ret = parseJson(jsonString);
		}
		return ret;
	}

	/**
	 * 解析Json数据
	 * @param jsonString
	 */
	private int parseJson(String jsonString) {
		try {
			JSONObject jsonObject=new JSONObject(jsonString);
			// Value is unused, but a missing Success key throws and leaves ret as it was.
			jsonObject.getBoolean("Success");
			ret = jsonObject.getInt("ret");
			String Result	=	jsonObject.getString("Result");
			app.setHttpResult(Result);

		} catch (Exception e) {
			return ret;

		}
		return ret;
	}
}
