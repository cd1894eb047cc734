package com.yl.vlibrary.ad.util;

import android.content.Context;

/**
 * Stand-in for the maker's check of whether an ad type (e.g. "GMNativeAd") is switched on. There is
 * no ad platform here, so no ad type is on.
 */
public class ADUtils {

    public ADUtils(String adType, Context context) {
    }

    public boolean regex() {
        return false;
    }
}
