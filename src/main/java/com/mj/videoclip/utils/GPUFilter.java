package com.mj.videoclip.utils;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

// filled by issue 7
public class GPUFilter {
    public static GPUImageFilter getGPUImageFilter(int code) {
        return null;
    }
}
