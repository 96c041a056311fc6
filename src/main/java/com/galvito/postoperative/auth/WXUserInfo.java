package com.galvito.postoperative.auth;

/**
 * Profile of a WeChat user. The sign-in screens keep a field of this type but read nothing from
 * it yet.
 */
public class WXUserInfo {
}
