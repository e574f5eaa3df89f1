package com.lorvalor.light.keygens.ModelClass;

import org.json.JSONObject;

/**
 * One record of the server's finance lists: a financed code, one of its EMI instalments, or a code
 * with an EMI due. Each reads the keys that its screen needs; a missing key reads as "".
 */
public class FinanceModal {

    private final String code_id;
    private final String code_name;
    private final String imei;
    private final String email;
    private final String assigned_to;
    private final String FullName;
    private final String status;
    private final String is_fl_installed;
    private final String fl_version;
    private final String applock_status;
    private final String used_date;
    private final String emi_id;
    private final String amt;
    private final String emi_date;
    private final String emi_status;
    private final String payment_date;
    private final String emi_amt;
    private final String today_date;

    public FinanceModal(JSONObject json) {
        code_id = json.optString("code_id");
        code_name = json.optString("code_name");
        imei = json.optString("imei");
        email = json.optString("email");
        assigned_to = json.optString("assigned_to");
        FullName = json.optString("FullName");
        status = json.optString("status");
        is_fl_installed = json.optString("is_fl_installed");
        fl_version = json.optString("fl_version");
        applock_status = json.optString("applock_status");
        used_date = json.optString("used_date");
        emi_id = json.optString("emi_id");
        amt = json.optString("amt");
        emi_date = json.optString("emi_date");
        emi_status = json.optString("emi_status");
        payment_date = json.optString("payment_date");
        emi_amt = json.optString("emi_amt");
        today_date = json.optString("today_date");
    }

    public String getCode_id() {
        return code_id;
    }

    public String getCode_name() {
        return code_name;
    }

    public String getImei() {
        return imei;
    }

    public String getEmail() {
        return email;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public String getFullName() {
        return FullName;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_fl_installed() {
        return is_fl_installed;
    }

    public String getFl_version() {
        return fl_version;
    }

    public String getApplock_status() {
        return applock_status;
    }

    public String getUsed_date() {
        return used_date;
    }

    public String getEmi_id() {
        return emi_id;
    }

    public String getAmt() {
        return amt;
    }

    public String getEmi_date() {
        return emi_date;
    }

    public String getEmi_status() {
        return emi_status;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public String getEmi_amt() {
        return emi_amt;
    }

    public String getToday_date() {
        return today_date;
    }
}
