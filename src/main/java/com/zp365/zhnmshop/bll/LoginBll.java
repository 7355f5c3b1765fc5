/*
 * Sends the login, order list and profile update requests and copies what the replies return into
 * the user info held by the app object. getLogin keeps the phone number in a field so that
 * parseJson can save it with the token and member fields once the server reports success. The ret
 * field starts at 1 and no request resets it, so a call whose reply is null returns the status
 * from the previous call on this instance.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.util.Constants;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBll extends BaseBll{
	int ret=1;
	String url;
	String telephone;
	public String TAG="LoginBll";
	public LoginBll(Context act)
	{
		super(act);
	}
	public int getLogin(String Phone,String pwd)
	{
		url="https://api.farmshop.example/api/Login/UserLogin/";
		Map<String,Object> params=new LinkedHashMap<String,Object>();//有序
		params.put("PhoneNo", Phone);
		params.put("Password", pwd);
		params.put("LoginWay", "android");

		params.put("UserHostAddr", "192.168.1.23");
		params.put("MachineType", "android");
		params.put("MachineInfo", "android");
		params.put("UserHostName", "android");
		params.put("MemberID", "android");
		params.put("Name", "android");
		params.put("Details", "192.168.1.23");

		// Stored before the request because parseJson gets only the reply and needs the number to
		// save with the user info.
		this.telephone=Phone;
		String jsonString = HttpURLConnectionUtil.Connection(app,params, url,"UserLogin");
		// the response carries the login token, so only its presence is logged
		System.out.println("parseJson"+(jsonString!=null));
		if(jsonString!=null){
			ret=parseJson(jsonString);
		}
		return ret;
	}

	//获取会员订单列表
	public int getMemberOrders(String memberID,int pagesize,int pageindex,int type)
	{
		url="https://api.farmshop.example/api/Member/GetMemberOrders/";
		Map<String,Object> params=new LinkedHashMap<String,Object>();//有序
		// Only the member ID is sent; pagesize, pageindex and type are not added, and the reply's
		// Content is not read.
		params.put("MemberID",memberID);
		String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params, url);
		if(jsonString!=null){
			pareJson1(jsonString);
		}
		return ret;
	}

	//修改用户信息
	public int UpUserInfo(String memberID,String RealName,String Sex,File file)
	{
		url="https://api.farmshop.example/api/Member/UpUserInfo/";
		Map<String,String> params=new LinkedHashMap<String,String>();//有序
		params.put("MemberID",memberID);
		params.put("RealName",RealName);
		params.put("Sex",Sex);
		// The text fields and the image file go out in one upload request. On success, the reply's
		// Content is taken as the new head image path.
		String jsonString = HttpURLConnectionUtil.Connection4UploadImg(app,params, file,url);
		Log.d(TAG, "UpUserInfo: "+jsonString);
		if(jsonString!=null){
			pareJson2(jsonString);
		}
		return ret;
	}

	public int pareJson2(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean issuccess = jsonObject.getBoolean("Success");
			String result=jsonObject.getString("Result");
			app.setHttpResult(result);

			if(ret==Constants.RET.SUCCESS){
				app.userInfo.setImageUriPath(jsonObject.getString("Content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int pareJson1(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean issuccess = jsonObject.getBoolean("Success");
			String result=jsonObject.getString("Result");
			app.setHttpResult(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	private int parseJson(String json)
	{
		try {
			JSONObject jsonobj=new JSONObject(json);
			// This inner catch swallows any failure while fields are read, so the user info may be
			// only partly updated and saveUserInfo skipped. ret keeps whatever was read before the
			// failure.
			try{
				boolean issuccess=jsonobj.getBoolean("Success");
				ret=jsonobj.getInt("ret");
				String Result=jsonobj.getString("Result");
				app.setHttpResult(Result);
				if(ret==Constants.RET.SUCCESS){
					JSONObject jobj=jsonobj.getJSONObject("Content");
					if(!jobj.isNull("Token")) {
						app.userInfo.setToken(jobj.getString("Token"));
					}
					if(!jobj.isNull("MemberID")) {
						app.userInfo.setUid(jobj.getString("MemberID"));
					}
					if(!jobj.isNull("LoginMessage")) {
						app.userInfo.setUserMsg(jobj.getString("LoginMessage"));
					}
					app.userInfo.setTelephone(telephone);
					if(!jobj.isNull("RealName")) {
						app.userInfo.setUserName(jobj.getString("RealName"));
					}
					if(!jobj.isNull("HeadImgPath")) {
						app.userInfo.setImageUriPath(jobj.getString("HeadImgPath"));
					}
					if(!jobj.isNull("Sex")) {
						app.userInfo.setSex(jobj.getString("Sex"));
					}
					// Persisted only after every field present in Content has been copied.
					app.saveUserInfo();
				}
			}catch(Exception ex)
			{}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}


}
