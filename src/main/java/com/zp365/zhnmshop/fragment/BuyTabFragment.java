package com.zp365.zhnmshop.fragment;

public class BuyTabFragment extends BaseFragment {
}
