package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's TTAdConstant: the scene of a reward video. */
public interface TTAdConstant {
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
