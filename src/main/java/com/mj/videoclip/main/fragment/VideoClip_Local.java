/*
 * Fragment with shortcuts to scan local videos, music and images, plus a banner whose first two
 * slides lead to the image scanner or to a gesture-locked area. Buttons and banner slides all
 * request the storage permission under distinct codes and navigate only when onPermissionsResult
 * receives that code, so each entry point is a request-and-case pair. The banner's slide index
 * travels through the type field into requestBannerPermission, which maps slide 0 to 1009 and
 * slide 1 to 1010. A feed ad tagged "home" is shown on each resume and cancelled on each pause.
 */
package com.mj.videoclip.main.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mj.videoclip.R;
import com.mj.videoclip.encrypt.activity.GestureEditActivity;
import com.mj.videoclip.encrypt.activity.GestureVerifyActivity;
import com.mj.videoclip.encrypt.util.PublicSQLiteOpenHelper;
import com.mj.videoclip.main.adapter.VideoClipImageAdapter;
import com.mj.videoclip.main.bean.VideoClipDataBean;
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.video.activity.Activity_ImageSacn;
import com.mj.videoclip.video.activity.Activity_MusicScan;
import com.mj.videoclip.video.activity.Clip_A_VideoSacn;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseFragment;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

//文件管理
public class VideoClip_Local extends VBaseFragment implements View.OnClickListener {

    ImageView ivLocalVideo;
    ImageView ivLocalMusic;
    ImageView ivLocalPhoto;
    Banner banner;
    FrameLayout mFeedContainer;

    @Override
    public int getLayoutResId() {
        return R.layout.videoclip_local;
    }

    private void initView(View mView) {
        ivLocalVideo = mView.findViewById(R.id.iv_local_video);
        ivLocalVideo.setOnClickListener(this::onClick);
        ivLocalMusic = mView.findViewById(R.id.iv_local_music);
        ivLocalMusic.setOnClickListener(this::onClick);
        ivLocalPhoto = mView.findViewById(R.id.iv_local_photo);
        ivLocalPhoto.setOnClickListener(this::onClick);
        banner = mView.findViewById(R.id.banner);

        mFeedContainer = mView.findViewById(R.id.m_feed_container);

        // The spacer keeps full width while its height comes from LApp at runtime rather than from
        // the layout.
        mView.findViewById(R.id.view_space).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LApp.getInstance().getSpaceHeight()));
    }
    @Override
    public void initData(View mView) {
        initView(mView);
        // Slides come from VideoClipDataBean.getTestData(); the click position is an index into
        // that list, so reordering it changes which permission code a slide requests.
        banner.setAdapter(new VideoClipImageAdapter(VideoClipDataBean.getTestData()));
        banner.setIndicator(new CircleIndicator(getActivity()));
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The banner position chooses the permission request code in
                // requestBannerPermission; only positions 0 and 1 are handled.
                type = position;
                requestBannerPermission();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Returns the banner to its first slide each time the fragment resumes.
        banner.setCurrentItem(0);
        // The "home" tag must match the one passed to cancelTag in onPause.
        new Ad_Feed_Utils().show_ad(getActivity(),mFeedContainer,"home", 28);
    }
    @Override
    public void onPause() {
        super.onPause();
        Ad_Feed_Utils.cancelTag("home");
    }

    @Override
    public void onClick(View v) {
        // As with the banner, clicks only request permission; the destination is chosen in
        // onPermissionsResult by the code used here.
        int id = v.getId();
        if (id == R.id.iv_local_video) {
            requestPermission(new String[]{LConstant.getStorePermission()}, 1001, true,"为了扫描您的本地视频文件，我们需要您的文件管理权限");
        } else if (id == R.id.iv_local_music) {
            requestPermission(new String[]{LConstant.getStorePermission()}, 1002, true,"为了扫描您的本地音频文件，我们需要您的文件管理权限");
        } else if (id == R.id.iv_local_photo) {
            requestPermission(new String[]{LConstant.getStorePermission()}, 1003, true,"为了扫描您的本地图片文件，我们需要您的文件管理权限");
        }
    }
    @Override
    protected void onPermissionsResult(int requestCode) {
        super.onPermissionsResult(requestCode);
        switch (requestCode){
            case 1001:
                toPaly();
                break;
            case 1002:
                toMusic();
                break;
            // 1003 from the photo button and 1010 from banner slide 1 both open the photo scanner.
            case 1003:
            case 1010:
                toPhoto();
                break;
            // 1009 is requested only by banner slide 0.
            case 1009:
                toEncrypt();
                break;
            default:break;
        }
    }
    /**
     * Set by the banner click just before requestBannerPermission reads it.
     */
    int type = 0;
    private void requestBannerPermission() {
        switch (type){
            case 0:
                requestPermission(new String[]{LConstant.getStorePermission()}, 1009, true,"为了保存和读取本地密钥文件，我们需要您的存储权限");
                break;
            case 1:
                requestPermission(new String[]{LConstant.getStorePermission()}, 1010, true,"为了保存和读取本地密钥文件，我们需要您的存储权限");
                break;
            default:break;
        }
    }
    private void toPaly() {
        startActivity(new Intent(getActivity(), Clip_A_VideoSacn.class));
    }
    private void toMusic(){
        startActivity(new Intent(getActivity(), Activity_MusicScan.class));
    }
    private void toPhoto() {
        Intent intent = new Intent(getActivity(), Activity_ImageSacn.class);
        intent.putExtra("type", "photo");
        startActivity(intent);
    }

    /**
     * Chooses where the gesture flow starts: verify when the gesture table already has a record;
     * if it has none but WyFileUtil returns a non-empty file password, that password is inserted
     * with "8" and verify opens; otherwise GestureEditActivity opens with type "home" to create
     * one.
     */
    private void toEncrypt() {
        PublicSQLiteOpenHelper publicSQLiteOpenHelper = new PublicSQLiteOpenHelper(getActivity());
        SQLiteDatabase db = publicSQLiteOpenHelper.getWritableDatabase();
        if (publicSQLiteOpenHelper.queryGestureTableCount(db)) {
            startActivity(new Intent(getActivity(), GestureVerifyActivity.class));
        } else {
            if (!TextUtils.isEmpty(WyFileUtil.getFilePwd(getActivity()))) {
                publicSQLiteOpenHelper.insertGestureInfo(db, WyFileUtil.getFilePwd(getActivity()),"8");
                startActivity(new Intent(getActivity(), GestureVerifyActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), GestureEditActivity.class);
                intent.putExtra("type", "home");
                startActivity(intent);
            }
        }
        // startActivity returns without waiting for the new activity, so closing here ends only
        // this method's use of the database.
        publicSQLiteOpenHelper.close();
    }

}
