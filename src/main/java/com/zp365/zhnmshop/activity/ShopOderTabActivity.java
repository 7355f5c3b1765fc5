/*
 * Shows a shop's orders split into five pages behind a fixed row of tabs, opening on the page
 * whose index onCreate passes in. initFragemnt fills mFragments in page order, and each fragment
 * gets its own index as its "flag" argument. initTabView then binds that list to the pager and
 * builds one custom tab view per title. It keeps the selected tab's label enabled and in the
 * highlight colour, and every other label disabled and dimmed. Tab selections move the pager
 * through the listener that initTabView registers last.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.NoScrollViewPager;
import com.zp365.zhnmshop.adapter.TapViewPagerAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.fragment.ShopOderCloseFragment;
import com.zp365.zhnmshop.fragment.ShopOderDeliverFragment;
import com.zp365.zhnmshop.fragment.ShopOderNoPayFragment;
import com.zp365.zhnmshop.fragment.ShopOderPayFragment;
import com.zp365.zhnmshop.fragment.ShopOderSuccessFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopOderTabActivity extends BaseActivity {

    private String TAG = "ShopOderTabActivity";
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private List<android.support.v4.app.Fragment> mFragments;
    private TapViewPagerAdapter mViewPagerAdapter;
    private String[] mTitles;
    /**
     * Tabs in the order they were added, so index i here is tab position i and pager page i; both
     * styling loops walk this list instead of asking the TabLayout.
     */
    private List<TabLayout.Tab> mlistTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopodertab);
        // Index of the page and tab shown first: 1 opens ShopOderPayFragment, which initFragemnt
        // puts at index 1.
        int flag=1;
        initView(flag);
    }

    @Override
    protected Context getContext() {
        return ShopOderTabActivity.this;
    }

    public MyApplication getApp() {
        return app;
    }

    public void initView(int flag) {

        mTabLayout = (TabLayout) findViewById(R.id.dingdan_tablayout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.dingdan_viewpager);
        // Order matters: initTabView hands mFragments to the adapter, so the list must be built
        // first.
        initFragemnt();
        initTabView(flag);
        initTitleView();

    }

    public void initTitleView() {
        RelativeLayout left_btn= (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopOderTabActivity.this.finish();
            }
        });
    }

    public void configView() {

    }

    public void initFragemnt() {
        mFragments = new ArrayList<>();
        // Each fragment gets its own Bundle whose flag equals its position in the list, from 0 to
        // 4.
        Bundle mBundle=new Bundle();
        mBundle.putInt("flag",0);
        ShopOderNoPayFragment noPayFragment = new ShopOderNoPayFragment();
        noPayFragment.setArguments(mBundle);
        mFragments.add(0, noPayFragment);

        mBundle=new Bundle();
        mBundle.putInt("flag",1);
        ShopOderPayFragment payFragment = new ShopOderPayFragment();
        payFragment.setArguments(mBundle);
        mFragments.add(1, payFragment);

        mBundle=new Bundle();
        mBundle.putInt("flag",2);
        ShopOderDeliverFragment deliverFragment = new ShopOderDeliverFragment();
        deliverFragment.setArguments(mBundle);
        mFragments.add(2, deliverFragment);

        mBundle=new Bundle();
        mBundle.putInt("flag",3);
        ShopOderSuccessFragment successFragment = new ShopOderSuccessFragment();
        successFragment.setArguments(mBundle);
        mFragments.add(3, successFragment);

        mBundle=new Bundle();
        mBundle.putInt("flag",4);
        ShopOderCloseFragment closeFragment = new ShopOderCloseFragment();
        closeFragment.setArguments(mBundle);
        mFragments.add(4, closeFragment);
    }

    public void initTabView(int flag) {

        // Tab i labels pager page i, so this array must follow the fragment order from
        // initFragemnt, and its length sets how many tabs appear.
        mTitles = getResources().getStringArray(R.array.dingdan_shop);
        mViewPagerAdapter = new TapViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // A limit of 5 covers all five pages, so every page stays attached once it has been
        // created.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setNoScroll(true);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mlistTab=new ArrayList<>();
        mViewPager.setCurrentItem(flag);
        for (int i = 0; i < mTitles.length; i++) {

            TabLayout.Tab tab=mTabLayout.newTab().setCustomView(R.layout.component_dingdantab);
            TextView text= (TextView) tab.getCustomView().findViewById(R.id.tabcomp_textview);
            text.setText(mTitles[i]);
            mTabLayout.addTab(tab);
            // addTab already selects the first tab added to an empty layout, so select() is what
            // moves the selection to index flag; with flag 1 the second tab ends up selected.
            if(flag==i){
                tab.select();
            }
            mlistTab.add(tab);

        }
        //判断状态
        for(int i=0;i<mlistTab.size();i++){
            if(i==flag){
                TabLayout.Tab tab= mlistTab.get(i);
                TextView text=
                        (TextView) tab.getCustomView().findViewById(R.id.tabcomp_textview);
                text.setEnabled(true);
                text.setTextColor(Color.parseColor("#3F51B5"));
            }else{
                TabLayout.Tab tab= mlistTab.get(i);
                TextView text=
                        (TextView) tab.getCustomView().findViewById(R.id.tabcomp_textview);
                text.setEnabled(false);
                text.setTextColor(Color.parseColor("#8e8e8e"));
            }
        }

        // Runs on each new selection: it moves the pager to the tapped position and repeats the
        // same enable-and-colour pass, so both loops must change together if the styling changes.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewPager.setCurrentItem(tab.getPosition());
                //判断状态
                for(int i=0;i<mlistTab.size();i++){
                    if(i==position){
                        TabLayout.Tab _tab= mlistTab.get(i);
                        TextView text=
                                (TextView) _tab.getCustomView().findViewById(R.id.tabcomp_textview);
                        text.setEnabled(true);
                        text.setTextColor(Color.parseColor("#3F51B5"));
                    }else{
                        TabLayout.Tab _tab= mlistTab.get(i);
                        TextView text =
                                (TextView) _tab.getCustomView().findViewById(R.id.tabcomp_textview);
                        text.setEnabled(false);
                        text.setTextColor(Color.parseColor("#8e8e8e"));
                    }
                }
            }

            // Nothing is needed here, because onTabSelected already restyles every label,
            // including the one that lost the selection.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
}
