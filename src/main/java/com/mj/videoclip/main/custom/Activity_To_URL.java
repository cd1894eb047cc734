/*
 * Shows the link-playback screen: it sets the title, tints the back icon and makes a back tap
 * close the activity. When the launching intent carries "index" 1017, it puts a single
 * Fragment_URL_Play page in a ViewPager2 that cannot be swiped.
 */
package com.mj.videoclip.main.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.mj.videoclip.R;
import com.yl.videocut.main.adapter.MyFragmentStateAdapter;
import com.mj.videoclip.main.fragment.Fragment_URL_Play;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class Activity_To_URL extends VBaseActivity implements View.OnClickListener {
    @Override
    protected int intiLayout() {
        return R.layout.activity_to_url;
    }

    @Override
    protected void initData() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("链接播放");
        ImageView iv_back = findViewById(R.id.iv_back);
        ThemeUtils.RenderIcon(iv_back, getResources().getColor(R.color.ylTitleBarTitleColor));
        iv_back.setOnClickListener(this);
        ViewPager2 viewPager = findViewById(R.id.viewPager);
        List<Fragment> mList = new ArrayList<>();
        // A missing "index" extra reads as 0. Any value other than 1017 leaves the pager without
        // an adapter, so the screen shows only the title bar.
        int Type = getIntent().getIntExtra("index", 0);
        if (Type == 1017) {
            mList.add(new Fragment_URL_Play());
            viewPager.setAdapter(new MyFragmentStateAdapter(getSupportFragmentManager(), getLifecycle(), mList));
            // With one page there is nothing to swipe to, and turning off user input keeps the
            // pager still.
            viewPager.setUserInputEnabled(false);
        }

    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
