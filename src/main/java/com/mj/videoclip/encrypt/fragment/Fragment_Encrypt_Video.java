package com.mj.videoclip.encrypt.fragment;

import android.content.Intent;
import android.os.Environment;

import com.mj.videoclip.video.activity.Activity_Video;

import java.io.File;

/** The private videos (moved into the app's "Video" folder by the lists' 加密); a tap plays one. */
public class Fragment_Encrypt_Video extends Fragment_Encrypt_File {

    @Override
    protected String folder() {
        // This name is passed to getAppNamePath. Renaming it stops listing files already stored
        // under the old name.
        return "Video";
    }

    @Override
    protected String publicFolder() {
        // Restored videos go to the shared Movies directory.
        return Environment.DIRECTORY_MOVIES;
    }

    @Override
    protected void open(File file) {
        // The program's player Activity_Video plays the one file.
        startActivity(new Intent(getActivity(), Activity_Video.class)
                .putExtra("file_path", file.getPath()));
    }
}
