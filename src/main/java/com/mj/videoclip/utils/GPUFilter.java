/*
 * Turns a numeric filter code into a new GPUImage filter for the photo editor. A code with no case
 * of its own gets the plain GPUImageFilter, which leaves the picture as it is.
 */
package com.mj.videoclip.utils;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

/**
 * The GPUImage filters of the photo editor by code. Each call makes a new filter, because the
 * caller sets its parameters.
 */
public class GPUFilter {

    /**
     * Only nine codes pick an effect: 7, 9, 10, 11, 24, 28, 34, 35 and 50. Any other value falls
     * to the pass-through filter, whether it is negative, unlisted or a typo; for example 42 or 3
     * both give it. So a wrong code shows the unchanged picture and raises no error.
     */
    public static GPUImageFilter getGPUImageFilter(int code) {
        switch (code) {
            case 7:
                return new GPUImageBrightnessFilter();
            case 9:
                return new GPUImageContrastFilter();
            case 10:
                return new GPUImageSaturationFilter();
            case 11:
                return new GPUImageGammaFilter();
            case 24:
                return new GPUImageEmbossFilter();
            case 28:
                return new GPUImageGrayscaleFilter();
            case 34:
                return new GPUImageKuwaharaFilter();
            case 35:
                return new GPUImageLevelsFilter();
            case 50:
                return new GPUImageSketchFilter();
            default: // 42 原图: the picture unchanged
                return new GPUImageFilter();
        }
    }
}
