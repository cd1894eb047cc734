/*
 * Tab fragment that offers four video tools and decides when to show ads. Each tool button first
 * asks for the storage permission under its own request code (1006 to 1009). When the base class
 * reports the grant through onPermissionsResult, the matching code opens Activity_ImageSacn with a
 * "type" extra naming the tool. On every resume a feed ad is shown unless a full-screen ad
 * succeeded in the last ten seconds, and initDataAd reads a timestamp and a daily counter from the
 * "yl" preferences to decide whether to request a full-screen ad. The success callback of that ad
 * writes both preference values back, so initDataAd and initScreenAd share that state.
 */
package com.mj.videoclip.main.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mj.videoclip.R;
import com.mj.videoclip.utils.DateUtils;
import com.mj.videoclip.video.activity.Activity_ImageSacn;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseFragment;
import com.yl.vlibrary.utils.SpManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoClip_F_Clip extends VBaseFragment {
    ImageView ivVideoClipSize;
    ImageView ivVideoClipTime;
    ImageView ivVideoClipZip;
    ImageView ivVideoClipPts;
    /**
     * Minimum gap, compared with the parsed result of DateUtils.gapMin, between full-screen ads on
     * the same day; it is also the fallback when that result cannot be parsed, so an unparsable
     * gap counts as long enough.
     */
    int int_interval=5;
    FrameLayout mFeedContainer;
    /**
     * Cleared for ten seconds after a full-screen ad succeeds, so a resume right after that ad
     * does not also load the feed ad.
     */
    boolean loadFeed = true;
    @Override
    public int getLayoutResId() {
        return R.layout.videoclip_f_clip;
    }

    @Override
    public void initData(View mView) {
        ivVideoClipSize = mView.findViewById(R.id.iv_videoclip_size);
        ivVideoClipSize.setOnClickListener(this::onClick);
        ivVideoClipTime = mView.findViewById(R.id.iv_videoclip_time);
        ivVideoClipTime.setOnClickListener(this::onClick);
        ivVideoClipZip = mView.findViewById(R.id.iv_videoclip_zip);
        ivVideoClipZip.setOnClickListener(this::onClick);
        ivVideoClipPts = mView.findViewById(R.id.iv_videoclip_pts);
        ivVideoClipPts.setOnClickListener(this::onClick);

        mFeedContainer = mView.findViewById(R.id.m_feed_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The feed ad is handled before the full-screen check, and both run on every resume, not
        // only the first.
        if (loadFeed){
            initFeedAd();
        }
        initDataAd();
    }
    private void initDataAd(){
        // This pattern must match the one used in initScreenAd's callback, because the first 10
        // characters, the yyyy-MM-dd part, are compared as the day key.
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SharedPreferences sp = SpManager.startRead(getActivity(), "yl");
        // "0" means no full-screen ad has been recorded yet; parsing it fails, lastDate keeps the
        // current time, and the gap is measured against now.
        String last_date_timeStamp = sp.getString("last_date_timeStamp","0");
        int this_date_count = sp.getInt("this_date_count",0);
        String currentTime;
        Date currentDate = new Date();
        currentTime = sim.format(currentDate);
        Date lastDate = currentDate;
        try {
            lastDate = sim.parse(last_date_timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String gapTime = DateUtils.gapMin(lastDate,new Date());
        // Example: a gap text of "3" parses to 3, below int_interval 5, so no ad is shown on the
        // same day; a gap text that is not an integer leaves interval at 5 and the ad is allowed.
        int interval = int_interval;
        try {
            interval = Integer.parseInt(gapTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor_read = SpManager.startWrite(getActivity(), "yl");
        // A recorded timestamp is longer than 10 characters and the "0" default is not, so the
        // first run goes straight to the else branch and requests the ad.
        if (last_date_timeStamp.length()>10){
            // Only the date part is compared; when the stored day differs from today the counter
            // is reset before the request, so a successful callback then stores 1.
            if (! currentTime.substring(0,10).equals(last_date_timeStamp.substring(0,10))){
                //重新计数
                editor_read.putInt("this_date_count",0);
                editor_read.commit();
                initScreenAd();
            }else {
                //固定时间监测
                if (this_date_count<10000){
                    if (interval>=int_interval){
                        initScreenAd();
                    }
                }
            }
        }else {
            initScreenAd();
        }
    }
    /**
     * Bookkeeping happens only in the success callback and only when isLoadCsjThird is true, so a
     * request that does not report that flag leaves timestamp and count unchanged and the next
     * resume may request again.
     */
    private void initScreenAd() {
        new Ad_Screen_Utils(getActivity(), true, new Ad_Screen_Utils.CQP_Load_Success() {
            @Override
            public void success(boolean isLoadCsjThird) {
                if (isLoadCsjThird) {
                    try {
                        SharedPreferences sp = SpManager.startRead(getActivity(), "yl");
                        // The count is read again here rather than reused from initDataAd, because
                        // initDataAd may have just reset it to 0.
                        int this_date_count = sp.getInt("this_date_count",0);
                        SharedPreferences.Editor editor_read = SpManager.startWrite(getActivity(), "yl");
                        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        editor_read.putString("last_date_timeStamp",sim.format(new Date()));
                        editor_read.putInt("this_date_count",(this_date_count + 1));
                        editor_read.commit();

                        loadFeed = false;
                        // 1000*10 ms, ten seconds later, loadFeed is restored on the looper of the
                        // thread that runs this callback.
                        Handler handler = new Handler(Looper.myLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadFeed = true;
                            }
                        },1000*10);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Uses the same "clip" tag that initFeedAd passes to show_ad, so the cancel targets this
        // fragment's feed ad.
        Ad_Feed_Utils.cancelTag("clip");
    }
    private void initFeedAd(){
        new Ad_Feed_Utils().show_ad(getActivity(), mFeedContainer,"clip", 26);
    }
    public void onClick(View v) {
        // Buttons only ask for permission here; navigation happens in onPermissionsResult under
        // the matching code, so a new button needs both a code here and a case there.
        int id = v.getId();
        if (id == R.id.iv_videoclip_size) {
            requestPermission(new String[]{LConstant.getStorePermission()}, 1006, true, "为了读取您本地的媒体文件和保存处理后的媒体文件至本地，我们需要您的文件管理权限");
        } else if (id == R.id.iv_videoclip_time) {
            requestPermission(new String[]{LConstant.getStorePermission()}, 1007, true, "为了读取您本地的媒体文件和保存处理后的媒体文件至本地，我们需要您的文件管理权限");
        } else if (id == R.id.iv_videoclip_zip) {
            requestPermission(new String[]{LConstant.getStorePermission()}, 1008, true, "为了读取您本地的媒体文件和保存处理后的媒体文件至本地，我们需要您的文件管理权限");
        } else if (id == R.id.iv_videoclip_pts) {
            requestPermission(new String[]{LConstant.getStorePermission()}, 1009, true, "为了读取您本地的媒体文件和保存处理后的媒体文件至本地，我们需要您的文件管理权限");
        }
    }

    public static int REQUEST_CODE = 1;
    @Override
    protected void onPermissionsResult(int requestCode) {
        super.onPermissionsResult(requestCode);
        // Codes 1006 to 1009 are the ones requested in onClick; any other code reaches default and
        // does nothing.
        switch (requestCode){
            case 1006:
                toVideoSize();
                break;
            case 1007:
                toVideoTime();
                break;
            case 1008:
                //视频压缩
                toVideoZip();
                break;
            case 1009:
                toVideoPts();
                break;
            default:break;
        }
    }
    /**
     * Reached from the size button through code 1006; Activity_ImageSacn receives "video_upend" as
     * its type.
     */
    private void toVideoSize() {
        Intent intent = new Intent(getActivity(), Activity_ImageSacn.class);
        intent.putExtra("type", "video_upend");
        startActivity(intent);
    }

    private void toVideoTime() {
        Intent intent = new Intent(getActivity(), Activity_ImageSacn.class);
        intent.putExtra("type", "video_clip");
        startActivity(intent);
    }

    private void toVideoZip() {
        Intent intent = new Intent(getActivity(), Activity_ImageSacn.class);
        intent.putExtra("type", "video_zip");
        startActivity(intent);
    }

    private void toVideoPts() {
        Intent intent = new Intent(getActivity(), Activity_ImageSacn.class);
        intent.putExtra("type", "video_pts");
        startActivity(intent);
    }

}
