/*
 * Wraps the seller-side shop endpoints: custom categories, shop certification, product listing,
 * publishing and editing, image uploads, shop profile and orders. Each request method resets the
 * shared ret field to 100, fills an insertion-ordered parameter map and sends it through
 * HttpURLConnectionUtil as a GET, a POST or a multipart upload. A non-null response string goes to
 * the matching pareJson* parser. The parser reads ret, Success and Result from the envelope,
 * copies Success and Result onto the inherited app object, and only when ret equals
 * Constants.RET.SUCCESS fills the caller's lists or model from Content. Callers take ret as the
 * return value and read the server message from app.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.ClassifyManageSlidModel;
import com.zp365.zhnmshop.model.FeaturesObject;
import com.zp365.zhnmshop.model.ProductSetmeal;
import com.zp365.zhnmshop.model.ShopAuthenticationModel;
import com.zp365.zhnmshop.model.ShopClassListModel;
import com.zp365.zhnmshop.model.ShopGoodsPublisPostModel;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;
import com.zp365.zhnmshop.model.ShopMessegeModel;
import com.zp365.zhnmshop.model.ShopOderItemListModel;
import com.zp365.zhnmshop.model.ShopOderListModel;
import com.zp365.zhnmshop.model.ShopPropertyFeaturesesModel;
import com.zp365.zhnmshop.model.ShopPropertyValuesModel;
import com.zp365.zhnmshop.util.Constants;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家管理业务层
 */
public class ShopManageBll extends BaseBll {

    /**
     * Each request method overwrites this with its endpoint before sending, so it only ever holds
     * the endpoint of the most recent request made on this instance.
     */
    private String url;                                             // 接口地址
    /**
     * Shared by every request method and parser on this instance. A request sets it to 100 before
     * sending. The parser replaces it with the server's "ret" as soon as that key is read. The
     * method then returns the field, so it returns 100 when the response is null or the body is
     * not a JSON object with an integer "ret".
     */
    private int ret = 100;
    private String TAG = "ShopManageBll";

    /**
     * BaseBll receives the context. The app object that every parser writes Success and Result
     * into is not declared here, so it is inherited from that base class.
     */
    public ShopManageBll(Context context) {
        super(context);
    }

