package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (CSJ) ad SDK's feed ad type, which no registry serves. The code only
 * passes it around; with no ad platform here no instance is ever made.
 */
public interface TTFeedAd {
}
