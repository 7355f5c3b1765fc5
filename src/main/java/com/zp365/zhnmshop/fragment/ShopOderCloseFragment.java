package com.zp365.zhnmshop.fragment;

public class ShopOderCloseFragment extends BaseFragment {
}
