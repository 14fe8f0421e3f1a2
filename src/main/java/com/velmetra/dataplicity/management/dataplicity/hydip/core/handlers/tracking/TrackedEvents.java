/*
 * Shared string constants for analytics: two top-level event names, the event type values, the
 * parameter keys sent with clickstream events and the counters sent with a session summary. The
 * class has no behavior. Each value is the exact string that is recorded, so changing one changes
 * what every user of that constant sends.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking;

public class TrackedEvents {

    //region EVENT NAMES
    public static final String EVENT_CLICKSTREAM = "clickstream";
    public static final String EVENT_SESSION_SUMMARY = "session_summary";


    /**
     * Every event type value carries an android_ prefix, unlike the two event names above.
     */
    public static final String EVENT_TYPE_SIGNIN = "android_signin";
    public static final String EVENT_TYPE_PAGEVIEW = "android_page_opened";
    public static final String EVENT_TYPE_ALERT_ACKNOWLEDGE = "android_alert_acknowledge";
    public static final String EVENT_TYPE_ALERT_DISMISS = "android_alert_dismiss";
    public static final String EVENT_TYPE_DEVICE_UI_OPENED = "android_device_ui_opened";
    public static final String EVENT_TYPE_DEVICE_FAVOURITED = "android_device_favourited";
    public static final String EVENT_TYPE_DEVICE_UNFAVOURITED = "android_device_unfavourited";
    //endregion

    //region CLICKSTREAM KEYS
    public final static String KEY_COMPANY_ID = "company_id";
    public final static String KEY_COMPANY_NAME = "company_name";
    /**
     * The stored key is username with no separator, while the other keys use underscores.
     */
    public final static String KEY_USER_NAME = "username";
    public final static String KEY_USER_ID = "user_id";
    public final static String KEY_DEVICE_ID = "device_id";
    public final static String KEY_DEVICE_NAME = "device_name";
    public final static String KEY_ALERT_ID = "alert_id";
    public final static String KEY_EVENT_TYPE = "event_type";
    public final static String KEY_PAGE = "page";
    //endregion

    //region SESSION_SUMMARY_KEYS

    public final static String SUMMARY_SETTINGS_CHANGED = "settings_changed";
    public final static String SUMMARY_DEVICES_FAVOURITED = "devices_favourited";
    public final static String SUMMARY_DEVICES_ACCESSED = "devices_accessed";
    public final static String SUMMARY_ALERT_DISMISS_ATTEMPTS = "alert_dismiss_attempts";
    /**
     * The identifier shortens the word, but the recorded key spells out
     * alert_acknowledge_attempts.
     */
    public final static String SUMMARY_ALERT_ACK_ATTEMPTS = "alert_acknowledge_attempts";

    //endregion

}
