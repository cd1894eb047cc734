package com.mj.videoclip.encrypt.activity;

import androidx.appcompat.app.AppCompatActivity;

// filled by issue 10
public class GestureVerifyActivity extends AppCompatActivity {
}
