package com.yl.videocut.works.activity;

import android.app.Activity;

// filled by issue 5
public class Cut_Activity_Photo_Works extends Activity {
}
