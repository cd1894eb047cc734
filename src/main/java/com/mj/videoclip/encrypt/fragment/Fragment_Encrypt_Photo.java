package com.mj.videoclip.encrypt.fragment;

import android.os.Environment;

import com.yl.vlibrary.utils.GlideLoadUtils;

import java.io.File;

/** The private pictures (the app's "Photo" folder); a tap shows one full screen. */
public class Fragment_Encrypt_Photo extends Fragment_Encrypt_File {

    @Override
    protected String folder() {
        return "Photo";
    }

    @Override
    protected String publicFolder() {
        // Restored pictures go to the shared Pictures directory.
        return Environment.DIRECTORY_PICTURES;
    }

    @Override
    protected void open(File file) {
        // The file path goes to GlideLoadUtils.loadResource with the host activity.
        GlideLoadUtils.loadResource(getActivity(), file.getPath());
    }
}
