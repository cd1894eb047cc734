package com.yl.videocut.works.activity;

import android.app.Activity;

// filled by issue 4
public class Cut_Activity_AudioScan extends Activity {
}
