/*
 * Gathers process-wide values: default screen size, image host bases, page size, int mode codes,
 * default city, file and directory names, and a little mutable monitor state. Two helpers build
 * paths under the external storage directory. Nested classes group status codes, return codes,
 * setting key names, and the API base address with the path segments that are joined onto it.
 */
package com.zp365.zhnmshop.util;

import android.os.Environment;

import java.io.IOException;

/**
 * 项目常量
 */
public class Constants {
    // 是否显示DUBUG输出
    public static final boolean DEBUG_OUTPUT = false;
    /**
     * Not final, so any code can overwrite the width and height; 480 by 800 is only the starting
     * value.
     */
    public static int uiWidth = 480;
    public static int uiHeight = 800;
    /**
     * Both bases end in a slash, so append relative paths without a leading slash.
     */
    public static final String IMG_LOCATION = "https://image.imgsite.example/";
    public static final String IMG_THUMB_LOCATION = "https://appimage.imgsite.example/";
    /**
     * Default number of items per page.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * These four take the distinct values 11 to 14.
     */
    public static final int NEW = 11;
    public static final int EDIT = 12;
    public static final int HUXING = 13;
    public static final int OTHER = 14;

    /**
     * The REFRESH and SWITCH pairs share the values 0 and 1, so an int alone does not show which
     * group it came from.
     */
    public static final int REFRESH_OFF = 0;
    public static final int REFRESH_ON = 1;
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;
    /**
     * DISPLAY and ZPB both equal 21. Java rejects duplicate case labels, so a switch can hold only
     * one case for both.
     */
    public static final int DISPLAY = 21;
    public static final int MINE = 20;
    public static final int ZPB = 21;

    public static final String CITY_NAME_DEFAULT = "南宁";
    /**
     * The default city id is a String, not an int.
     */
    public static final String CITY_ID_DEFAULT = "1";

    public static final int TOZYGW_MODEL = 0;
    public static final int TOJJR_MODEL = 1;

    /**
     * Constants.Settings declares its own SETTING_TXT_NAME with the same text. The two are
     * separate constants, and changing one leaves the other as it is.
     */
    public static final String SETTING_TXT_NAME = "AppChannel.txt";

    /**
     * Only declared here; nothing in this class enforces the limit.
     */
    public static final int MAX_IMG_LIBRARY_COUNT = 5000;

    /**
     * Holds a file name only, with no directory part.
     */
    public static final String CameraPhotoPath = "CameraPhotoPathCach.jpg";

    /**
     * A mutable static shared across the process. It starts false, and nothing in this class
     * changes it.
     */
    public static boolean mMonitorOpened = false;
    /**
     * The unit of this value is not stated here.
     */
    public static final int OVER_TIME = 60;
    /**
     * Not final; it starts at 0L, and nothing in this class updates it.
     */
    public static long startLogTimeInMillis = 0l;

    public static final String LOCAL_PIC_DIRNAME = "local-pic";

    /**
     * Returns the canonical path of the external storage directory. The empty catch swallows an
     * IOException, so the result is then null and callers must check for it.
     */
    public static String getSDDir() {
        String directoryPath = null;

        try {
            // getCanonicalPath resolves dot segments and symbolic links, and it is the call that
            // can throw IOException.
            directoryPath = Environment.getExternalStorageDirectory()
                    .getCanonicalPath();
        } catch (IOException ex) {
        }

        return directoryPath;
    }

    /**
     * Builds the image cache path by resolving the external storage directory as getSDDir does and
     * appending "/.zpbnew". For example, "/storage/emulated/0" becomes
     * "/storage/emulated/0/.zpbnew". It returns null if resolution fails and does not create the
     * directory.
     */
    public static String getImageCacheDir() {

        String directoryPath = null;
        try {
            directoryPath = Environment.getExternalStorageDirectory()
                    .getCanonicalPath();
            // The append sits inside the try, so a failed lookup returns null rather than the
            // string "null/.zpbnew". The leading dot marks the folder as hidden by Unix
            // convention.
            directoryPath += "/.zpbnew";
        } catch (IOException ex) {
        }

        return directoryPath;
    }

