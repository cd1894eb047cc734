package com.yl.vlibrary.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's interstitial / full-screen ad helper. There is no ad platform here, so
 * nothing is shown, and each callback is called with false ("no ad shown" / "not loaded"), posted on
 * the main thread as an ad platform's result would be, so the code after the ad still runs.
 */
public class Ad_Screen_Utils {

    public interface CQP {
        void success(boolean isAdShow);
    }

    public interface CQP_Load_Success {
        void success(boolean isLoadCsjThird);
    }

    public Ad_Screen_Utils() {
    }

    public Ad_Screen_Utils(Activity activity, boolean show, CQP cqp) {
        post(() -> cqp.success(false));
    }

    public Ad_Screen_Utils(Activity activity, boolean show, CQP_Load_Success cqp) {
        post(() -> cqp.success(false));
    }

    /** Loads and shows an interstitial when one is available; none is. */
    public void init(Context context) {
    }

    public void showInterFullAd(Activity activity, CQP cqp) {
        post(() -> cqp.success(false));
    }

    private static void post(Runnable noAd) {
        new Handler(Looper.getMainLooper()).post(noAd);
    }
}
