package com.lorvalor.light.keygens.Utility;

/**
 * The server's addresses. BASE_URL is a setting, the system property keygens.base_url; by default
 * it points at the stub server on this machine.
 */
public class CommonUtils {

    public static final String BASE_URL = System.getProperty("keygens.base_url", "http://127.0.0.1:18480/");

    public static final String emiDueList = BASE_URL + "emiDueList";
    public static final String check_validity = BASE_URL + "check_validity";
    public static final String upload_advertise = BASE_URL + "upload_advertise";
    public static final String send_advertise = BASE_URL + "send_advertise";
    public static final String send_emi_alert = BASE_URL + "send_emi_alert";
    public static final String finance_list = BASE_URL + "finance_list";
    public static final String emi_details = BASE_URL + "emi_details";
    public static final String apps_history = BASE_URL + "apps_history";
    public static final String topup_history = BASE_URL + "topup_history";

    /** The authority of the FileProvider that the manifest declares. */
    public static final String fileprovider = "com.lorvalor.light.keygens.fileprovider";
}
