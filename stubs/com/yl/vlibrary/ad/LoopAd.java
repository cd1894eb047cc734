package com.yl.vlibrary.ad;

/**
 * Stand-in for the maker's ad-slot rotation. There is no ad platform here, so there is no feed ad
 * slot: the id is empty, which the callers read as "no ad".
 */
public class LoopAd {

    public static String getCurrentFeedID() {
        return "";
    }
}
