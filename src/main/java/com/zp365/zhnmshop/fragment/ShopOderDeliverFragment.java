package com.zp365.zhnmshop.fragment;

public class ShopOderDeliverFragment extends BaseFragment {
}
