/*
 * Hosts the encryption screen, a ViewPager of video and photo encryption fragments chosen from the
 * "tag" intent extra. initView reads the tag, builds the fragment list, wires the tab clicks and
 * the page listener that moves the tab underline, then starts a screen ad. initData records that
 * the password explanation has been seen. The feed ad in the banner container is shown on each
 * resume and cancelled on pause under the shared "encrypt" tag.
 */
package com.mj.videoclip.encrypt.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mj.videoclip.R;
import com.mj.videoclip.encrypt.fragment.Fragment_Encrypt_Photo;
import com.mj.videoclip.encrypt.fragment.Fragment_Encrypt_Video;
import com.mj.videoclip.main.adapter.TabFragmentPagerAdapter;
import com.yl.vlibrary.utils.SpManager;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class Activity_Encrypt_Home extends VBaseActivity {

    TextView tvTitle;
    ImageView ivBack;
    TextView tvRight;
    FrameLayout mBannerContainer;
    TextView tvEncryptVideo;
    View viewEncryptVideo;
    TextView tvEncryptPhoto;
    View viewEncryptPhoto;
    FrameLayout content;
    LinearLayout llTop;
    private ViewPager mViewPager;

    /**
     * Mode selector, reassigned in initView; it may be null there, and the mode check treats null
     * like "file".
     */
    String tag = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        setShowTitleBar(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int intiLayout() {
        return R.layout.activity_encrypt_home_layout;
    }

    @Override
    protected void initView() {
        tag = getIntent().getStringExtra("tag");
        tvTitle = findViewById(R.id.tv_title);
        mBannerContainer = findViewById(R.id.banner_container);
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(new MyPagerChangeListener());
        tvEncryptVideo = findViewById(R.id.tv_encrypt_video);
        viewEncryptVideo = findViewById(R.id.view_encrypt_video);
        tvEncryptPhoto = findViewById(R.id.tv_encrypt_photo);
        viewEncryptPhoto = findViewById(R.id.view_encrypt_photo);
        llTop = findViewById(R.id.ll_top);
        content = findViewById(R.id.content);
        tvRight = findViewById(R.id.tv_right);
        ivBack = findViewById(R.id.iv_back);
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        List<Fragment> list = new ArrayList<>();
        // A null or empty tag, or "file", gives the two-tab mode: video at index 0 and photo at
        // index 1, the indices the tab clicks and onPageSelected rely on. "video" or "pic" hide
        // the tab row and load one fragment at index 0. Any other tag leaves the list empty, the
        // title unchanged and the tab row as the layout sets it.
        if (TextUtils.isEmpty(tag) || tag.equals("file")) {
            llTop.setVisibility(View.VISIBLE);
            tvTitle.setText("加密");
            Fragment_Encrypt_Video video = new Fragment_Encrypt_Video();
            Fragment_Encrypt_Photo photo = new Fragment_Encrypt_Photo();
            list.add(video);
            list.add(photo);
        } else {
            if (tag.equals("video")) {
                llTop.setVisibility(View.GONE);
                tvTitle.setText("视频加密");
                Fragment_Encrypt_Video video = new Fragment_Encrypt_Video();
                list.add(video);
            } else if (tag.equals("pic")) {
                llTop.setVisibility(View.GONE);
                tvTitle.setText("图片加密");
                Fragment_Encrypt_Photo photo = new Fragment_Encrypt_Photo();
                list.add(photo);
            }
        }

        initOnClick();
        // The page count follows the tag: 2, 1 or 0 fragments.
        TabFragmentPagerAdapter mPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // Starts a screen ad; the callback ignores its result, so closing the ad changes nothing
        // here.
        new Ad_Screen_Utils(this, true, new Ad_Screen_Utils.CQP() {
            @Override
            public void success(boolean close_ad) {
            }
        });
    }

    private void initOnClick() {
        tvEncryptVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        tvEncryptPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 exists only in the two-tab mode.
                mViewPager.setCurrentItem(1);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // One-time flag: it is written as true only while still false, so only the first visit
        // writes. commit() saves synchronously before initData returns.
        SharedPreferences sha = SpManager.startRead(this, LConstant.SP_NAME);
        boolean read_pwd_explain = sha.getBoolean("read_pwd_explain", false);
        if (!read_pwd_explain) {
            SpManager.startWrite(this, LConstant.SP_NAME).putBoolean("read_pwd_explain", true).commit();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new helper is made on each resume; the "encrypt" tag passed here is the one onPause
        // cancels, so the two must stay equal.
        Ad_Feed_Utils ad_feed_utils = new Ad_Feed_Utils();
        ad_feed_utils.show_ad(this, mBannerContainer, "encrypt");


    }

    @Override
    public void onPause() {
        super.onPause();
        Ad_Feed_Utils.cancelTag("encrypt");

    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Shows the underline of the selected tab and hides the other; INVISIBLE keeps its
            // space so the tab row does not shift. With at most two pages, only positions 0 and 1
            // occur.
            switch (position) {
                case 0:
                    viewEncryptPhoto.setVisibility(View.INVISIBLE);
                    viewEncryptVideo.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    viewEncryptPhoto.setVisibility(View.VISIBLE);
                    viewEncryptVideo.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


}
