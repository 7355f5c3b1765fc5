/*
 * Holds what the request classes in this package share: one root address, path segments for
 * controller groups and for single actions, and the application object taken from a Context.
 * Subclasses build a request address by joining URL, one group segment and one action segment.
 * Each piece ends in a slash, so they join without extra separators; for example URL + Member +
 * GetAllShippingAddr ends in "api/Member/GetAllShippingAddr/". The constants are protected and
 * static, so all subclasses and instances share one copy.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;

import com.zp365.zhnmshop.application.MyApplication;

/**
 * Keeps no per-request state of its own; the only instance field is the application reference set
 * in the constructor.
 */
public class BaseBll {

    /**
     * Root of the address built by every request method in the subclasses shown; its trailing
     * "api/" lets a group segment such as Member follow directly.
     */
    protected static final String URL = "https://api.shop.example/api/";
    /**
     * A second root, separate from URL, with the same trailing-slash rule.
     */
    protected static final String IMAGE_URL = "https://image.shop.example/";

    /**
     * Group segments from here down form the middle part of the path, between URL and an action
     * segment.
     */
    protected static final String Home = "Home/";
    protected static final String Adv = "Adv/";
    protected static final String Recommend = "Recommend/";
    protected static final String Member = "Member/";
    protected static final String Login = "Login/";
    protected static final String Reg = "Reg/";

    /**
     * Action segments; they form the last part of the path, and their trailing slash stays in the
     * final address.
     */
    protected static final String Registered = "Registered/";
    protected static final String FarmerList = "FarmerList/";
    protected static final String CityFarmerList = "CityFarmerList/";
    protected static final String Farmer = "Farmer/";
    protected static final String VerificationCode = "VerificationCode/";
    protected static final String UserLogin = "UserLogin/";

    protected static final String Shop = "Shop/";

    /******新闻接口******/
    protected static final String News = "News/";


    /******订单相关接口******/
    protected static final String Order = "Order/";



    /**
     * The subclasses hand this to HttpURLConnectionUtil on every request. Their parsers store the
     * server's Result text on it through setHttpResult, so the message from the latest parsed
     * response can be read from the application object.
     */
    protected MyApplication app;

    /**
     * Any Context will do, because only its application context is kept; the Context passed in is
     * not stored.
     */
    public BaseBll(Context context) {
        // The cast needs the app's Application class to be MyApplication; any other type throws
        // ClassCastException here, before a subclass can send anything.
        app = (MyApplication) context.getApplicationContext();
    }

    /************************************************** 商城相关理Api ************************************************************/

    //移除购物车商品
    protected static final String DeleteFromMyShoppingCart = "DeleteFromMyShoppingCart/";
    /**
     * Action constants do not fix their own group; the subclass that builds the address picks the
     * group segment that comes before them, as DiZhiBll does with Member for the address actions.
     */
    protected static final String GetOrderList = "GetOrderList/";

    protected static final String GetShopList = "GetShopList/";//商城商品大类

    protected static final String ShoppingCart = "ShoppingCart/";

    // 50.购物车列表
    protected static final String GetShoppingCart = "GetShoppingCart/";

    // 52.生成确认订单信息
    protected static final String CreateConfirmOrderByCart = "CreateConfirmOrderByCart/";

    // 49.添加购物车
    protected static final String AddToMyShoppingCart = "AddToMyShoppingCart/";

    //检查是否有货
    protected static final String GetConfirmOrder ="GetConfirmOrder/";

    // 53.计算快递费用
    protected static final String OrderAddrDeliveryFee = "OrderAddrDeliveryFee/";

    // 34地址管理 删除地址
    protected static final String DeleteShippingAddr = "DeleteShippingAddr/";


    // 34地址管理 添加地址
    protected static final String AddShippingAddr = "AddShippingAddr/";

    // 设置默认地址
    protected static final String SetDefaultAddr = "SetDefaultAddr/";


    // 55.创建支付宝支付订单
    protected static final String PayCreateConfirmOrderByCart = "PayCreateConfirmOrderByCart/";

    /**
     * Like the others, this action gets its group only when a subclass joins the segments into an
     * address.
     */
    protected static final String PayOrder = "PayOrder/";

    protected static final String SubmitOrder = "SubmitOrder/";


    // 51.获取地址列表
    protected static final String GetAllShippingAddr = "GetAllShippingAddr/";

    //订单列表
    protected static final String GetMemberOrders = "GetMemberOrders/";

    //47.确认收货
    protected static final String SuccessOrder = "SuccessOrder/";

    //42 查询商圈实体店铺列表
    protected static final String GetMainShopProductList = "GetMainShopProductList/";


