package com.mj.videoclip.video.activity;

import androidx.appcompat.app.AppCompatActivity;

// filled by issue 9
public class Activity_MusicScan extends AppCompatActivity {
}
