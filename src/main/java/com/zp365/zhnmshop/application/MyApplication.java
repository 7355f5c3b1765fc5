/*
 * Application subclass that, when the process starts, sets up the image loader, the Baidu location
 * service and map SDK, the vibrator and JPush. It then loads the user, market and city records
 * from the single "ZHNM" SharedPreferences file into shared volatile fields that other screens
 * read and update. Each save method writes one record to that file, and each get method reads it
 * back, using empty-string, zero or false defaults. It also keeps a list of registered activities
 * so it can finish them newest first, either all of them before killing the process or all but the
 * first to return home. Plain fields carry values between screens, such as the order list, an
 * address id and the last HTTP result.
 */
package com.zp365.zhnmshop.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.baidumap.LocationService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zp365.zhnmshop.model.CityInfo;
import com.zp365.zhnmshop.model.FarmerListModel;
import com.zp365.zhnmshop.model.OderListModel;
import com.zp365.zhnmshop.model.UserInfo;
import com.zp365.zhnmshop.util.Constants;

import java.util.ArrayList;

public class MyApplication extends Application {
    private String TAG = "MyApplication";
    public LocationService locationService;

    public Vibrator mVibrator;

    /**
     * volatile only makes a new reference visible across threads; the load and logout methods
     * change this object's fields in place rather than replacing it.
     */
    public volatile UserInfo userInfo;
    public volatile FarmerListModel farmerInfo;
    public volatile CityInfo cityInfo;
    /**
     * Activities in the order they were registered; index 0 is the one backToHomeActivity keeps.
     * The list is created in onCreate, so addActivity before that point would fail.
     */
    private ArrayList<Activity> activities;

    public OderListModel mOderModelList;
    public volatile String addrID;
    public volatile String httpResult;
    public volatile boolean httpSuccess;
    /**
     * All three records share this one preferences file, and the constants below are its keys;
     * renaming a key makes values stored under the old name unreadable.
     */
    public final String PREFS_NAME = "ZHNM";
    public final String FarmerID = "FarmerID";
    public final String SendScope = "SendScope";
    public final String FarmerName = "FarmerName";
    public final String Address = "Address";
    public final String Logo = "Logo";
    public final String Lng_baidu = "Lng_baidu";//百度经度
    public final String Lat_baidu = "Lat_baidu";//百度纬度
    public final String Tel = "Tel";//电话
    public final String Manager = "Manager";
    public final String ManagerPhone = "ManagerPhone";
    public final String CreateTime = "CreateTime";
    public final String UpdateTime = "UpdateTime";//更新时间
    public final String IsDeleted = "IsDeleted";
    public final String FarmerInfo = "FarmerInfo";//农批市场简介。



    public final String BoothNumber = "BoothNumber";//市场摊位
    public final String UrlPrefix = "UrlPrefix";//统一的虚拟域名前缀
    public final String Distance = "Distance";
    public final String s_Shops = "s_Shops";

    public final String nmsc_FarmerStaffs = "nmsc_FarmerStaffs";//市场员工


    public final String TOKEN = "TOKEN";
    public final String TELEPHONE = "TELEPHONE";
    public final String UID = "UID";
    public final String NAME = "NAME";
    public final String MSG = "MSG";
    public final String IMAGEPATH = "IMAGEPATH";
    public final String SEX = "SEX";
    public final String CITYNAME = "CITYNAME";
    public final String CITYID = "CITYID";
    @Override
    public void onCreate() {
        super.onCreate();
        // ImageLoader.getInstance() must be initialised before any image is displayed, so this
        // runs first, before any activity starts.
        initImageLoader(this);

        //初始化百度地图;
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplicationContext());

        // The objects must exist before the get* loaders run, because those loaders call setters
        // on them.
        userInfo = new UserInfo();
        farmerInfo = new FarmerListModel();
        cityInfo = new CityInfo();
        getFarmerInfo();
        getUserInfo();
        getCityInfo();
        // isFirstLanch also writes its flag, so this branch runs only once per install. On that
        // run getCityInfo has just loaded empty strings, and the default city replaces them and is
        // stored.
        if (isFirstLanch()) {
            cityInfo.setCityName(Constants.CITY_NAME_DEFAULT);
            cityInfo.setCityId(Constants.CITY_ID_DEFAULT);
            saveCityInfo(cityInfo);
        }
        Log.d(TAG, "onCreate: ");

