package com.zp365.zhnmshop.fragment;

/** Seller orders with status 5 (closed). */
public class ShopOderCloseFragment extends ShopOderPayFragment {
    public ShopOderCloseFragment() {
        status = 5;
    }
}
