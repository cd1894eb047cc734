/*
 * Top-level clip fragment. It holds a ViewPager2 with a single VideoClip_F_Clip page and swiping
 * turned off. The clip icon selects that page, and a spacer view takes its height from LApp's
 * space height.
 */
package com.mj.videoclip.main.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.mj.videoclip.R;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.base.VBaseFragment;
import com.yl.vlibrary.utils.VFragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 裁剪fragment(顶层)
 */
public class VideoClip_Cut extends VBaseFragment {
    ViewPager2 viewPager;
    ImageView ivClip;
    @Override
    public int getLayoutResId() {
        return R.layout.videoclip_cut;
    }

    @Override
    public void initData(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        ivClip=view.findViewById(R.id.iv_clip);
        List<Fragment> list = new ArrayList<>();
        list.add(new VideoClip_F_Clip());
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new VFragmentStateAdapter(getChildFragmentManager(), getLifecycle(), list));
        viewPager.setUserInputEnabled(false);
        ivClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 0 is the only page, so this tap always returns to the clip screen.
                viewPager.setCurrentItem(0);
            }
        });
        View v_space=view.findViewById(R.id.view_space);
        // These are LinearLayout params at full width, which suits a LinearLayout parent. The
        // height comes from the app-wide space value rather than the layout file.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LApp.getInstance().getSpaceHeight());
        v_space.setLayoutParams(lp);
    }
}
