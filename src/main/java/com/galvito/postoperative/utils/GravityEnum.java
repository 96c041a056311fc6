package com.galvito.postoperative.utils;

/**
 * Horizontal alignment used by ThemeUtils.
 */
public enum GravityEnum {
    START, CENTER, END
}
