/*
 * Fetches home-page and shop data from the farm shop web API and turns each JSON reply into model
 * objects placed in a list the caller passes in. Each request method resets the shared ret field
 * to 100, builds its query parameters, makes a GET call through HttpURLConnectionUtil with the app
 * object from the base class, and hands a non-null reply to one of the parser methods. Most
 * parsers read the common ret, Success and Result fields, store Result and Success on the app
 * object, and read Content only when ret equals Constants.RET.SUCCESS. The returned int is the
 * shared ret field, so it is 100 when no reply arrived and otherwise whatever the last parse left
 * there.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.ADVModel;
import com.zp365.zhnmshop.model.ClassTypeModel;
import com.zp365.zhnmshop.model.DianPuListModel;
import com.zp365.zhnmshop.model.ShangPinListModel;
import com.zp365.zhnmshop.model.ShopClassTypeModel;
import com.zp365.zhnmshop.util.Constants;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBll extends BaseBll {

	String TAG="HomeBll";
	/**
	 * Overwritten with the endpoint of whichever request ran last; it is public, so callers can
	 * read it afterwards.
	 */
	public String url;
	/**
	 * Status shared by every request and parser on this instance. 100 is the value left when no
	 * reply came back. Two calls running at once on one instance would overwrite each other's
	 * status.
	 */
	public int ret=100;

	public HomeBll(Context act)
	{
		super(act);
	}

	//获取农民商超商品列表
	public int getGoodsList(int cityId,int farmerID,int pagesize,int pageindex,ArrayList<ShangPinListModel> modellist)
	{
		// Reset first so that a null reply returns 100 instead of the status from an earlier call.
		ret=100;
		url="https://api.farmshop.example/api/Home/GetGoodsList/";
		// A LinkedHashMap keeps the entries in the order of the puts below.
		Map<String,Object> params=new LinkedHashMap<String,Object>();//有序
		params.put("CityID",cityId);
		params.put("FarmerID",farmerID);
		params.put("PageSize",pagesize);
		params.put("PageIndex",pageindex);
		String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params, url);
		Log.d(TAG, "getGoodsList: "+jsonString);
		if(jsonString!=null){
			// pareJson appends without clearing, so a caller loading page 2 gets it after page 1;
			// clear the list first to start over.
			pareJson(jsonString,modellist);
		}
		return ret;
	}

	//搜索页面查询商品列表
	public int getTypeGoodsList(int CityId,int farmerID, int pagesize, int pageindex, int type, String path,ArrayList<ShangPinListModel> modellist)
	{
		// This uses the same endpoint as getGoodsList, with a sort choice in SearchSortEnum and a
		// category path in ClassPath added. The overload below searches by product name instead.
		ret=100;
		url = "https://api.farmshop.example/api/Home/GetGoodsList/";
		Map<String,Object> params=new LinkedHashMap<String,Object>();//有序
		params.put("CityID",CityId);
		params.put("FarmerID",farmerID);
		params.put("PageSize",pagesize);
		params.put("PageIndex",pageindex);
		params.put("SearchSortEnum", type);
		params.put("ClassPath", path);
		String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params, url);
		Log.d(TAG, "getGoodsList: "+jsonString);
		if(jsonString!=null){
			pareJson(jsonString,modellist);
		}
		return ret;
	}

	//根据商品名搜索
	public int getTypeGoodsList(int CityId,String ProductName,int farmerID, int pagesize, int pageindex,ArrayList<ShangPinListModel> modellist)
	{
		ret=100;
		url = "https://api.farmshop.example/api/Home/GetGoodsList/";
		Map<String,Object> params=new LinkedHashMap<String,Object>();//有序
		params.put("CityID",CityId);
		params.put("FarmerID",farmerID);
		// The name goes between FarmerID and PageSize, unlike in the other list calls. Results are
		// appended, as in getGoodsList.
		params.put("ProductName",ProductName);
		params.put("PageSize",pagesize);
		params.put("PageIndex",pageindex);
		String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params, url);
		Log.d(TAG, "getGoodsList: "+jsonString);
		if(jsonString!=null){
			pareJson(jsonString,modellist);
		}
		return ret;
	}

	//获取商品类型列表
	public int getGoodsType(ArrayList<ClassTypeModel> modellist)
	{
		ret=100;
		url = "https://api.farmshop.example/api/Home/GetGoodsType/";
		Map<String,Object> params=new LinkedHashMap<String,Object>();//有序
		String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params, url);
		Log.d(TAG, "getGoodsList: "+jsonString);
		if(jsonString!=null){
			// pareJson1 with a list clears it on success, so the type list is replaced rather than
			// extended.
			pareJson1(jsonString,modellist);
		}
		return ret;
	}

	//获取主商店自定义分类
	public int getMainShopClassType(final ArrayList<ClassTypeModel> modellist)
	{
		ret=100;
		url = "https://api.farmshop.example/api/Shop/GetMainShopClassType/";
		Map<String,Object> params=new LinkedHashMap<String,Object>();//有序
		String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params, url);
		Log.d(TAG, "getGoodsList: "+jsonString);
		if(jsonString!=null){
			// pareJson6 appends the shop's own categories and then puts an extra 全部 entry with ID
			// 0 at the front. The list is not cleared, so calling this twice on one list repeats
			// the entries.
			pareJson6(jsonString,modellist);
		}
		return ret;
	}

	//获取主商店商品列表
	public int getMainShopProductList(final int ShopID,final int ClassID,final int PageSize,final int PageIndex,final ArrayList<ShangPinListModel> modellist)
	{
		ret=100;
		url = "https://api.farmshop.example/api/Shop/GetMainShopProductList/";
		Map<String,Object> params=new LinkedHashMap<String,Object>();//有序
		params.put("ShopID",ShopID);
		params.put("PageSize",PageSize);
		params.put("PageIndex",PageIndex);
		// The class ID is sent as CustomCatId, matching the CustomCatID values that pareJson6
		// reads. The 0 of the 全部 entry is sent like any other ID.
		params.put("CustomCatId",ClassID);
		String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params, url);
		Log.d(TAG, "GetMainShopProductList: "+jsonString);
		if(jsonString!=null){
			// pareJson9 clears the list on success, so each page replaces the previous one rather
			// than adding to it.
			pareJson9(jsonString,modellist);
		}
		return ret;
	}


	//获取店铺大类型
	public int getShopClassList(ArrayList<ShopClassTypeModel> modellist)
	{
		ret=100;
		url = "https://api.farmshop.example/api/Shop/GetShopClassList/";
		Map<String,Object> params=new LinkedHashMap<String,Object>();//有序
		String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params, url);
		Log.d(TAG, "getGoodsList: "+jsonString);
		if(jsonString!=null){
			// pareJson3 clears the list only on a success status, so an error reply keeps the
			// earlier shop categories.
			pareJson3(jsonString,modellist);
		}
		return ret;
	}
	//获取店铺信息列表
	public int getShopList(int farmerID,int pageindex,int pagesize,final int catId,int type,ArrayList<DianPuListModel> modellist)
	{
		ret=100;
		url = "https://api.farmshop.example/api/Shop/GetShopList/";
		Map<String,Object> params=new LinkedHashMap<String,Object>();//有序
		params.put("FarmerID",farmerID);
		params.put("PageIndex",pageindex);
		params.put("PageSize",pagesize);
		params.put("CatID",catId);
		params.put("SearchShopListSortEnum",type);
		String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params, url);
		Log.d(TAG, "getShopList: "+jsonString);
		if(jsonString!=null){
			// pareJson4 appends, so pages of shops accumulate in the caller's list.
			pareJson4(jsonString,modellist);
		}
		return ret;
	}

	/**
	 * Only the parent category ID is sent; page_size and pageoder are not put into the request.
	 * The reply has the same shape as GetGoodsType, so pareJson1 replaces the list's contents.
	 */
	public int getGoodsTypeList(int id,int page_size,int pageoder,ArrayList<ClassTypeModel> modellist)
	{
		ret=100;
		url = "https://api.farmshop.example/api/Home/GetGoodsTypeList/";
		Map<String,Object> params=new LinkedHashMap<String,Object>();//有序
		params.put("Parent_ClassID",id);
		String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params, url);
		Log.d(TAG, "getGoodsList: "+jsonString);
		if(jsonString!=null){
			pareJson1(jsonString,modellist);
		}
		return ret;
	}

	//广告栏
	public int GetAdv(final int advid,final int cityid,final ArrayList<ADVModel> model)
	{
		ret=100;
		url = "https://api.farmshop.example/api/Home/Adv/";
		Map<String,Object> params=new LinkedHashMap<String,Object>();//有序
		params.put("advid",advid);
		params.put("cityid",cityid);
		String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params, url);
		Log.d(TAG, "GetAdv: "+jsonString);
		if(jsonString!=null){
			pareJsonAD(jsonString,model);
		}
		return ret;
	}


	/**
	 * Unlike the other parsers, this one neither resets ret nor stores Result or Success on the
	 * app object, so a reply that fails to parse returns the 100 set by GetAdv. On success,
	 * Content is an object whose s_Common_AdvsCon array holds the ads. The list is cleared only
	 * after both are found, so a reply missing them leaves the old ads in place.
	 */
	public int pareJsonAD(String data,ArrayList<ADVModel> model) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			if(ret==Constants.RET.SUCCESS){
				JSONObject obj = jsonObject.getJSONObject("Content");
				JSONArray jsonarray = obj.getJSONArray("s_Common_AdvsCon");
				model.clear();
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonObject1 = jsonarray.getJSONObject(i);
					ADVModel advModel = new ADVModel();
					advModel.setImgPath(jsonObject1.getString("ImgPath"));
					advModel.setImgTitle(jsonObject1.getString("ImgTitle"));
					advModel.setImgUrl(jsonObject1.getString("ImgUrl"));
					model.add(advModel);

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * This reads only the status part of a reply; Content is ignored. If Success or Result is
	 * missing, the exception skips storing both on the app object, but ret already holds the
	 * parsed value.
	 */
	public int pareJson1(String data) {
		ret=100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean issuccess = jsonObject.getBoolean("Success");
			String result=jsonObject.getString("Result");
			app.setHttpResult(result);
			app.setHttpSuccess(issuccess);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Each shop's SaleCount fills both the order count and the sales figure as text, and ShopName
	 * goes into the type field. Every key is read with getInt or getString, so one missing key
	 * ends the loop there and keeps the shops already added.
	 */
	public int pareJson4(String data,ArrayList<DianPuListModel> modellist) {
		ret=100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean issuccess = jsonObject.getBoolean("Success");
			String result=jsonObject.getString("Result");
			app.setHttpResult(result);
			app.setHttpSuccess(issuccess);
			if(ret==Constants.RET.SUCCESS){
				JSONArray jsonarray = jsonObject.getJSONArray("Content");
				for (int i = 0; i < jsonarray.length(); i++) {
					DianPuListModel dianPuListModel=new DianPuListModel();
					JSONObject jsonobj = jsonarray.getJSONObject(i);
					dianPuListModel.setDianpuNum(jsonobj.getInt("ShopID"));
					dianPuListModel.setOrderNum(String.valueOf(jsonobj.getInt("SaleCount")));
					dianPuListModel.setType(jsonobj.getString("ShopName"));
					dianPuListModel.setXiaoLiang(String.valueOf(jsonobj.getInt("SaleCount")));
					dianPuListModel.setImagePath(jsonobj.getString("ShopLogo"));
					dianPuListModel.setPhoneNum(jsonobj.getString("Tel"));
					modellist.add(dianPuListModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	public int pareJson3(String data,ArrayList<ShopClassTypeModel> modellist) {
		ret=100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean issuccess = jsonObject.getBoolean("Success");
			String result=jsonObject.getString("Result");
			app.setHttpResult(result);
			app.setHttpSuccess(issuccess);
			if(ret==Constants.RET.SUCCESS){
				modellist.clear();
				JSONArray jsonarray = jsonObject.getJSONArray("Content");
				for (int i = 0; i < jsonarray.length(); i++) {
					ShopClassTypeModel classtype=new ShopClassTypeModel();
					JSONObject jsonobj = jsonarray.getJSONObject(i);
					classtype.setCatID(jsonobj.getInt("CatID"));
					classtype.setCatName(jsonobj.getString("CatName"));
					modellist.add(classtype);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * For a Content holding categories with IDs 5 and 7, the list ends as 全部 (0), 5, 7. The 全部
	 * entry gets no parent ID, so it keeps whatever ClassTypeModel starts with.
	 */
	public int pareJson6(String data,ArrayList<ClassTypeModel> modellist) {
		ret=100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean issuccess = jsonObject.getBoolean("Success");
			String result=jsonObject.getString("Result");
			app.setHttpResult(result);
			app.setHttpSuccess(issuccess);
			if(ret==Constants.RET.SUCCESS){
				JSONArray jsonarray = jsonObject.getJSONArray("Content");
				for (int i = 0; i < jsonarray.length(); i++) {
					ClassTypeModel classtype=new ClassTypeModel();
					JSONObject jsonobj = jsonarray.getJSONObject(i);
					classtype.setClassID(jsonobj.getInt("CustomCatID"));
					classtype.setClassName(jsonobj.getString("CustomCatName"));
					classtype.setParent_ClassID(jsonobj.getInt("ParentID"));
					modellist.add(classtype);
				}
				ClassTypeModel classtype=new ClassTypeModel();
				classtype.setClassID(0);
				classtype.setClassName("全部");
				modellist.add(0,classtype);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}



	/**
	 * This reads full category records with path and parent ID. The list is cleared right after a
	 * success status and before Content is read, so a success reply lacking Content leaves the
	 * list empty.
	 */
	public int pareJson1(String data,ArrayList<ClassTypeModel> modellist) {
		ret=100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean issuccess = jsonObject.getBoolean("Success");
			String result=jsonObject.getString("Result");
			app.setHttpResult(result);
			app.setHttpSuccess(issuccess);
			if(ret==Constants.RET.SUCCESS){
				modellist.clear();
				JSONArray jsonarray = jsonObject.getJSONArray("Content");
				for (int i = 0; i < jsonarray.length(); i++) {
					ClassTypeModel classtype=new ClassTypeModel();
					JSONObject jsonobj = jsonarray.getJSONObject(i);
					classtype.setClassID(jsonobj.getInt("ClassID"));
					classtype.setClassName(jsonobj.getString("ClassName"));
					classtype.setClassPath(jsonobj.getString("ClassPath"));
					classtype.setParent_ClassID(jsonobj.getInt("Parent_ClassID"));
					modellist.add(classtype);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * isNull is true for a key that is absent or JSON null, so such fields keep the model's
	 * defaults instead of throwing. getString turns a numeric RealPrice, MarketPrice, ProductID or
	 * ShopID into its text form. The list is appended to, not cleared.
	 */
	public int pareJson(String data,ArrayList<ShangPinListModel> modellist) {
		ret=100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean issuccess = jsonObject.getBoolean("Success");
			String result=jsonObject.getString("Result");
			app.setHttpResult(result);
			app.setHttpSuccess(issuccess);
			if(ret==Constants.RET.SUCCESS){
				JSONArray jsonArray = jsonObject.getJSONArray("Content");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					ShangPinListModel shangPinListModel = new ShangPinListModel();
					if(!jsonObject1.isNull("ProductName")) {
						shangPinListModel.setName(jsonObject1.getString("ProductName"));
					}
					if(!jsonObject1.isNull("Pic")) {
						shangPinListModel.setImagePath(jsonObject1.getString("Pic"));
					}
					if(!jsonObject1.isNull("SaleAmount")) {
						shangPinListModel.setxiaoLiang(String.valueOf(jsonObject1.getInt("SaleAmount")));
					}
					if(!jsonObject1.isNull("RealPrice")) {
						shangPinListModel.setsalePrice(jsonObject1.getString("RealPrice"));
					}
					if(!jsonObject1.isNull("MarketPrice")) {
						shangPinListModel.setPrice(jsonObject1.getString("MarketPrice"));
					}
					if(!jsonObject1.isNull("ProductID")) {
						shangPinListModel.setProductID(jsonObject1.getString("ProductID"));
					}
					if(!jsonObject1.isNull("ShopID")) {
						shangPinListModel.setShopID(jsonObject1.getString("ShopID"));
					}
					modellist.add(shangPinListModel);
					Log.d(TAG, "pareJson: "+i);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	//解析主商店商品列表
	public int pareJson9(String data,ArrayList<ShangPinListModel> modellist) {
		// The field mapping is the same as in pareJson, but on success the list is cleared first,
		// so it holds only this page.
		ret=100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean issuccess = jsonObject.getBoolean("Success");
			String result=jsonObject.getString("Result");
			app.setHttpResult(result);
			app.setHttpSuccess(issuccess);
			if(ret==Constants.RET.SUCCESS){
				modellist.clear();
				JSONArray jsonArray = jsonObject.getJSONArray("Content");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					ShangPinListModel shangPinListModel = new ShangPinListModel();
					if(!jsonObject1.isNull("ProductName")) {
						shangPinListModel.setName(jsonObject1.getString("ProductName"));
					}
					if(!jsonObject1.isNull("Pic")) {
						shangPinListModel.setImagePath(jsonObject1.getString("Pic"));
					}
					if(!jsonObject1.isNull("SaleAmount")) {
						shangPinListModel.setxiaoLiang(String.valueOf(jsonObject1.getInt("SaleAmount")));
						Log.d(TAG, "pareJson9: SaleAmount:"+jsonObject1.getInt("SaleAmount"));
					}
					if(!jsonObject1.isNull("RealPrice")) {
						shangPinListModel.setsalePrice(jsonObject1.getString("RealPrice"));
					}
					if(!jsonObject1.isNull("MarketPrice")) {
						shangPinListModel.setPrice(jsonObject1.getString("MarketPrice"));
					}
					if(!jsonObject1.isNull("ProductID")) {
						shangPinListModel.setProductID(jsonObject1.getString("ProductID"));
					}
					if(!jsonObject1.isNull("ShopID")) {
						shangPinListModel.setShopID(jsonObject1.getString("ShopID"));
					}
					modellist.add(shangPinListModel);
					Log.d(TAG, "pareJson: "+i);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
