/*
 * String keys under which the app saves and reads its persisted settings: login credentials and
 * session, agreement and first-run flags, Bluetooth device details, one-time tutorial and offline
 * hints, upgrade flags and access tokens. Interface fields are implicitly public static final, so
 * each one is a compile-time constant. The stored string, not the constant name, is the real key,
 * so changing a value makes earlier saved data unreachable, and two constants with the same value
 * would share one entry.
 */
package com.selrenix.library.utils.hawk;

public interface HawkKey {

    String PASSWORD = "hawk_password";
    String PHONE = "hawk_phone";

    String FIRST_INSTALL = "hawk_first_install";
    String IS_AGREE = "is_agree";
    String IS_AGREE_VERSION = "is_agree_version";
    String HAS_LOGIN = "hawk_has_login";
    String LAST_AUTO_UPLOAD = "last_auto_upload";
    /**
     * The string differs from the constant name, and existing saved data depends on the string as
     * it is.
     */
    String LAST_AUTO_UPLOAD_USER = "last_auto_unload_user";
    String IS_SEARCH_COURSE = "isSearchCourse";

    String SESSION_ID = "hawk_session_id";

    /**
     * LOGIN_DTO and LOGINDTO have different strings, so they are two separate entries.
     */
    String LOGIN_DTO = "hawk_login_dto";
    
    String LOGINDTO = "hawk_logindto";
    String USER_ID = "hawk_user_id";

    /**
     * Details of a Bluetooth device, kept so it can be found again later.
     */
    String BLE_NAME = "ble_name";
    String BLE_ADDRESS = "ble_address";
    String BLE_SERVICE = "ble_service";
    String BLE_CHARACTERISTIC = "ble_characteristic";

    /**
     * Flags for one-time tutorial screens, one per screen, each keyed by its own constant name.
     */
    String IS_SHOW_TEACH_MAIN = "IS_SHOW_TEACH_MAIN";
    String IS_SHOW_TEACH_CAMERA = "IS_SHOW_TEACH_CAMERA";
    String IS_SHOW_TEACH_ALBUM = "IS_SHOW_TEACH_ALBUM";
    String IS_SHOW_TEACH_ARCHIVE = "IS_SHOW_TEACH_ARCHIVE";
    String IS_SHOW_TEACH_PROJECT = "IS_SHOW_TEACH_PROJECT";
    String IS_SHOW_TEACH_MINE = "IS_SHOW_TEACH_MINE";
    String IS_SHOW_TEACH_ADD_INFO = "IS_SHOW_TEACH_ADD_INFO";
    String IS_SHOW_TEACH_EDIT = "IS_SHOW_TEACH_EDIT";
    String IS_SHOW_TEACH_SAVE = "IS_SHOW_TEACH_SAVE";

    String IS_SHOW_OFFLINE_MAIN = "IS_SHOW_OFFLINE_MAIN";
    String IS_SHOW_OFFLINE_LOGIN = "IS_SHOW_OFFLINE_LOGIN";
    String IS_SHOW_OFFLINE_CAMERA = "IS_SHOW_OFFLINE_CAMERA";
    String IS_SHOW_OFFLINE_SEND = "IS_SHOW_OFFLINE_SEND";
    String IS_SHOW_OFFLINE_CLOUD = "IS_SHOW_OFFLINE_CLOUD";
    String IS_SHOW_OFFLINE_ARCHIVE = "IS_SHOW_OFFLINE_ARCHIVE";
    String IS_SHOW_OFFLINE_UPLOAD = "IS_SHOW_OFFLINE_UPLOAD";
    String IS_SHOW_OFFLINE_SHARE = "IS_SHOW_OFFLINE_SHARE";
    String IS_SHOW_OFFLINE_MESSAGE = "IS_SHOW_OFFLINE_MESSAGE";
	
    String OFFLINE_TOAST_MAIN = "OFFLINE_TOAST_MAIN";
    String PROJECT_TOAST = "project_toast";
    String IS_UPGRADE_SORT = "is_upgrade_sort";
    String IS_UPGRADE_AGE = "is_upgrade_age";
    String IS_UPGRADE_BATCH = "is_upgrade_batch";
    String IS_SHOW_ADS_MAIN = "IS_SHOW_ADS_MAIN";

    /**
     * Device and token values kept across restarts; keys that contain an underscore keep it in
     * their stored string as written.
     */
    String DEVICE_ID = "deviceId";
    String ACCESS_TOKEN = "access_token";
    String EXPIRES_IN = "expires_in";
    String ACCESS_TOKEN_EXPIRES = "access_token_expires";
    String TICKET = "ticket";
}
