package com.selrenix.library.utils;

public class CharUtils {

    /**
     * True for null or "".
     */
    public static boolean isNull(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean checkEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