    //选择店铺分类
    protected static final String GetMainShopClassType = "GetMainShopClassType/";


    // 40.获取商品详情
    protected static final String GetGoodsDetail = "GetGoodsDetail/";

    //商品查询 筛选
    protected static final String GetGoodsList = "GetGoodsList/";

    //获取分类
    protected static final String GetGoodsTypeList = "GetGoodsTypeList/";

    // 收藏 添加我的收藏
    protected static final String AddCollectedGoods = "AddCollectedGoods/";

    // 收藏 获取我的收藏列表
    protected static final String GetCollectedGoodsDetail = "GetCollectedGoodsDetail/";
    /**
     * Each deletion action is a separate segment; the caller chooses which one to append.
     */
    protected static final String DeleteCollectedGoods = "DeleteCollectedGoods/";
    protected static final String DeleteAllCollectedGoods = "DeleteAllCollectedGoods/";

    //商品分类
    protected static final String GetGoodsType = "GetGoodsType/";


    /**
     * Values are plain path pieces with no parameters; request parameters travel separately in the
     * map passed to HttpURLConnectionUtil.
     */
    protected static final String DoDelivery = "DoDelivery/";
    protected static final String DoCloseOrder = "DoCloseOrder/";
    protected static final String DoOnShelvesProduct = "DoOnShelvesProduct/";

    protected static final String IsTransPort = "IsTransPort/";



    // 足迹
    protected static final String AddBrowsedGoodsRecord = "AddBrowsedGoodsRecord/";
    /**
     * The same join rule applies here: group segment first, then this action, both after URL.
     */
    protected static final String GetBrowsedGoodsDetail = "GetBrowsedGoodsDetail/";
    protected static final String DeleteAllBrowsedGoodsDetail = "DeleteAllBrowsedGoodsDetail/";

    //商家配置
    // 首页配置
    protected static final String Get_Shop_Property = "Get_Shop_Property/";


    //获取商家店铺信息
    protected static final String GetSellerShopInfo = "GetSellerShopInfo/";
    //申请店铺
    protected static final String SaveSellerShopInfo = "SaveSellerShopInfo/";
    //获取商品类型
    protected static final String GetShopClassListForSelectClass = "GetShopClassListForSelectClass/";


    //商品分类管理
    protected static final String GetSellerClassifyManage = "GetSellerClassifyManage/";
    //添加分类管理
    protected static final String AddSellerClassifyManage = "AddSellerClassifyManage/";
    //删除分类管理
    protected static final String DelSellerClassifyManage = "DelSellerClassifyManage/";
    //修改分类管理
    protected static final String UpdateSellerClassifyManage = "UpdateSellerClassifyManage/";
    //获取代办商品列表
    protected static final String GetSellerProductList = "GetSellerProductList/";
    //获取空白商品
    protected static final String GetEditSellerProduct = "GetEditSellerProduct/";
    //提交商品
    protected static final String SaveSellerProduct = "SaveSellerProduct/";
    //删除商品
    protected static final String DeleteGoods = "DeleteGoods/";
    //获取商品的分类
    protected static final String GetShopClassList = "GetShopClassList/";
    //上传图片图片地址
    protected static final String UpProductImages = "UpProductImages/";
    //关闭订单
    protected static final String CloseOrder ="CloseOrder/";
    //提交认证图片
    protected static final String UpShopCertificationImages ="UpShopCertificationImages/";
    //获取商家认证
    protected static final String GetShopCertificationImages ="GetShopCertificationImages/";
    //申请商家认证可再次使用(商家不可使用)
    protected static final String ShopAuthenticationApply ="ShopAuthenticationApply/";
    //获取城市分站数据接口
    protected static final String GetCityList ="GetCityList/";
    //获取省数据接口
    protected static final String GetProvinceList ="GetProvinceList/";
    //获取县数据接口
    protected static final String GetDistrictList ="GetDistrictList/";
    //获取资讯列表
    protected static final String GetNewsList ="GetNewsList/";


    //提交手机验证码
    protected static final String ShopAuthentication ="ShopAuthentication/";
    //获取收货地址详情
    protected static final String GetShippingAddress ="GetShippingAddress/";
    //更新收货地址
    protected static final String UpdateShippingAddr ="UpdateShippingAddr/";
    //获取商家订单信息
    protected static final String GetSellerOrderInfo ="GetSellerOrderInfo/";

    //上传店铺图片
    protected static final String UpShopImage = "UpShopImage/";
    //更新用户数据
    protected static final String UpUserInfo="UpUserInfo/";

}
