package com.yl.videocut.cut.activity;

import android.app.Activity;

// filled by issue 5
public class Activity_VideoChangeBgAudio extends Activity {
}
