/*
 * Plain stand-in for ByteDance's ad SDK TTAdConstant (com.bytedance.sdk.openadsdk), written from the
 * app's calls: the scene a reward video is shown in.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