        activities = new ArrayList<>();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // The loaded uid defaults to "" when no user is stored, so a push alias is set only for a
        // saved login.
        if (!userInfo.getUid().equals("")){
            JPushInterface.setAlias(this,userInfo.getUid(), null);
            Log.d(TAG, "onCreate getUid: "+userInfo.getUid());
        }
    }

    /**
     * Heap of at least 96 MB gives one eighth of it, e.g. 256 MB -> 32 MB; anything smaller gives
     * a fixed 6 MB, e.g. 64 MB -> 6 MB.
     */
    public void initImageLoader(Context context) {
        long maxMemory = Runtime.getRuntime().maxMemory();
        int memoryCacheSize;
        if (maxMemory >= 96 * 1024 * 1024) {
            memoryCacheSize = (int) (maxMemory / 8);
        } else {
            memoryCacheSize = 6 * 1024 * 1024;
        }

        // Two loader threads; LIFO serves the most recently requested image first; only one
        // decoded size per image URI is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY)
                .threadPoolSize(2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache()).memoryCacheSize(memoryCacheSize)
                .memoryCacheSize(100 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
        Log.d(TAG, "initImageLoader: ");
    }
    /**
     * 退出方法,杀死进程
     */
    public  void exit() {
        try {
            // Passing -1 as the lower bound includes index 0, so every registered activity is
            // finished. If finishing throws, the exception is swallowed and System.exit is not
            // reached.
            finishActivity(activities.size() - 1, -1);
            System.exit(0);
        } catch (Exception e) {

        }
    }
    /**
     * Finishes entries from index down to, but excluding, n. For example, with 4 entries, index 3
     * and n 0 finish entries 3, 2 and 1 and keep entry 0. Null entries are skipped, and nothing is
     * removed from the list here.
     */
    private void finishActivity(int index, int n) {
        for (int i = index; i > n; i--) {
            Activity activity = activities.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Unlike exit, this tolerates a null or empty list, logs any failure, and kills the process
     * even when finishing fails. Entries are not null-checked.
     */
    public void extiAll(){
        try {
            if (activities != null && !activities.isEmpty()) {
                for (int i = activities.size() - 1; i > -1; i--) {

                    Activity activity = activities.get(i);

                    activity.finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        System.exit(0);
    }

    /**
     * 添加Activity
     */
    public void addActivity(Activity activity) {
        // Duplicates are allowed, and the order of adding sets the order of finishing.
        activities.add(activity);

    }
    public void removeActivity(Activity activity){
        // ArrayList.remove(Object) drops only the first equal entry.
        activities.remove(activity);
    }
    public void backToHomeActivity() {
        // With an empty list the start index is -1, so the loop does not run.
        finishActivity(activities.size() - 1, 0);
    }
    public int getActicityCount(){
        return activities.size();
    }




    //保存用户信息
    public void saveUserInfo(){
        // Writes only the seven user keys; commit() writes synchronously, and its boolean result
        // is ignored.
        SharedPreferences settings = getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TOKEN,userInfo.getToken());
        editor.putString(TELEPHONE,userInfo.getTelephone());
        editor.putString(UID,userInfo.getUid());
        editor.putString(NAME,userInfo.getUserName());
        editor.putString(MSG,userInfo.getUserMsg());
        editor.putString(IMAGEPATH,userInfo.getImageUriPath());
        editor.putString(SEX,userInfo.getSex());
        editor.commit();
    }
    /**
     * Clears both the stored copy and the in-memory object, so isLogined turns false at once.
     * Empty strings read back the same as keys that were never saved.
     */
    public void logoutUserInfo(){
        SharedPreferences settings = getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TOKEN,"");
        editor.putString(TELEPHONE,"");
        editor.putString(UID,"");
        editor.putString(NAME,"");
        editor.putString(MSG,"");
        editor.putString(IMAGEPATH,"");
        editor.putString(SEX,"");
        editor.commit();
        userInfo.setSex("");
        userInfo.setUid("");
        userInfo.setToken("");
        userInfo.setTelephone("");
        userInfo.setUserName("");
        userInfo.setImageUriPath("");
        userInfo.setUserMsg("");
    }
    /**
     * Overwrites every user field from storage, and a missing key becomes "".
     */
    public void getUserInfo(){
        SharedPreferences settings = getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        userInfo.setToken(settings.getString(TOKEN,""));
        userInfo.setUid(settings.getString(UID,""));
        userInfo.setUserName(settings.getString(NAME,""));
        userInfo.setUserMsg(settings.getString(MSG,""));
        userInfo.setImageUriPath(settings.getString(IMAGEPATH,""));
        userInfo.setTelephone(settings.getString(TELEPHONE,""));
        userInfo.setSex(settings.getString(SEX,""));
    }

    /**
     * A missing or non-positive flag is replaced by 101 and the method returns true; any later
     * call returns false, even within the same run.
     */
    public boolean isFirstLanch(){
        boolean result = false;
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (settings.getInt("FirstLanch",0)<=0){
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("FirstLanch",101);
            editor.commit();
            result = true;
        }
        return result;
    }

    /**
     * Copies values into the shared cityInfo instead of replacing the reference, so code holding
     * that reference sees the change. When city is cityInfo itself, as in onCreate, the copy
     * changes nothing.
     */
    public void saveCityInfo(CityInfo city){
        SharedPreferences settings = getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        cityInfo.setCityName(city.getCityName());
        cityInfo.setCityId(city.getCityId());
        editor.putString(CITYNAME,city.getCityName());
        editor.putString(CITYID,city.getCityId());
        editor.commit();
    }
    public void getCityInfo(){
        SharedPreferences settings = getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // Missing keys load as "", which onCreate then replaces with the defaults on first launch.
        cityInfo.setCityName(settings.getString(CITYNAME,""));
        cityInfo.setCityId(settings.getString(CITYID,""));
    }

    //保存市场信息
    public void saveFarmerInfo(FarmerListModel farmer){
        SharedPreferences settings = getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(FarmerID, farmer.getFarmerID());
        editor.putInt(Distance, farmer.getDistance());
        editor.putInt(SendScope, farmer.getSendScope());
        editor.putString(FarmerName, farmer.getFarmerName());
        editor.putString(Address, farmer.getAddress());
        editor.putString(Logo, farmer.getLogo());
        editor.putString(Lng_baidu, farmer.getLng_baidu());
        editor.putString(Lat_baidu, farmer.getLat_baidu());
        editor.putString(Tel, farmer.getTel());
        editor.putString(Manager, farmer.getManager());
        editor.putString(ManagerPhone, farmer.getManagerPhone());
        editor.putString(CreateTime, farmer.getCreateTime());
        editor.putString(UpdateTime, farmer.getUpdateTime());
        editor.putBoolean(IsDeleted, farmer.isDeleted());
        editor.putString(FarmerInfo, farmer.getFarmerInfo());
        editor.putString(BoothNumber, farmer.getBoothNumber());
        editor.putString(UrlPrefix, farmer.getUrlPrefix());
        editor.putString(s_Shops, farmer.getS_Shops());
        editor.putString(nmsc_FarmerStaffs, farmer.getNmsc_FarmerStaffs());

        editor.commit();
    }
    /**
     * Defaults are 0 for the int keys, "" for the strings and false for IsDeleted.
     */
    public void getFarmerInfo(){
        SharedPreferences settings = getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        farmerInfo.setFarmerID(settings.getInt(FarmerID,0));
        farmerInfo.setSendScope(settings.getInt(SendScope,0));
        farmerInfo.setFarmerName(settings.getString(FarmerName,""));
        farmerInfo.setAddress(settings.getString(Address,""));
        farmerInfo.setLogo(settings.getString(Logo,""));
        farmerInfo.setLng_baidu(settings.getString(Lng_baidu,""));
        farmerInfo.setLat_baidu(settings.getString(Lat_baidu,""));
        farmerInfo.setTel(settings.getString(Tel,""));
        farmerInfo.setManager(settings.getString(Manager,""));
        farmerInfo.setManagerPhone(settings.getString(ManagerPhone,""));
        farmerInfo.setCreateTime(settings.getString(CreateTime,""));
        farmerInfo.setUpdateTime(settings.getString(UpdateTime,""));
        farmerInfo.setDeleted(settings.getBoolean(IsDeleted, false));
        farmerInfo.setFarmerInfo(settings.getString(FarmerInfo, ""));
        farmerInfo.setBoothNumber(settings.getString(BoothNumber, ""));
        farmerInfo.setUrlPrefix(settings.getString(UrlPrefix, ""));
        farmerInfo.setDistance(settings.getInt(Distance, 0));
        farmerInfo.setS_Shops(settings.getString(s_Shops, ""));
        farmerInfo.setNmsc_FarmerStaffs(settings.getString(nmsc_FarmerStaffs, ""));
    }
    /**
     * 获取OderListModel
     */
    public OderListModel getOderListModel() {
        // Kept in memory only: it is null until set and is not persisted.
        return mOderModelList;
    }

    /**
     * 设置OderListModel
     */
    public void setOderListModel(OderListModel oderModelList) {
        this.mOderModelList = oderModelList;
    }
    public void setHttpResult(String result){
        // Like addrID and httpSuccess, this value lives only in memory and is shared by whatever
        // screens set and read it.
        httpResult = result;
    }
    public String getHttpResult(){
        return httpResult;
    }
    public void setAddrID(String addr){
        addrID = addr;
    }
    public String getAddrID(){
        return addrID;
    }
    public void setHttpSuccess(boolean success){
        httpSuccess = success;
    }
    public boolean getHttpSuccess(){
        return httpSuccess;
    }
    public void gotoLoginActivity(){
        // This only sends a broadcast with a custom action; any receiver registered for that
        // action decides what happens next.
        Intent intent = new Intent("android.intent.action.LOGOUT_BROADCAST_LOGIN");
        sendBroadcast(intent);
    }

    public boolean isLogined(){
        // A null or empty token counts as logged out, which is the state logoutUserInfo leaves.
        return userInfo.getToken() != null && !userInfo.getToken().equals("");
    }
}
