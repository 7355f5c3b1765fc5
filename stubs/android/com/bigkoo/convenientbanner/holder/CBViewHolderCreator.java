// Stand-in for the ConvenientBanner library's holder factory (com.bigkoo.convenientbanner), written from this app's callers.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder<?>> {
    H createHolder();
}