    /**
     * 分类管理(0/GET) 接口    获取该商家的分类管理列表
     * @param MemberID 用户ID
     * @param listData  数据保存集合
     * @return ret 接口返回值
     */
    public int getSellerClassifyManage(String MemberID,ArrayList<ClassifyManageSlidModel>listData){
        // The reset must come before the request so that a null response cannot return the code
        // left over from an earlier call on the same instance.
        ret = 100;
        url = "https://api.shop.example/api/Member/GetSellerClassifyManage/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("MemberID",MemberID);
        // MemberID is the only query parameter. A null response skips parsing, so the method
        // returns the 100 set above and listData is left untouched.
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        if (jsonString != null) {
            // The parser's return value is not needed here because the parser has already written
            // the same value into the ret field, which is what this method returns.
            pareJson(jsonString,listData);
        }
        return ret;
    }
    /**
     *解析json
     * @param data json
     * @param listData   数据保存集合
     */
    public int pareJson(String data,ArrayList<ClassifyManageSlidModel>listData){
        // Expects an envelope of the form {"ret":..,"Success":..,"Result":..,"Content":[..]} and
        // turns each element of the Content array into one ClassifyManageSlidModel, in array
        // order.
        try {
            JSONObject jsonObject = new JSONObject(data);
            // ret is read first. If a later key such as Success is missing, the resulting
            // JSONException still leaves the server's code in ret, but app is not updated and the
            // list is not touched.
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            // Result and Success go to app whatever ret is, so a caller can show the server's
            // message even when the call failed.
            app.setHttpResult(result);
            app.setHttpSuccess(success);
            if (ret==Constants.RET.SUCCESS){
                // Clearing happens only after a successful ret. A failed refresh therefore keeps
                // the previous list. An exception partway through the loop leaves only the models
                // added before it.
                listData.clear();                                                               // 每次刷新之前清空
                JSONArray jsonArray = jsonObject.getJSONArray("Content");
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    ClassifyManageSlidModel model = new ClassifyManageSlidModel();
                    // These fields are read with no isNull guard, so a missing or null
                    // CustomCatID, CustomCatName, DisplayOrder, ParentID or ShopID in any element
                    // throws and stops the loop at that element.
                    model.setCustomCatID(jsonObject1.getInt("CustomCatID"));
                    model.setCustomCatName(jsonObject1.getString("CustomCatName"));
                    model.setDisplayOrder(jsonObject1.getInt("DisplayOrder"));
                    model.setParentID(jsonObject1.getInt("ParentID"));
                    model.setShopID(jsonObject1.getInt("ShopID"));
                    listData.add(model);
                }
            }
        } catch (JSONException e) {
            // The exception is only printed. The caller learns about the failure through the
            // returned ret and whatever app last received.
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 分类管理(1/POST)  接口    增加分类管理
     */
    public int addSellerClassifyManage(String CustomCatName,String MemberID){
        // This POST sends CustomCatName and then MemberID, in insertion order. The fourth argument
        // to Connection is the endpoint's name and is passed alongside the URL.
        ret = 100;
        url = "https://api.shop.example/api/Member/AddSellerClassifyManage/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("CustomCatName",CustomCatName);
        params.put("MemberID",MemberID);
        String jsonString = HttpURLConnectionUtil.Connection(app,params,url,"AddSellerClassifyManage");
        if (jsonString != null) {
            // Only the envelope is parsed. Any Content the server returns for a new category is
            // ignored.
            pareJson1(jsonString);
        }
        return ret;
    }
    /**
     * 查询商铺认证详细(0/GET)   接口    获取商家认证信息
     * 判断商铺的Status状态值
     */
    public int ShopAuthentication(String MemberID){
        // A GET with MemberID only. The certification status comes back through app rather than
        // through a parameter.
        ret = 100;
        url = "https://api.shop.example/api/Member/ShopAuthentication/";
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("MemberID",MemberID);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params,url);
        if (jsonString!=null){
            pareJsonAuthen(jsonString);
        }
        return ret;
    }
    /**
     * 解析商铺认证
     */
    public int pareJsonAuthen(String data){
        try {
            // Success is stored on app, but Result is not.
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            // Result is read and discarded. Because getString still throws when Result is missing,
            // a response without it skips setHttpSuccess as well.
            jsonObject.getString("Result");
            app.setHttpSuccess(success);
            if (ret==Constants.RET.SUCCESS){
                // On success, HttpResult is set to the integer Content written as text, so Content
                // 2 becomes "2" and the caller reads the status from app. On failure HttpResult is
                // not written and keeps whatever an earlier request left there.
                app.setHttpResult(String.valueOf(jsonObject.getInt("Content")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 申请商铺认证(1/POST)  接口    提交商铺认证申请
     */
    public int ShopAuthenticationApply(ShopAuthenticationModel model){
        // All ten model fields are sent, with no null or zero filtering, in the order shown. The
        // map preserves that order.
        ret = 100;
        url = "https://api.shop.example/api/Member/ShopAuthenticationApply/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("FarmerID",model.getFarmerID());
        params.put("CatID",model.getCatID());
        params.put("Area",model.getArea());
        params.put("Province_AreaID",model.getProvince_AreaID());
        params.put("City_AreaID",model.getCity_AreaID());
        params.put("Region_AreaID",model.getRegion_AreaID());
        params.put("Address",model.getAddress());
        params.put("MemberID",model.getMemberID());
        params.put("ShopName",model.getShopName());
        params.put("Tel",model.getTel());
        // Only MemberID is logged, not the rest of the application.
        Log.d(TAG,"ShopAuthenticationApply: "+model.getMemberID());
        String jsonString = HttpURLConnectionUtil.Connection(app,params,url,"ShopAuthenticationApply");
        if (jsonString != null) {
            pareJson1(jsonString);
        }
        return ret;
    }
    /**
     * 分类管理(2/POST)  接口    删除分类管理
     */
    public int delSellerClassifyManage(int CustomCatID){
        // The single integer CustomCatID identifies the category to delete. The response is read
        // only for its envelope.
        ret = 100;
        url = "https://api.shop.example/api/Member/DelSellerClassifyManage/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("CustomCatID",CustomCatID);
        String jsonString = HttpURLConnectionUtil.Connection(app,params,url,"DelSellerClassifyManage");
        if (jsonString != null) {
            pareJson1(jsonString);
        }
        return ret;
    }
    /**
     * 分类管理修改(3/POST)  接口    更新分类管理
     */
    public int UpdateSellerClassifyManage(int CustomCatID,String CustomCatName,int ShopID){
        // The ID, the new name and ShopID are all sent unconditionally.
        ret = 100;
        url = "https://api.shop.example/api/Member/UpdateSellerClassifyManage/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("CustomCatID",CustomCatID);
        params.put("CustomCatName",CustomCatName);
        params.put("ShopID",ShopID);
        String jsonString = HttpURLConnectionUtil.Connection(app,params,url,"UpdateSellerClassifyManage");
        if (jsonString != null) {
            pareJson1(jsonString);
        }
        return ret;
    }
    /**
     * 批量上下架商品(4/POST)　接口　商品上下架
     */
    public int DoOnShelvesProduct(ArrayList<Integer>ProductID,int Status){
        // Status is applied to every product ID in the list in a single request.
        ret = 100;
        url = "https://api.shop.example/api/Member/DoOnShelvesProduct/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Each ID becomes its own indexed key. For example, [12, 34] produces ProductID[0]=12 and
        // ProductID[1]=34, followed by Status. An empty list sends only Status.
        for (int i = 0;i<ProductID.size();i++){
            params.put("ProductID["+i+"]",ProductID.get(i));
        }
        params.put("Status",Status);
        String jsonString = HttpURLConnectionUtil.Connection(app,params,url,"DoOnShelvesProduct");
        if (jsonString != null) {
            pareJson1(jsonString);
        }
        return ret;
    }
    /**
     * 批量添加和取消推荐(5/POST)　接口　店铺推荐
     */
    public int Recommend(ArrayList<Integer>ProductID,int IsShopRec){
        // This uses the same indexed ProductID[i] encoding as DoOnShelvesProduct, with IsShopRec
        // in place of Status.
        ret = 100;
        url = "https://api.shop.example/api/Member/Recommend/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        for (int i = 0;i<ProductID.size();i++){
            params.put("ProductID["+i+"]",ProductID.get(i));
        }
        params.put("IsShopRec",IsShopRec);
        String jsonString = HttpURLConnectionUtil.Connection(app,params,url,"Recommend");
        if (jsonString != null) {
            pareJson1(jsonString);
        }
        return ret;
    }
    /**
     * 批量删除商品信息(6/POST)　接口　删除商品
     */
    public int DeleteGoods(ArrayList<Integer>ProductID){
        // The request carries only the indexed ProductID[i] keys, so an empty list sends an empty
        // parameter map.
        ret = 100;
        url = "https://api.shop.example/api/Member/DeleteGoods/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        for (int i = 0;i<ProductID.size();i++){
            params.put("ProductID["+i+"]",ProductID.get(i));
        }
        String jsonString = HttpURLConnectionUtil.Connection(app,params,url,"DeleteGoods");
        if (jsonString != null) {
            pareJson1(jsonString);
        }
        return ret;
    }
    /**
     * 商品详情(7/POST)　接口　添加商品信息
     */
    public int SaveSellerProduct(ShopGoodsPublisPostModel models){
        // ProductID is always sent, even when it is 0. Every other field below is sent only when
        // it is set.
        ret = 100;
        url = "https://api.shop.example/api/Member/SaveSellerProduct/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("ProductID",models.getProductID());
        /*判空 不传的
        * */
        if (models.getMemberID()!=null){
            params.put("MemberID",models.getMemberID());
        }
        if (models.getProductName()!=null){
            params.put("ProductName",models.getProductName());                                                       // 商品名称
        }
        // Numeric fields are left out when they equal 0. A genuine zero, such as a Freight of 0,
        // is treated the same as unset and does not appear in the request.
        if (models.getClassID()!=0){
            params.put("ClassID",models.getClassID());                                                               // 商品分类ID
        }
        if (models.getMarketPrice()!=0){
            params.put("MarketPrice",models.getMarketPrice());                                                       // 市场价
        }
        if (models.getRealPrice()!=0){
            params.put("RealPrice",models.getRealPrice());                                                          // 零售价
        }
        if (models.getAmount()!=0){
            params.put("Amount",models.getAmount());
        }
        if (models.getPic()!=null){
            params.put("Pic",models.getPic());                                                          // 商品主图
        }
        if (models.getState()!=0){
            params.put("State",models.getState());                                                             // 商品状态
        }
        if (models.getWeight()!=0){
            params.put("Weight",models.getWeight());                                                          // 商品重量
        }
        if (models.getCubage()!=0){
            params.put("Cubage",models.getCubage());                                                        // 商品体积
        }
        if (models.getFreight()!=0){
            params.put("Freight",models.getFreight());                                                          // 运费
        }
        // FreightType and ShopRec are booleans and are always sent, so false is transmitted
        // explicitly, unlike the zero-valued numbers above.
        params.put("FreightType",models.isFreightType());                                                     // 卖家承担运费
        if (models.getCustomCatId()!=0){
            params.put("CustomCatId",models.getCustomCatId());                                                   // 店铺分类
        }
        params.put("ShopRec",models.isShopRec());                                                            // 是否推荐到店铺
        /*动态的
        * */
        if (models.getS_Shop_ProductImages()!=null){
            // Each array element becomes a key s_Shop_ProductImages[i], for example
            // s_Shop_ProductImages[0], s_Shop_ProductImages[1]. An empty array adds no keys.
            for (int i = 0;i<models.getS_Shop_ProductImages().length;i++){
                params.put("s_Shop_ProductImages["+String.valueOf(i)+"]",models.getS_Shop_ProductImages()[i]);                                                                            // 展示图片
            }
        }
        if (models.getS_Shop_ProductSetmeals()!=null){
            // The setmeal and property-value collections are placed into the map as whole objects.
            // How they are encoded on the wire is decided by HttpURLConnectionUtil.Connection.
            params.put("s_Shop_ProductSetmeals", models.getS_Shop_ProductSetmeals());                                                             // SKU拼接
        }
        if (models.getS_Shop_PropertyExtendedValues()!=null){
            params.put("s_Shop_PropertyExtendedValues", models.getS_Shop_PropertyExtendedValues());                                                     // 扩展属性ID
        }
        if (models.getS_Shop_PropertyFeaturesValues()!=null){
            params.put("s_Shop_PropertyFeaturesValues", models.getS_Shop_PropertyFeaturesValues());                                                      // 基本属性ID
        }
        String jsonString = HttpURLConnectionUtil.Connection(app,params,url,"SaveSellerProduct");
        // The raw response is logged before the null check, so a failed request logs the text
        // "null".
        Log.d(TAG,"SaveSellerProduct: "+jsonString);
        if (jsonString != null) {
            pareJson1(jsonString);
        }
        return ret;
    }
    /**
     * 店铺信息(8/POST)　接口　添加店铺信息
     */
    public int SaveSellerShopInfo(ShopMessegeModel model){
        // Every field is put into the map as-is, including nulls. Unlike SaveSellerProduct,
        // nothing here is filtered out.
        ret = 100;
        url = "https://api.shop.example/api/Member/SaveSellerShopInfo/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("ShopID",model.getShopID());
        params.put("ShopName",model.getShopName());
        params.put("ShopClassifyName",model.getShopClassifyName());
        params.put("Pic",model.getPic());                                                                             // 店铺头像
        params.put("Province_AreaID",model.getProvince_AreaID());
        params.put("City_AreaID",model.getCity_AreaID());
        params.put("Region_AreaID",model.getRegion_AreaID());
        params.put("Area",model.getArea());
        params.put("Address",model.getAddress());
        params.put("Tel",model.getTel());
        params.put("QQ",model.getQQ());
        params.put("BusinessTime",model.getBusinessTime());
        params.put("Bulletin",model.getBulletin());
        params.put("ShopInfo",model.getShopInfo());
        String jsonString = HttpURLConnectionUtil.Connection(app,params,url,"SaveSellerShopInfo");
        if (jsonString != null) {
            pareJson1(jsonString);
        }
        return ret;
    }
    /**
     * 解析json
     */
    public int pareJson1(String data){
        // This is the shared parser for requests whose response matters only for its envelope. It
        // never reads Content and never touches any list or model.
        try {
            JSONObject jsonObject = new JSONObject(data);
            // As in the other parsers, ret is assigned before the remaining keys are read, so a
            // missing Success or Result still returns the server's code.
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 获取商家商品列表(9/GET)　接口　首页商品-全部商品
     */
    public int GetSellerProductList(String MemberID, int State, int PageIndex, int PageSize, ArrayList<ShopManagerGoodSalesModel> listModel){
        // Results are paged: PageIndex and PageSize are sent as given, and State filters the
        // products on the server side.
        ret = 100;
        url = "https://api.shop.example/api/Member/GetSellerProductList/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("MemberID",MemberID);
        params.put("State",State);
        params.put("PageIndex",PageIndex);
        params.put("PageSize",PageSize);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params,url);
        if (jsonString != null) {
            pareJson2(jsonString,listModel);
        }
        return ret;
    }
    /**
     * 解析json
     */
    public int pareJson2(String data,ArrayList<ShopManagerGoodSalesModel> listModel){
        // Unlike pareJson and pareJson3, this parser never clears listModel. Each successful page
        // is appended, so a caller that wants a fresh list must clear it before calling.
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(success);
            if (ret==Constants.RET.SUCCESS){
                JSONArray jsonArray = jsonObject.getJSONArray("Content");
                for (int i = 0;i<jsonArray.length();i++){
                    ShopManagerGoodSalesModel model = new ShopManagerGoodSalesModel();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    // Every field is guarded by isNull, which is true both for an absent key and
                    // for JSON null. Missing fields therefore leave the model's defaults in place
                    // instead of throwing.
                    if (!jsonObject1.isNull("ProductID")){
                        model.setProductID(jsonObject1.getInt("ProductID"));
                    }
                    if (!jsonObject1.isNull("ProductName")){
                        model.setProductName(jsonObject1.getString("ProductName"));
                    }
                    if (!jsonObject1.isNull("ClassID")){
                        model.setClassID(jsonObject1.getInt("ClassID"));
                    }
                    if (!jsonObject1.isNull("ClassPathName")){
                        model.setClassPathName(jsonObject1.getString("ClassPathName"));
                    }
                    if (!jsonObject1.isNull("ShopID")){
                        model.setShopID(jsonObject1.getInt("ShopID"));}
                    if (!jsonObject1.isNull("MarketPrice")){
                        // Prices and Freight are read as doubles. Weight, Cubage and Amount are
                        // read as ints, so a fractional Weight value is cut to an integer by
                        // getInt.
                        model.setMarketPrice(jsonObject1.getDouble("MarketPrice"));
                    }
                    if (!jsonObject1.isNull("RealPrice")){
                        model.setRealPrice(jsonObject1.getDouble("RealPrice"));
                    }
                    if (!jsonObject1.isNull("Amount")){
                        model.setAmount(jsonObject1.getInt("Amount"));
                    }
                    if (!jsonObject1.isNull("SaleAmount")){
                        model.setSaleAmount(jsonObject1.getInt("SaleAmount"));
                    }
                    if (!jsonObject1.isNull("CommonCount")){
                        model.setCommonCount(jsonObject1.getInt("CommonCount"));
                    }
                    if (!jsonObject1.isNull("Pic")){
                        model.setPic(jsonObject1.getString("Pic"));
                    }
                    if (!jsonObject1.isNull("State")){
                        model.setState(jsonObject1.getInt("State"));
                    }
                    if (!jsonObject1.isNull("Weight")){
                        model.setWeight(jsonObject1.getInt("Weight"));
                    }
                    if (!jsonObject1.isNull("Cubage")){
                        model.setCubage(jsonObject1.getInt("Cubage"));
                    }
                    if (!jsonObject1.isNull("Freight")){
                        model.setFreight(jsonObject1.getDouble("Freight"));
                    }
                    if (!jsonObject1.isNull("CustomCatId")){
                        model.setCustomCatId(jsonObject1.getInt("CustomCatId"));
                    }
                    if (!jsonObject1.isNull("CustomCatName")){
                        model.setCustomCatName(jsonObject1.getString("CustomCatName"));
                    }
                    if (!jsonObject1.isNull("FreightType")){
                        model.setFreightType(jsonObject1.getBoolean("FreightType"));
                    }
                    if (!jsonObject1.isNull("ShopRec")){
                        model.setShopRec(jsonObject1.getBoolean("ShopRec"));
                    }
                    // Each model is added only after all of its fields are set. An exception
                    // midway through a product's fields drops that product and every product after
                    // it.
                    listModel.add(model);
                    Log.d(TAG,"pareJson2: 1111");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 获取分类列表(10/GET)　接口　获取分类列表
     */
    public int GetShopClassListForSelectClass(int ClassID,ArrayList<ShopClassListModel>models){
        // ClassID is the only parameter sent. The server returns a flat list of classes for it.
        ret = 100;
        url = "https://api.shop.example/api/Member/GetShopClassListForSelectClass/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("ClassID",ClassID);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params,url);
        if (jsonString != null) {
            pareJson3(jsonString,models);
        }
        return ret;
    }
    /**
     * 解析json
     */
    public int pareJson3(String data,ArrayList<ShopClassListModel> listModel){
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(success);
            if (ret==Constants.RET.SUCCESS){
                // The list is cleared only on success, so a failed request keeps the previously
                // shown classes.
                listModel.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("Content");
                for (int i = 0;i<jsonArray.length();i++){
                    ShopClassListModel model = new ShopClassListModel();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    if (!jsonObject1.isNull("ChildCount")){
                        model.setChildCount(jsonObject1.getInt("ChildCount"));
                    }
                    if (!jsonObject1.isNull("ClassDepth")){
                        model.setClassDepth(jsonObject1.getInt("ClassDepth"));
                    }
                    if (!jsonObject1.isNull("ClassID")){
                        model.setClassID(jsonObject1.getInt("ClassID"));
                    }
                    if (!jsonObject1.isNull("ClassName")){
                        model.setClassName(jsonObject1.getString("ClassName"));
                    }

                    // An element with none of the four keys still adds a model holding only
                    // default values.
                    listModel.add(model);
                    Log.d(TAG,"pareJson3: 1111");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 获取属性(11/GET)　接口　获取属性
     */
    public int Get_Shop_Property( int ClassID,ArrayList<ShopPropertyFeaturesesModel> features,ArrayList<ShopPropertyFeaturesesModel> extendeds,ArrayList<String>skuPevids,ArrayList<String>skuValues){
        // Assigning pareJson4's result to ret is equivalent to leaving it alone, because the
        // parser has already written the same value into the field.
        ret = 100;
        url = "https://api.shop.example/api/Member/Get_Shop_Property/";
        Map<String,Object>params = new LinkedHashMap<String,Object>();
        params.put("ClassID",ClassID);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params,url);
        if (jsonString !=null){
            ret = pareJson4(jsonString,features,extendeds,skuPevids,skuValues);
        }
        return ret;
    }
    /**
     * 解析json
     */
    public int pareJson4(String data, ArrayList<ShopPropertyFeaturesesModel> features, ArrayList<ShopPropertyFeaturesesModel> extendeds, ArrayList<String>skuPevids, ArrayList<String>skuValues){
        try {
            // Content is fetched before ret is checked. If it is missing or is not an object, the
            // exception leaves the four lists untouched and the server's ret is returned.
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(success);
            JSONObject jsonObject1 = jsonObject.getJSONObject("Content");
            if (ret==Constants.RET.SUCCESS){
                // The four output lists are cleared together so that they always describe the same
                // ClassID.
                features.clear();
                extendeds.clear();
                skuPevids.clear();
                skuValues.clear();
                /*s_Shop_PropertyFeatureses基本属性*/
                JSONArray featrueArray = jsonObject1.getJSONArray("s_Shop_PropertyFeatureses");
                // One ShopPropertyFeaturesesModel is built for each basic property, each with its
                // own nested list of values.
                for (int i =0;i<featrueArray.length();i++){
                    ShopPropertyFeaturesesModel model = new ShopPropertyFeaturesesModel();
                    JSONObject jsonObject11 = featrueArray.getJSONObject(i);
                    if (!jsonObject11.isNull("FeaturesID")){
                        model.setFeaturesID(jsonObject11.getInt("FeaturesID"));
                    }
                    if (!jsonObject11.isNull("FeaturesMode")){
                        model.setFeaturesMode(jsonObject11.getInt("FeaturesMode"));
                    }
                    if (!jsonObject11.isNull("FeaturesName")){
                        model.setFeaturesName(jsonObject11.getString("FeaturesName"));
                    }
                    if (!jsonObject11.isNull("OrderNo")){
                        model.setOrderNo(jsonObject11.getInt("OrderNo"));
                    }
                    if (!jsonObject11.isNull("PropertyID")){
                        model.setPropertyID(jsonObject11.getInt("PropertyID"));
                    }
                    // This nested array has no isNull guard. A basic property without
                    // s_Shop_PropertyFeaturesValues throws and stops all further parsing.
                    JSONArray jsonArray12 = jsonObject11.getJSONArray("s_Shop_PropertyFeaturesValues");
                    for (int j = 0;j<jsonArray12.length();j++){
                        ShopPropertyValuesModel model1 = new ShopPropertyValuesModel();
                        JSONObject jsonObject2 = jsonArray12.getJSONObject(j);
                        if (!jsonObject2.isNull("PFVID")){
                            model1.setPFVID(jsonObject2.getInt("PFVID"));
                        }
                        if (!jsonObject2.isNull("FeaturesID")){
                            model1.setFeaturesID(jsonObject2.getInt("FeaturesID"));
                        }
                        if (!jsonObject2.isNull("FeaturesValue")){
                            model1.setFeaturesValue(jsonObject2.getString("FeaturesValue"));
                        }
                        // Values are appended to the list returned by the property model's getter,
                        // in the order the server sent them.
                        model.getS_Shop_PropertyFeaturesValues().add(model1);
                    }
                    features.add(model);
                }
                /*s_Shop_PropertyExtendeds扩展属性*/
                JSONArray extendedArray = jsonObject1.getJSONArray("s_Shop_PropertyExtendeds") ;
                for (int i = 0;i<extendedArray.length();i++){
                    // Extended properties reuse the basic-property model. ExtendedID is stored as
                    // FeaturesID and ExtendedName as FeaturesName, while FeaturesMode, OrderNo and
                    // PropertyID stay at their defaults.
                    ShopPropertyFeaturesesModel model = new ShopPropertyFeaturesesModel();
                    JSONObject jsonObject11 = extendedArray.getJSONObject(i);
                    if (!jsonObject11.isNull("ExtendedID")){
                        model.setFeaturesID(jsonObject11.getInt("ExtendedID"));
                    }
                    if (!jsonObject11.isNull("ExtendedName")){
                        model.setFeaturesName(jsonObject11.getString("ExtendedName"));
                    }
                    if (!jsonObject11.isNull("ShowName")){
                        model.setShowName(jsonObject11.getString("ShowName"));
                    }
                    JSONArray jsonArray12 = jsonObject11.getJSONArray("s_Shop_PropertyExtendedValues");
                    for (int j = 0;j<jsonArray12.length();j++){
                        ShopPropertyValuesModel model1 = new ShopPropertyValuesModel();
                        JSONObject jsonObject2 = jsonArray12.getJSONObject(j);
                        // PEVID is stored through setPFVID and ExtendedID through setFeaturesID.
                        // Consumers therefore read basic and extended values through the same
                        // getters, and only the list a model sits in tells them apart.
                        if (!jsonObject2.isNull("PEVID")){
                            model1.setPFVID(jsonObject2.getInt("PEVID"));
                            Log.d(TAG,"pareJson4: PFVID");
                        }
                        if (!jsonObject2.isNull("ExtendedID")){
                            model1.setFeaturesID(jsonObject2.getInt("ExtendedID"));
                        }
                        if (!jsonObject2.isNull("ExtendedValue")){
                            model1.setFeaturesValue(jsonObject2.getString("ExtendedValue"));
                        }
                        if (!jsonObject2.isNull("OrderNo")){
                            model1.setOrderNo(jsonObject2.getInt("OrderNo"));
                        }
                        model.getS_Shop_PropertyFeaturesValues().add(model1);
                    }
                    extendeds.add(model);
                }
                /*属性数组*/
                JSONArray jsonArray = jsonObject1.getJSONArray("SKUPropertyExtendedPEVID");
                // After the clear above, the list size equals i on every pass, so add(i, ..)
                // simply appends. For example, [{"PEVID":"5"},{"PEVID":"7"}] yields ["5","7"].
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject jsonObject12 = jsonArray.getJSONObject(i);
                    skuPevids.add(i, jsonObject12.getString("PEVID"));
                }
                /*扩展属性*/
                JSONArray jsonArray1 = jsonObject1.getJSONArray("SKUPropertyExtendedExtendedValue");
                // This fills skuValues in the same way from the ExtendedValue entries. Each entry
                // must have the key, because getString throws when it is absent.
                for (int i = 0;i<jsonArray1.length();i++){
                    JSONObject jsonObject13 = jsonArray1.getJSONObject(i);
                    skuValues.add(i,jsonObject13.getString("ExtendedValue"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 图片上传(12/POST)　接口　展示图图片
     */
    public int UpProductImages(File[] files,ArrayList<String> imageNames ){
        // The parameter map stays empty, so only the files are sent. The result of the upload is
        // delivered through imageNames.
        ret = 100;
        url = "https://api.shop.example/api/Member/UpProductImages/";
        Map<String, String> params = new LinkedHashMap<String, String>();
        String jsonString = HttpURLConnectionUtil.Connection4UploadImgS(app, params, files, url);
        Log.d(TAG,"UpProductImages: "+jsonString);
        if (jsonString != null) {
            // pareJson5 appends to imageNames without clearing it, so names from earlier uploads
            // stay in front of the new ones.
            pareJson5(jsonString,imageNames);

        }
        return ret;
    }


    /**
     * 图片上传(13/POST)　接口　店铺背景图
     */
    public int UpShopImage(File[] files,ArrayList<String> imageNames ){
        // This uses the same multipart upload as UpProductImages, but the response is parsed by
        // pareJsonShopImage, which expects a single string in Content.
        ret = 100;
        url = "https://api.shop.example/api/Member/UpShopImage/";
        Map<String, String> params = new LinkedHashMap<String, String>();
        String jsonString = HttpURLConnectionUtil.Connection4UploadImgS(app, params, files, url);
        Log.d(TAG,"UpProductImages: "+jsonString);
        if (jsonString != null) {
            pareJsonShopImage(jsonString,imageNames);

        }
        return ret;
    }

    /**
     *
     * 解析单张图片
     */
    public int pareJsonShopImage(String data,ArrayList<String>imageNames){
        // Content must be a single value here, not an array. It is appended as one string, so a
        // successful call adds exactly one name.
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(success);
            if (ret == Constants.RET.SUCCESS) {
                imageNames.add(jsonObject.getString("Content"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 解析图片
     */
    public int pareJson5(String data,ArrayList<String>imageNames){
        // Content must be an array. Each element is converted with toString, so numbers or nested
        // objects are added as their text, in array order.
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(success);
            if (ret == Constants.RET.SUCCESS) {
                JSONArray jsonarray =jsonObject.getJSONArray("Content");
                for (int i = 0;i<jsonarray.length();i++){
                    imageNames.add(jsonarray.get(i).toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 修改时查询店铺信息(14/GET)　接口　获取商家所有信息
     */
    public int GetSellerShopInfo(String MemberID,ShopMessegeModel model){
        // No list is involved here. The caller's model is filled in place on success.
        ret = 100;
        url = "https://api.shop.example/api/Member/GetSellerShopInfo/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("MemberID",MemberID);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params,url);
        if (jsonString != null) {
            pareJson6(jsonString,model);
        }
        return ret;
    }
    /**
     * 解析json
     */
    public int pareJson6(String data,ShopMessegeModel model){
        // Fields that are missing or null leave whatever the model already held. Reusing a model
        // from an earlier call can therefore carry old values into the result.
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(success);
            if (ret==Constants.RET.SUCCESS){
                JSONObject jsonObject1 = jsonObject.getJSONObject("Content");
                if (!jsonObject1.isNull("ShopID")){
                    model.setShopID(jsonObject1.getInt("ShopID"));
                }
                if (!jsonObject1.isNull("ShopName")){
                    model.setShopName(jsonObject1.getString("ShopName"));
                }
                if (!jsonObject1.isNull("ShopClassifyName")){
                    model.setShopClassifyName(jsonObject1.getString("ShopClassifyName"));
                }
                if (!jsonObject1.isNull("Pic")){
                    model.setPic(jsonObject1.getString("Pic"));
                }
                if (!jsonObject1.isNull("Province_AreaID")) {
                    model.setProvince_AreaID(jsonObject1.getInt("Province_AreaID"));
                }
                if (!jsonObject1.isNull("City_AreaID")){
                    model.setCity_AreaID(jsonObject1.getInt("City_AreaID"));
                }
                if (!jsonObject1.isNull("Region_AreaID")){
                    model.setRegion_AreaID(jsonObject1.getInt("Region_AreaID"));
                }
                if (!jsonObject1.isNull("Area")){
                    model.setArea(jsonObject1.getString("Area"));
                }
                if (!jsonObject1.isNull("Address")){
                    model.setAddress(jsonObject1.getString("Address"));
                }
                if (!jsonObject1.isNull("Tel")){
                    model.setTel(jsonObject1.getString("Tel"));
                }
                if (!jsonObject1.isNull("QQ")){
                    model.setQQ(jsonObject1.getString("QQ"));
                }
                if (!jsonObject1.isNull("BusinessTime")){
                    model.setBusinessTime(jsonObject1.getString("BusinessTime"));
                }
                if (!jsonObject1.isNull("Bulletin")){
                    model.setBulletin(jsonObject1.getString("Bulletin"));
                }
                if (!jsonObject1.isNull("ShopInfo")){
                    model.setShopInfo(jsonObject1.getString("ShopInfo"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 根据商家id获取认证图片(15/GET)　接口　获取认证图片
     */
    public int GetShopCertificationImages(String MemberID,ArrayList<String>imageNames){
        // MemberID is sent as the only parameter. The two certificate image paths are added to
        // imageNames.
        ret = 100;
        url = "https://api.shop.example/api/Member/GetShopCertificationImages/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("MemberID",MemberID);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params,url);
        if (jsonString != null) {
            pareJson7(jsonString,imageNames);
        }
        return ret;
    }
    /**
     * 解析json
     */
    public int pareJson7(String data,ArrayList<String>imageNames){
        // Content must be an object holding both IdentityPic and LicencePic, neither of which has
        // an isNull guard.
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(success);
            if (ret==Constants.RET.SUCCESS){
                JSONObject jsonObject1 = jsonObject.getJSONObject("Content");
                // add(0, ..) and add(1, ..) insert at the front. An empty list becomes
                // [IdentityPic, LicencePic], while existing entries are shifted after them. If
                // LicencePic is missing, IdentityPic has already been inserted when the exception
                // is thrown.
                imageNames.add(0,jsonObject1.getString("IdentityPic"));
                imageNames.add(1,jsonObject1.getString("LicencePic"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 获取卖家的订单分页(16/GET)　接口　所有订单
     */
    public int GetSellerOrderInfo(int Status,String MemberID,int PageIndex,int PageSize,ArrayList<ShopOderListModel>arrayList){
        // Status is sent first, then MemberID and the paging values. The orders are appended to
        // arrayList.
        ret = 100;
        url = "https://api.shop.example/api/Member/GetSellerOrderInfo/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("Status",Status);
        params.put("MemberID",MemberID);
        params.put("PageIndex",PageIndex);
        params.put("PageSize",PageSize);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params,url);
        // The raw response is logged before the null check, so a failed request logs "null".
        Log.d(TAG,"GetSellerOrderInfo: "+ jsonString);
        if (jsonString != null) {
            pareJson8(jsonString,arrayList);
        }
        return ret;
    }
    /**
     * 解析json
     */
    public int pareJson8(String data,ArrayList<ShopOderListModel>arrayList){
        // Like pareJson2, this never clears arrayList. Successive pages accumulate, and the caller
        // clears the list for a fresh load.
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(success);
            if (ret==Constants.RET.SUCCESS){
                JSONArray jsonArray = jsonObject.getJSONArray("Content");
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    ShopOderListModel model = new ShopOderListModel();
                    // SubOrderID is kept as a string, matching what DoDelivery and DoCloseOrder
                    // send back to the server.
                    if (!jsonObject1.isNull("SubOrderID")){
                        model.setSubOrderID(jsonObject1.getString("SubOrderID"));
                    }
                    if (!jsonObject1.isNull("TotalAmount")){
                        model.setTotalAmount(jsonObject1.getDouble("TotalAmount"));
                    }
                    if (!jsonObject1.isNull("Status")){
                        model.setStatus(jsonObject1.getInt("Status"));
                    }
                    if (!jsonObject1.isNull("ReceiverName")){
                        model.setReceiverName(jsonObject1.getString("ReceiverName"));
                    }
                    if (!jsonObject1.isNull("ReceiverMobileNo")){
                        model.setReceiverMobileNo(jsonObject1.getString("ReceiverMobileNo"));
                    }
                    if (!jsonObject1.isNull("ShippingAddr")){
                        model.setShippingAddr(jsonObject1.getString("ShippingAddr"));
                    }
                    if (!jsonObject1.isNull("CreateDt")){
                        model.setCreateDt(jsonObject1.getString("CreateDt"));
                    }
                    /*子集*/
                    if (!jsonObject1.isNull("subOrderItemList")){
                        // The item list is optional. When the key is absent or null, the order
                        // keeps whatever item list its model starts with.
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("subOrderItemList");
                        for (int j = 0;j<jsonArray1.length();j++){
                            ShopOderItemListModel model2 = new ShopOderItemListModel();
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                            if (!jsonObject2.isNull("PicPath")){
                                model2.setPicPath(jsonObject2.getString("PicPath"));
                            }
                            if (!jsonObject2.isNull("PicPath")){
                                model2.setPicPath(jsonObject2.getString("PicPath"));
                            }
                            if (!jsonObject2.isNull("GoodsName")){
                                model2.setGoodsName(jsonObject2.getString("GoodsName"));
                            }
                            if (!jsonObject2.isNull("PerPrice")){
                                model2.setPerPrice(jsonObject2.getDouble("PerPrice"));
                            }
                            if (!jsonObject2.isNull("Quantity")){
                                model2.setQuantity(jsonObject2.getInt("Quantity"));
                            }
                            if (!jsonObject2.isNull("TotalAmount")){
                                model2.setTotalAmount(jsonObject2.getDouble("TotalAmount"));
                            }

                            // Items go into the order model's own list before the order is added,
                            // so an exception inside one order's items drops that order and every
                            // later one.
                            model.getSubOrderItemList().add(model2);
                            Log.d(TAG,"pareJson8: 11");
                        }
                    }


                    arrayList.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 订单发货(17/POST)　接口　新订单列表-点击发货
     */
    public int DoDelivery(String SubOrderID){
        // SubOrderID must be one of the IDs parsed by pareJson8. Only the envelope of the response
        // is read.
        ret = 100;
        url = "https://api.shop.example/api/Member/DoDelivery/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("SubOrderID",SubOrderID);
        String jsonString = HttpURLConnectionUtil.Connection(app,params,url,"DoDelivery");
        if (jsonString!=null){
            pareJson1(jsonString);
        }
        return ret;
    }
    /**
     * 关闭订单(18/POST)　接口　待付款-取消订单
     */
    public int DoCloseOrder(String SubOrderID){
        // The request is the same as DoDelivery except for the endpoint.
        ret =100;
        url = "https://api.shop.example/api/Member/DoCloseOrder/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("SubOrderID",SubOrderID);
        String jsonString = HttpURLConnectionUtil.Connection(app,params,url,"DoCloseOrder");
        if (jsonString!=null){
            pareJson1(jsonString);
        }
        return ret;
    }
    /**
     * 商家资质认证名片证照上传(19/POST)　接口　商家资质认证，上传证照
     */
    public int UpShopCertificationImages(String MemberID,File[] files){
        // MemberID travels as a form field alongside the files. The response is read only for its
        // envelope, so any returned paths are discarded.
        ret = 100;
        url = "https://api.shop.example/api/Member/UpShopCertificationImages/";
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("MemberID",MemberID);
        String jsonString = HttpURLConnectionUtil.Connection4UploadImgS(app, params, files, url);
        if (jsonString!=null){
            pareJson1(jsonString);
        }
        return ret;
    }
    /**
     * 编辑时(20/GET)　接口　获取相关编辑信息
     */
    public int GetEditSellerProduct(int ClassID,int ShopID,int ProductID,
                                    ArrayList<ShopPropertyFeaturesesModel> features,
                                    ArrayList<ShopPropertyFeaturesesModel> extendeds,
                                    ArrayList<String>skuPevids,
                                    ArrayList<String>skuValues,
                                    ArrayList<FeaturesObject>selectedFeatures,
                                    ArrayList<FeaturesObject>selectedExtendeds,
                                    ArrayList<ProductSetmeal> setmeals,
                                    ArrayList<String>imagePaths
                                    ){
        // This loads, in one GET, everything the product editor needs: the class's property
        // definitions, the values already chosen for this product, its setmeals and its images.
        ret = 100;
        url = "https://api.shop.example/api/Member/GetEditSellerProduct/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("ClassID",ClassID);
        params.put("ShopID",ShopID);
        params.put("ProductID",ProductID);
        String jsonString = HttpURLConnectionUtil.ConnectionGet(app,params,url);
        if (jsonString!=null){
            // The parser's result equals the ret field it has already written.
            ret = pareJson9(jsonString,features,extendeds,skuPevids,skuValues,selectedFeatures,selectedExtendeds,setmeals,imagePaths);
        }
        return ret;
    }
    /**
     * 编辑接口解析
     */
    public int pareJson9(String data, ArrayList<ShopPropertyFeaturesesModel> features, ArrayList<ShopPropertyFeaturesesModel> extendeds, ArrayList<String>skuPevids, ArrayList<String>skuValues,
                         ArrayList<FeaturesObject>selectedFeatures,
                         ArrayList<FeaturesObject>selectedExtendeds,
                         ArrayList<ProductSetmeal>setmeals,
                         ArrayList<String>imagePaths){
        try {
            // Content and its GoodsProperty object are both fetched before the ret check. If
            // either is missing, all eight lists stay untouched and the server's ret is returned.
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(success);
            JSONObject content = jsonObject.getJSONObject("Content");
            JSONObject goodsProperty = content.getJSONObject("GoodsProperty");
            if (ret == Constants.RET.SUCCESS) {
                // The eight lists are cleared together only on success, so a failed load keeps the
                // previous edit state consistent.
                features.clear();
                extendeds.clear();
                skuPevids.clear();
                skuValues.clear();
                selectedFeatures.clear();
                selectedExtendeds.clear();
                setmeals.clear();
                imagePaths.clear();
                /*规格属性*/
                JSONArray sletefeatrueArray = content.getJSONArray("GetSelectedFeaturesValue");
                // Each chosen basic value becomes a FeaturesObject carrying its PFVID, FeaturesID
                // and FeaturesValue.
                for (int i = 0; i < sletefeatrueArray.length(); i++) {
                    FeaturesObject object = new FeaturesObject();
                    JSONObject featureJson = sletefeatrueArray.getJSONObject(i);
                    if (!featureJson.isNull("PFVID")) {
                        object.setPFVID(featureJson.getInt("PFVID"));
                    }
                    if (!featureJson.isNull("FeaturesID")) {
                        object.setFeaturesID(featureJson.getInt("FeaturesID"));
                    }
                    if (!featureJson.isNull("FeaturesValue")) {
                        object.setFeaturesValue(featureJson.getString("FeaturesValue"));
                    }
                    selectedFeatures.add(object);
                    Log.d(TAG, "pareJson9: 123");
                }
                /*扩展属性*/
                JSONArray sleteExtendedArray = content.getJSONArray("GetSelectedExtendedValue");
                Log.d(TAG,"pareJson9 ExtendedArray: "+sleteExtendedArray.toString());
                for (int i =0;i<sleteExtendedArray.length();i++){
                    FeaturesObject sleteExtended = new FeaturesObject();
                    JSONObject extendedJson = sleteExtendedArray.getJSONObject(i);
                    // Chosen extended values use the same mapping as pareJson4: PEVID is stored in
                    // the PFVID field and ExtendedID in the FeaturesID field.
                    if ( !extendedJson.isNull("PEVID")){
                        sleteExtended.setPFVID(extendedJson.getInt("PEVID"));
                    }
                    if (!extendedJson.isNull("ExtendedID")){
                        sleteExtended.setFeaturesID(extendedJson.getInt("ExtendedID"));
                    }
                    if (!extendedJson.isNull("ExtendedValue")){
                        sleteExtended.setFeaturesValue(extendedJson.getString("ExtendedValue"));
                    }
                    selectedExtendeds.add(sleteExtended);
                    Log.d(TAG,"pareJson9: 22");
                }
                /*套餐*/
                JSONArray sleteExtendedSKUGroup = content.getJSONArray("GetSelectedExtendedSKUGroup");
                // Properties is kept as the raw string the server sent and is not split into IDs
                // here.
                for (int i = 0;i<sleteExtendedSKUGroup.length();i++){
                    ProductSetmeal setmeal = new ProductSetmeal();
                    JSONObject setmealJson = sleteExtendedSKUGroup.getJSONObject(i);
                    if (!setmealJson.isNull("SetmealID")){
                        setmeal.setSetmealID(setmealJson.getInt("SetmealID"));
                    }
                    if (!setmealJson.isNull("ProductID")){
                        setmeal.setProductID(setmealJson.getInt("ProductID"));
                    }
                    if (!setmealJson.isNull("SetmealName")){
                        setmeal.setSetmealName(setmealJson.getString("SetmealName"));
                    }
                    if (!setmealJson.isNull("Properties")){
                        // Price is read as a double and Quantity as an int. A setmeal with neither
                        // key keeps the model's defaults.
                        setmeal.setProperties(setmealJson.getString("Properties"));
                    }
                    if (!setmealJson.isNull("Price")){
                        setmeal.setPrice(setmealJson.getDouble("Price"));
                    }
                    if (!setmealJson.isNull("Quantity")){
                        setmeal.setQuantity(setmealJson.getInt("Quantity"));
                    }
                    setmeals.add(setmeal);
                }
                /*图片*/
                JSONArray jsonImagesArray = content.getJSONArray("GetSelectedProductImages");
                for (int i = 0;i<jsonImagesArray.length();i++){
                    // Each image entry must have ImagePath, because there is no guard. Paths are
                    // added in server order after the clear above.
                    imagePaths.add(jsonImagesArray.getJSONObject(i).getString("ImagePath"));
                }
                /*s_Shop_PropertyFeatureses基本属性*/
                JSONArray featrueArray = goodsProperty.getJSONArray("s_Shop_PropertyFeatureses");
                // This part applies the same property mapping as pareJson4, but reads from
                // GoodsProperty instead of directly from Content.
                for (int i =0;i<featrueArray.length();i++){
                    ShopPropertyFeaturesesModel model = new ShopPropertyFeaturesesModel();
                    JSONObject jsonObject11 = featrueArray.getJSONObject(i);
                    if (!jsonObject11.isNull("FeaturesID")){
                        model.setFeaturesID(jsonObject11.getInt("FeaturesID"));
                    }
                    if (!jsonObject11.isNull("FeaturesMode")){
                        model.setFeaturesMode(jsonObject11.getInt("FeaturesMode"));
                    }
                    if (!jsonObject11.isNull("FeaturesName")){
                        model.setFeaturesName(jsonObject11.getString("FeaturesName"));
                    }
                    if (!jsonObject11.isNull("OrderNo")){
                        model.setOrderNo(jsonObject11.getInt("OrderNo"));
                    }
                    if (!jsonObject11.isNull("PropertyID")){
                        model.setPropertyID(jsonObject11.getInt("PropertyID"));
                    }
                    JSONArray jsonArray12 = jsonObject11.getJSONArray("s_Shop_PropertyFeaturesValues");
                    for (int j = 0;j<jsonArray12.length();j++){
                        ShopPropertyValuesModel model1 = new ShopPropertyValuesModel();
                        JSONObject jsonObject2 = jsonArray12.getJSONObject(j);
                        if (!jsonObject2.isNull("PFVID")){
                            model1.setPFVID(jsonObject2.getInt("PFVID"));
                        }
                        if (!jsonObject2.isNull("FeaturesID")){
                            model1.setFeaturesID(jsonObject2.getInt("FeaturesID"));
                        }
                        if (!jsonObject2.isNull("FeaturesValue")){
                            model1.setFeaturesValue(jsonObject2.getString("FeaturesValue"));
                        }
                        model.getS_Shop_PropertyFeaturesValues().add(model1);
                    }
                    features.add(model);
                }
                /*s_Shop_PropertyExtendeds扩展属性*/
                JSONArray extendedArray = goodsProperty.getJSONArray("s_Shop_PropertyExtendeds") ;
                for (int i = 0;i<extendedArray.length();i++){
                    ShopPropertyFeaturesesModel model = new ShopPropertyFeaturesesModel();
                    JSONObject jsonObject11 = extendedArray.getJSONObject(i);
                    if (!jsonObject11.isNull("ExtendedID")){
                        model.setFeaturesID(jsonObject11.getInt("ExtendedID"));
                    }
                    if (!jsonObject11.isNull("ExtendedName")){
                        model.setFeaturesName(jsonObject11.getString("ExtendedName"));
                    }
                    if (!jsonObject11.isNull("ShowName")){
                        model.setShowName(jsonObject11.getString("ShowName"));
                    }
                    JSONArray jsonArray12 = jsonObject11.getJSONArray("s_Shop_PropertyExtendedValues");
                    for (int j = 0;j<jsonArray12.length();j++){
                        ShopPropertyValuesModel model1 = new ShopPropertyValuesModel();
                        JSONObject jsonObject2 = jsonArray12.getJSONObject(j);
                        if (!jsonObject2.isNull("PEVID")){
                            model1.setPFVID(jsonObject2.getInt("PEVID"));
                            Log.d(TAG,"pareJson4: PFVID");
                        }
                        if (!jsonObject2.isNull("ExtendedID")){
                            model1.setFeaturesID(jsonObject2.getInt("ExtendedID"));
                        }
                        if (!jsonObject2.isNull("ExtendedValue")){
                            model1.setFeaturesValue(jsonObject2.getString("ExtendedValue"));
                        }
                        if (!jsonObject2.isNull("OrderNo")){
                            model1.setOrderNo(jsonObject2.getInt("OrderNo"));
                        }
                        model.getS_Shop_PropertyFeaturesValues().add(model1);
                    }
                    extendeds.add(model);
                }
                /*属性数组*/
                JSONArray jsonArray = goodsProperty.getJSONArray("SKUPropertyExtendedPEVID");
                // As in pareJson4, add(i, ..) appends here because the list was cleared and grows
                // by one on each pass.
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject jsonObject12 = jsonArray.getJSONObject(i);
                    skuPevids.add(i, jsonObject12.getString("PEVID"));
                }
                /*扩展属性*/
                JSONArray jsonArray1 = goodsProperty.getJSONArray("SKUPropertyExtendedExtendedValue");
                for (int i = 0;i<jsonArray1.length();i++){
                    JSONObject jsonObject13 = jsonArray1.getJSONObject(i);
                    skuValues.add(i, jsonObject13.getString("ExtendedValue"));
                }
                Log.d(TAG,"pareJson9: 0000000000000");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If any getJSONArray in the success branch fails, the lists hold only what was parsed
        // before that point, while ret still carries the server's code.
        return ret;
    }
}
