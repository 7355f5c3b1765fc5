package com.zp365.zhnmshop.fragment;

/** Seller orders with status 3 (delivered). */
public class ShopOderDeliverFragment extends ShopOderPayFragment {
    public ShopOderDeliverFragment() {
        status = 3;
    }
}
