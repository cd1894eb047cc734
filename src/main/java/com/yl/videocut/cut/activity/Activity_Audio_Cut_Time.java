package com.yl.videocut.cut.activity;

import android.app.Activity;

// filled by issue 4
public class Activity_Audio_Cut_Time extends Activity {
}