    //Codes
    public class Codes {
        /**
         * These numbers match the HTTP statuses 403 Forbidden and 200 OK. The nested classes are
         * inner classes, but their compile-time constants are read as Constants.Codes.CODE_SUCCESS
         * without any instance.
         */
        public static final int CODE_FAILE = 403;
        public static final int CODE_SUCCESS = 200;//成功
    }

    //返回值
    public class RET {
        /**
         * Return codes run from 0 to 5. SUCCESS is 0 here but Codes.CODE_SUCCESS is 200, so values
         * from the two groups must not be compared with each other.
         */
        public static final int SUCCESS = 0;
        public static final int PARAMETERERROR = 1;
        public static final int AUTHORITYERROR = 2;
        public static final int INSIDEERROR = 3;
        public static final int OTHERERROR = 4;
        public static final int NORECORD = 5;
    }

    public class Settings {
        /**
         * Key names for stored settings: a value can be found again only under the exact key
         * string it was written with.
         */
        public static final String SETTING_TXT_NAME = "AppChannel.txt";
        public static final String SETTING_OLD_VERSION = "old_version";
        public static final String SETTING_USERNAME = "username";
        public static final String SETTING_PASSWORD = "password";
        public static final String SETTING_REMEMBER_PASSWORD = "remember_password";
        public static final String SETTING_UID = "uid";
        public static final String SETTING_TOKEN = "token";
    }

    public class Urls {
        /**
         * A complete address, used as is and not joined with INTERFACE_URL.
         */
        public static final String Update_INFO = "https://web.updatesite.example/app/file/appupdate.xml";
        /**
         * Ends with "?", so query parameters are appended straight after it.
         */
        public static final String WebDeteail = "https://www.marketsite.example/nmsc//spxq.html?";
        /**
         * Base for API calls. Each segment below ends in a slash, so INTERFACE_URL + Member +
         * Login gives a path ending in "api/Member/Login/" with single separators.
         */
        public static final String INTERFACE_URL = "https://api.marketsite.example/api/";

        /**
         * A separate image base from IMG_LOCATION and IMG_THUMB_LOCATION, with a different host.
         */
        public static final String IMAGE_URL = "https://image.marketsite.example/";
        public static final String News = "News/";
        public static final String Adv = "Adv/";
        //首页
        public static final String Home = "Home/";
        /**
         * Like every segment in this class, this is a relative piece with a trailing slash and no
         * leading slash.
         */
        public static final String Get_Shop_Property = "Get_Shop_Property/";
        public static final String SaveSellerProduct = "SaveSellerProduct/";
        public static final String GetEditSellerProduct = "GetEditSellerProduct/";
        public static final String DoOnShelvesProduct = "DoOnShelvesProduct/";
        public static final String UpProductImages = "UpProductImages/";
        public static final String Recommend = "Recommend/";
        public static final String SetDefaultAddr = "SetDefaultAddr/";
        public static final String DeleteFromMyShoppingCart = "DeleteFromMyShoppingCart/";
        public static final String GetCollectedGoodsDetail = "GetCollectedGoodsDetail/";
        public static final String DeleteShippingAddr = "DeleteShippingAddr/";
        public static final String GetBrowsedGoodsDetail = "GetBrowsedGoodsDetail/";
        public static final String AddBrowsedGoodsRecord = "AddBrowsedGoodsRecord/";
        public static final String AddCollectedGoods = "AddCollectedGoods/";
        public static final String UpdateShippingAddr = "UpdateShippingAddr/";
        public static final String GetShippingAddress = "GetShippingAddress/";
        public static final String ShoppingCart = "ShoppingCart/";
        public static final String GetShoppingCart = "GetShoppingCart/";
        public static final String AddToMyShoppingCart = "AddToMyShoppingCart/";
        public static final String SubmitOrder = "SubmitOrder/";
        public static final String SuccessOrder = "SuccessOrder/";
        public static final String PayOrder = "PayOrder/";
        public static final String Order = "Order/";
        public static final String PayCreateConfirmOrderByCart = "PayCreateConfirmOrderByCart/";
        public static final String SaveSellerShopInfo = "SaveSellerShopInfo/";
        public static final String UpShopImage = "UpShopImage/";
        public static final String GetSellerShopInfo = "GetSellerShopInfo/";
        public static final String UpUserInfo = "UpUserInfo/";
        public static final String Member = "Member/";
        public static final String Login = "Login/";
        public static final String UserLogin = "UserLogin/";
        public static final String CreateConfirmOrderByCart = "CreateConfirmOrderByCart/";
        public static final String CloseOrder = "CloseOrder/";
        public static final String DeleteAllCollectedGoods = "DeleteAllCollectedGoods/";
        public static final String DeleteCollectedGoods = "DeleteCollectedGoods/";
        public static final String AddShippingAddr = "AddShippingAddr/";
        public static final String GetAllShippingAddr = "GetAllShippingAddr/";
        public static final String GetConfirmOrder = "GetConfirmOrder/";


