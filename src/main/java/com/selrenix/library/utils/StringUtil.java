package com.selrenix.library.utils;

public class StringUtil {

    /**
     * s, or "" when s is null.
     */
    public static String ifNullReplace(String s) {
        return s == null ? "" : s;
    }

    /**
     * MD5 of s as 32 lower-case hex digits.
     */
    public static String MD5(String s) {
        return EncipherUtils.toMd5(s);
    }
}
