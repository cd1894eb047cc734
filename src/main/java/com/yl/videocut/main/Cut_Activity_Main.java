/*
 * Hosts the main screen: a ViewPager2 holding F_Cut_Home and F_Cut_Two, switched by the bottom
 * icons instead of by swiping. A tap on an icon is ignored while mOnPage is set. blockTaps sets
 * that flag, and a delayed task clears it after LConstant.jump_to milliseconds. initData also
 * calls blockTaps, so taps are held back right after start. The page callback swaps the icon
 * drawables so that the selected page's icon shows its checked image.
 */
package com.yl.videocut.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.yl.videocut.R;
import com.yl.videocut.main.adapter.MyFragmentStateAdapter;
import com.yl.videocut.main.fragment.cut.F_Cut_Home;
import com.yl.videocut.main.fragment.cut.F_Cut_Two;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Cut_Activity_Main extends VBaseActivity {

    ViewPager2 viewPager;
    ImageView ivLocal;
    ImageView ivPrivate;
    ImageView ivSetting;

    /**
     * True while icon taps are ignored; blockTaps sets it and its delayed task resets it.
     */
    private boolean mOnPage = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base onCreate runs.
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int intiLayout() {
        return R.layout.cut_activity_main;
    }

    @Override
    protected void initView() {
        ivLocal = findViewById(R.id.iv_local);
        ivLocal.setOnClickListener(this::onClick);
        ivPrivate = findViewById(R.id.iv_private);
        ivPrivate.setOnClickListener(this::onClick);
        ivSetting = findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(this::onClick);
        viewPager = findViewById(R.id.viewPager);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new F_Cut_Home());
        fragments.add(new F_Cut_Two());
        // Page index equals list index, so page 0 is F_Cut_Home and page 1 is F_Cut_Two.
        MyFragmentStateAdapter fragmentAdapter = new MyFragmentStateAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.registerOnPageChangeCallback(PagerChangeListener());
        // With swiping off, pages change only through onClick or changeViewPager.
        viewPager.setUserInputEnabled(false);
    }

    @Override
    protected void initData() {
        blockTaps();
    }

    /**
     * Each branch acts only when no hold is running and then starts a new one, so a second tap
     * within LConstant.jump_to milliseconds of the first does nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.iv_local) {
            if (!mOnPage) {
                viewPager.setCurrentItem(0);
                blockTaps();
            }
        } else if (view.getId() == R.id.iv_private) {
            if (!mOnPage) {
                viewPager.setCurrentItem(1);
                blockTaps();
            }
        } else if (view.getId() == R.id.iv_setting) {
            if (!mOnPage) {
                viewPager.setCurrentItem(2);
                blockTaps();
            }
        }
    }

    private void blockTaps() {
        mOnPage = true;
        // new Handler() binds to the calling thread's looper, which is the main thread here, so
        // the flag is reset on the same thread that reads it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOnPage = false;
            }
        }, LConstant.jump_to);
    }

    /**
     * Skips the tap guard and starts no hold; the icons still update through the page callback.
     */
    public void changeViewPager(int item) {
        viewPager.setCurrentItem(item);
    }

    private ViewPager2.OnPageChangeCallback PagerChangeListener() {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        ivLocal.setImageDrawable(getDrawable(R.mipmap.image_video_play_checked));
                        ivPrivate.setImageDrawable(getDrawable(R.mipmap.image_video_clip));
                        ivSetting.setImageDrawable(getDrawable(R.mipmap.image_setting));
                        break;
                    case 1:
                        ivLocal.setImageDrawable(getDrawable(R.mipmap.image_video_play));
                        ivPrivate.setImageDrawable(getDrawable(R.mipmap.image_video_clip_checked));
                        ivSetting.setImageDrawable(getDrawable(R.mipmap.image_setting));
                        break;
                    case 2:
                        ivLocal.setImageDrawable(getDrawable(R.mipmap.image_video_play));
                        ivPrivate.setImageDrawable(getDrawable(R.mipmap.image_video_clip));
                        ivSetting.setImageDrawable(getDrawable(R.mipmap.image_setting_checked));
                        break;
                }

            }
        };
    }
}