        /**
         * Segments are grouped only by where they appear in the source; their position carries no
         * meaning in code.
         */
        public static final String ShopAuthenticationApply = "ShopAuthenticationApply/";
        public static final String UpShopCertificationImages = "UpShopCertificationImages/";
        public static final String GetShopCertificationImages = "GetShopCertificationImages/";
        public static final String FarmerList = "FarmerList/";
        public static final String CityFarmerList = "CityFarmerList/";
        public static final String Farmer = "Farmer/";
        public static final String Reg = "Reg/";
        public static final String Registered = "Registered/";
        public static final String VerificationCode = "VerificationCode/";
        public static final String GetNewsList = "GetNewsList/";
        public static final String GetOrderList = "GetOrderList/";
        public static final String GetMemberOrders = "GetMemberOrders/";
        public static final String DeleteAllBrowsedGoodsDetail = "DeleteAllBrowsedGoodsDetail/";
        public static final String GetGoodsList = "GetGoodsList/";
        public static final String GetGoodsTypeList = "GetGoodsTypeList/";
        public static final String DeleteGoods = "DeleteGoods/";
        public static final String GetGoodsType = "GetGoodsType/";
        public static final String GetGoodsDetail = "GetGoodsDetail/";
        public static final String GetSellerProductList = "GetSellerProductList/";
        public static final String GetSellerOrderInfo = "GetSellerOrderInfo/";
        public static final String ShopAuthentication = "ShopAuthentication/";
        public static final String UpdateSellerClassifyManage = "UpdateSellerClassifyManage/";
        public static final String DelSellerClassifyManage = "DelSellerClassifyManage/";
        public static final String AddSellerClassifyManage = "AddSellerClassifyManage/";
        public static final String GetSellerClassifyManage = "GetSellerClassifyManage/";
        public static final String GetShopClassList = "GetShopClassList/";
        public static final String GetShopClassListForSelectClass = "GetShopClassListForSelectClass/";

        public static final String GetMainShopClassType = "GetMainShopClassType/";
        public static final String GetMainShopProductList = "GetMainShopProductList/";

        /**
         * Plain segment strings; the class holds no rule about which segments may be combined.
         */
        public static final String Shop = "Shop/";
        public static final String GetShopList = "GetShopList/";
        public static final String GetDistrictList = "GetDistrictList/";
        public static final String GetCityList = "GetCityList/";
        public static final String GetProvinceList = "GetProvinceList/";
        public static final String DoCloseOrder = "DoCloseOrder/";
        public static final String DoDelivery = "DoDelivery/";

        /**
         * Like the other segments, these two are meant to follow INTERFACE_URL or another segment,
         * not to stand alone.
         */
        public static final String IsTransPort = "IsTransPort/";
        public static final String OrderAddrDeliveryFee = "OrderAddrDeliveryFee/";
    }
}
