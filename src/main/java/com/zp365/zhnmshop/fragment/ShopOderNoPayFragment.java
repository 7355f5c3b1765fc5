package com.zp365.zhnmshop.fragment;

public class ShopOderNoPayFragment extends BaseFragment {
}
