/*
 * Tags a SettingActivity confirm dialog as changing Wi-Fi-only playback or Wi-Fi-only download.
 */
package com.ixleria.android.home.view;

/**
 * Desc: 显示在wifi环境下的操作的枚举类
 */
enum SettingActivity$DialogEnum {
    WIFI_PLAY,
    WIFI_DOWNLOAD,
}
