package com.mj.videoclip.encrypt.fragment;

import androidx.fragment.app.Fragment;

// filled by issue 10
public class Fragment_Encrypt_Video extends Fragment {
}
