/*
 * Hosts four top-level fragments in a pager driven by a row of custom tabs, and checks for a newer
 * build of the app at creation. onCreate builds the fragment list, then the tabs, then binds both
 * and attaches the tab listener; configView needs the fields that the two earlier steps fill.
 * Meanwhile CheckVersionTask downloads an XML update description on a worker thread, stores it in
 * updateInfo and posts code 99 or 100. onHandleMessage handles 99 by comparing the advertised
 * version code with the installed one and offering to start UpdateVersionService. Releasing the
 * back key asks for confirmation before exiting.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.util.Xml;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.NoScrollViewPager;
import com.zp365.zhnmshop.adapter.TapViewPagerAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.fragment.BuyTabFragment;
import com.zp365.zhnmshop.fragment.MainTabFragment;
import com.zp365.zhnmshop.fragment.MineTabFragment;
import com.zp365.zhnmshop.fragment.ShiChangFragment;
import com.zp365.zhnmshop.model.UpdateInfo;
import com.zp365.zhnmshop.service.UpdateVersionService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TapActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private List<android.support.v4.app.Fragment> mFragments;
    private TapViewPagerAdapter mViewPagerAdapter;
    private String[] mTitles;
    private List<TabLayout.Tab> mlistTab;
    /**
     * Kept so that onDestroy can stop the update service; it stays null unless the user accepted
     * an update in this instance.
     */
    Intent intentService;
    public final String mPath="https://updates.example/app/file/npwupdate.xml";
    /**
     * Written by the worker thread in CheckVersionTask and read later by getVersionSuccess and
     * StartService; null when the fetch or the parse failed.
     */
    public UpdateInfo updateInfo;
    MyApplication myapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap);
        myapp=(MyApplication) getApplicationContext();
        initView();
        initTabView();
        configView();
        initHandler();
        // The check runs off the main thread because getUpdateInfo opens a blocking HTTP
        // connection, which Android does not allow on the main thread; the result comes back as
        // message code 99 or 100.
        new Thread(new CheckVersionTask()).start();
    }
    /**
     * Passes the download location from updateInfo under the key "URL". Only the update dialog
     * calls this, and getVersionSuccess shows that dialog after a successful fetch, so updateInfo
     * is set by then.
     */
    public void StartService(){
        //开启服务
        intentService=new Intent(TapActivity.this,UpdateVersionService.class);

        Bundle bundle=new Bundle();
        bundle.putString("URL",updateInfo.getUrl());
        intentService.putExtras(bundle);

        startService(intentService);
    }

    @Override
    protected void onDestroy() {
        // Only StartService sets intentService, so the service is stopped only if this activity
        // started it.
        if(intentService!=null){
            //关闭服务
            stopService(intentService);
        }
        super.onDestroy();
    }

    @Override
    protected Context getContext() {
        return TapActivity.this;
    }
    public void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.id_viewpager);
        // initData fills mFragments, which configView later hands to the adapter.
        initData();
    }

    public MyApplication getApp() {
        return app;
    }

    /**
     * Page order here is pager order: tab i shows index i, and each fragment's flag argument
     * equals its index.
     */
    private void initData() {
        mFragments = new ArrayList<>();
        Bundle mBundle=new Bundle();
        mBundle.putInt("flag",0);
        MainTabFragment mainFragment = new MainTabFragment();
        mainFragment.setArguments(mBundle);
        mFragments.add(0, mainFragment);

        mBundle=new Bundle();
        mBundle.putInt("flag",1);
        ShiChangFragment shiChangFragment = new ShiChangFragment();
        shiChangFragment.setArguments(mBundle);
        mFragments.add(1, shiChangFragment);

        mBundle=new Bundle();
        mBundle.putInt("flag",2);
        BuyTabFragment buyFragment = new BuyTabFragment();
        buyFragment.setArguments(mBundle);
        mFragments.add(2, buyFragment);

        mBundle=new Bundle();
        mBundle.putInt("flag",3);
        MineTabFragment mineFragment = new MineTabFragment();
        mineFragment.setArguments(mBundle);
        mFragments.add(3, mineFragment);
    }


    /**
     * Only cases 0 to 3 create tabs, so titles past the fourth add nothing and a shorter array
     * leaves later pages without a tab. Tab 0 is added as selected with its icon and label
     * enabled, the rest disabled. This is set by hand because the selection listener is attached
     * only later, in configView.
     */
    public void initTabView() {
        mTitles = getResources().getStringArray(R.array.tab_titles);
        mlistTab=new ArrayList<>();
        if (mTabLayout != null) {
            for (int i = 0; i < mTitles.length; i++) {
                switch (i){
                    case 0:
                        TabLayout.Tab tab=mTabLayout.newTab().setCustomView(R.layout.component_maintap);
                        tab.getCustomView().findViewById(R.id.tabcomp_imageview).setEnabled(true);
                        tab.getCustomView().findViewById(R.id.tabcomp_textview).setEnabled(true);
                        TextView text=(TextView) tab.getCustomView().findViewById(R.id.tabcomp_textview);
                        text.setText(mTitles[i]);
                        mTabLayout.addTab(tab,true);
                        mlistTab.add(tab);
                        break;
                    case 1:
                        TabLayout.Tab tab1=mTabLayout.newTab().setCustomView(R.layout.component_shoptap);
                        tab1.getCustomView().findViewById(R.id.tabcomp_imageview).setEnabled(false);
                        tab1.getCustomView().findViewById(R.id.tabcomp_textview).setEnabled(false);
                        TextView text1=(TextView) tab1.getCustomView().findViewById(R.id.tabcomp_textview);
                        text1.setText(mTitles[i]);
                        mTabLayout.addTab(tab1,false);
                        mlistTab.add(tab1);
                        break;
                    case 2:
                        TabLayout.Tab tab2=mTabLayout.newTab().setCustomView(R.layout.component_buytap);
                        tab2.getCustomView().findViewById(R.id.tabcomp_imageview).setEnabled(false);
                        tab2.getCustomView().findViewById(R.id.tabcomp_textview).setEnabled(false);
                        TextView text2=(TextView) tab2.getCustomView().findViewById(R.id.tabcomp_textview);
                        text2.setText(mTitles[i]);
                        mTabLayout.addTab(tab2,false);
                        mlistTab.add(tab2);
                        break;
                    case 3:
                        TabLayout.Tab tab3=mTabLayout.newTab().setCustomView(R.layout.component_minetap);
                        tab3.getCustomView().findViewById(R.id.tabcomp_imageview).setEnabled(false);
                        tab3.getCustomView().findViewById(R.id.tabcomp_textview).setEnabled(false);
                        TextView text3=(TextView) tab3.getCustomView().findViewById(R.id.tabcomp_textview);
                        text3.setText(mTitles[i]);
                        mTabLayout.addTab(tab3,false);
                        mlistTab.add(tab3);
                        break;
                }

            }
        }
    }

    public void configView() {
        mViewPagerAdapter = new TapViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // A limit of 4 covers all four pages, so every fragment stays alive while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setNoScroll(true);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Each new selection moves the pager to the tab's position and enables that tab's icon and
        // label alone. For example, tapping tab 2 enables tab 2's views and disables those of tabs
        // 0, 1 and 3.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewPager.setCurrentItem(tab.getPosition());
                for(int i=0;i<mlistTab.size();i++){
                    if(i==position){
                        mlistTab.get(i).getCustomView().findViewById(R.id.tabcomp_imageview).setEnabled(true);
                        mlistTab.get(i).getCustomView().findViewById(R.id.tabcomp_textview).setEnabled(true);
                    }else{
                        mlistTab.get(i).getCustomView().findViewById(R.id.tabcomp_imageview).setEnabled(false);
                        mlistTab.get(i).getCustomView().findViewById(R.id.tabcomp_textview).setEnabled(false);
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // Only the release of the back key opens the exit dialog, and returning true consumes it,
        // so the default back handling does not run for it; the press and all other keys still go
        // to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // ask for confirmation before exiting the app
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("退出程序？");
            builder.setMessage("按确认退出");
            // Confirming calls extiAll on the application object; the negative button has no
            // listener, so it only closes the dialog.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    myapp.extiAll();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();

        }
        else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Sends a GET with a 5000 ms connect timeout and parses the body only on HTTP 200. Any other
     * status, a malformed URL or an I/O failure yields null, which CheckVersionTask reports as
     * code 100.
     */
    private UpdateInfo getUpdateInfo(String path){
        try {
            URL url=new URL(path);
            HttpURLConnection conn=(HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
                return parserUpdateInfo(conn.getInputStream());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Walks the pull-parser events and fills an UpdateInfo from the text of the version, vercode,
     * url and description tags, skipping any other tag. The object is created when an updateInfo
     * start tag appears, so that tag must open before the four field tags, and a second updateInfo
     * tag replaces the first object. Returns null if there is no updateInfo tag or parsing fails.
     */
    private UpdateInfo parserUpdateInfo(InputStream is){
        try {
            UpdateInfo updateInfo=null;
            XmlPullParser parser=Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if("updateInfo".equals(parser.getName())){
                            updateInfo=new UpdateInfo();
                        }
                        else if("version".equals(parser.getName())){
                            updateInfo.setVersion(parser.nextText());
                        }
                        else if("vercode".equals(parser.getName())){
                            updateInfo.setVercode(parser.nextText());
                        }
                        else if("url".equals(parser.getName())){
                            updateInfo.setUrl(parser.nextText());
                        }
                        else if("description".equals(parser.getName())){
                            updateInfo.setDescription(parser.nextText());
                        }
                        break;
                }
                // nextText leaves the parser on the field's end tag, so next() moves on past it.
                type=parser.next();
            }
            is.close();
            return updateInfo;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the versionCode of the installed package; if that fails the result is 0, so any
     * advertised vercode above 0 counts as newer.
     */
    private int getVersion(){
        int i=0;
        try {
            PackageManager pm=getPackageManager();//获取包管理者对象
            PackageInfo packageInfo=pm.getPackageInfo(getPackageName(),0);
            i=packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Code 99 with arg1 0 means a description was read. Code 100 with arg1 1 means none was read,
     * including when an exception escapes getUpdateInfo or the parser.
     */
    private final class CheckVersionTask implements Runnable {
        @Override
        public void run() {
            try {
                updateInfo=getUpdateInfo(mPath);
                if (updateInfo!=null) {  //更新对话框
                    sendMessage(99,0);
                } else {

                    sendMessage(100,1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMessage(100, 1);
            }
        }
    }

    /**
     * Parses vercode as a decimal int and prompts only when it is strictly greater than the
     * installed versionCode. For example, an advertised "12" against an installed 10 shows the
     * dialog, while 10 against 10 shows nothing. Only the right button acts: it starts the
     * download service.
     */
    public void getVersionSuccess() {
        int version=Integer.parseInt(updateInfo.getVercode());
        int sv=getVersion();
        if(version>sv){
            //版本不一致,弹出更新对话框
            showNoticeDialog(
                    1,"下载新版本更新","更新内容:"+updateInfo.getDescription(),
                    "取消", "确定", new OnDialogButtonClickListener() {
                        @Override
                        public void onLeft() {
                        }

                        @Override
                        public void onRight() {
                            StartService();
                        }
                    }
            );
        }
        else{
            //版本一致，不提示
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // hideProgressDialog runs for every message code, before the outcome is checked.
        hideProgressDialog();
        switch (msg.what){
            case 99://获取版本信息成功
                switch (msg.arg1) {
                    case 0://成功
                        getVersionSuccess();
                        break;
                    default:

                        break;
                }
                break;
            // A failed check is dropped, and the user sees nothing.
            case 100://获取版本信息失败

                break;
        }
    }
}
