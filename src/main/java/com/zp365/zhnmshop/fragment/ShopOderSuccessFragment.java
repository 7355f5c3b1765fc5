package com.zp365.zhnmshop.fragment;

/** Seller orders with status 4 (done). */
public class ShopOderSuccessFragment extends ShopOderPayFragment {
    public ShopOderSuccessFragment() {
        status = 4;
    }
}
