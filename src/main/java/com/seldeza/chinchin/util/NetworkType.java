/*
 * Three connectivity states: none, Wi-Fi and mobile data.
 */
package com.seldeza.chinchin.util;

/**
 * 网络类型
 */
public enum NetworkType {
    NONE,
    WIFI,
    MOBILE,
}
