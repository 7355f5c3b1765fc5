package com.zp365.zhnmshop.fragment;

/** Seller orders with status 1 (unpaid; a row click closes the order). */
public class ShopOderNoPayFragment extends ShopOderPayFragment {
    public ShopOderNoPayFragment() {
        status = 1;
    }
}
