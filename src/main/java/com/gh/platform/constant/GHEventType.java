/*
 * Integer codes, one per SDK event, numbered 1 to 18 with no gaps or repeats, so the receiver can
 * tell each event apart by value alone.
 */
package com.gh.platform.constant;

/**
 * SDK event types sent as "actionType" with each event (GHAction.handlerLogEvent).
 */
public class GHEventType {
    /**
     * The numbers themselves are what is sent, so changing one changes what the receiver sees for
     * that event.
     */
    public static final int GH_EVENT_TYPE_START = 1;
    public static final int GH_EVENT_TYPE_START_GAME = 2;
    public static final int GH_EVENT_TYPE_ACCOUNT_LOGIN = 3;
    public static final int GH_EVENT_TYPE_LOGOUT = 4;
    public static final int GH_EVENT_TYPE_SWITCH_SERVER = 5;
    public static final int GH_EVENT_TYPE_CREATE_ROLE = 6;
    public static final int GH_EVENT_TYPE_SELECT_ROLE = 7;
    public static final int GH_EVENT_TYPE_EMAIL_BIND = 8;
    public static final int GH_EVENT_TYPE_PHONE_BIND = 9;
    public static final int GH_EVENT_TYPE_FACEBOOK_BIND = 10;
    public static final int GH_EVENT_TYPE_GOOGLE_BIND = 11;
    public static final int GH_EVENT_TYPE_OPEN_CS = 12;
    public static final int GH_EVENT_TYPE_OPEN_PAY = 13;
    public static final int GH_EVENT_TYPE_OPEN_QUERY_ORDER = 14;
    public static final int GH_EVENT_TYPE_PURCHASE_SUCCESS = 15;
    /**
     * Codes 16 to 18 carry on the numbering after 15; a new type would take 19 to keep every value
     * distinct.
     */
    public static final int GH_EVEVT_TYPE_GET_GP_ITEM_LIST_SUCCESS = 16;
    public static final int GH_EVEVT_TYPE_GET_GH_ORDER_SUCCESS = 17;
    public static final int GH_EVEVT_TYPE_GH_CONSUME_SUCCESS = 18;
}
