package com.mj.videoclip.main.bean;

import com.mj.videoclip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide of the home banner.
 */
public class VideoClipDataBean {
    /**
     * A mipmap resource id, not a bitmap.
     */
    public int imageRes;

    public VideoClipDataBean(int imageRes) {
        this.imageRes = imageRes;
    }

    /** Slide 0 advertises the private folder, slide 1 the photo editor. */
    public static List<VideoClipDataBean> getTestData() {
        // Builds a new list on each call, so a caller may change it. Slide order sets which page
        // is which.
        List<VideoClipDataBean> list = new ArrayList<>();
        list.add(new VideoClipDataBean(R.mipmap.videoclip_banner_encrypt));
        list.add(new VideoClipDataBean(R.mipmap.videoclip_banner_photo));
        return list;
    }
}
