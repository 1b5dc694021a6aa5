/*
 * Shared constants: two distinct integer action codes for silent and normal voice, plus string
 * values for a control action and two keys.
 */
package com.dalsarix.android.common;

/**
 * 常量
 */
public class Constant {
    public static final int ACTION_VOICE_SILENCE = 0x101;//静音
    public static final int ACTION_VOICE_NORMAL = 0x102;//非静音
    public static final String VIDEO_PARAMS_CONTROL_ACTION = "com.example.videowallpager";
    public static final String IS_SILENCE = "is_silence";
    public static final String ACTION = "action";
}
