package com.yl.videocut.utils;

import com.yl.vlibrary.utils.LogK;

/**
 * The 剪辑 part's name for LogK.
 */
public class LogKK extends LogK {
}
