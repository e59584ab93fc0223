package com.torvivo.hmapp.constant;

/**
 * Shared ids and keys. Values are unique only within one group: APP_RESTARTING equals
 * FRAGMENT_LOGIN, and the footer and event values reuse the fragment ids 0x04 and 0x05.
 */
public class Page {

    public static final int APP_RESTARTING = 0x01;

    public static final int FRAGMENT_LOGIN = 0x01;

    public static final int FRAGMENT_SCAN_CODE = 0x03;

    public static final int FRAGMENT_MANUAL_INPUT_CODE = 0x04;

    public static final int FRAGMENT_CONFIRM_CANCEL = 0x05;

    public static final int FRAGMENT_ORDER_DETAIL = 0x06;

    public static final int FRAGMENT_CHECK_CODE = 0x07;

    public static final int FRAGMENT_ORDER_LIST = 0x08;

    public static final int FRAGMENT_SETTING = 0x09;

    public static final int FRAGMENT_SCAN_CONFIG = 0x0a;

    public static final int FRAGMENT_SELECT_CITY = 0x0b;

    public static final int FOOTER_STATE_NO_NETWORK = 0x04;

    public static final int EVENT_LOAD_MORE = 0x05;

    public static final String KEY_FROM = "FORM";

    /**
     * Mutable, process-wide value assigned at runtime. KEY_SESSION_ID below is the storage key,
     * not this value.
     */
    public static String SESSIONID;

    public static final String KEY_SESSION_ID = "SESSIONID";

    public static final String KEY_ACCOUNT = "KEY_ACCOUNT";

    public static final String KEY_USER = "user";

    public static final String KEY_TICKET = "KEY_TICKET";

    public static final String KEY_TOKEN = "app_token";

    public static final String KEY_CHOOSE_CITY = "use_city";
}
