package com.yl.vlibrary.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * Stand-in for the maker's feed (native) ad helper. There is no ad platform here, so every request
 * ends as one with nothing to fill does: no ad, the container is emptied and hidden, and the success
 * listeners (called only with a loaded ad) are not called.
 */
public class Ad_Feed_Utils {

    public interface Listener {
        void success(TTFeedAd ad);
    }

    public interface ListenerAD {
        void success(TTFeedAd ad);
    }

    public void show_ad(Activity activity, FrameLayout container, String tag) {
        noAd(container);
    }

    public void show_ad(Activity activity, FrameLayout container, String tag, int margin) {
        noAd(container);
    }

    public void show_ad(Activity activity, FrameLayout container, String tag, int margin, Listener listener) {
        noAd(container);
    }

    public void just_show_ad(Activity activity, FrameLayout container, TTFeedAd ad, String tag, Listener listener) {
        noAd(container);
    }

    /** Loads an ad without showing it; with nothing to fill, the listener is not called. */
    public void get_ad(Activity activity, int margin, ListenerAD listener, String tag) {
    }

    /** Marks the requests that follow with a tag; there are no requests to mark. */
    public static void setTag(String tag) {
    }

    /** Cancels the requests with this tag; there are none. */
    public static void cancelTag(String tag) {
    }

    private static void noAd(FrameLayout container) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
