package com.mj.videoclip.video.activity;

import androidx.appcompat.app.AppCompatActivity;

// filled by issue 8
public class Clip_A_VideoSacn extends AppCompatActivity {
}
