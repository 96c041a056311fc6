/*
 * Holds app-wide static state and helpers for the logged-in user kept in Hawk storage. getUserInfo
 * reads the cached user under one key and falls back to a second key, copying the result forward.
 * isLogin combines a stored login flag with that lookup. The offline-ad flags are written and read
 * through setShowState and getShowState, keyed by the KEY_OFFLINE_ADS constants. All flags and
 * partyId live only in memory, so a new process starts them again from their initial values.
 */
package com.galvito.postoperative.utils;

import android.text.TextUtils;

import com.selrenix.library.utils.KLog;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.LoginModel;

public class Commons {

    public static final String YM_TAG = "ym";

    public static boolean SHOW_TEACH_CAMERA_STATE = false;
    public static boolean SHOW_TEACH_ALBUM_STATE = false;
    public static boolean SHOW_TEACH_EDIT_STATE = false;
    public static boolean SHOW_TEACH_ARCHIVE_STATE = false;
    public static boolean SHOW_TEACH_PROJECT_STATE = false;
    public static boolean SHOW_TEACH_MINE_STATE = false;
    public static boolean SHOW_TEACH_ADD_INFO_STATE = false;
    public static boolean SHOW_TEACH_SAVE_STATE = false;
    public static boolean SHOW_TEACH_MAIN_STATE = false;

    public static boolean SHOW_OFFLINE_ADS_MAIN = false;
    public static boolean SHOW_OFFLINE_ADS_ARCHIVE = false;
    public static boolean SHOW_OFFLINE_ADS_CLOUD = false;
    public static boolean SHOW_OFFLINE_ADS_PROJECT = false;
    public static boolean SHOW_OFFLINE_ADS_SHARE = false;

    /**
     * The values 1 to 5 are the only keys the two show-state switches recognise.
     */
    public static final int KEY_OFFLINE_ADS_MAIN = 0x01;
    public static final int KEY_OFFLINE_ADS_ARCHIVE = 0x02;
    public static final int KEY_OFFLINE_ADS_CLOUD = 0x03;
    public static final int KEY_OFFLINE_ADS_PROJECT = 0x04;
    public static final int KEY_OFFLINE_ADS_SHARE = 0x05;

    /**
     * Evaluated once, when the class loads: a missing or empty stored id gives 0, otherwise the
     * stored string is parsed as a long. Later storage writes do not update it, and the stored id
     * must be numeric.
     */
    public static long partyId = Long.parseLong(TextUtils.isEmpty((CharSequence) Hawk.get("hawk_user_id")) ? "0" : (String) Hawk.get("hawk_user_id"));

    public static boolean archive_teach_state = false;
    public static boolean pin_teach_state = false;

    public static String[] medical_history = {"无", "肺炎", "心脏病", "阑尾炎", "胆结石", "高血压", "糖尿病", "肾结石", "肝功能障碍"};
    public static String[] physiologic = {"正常", "痛经", "经期延后", "怀孕", "月经提早", "月经不调", "月经期"};

    public static LoginModel.UserInfo getUserInfo() {
        // When the first key is empty, the second key's value is copied into the first, so later
        // calls succeed on the first read.
        LoginModel.UserInfo userInfo = Hawk.get("hawk_login_dto");
        if (userInfo == null) {
            userInfo = Hawk.get("hawk_logindto");
            Hawk.put("hawk_login_dto", userInfo);
        }
        return userInfo;
    }

    public static int CUSTOM_TAG = 1;  //自定义标识
    public static int ADD_TAG = 2;  //增加标识

    /**
     * Parallel to item_images_sel: the same index gives one item's normal and selected icon, 13
     * entries each. Both arrays must keep the same order and length.
     */
    public static int[] item_images_nor = new int[]{R.mipmap.item_meiyan_nor, R.mipmap.item_bibu_nor, R.mipmap.item_xiaba_nor, R.mipmap.item_chunbu_nor,
            R.mipmap.item_erduo_nor, R.mipmap.item_pifu_nor, R.mipmap.item_mianbu_nor, R.mipmap.item_xiongbu_nor, R.mipmap.item_yaofu_nor,
            R.mipmap.item_tunbu_nor, R.mipmap.item_sizhi_nor, R.mipmap.item_wenxiu_nor, R.mipmap.item_maofa_nor};
    public static int[] item_images_sel = new int[]{R.mipmap.item_meiyan_sel, R.mipmap.item_bibu_sel, R.mipmap.item_xiaba_sel, R.mipmap.item_chunbu_sel,
            R.mipmap.item_erduo_sel, R.mipmap.item_pifu_sel, R.mipmap.item_mianbu_sel, R.mipmap.item_xiongbu_sel, R.mipmap.item_yaofu_sel,
            R.mipmap.item_tunbu_sel, R.mipmap.item_sizhi_sel, R.mipmap.item_wenxiu_sel, R.mipmap.item_maofa_sel};

    /**
     * An unrecognised key leaves every flag unchanged.
     */
    public static void setShowState(int key, boolean showState) {
        switch (key) {
            case KEY_OFFLINE_ADS_MAIN:
                SHOW_OFFLINE_ADS_MAIN = showState;
                break;
            case KEY_OFFLINE_ADS_ARCHIVE:
                SHOW_OFFLINE_ADS_ARCHIVE = showState;
                break;
            case KEY_OFFLINE_ADS_CLOUD:
                SHOW_OFFLINE_ADS_CLOUD = showState;
                break;
            case KEY_OFFLINE_ADS_PROJECT:
                SHOW_OFFLINE_ADS_PROJECT = showState;
                break;
            case KEY_OFFLINE_ADS_SHARE:
                SHOW_OFFLINE_ADS_SHARE = showState;
                break;
        }
    }

    public static boolean getShowState(int key) {
        // Unknown keys return this true, while known keys return their flag, which starts false.
        // For example, getShowState(0x06) returns true.
        boolean showState = true;
        switch (key) {
            case KEY_OFFLINE_ADS_MAIN:
                showState = SHOW_OFFLINE_ADS_MAIN;
                break;
            case KEY_OFFLINE_ADS_ARCHIVE:
                showState = SHOW_OFFLINE_ADS_ARCHIVE;
                break;
            case KEY_OFFLINE_ADS_CLOUD:
                showState = SHOW_OFFLINE_ADS_CLOUD;
                break;
            case KEY_OFFLINE_ADS_PROJECT:
                showState = SHOW_OFFLINE_ADS_PROJECT;
                break;
            case KEY_OFFLINE_ADS_SHARE:
                showState = SHOW_OFFLINE_ADS_SHARE;
                break;
        }
        return showState;
    }

    public static boolean isLogin() {
        // The flag defaults to false when it was never stored. Being logged in also requires a
        // cached user.
        boolean hasLogin = Hawk.get("hawk_has_login", false);
        KLog.e("======HAS_LOGIN========" + hasLogin);
        if (!hasLogin) {
            return false;
        }
        LoginModel.UserInfo userInfo;
        userInfo = getUserInfo();
        return userInfo != null;
    }

    public static long getPartyId() {
        // Unlike the partyId field, this reads storage on every call and has no fallback, so it
        // requires a stored numeric id.
        return Long.parseLong((String) Hawk.get("hawk_user_id"));
    }
}
