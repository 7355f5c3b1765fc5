package com.zp365.zhnmshop.fragment;

public class ShopOderSuccessFragment extends BaseFragment {
}
