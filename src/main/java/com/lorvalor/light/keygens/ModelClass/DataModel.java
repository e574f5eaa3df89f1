package com.lorvalor.light.keygens.ModelClass;

import org.json.JSONObject;

/**
 * A code that the retailer generated.
 */
public class DataModel {

    private final String code;
    private final String mobile;
    private final String imei;
    private final String datecreated;
    private final String dateused;
    private final String dateexpire;
    private final String validity;
    private final String url;
    private final int is_qrfl_installed;
    private final int is_fl_installed;

    public DataModel(JSONObject json) {
        code = json.optString("code");
        mobile = json.optString("mobile");
        imei = json.optString("imei");
        datecreated = json.optString("datecreated");
        dateused = json.optString("dateused");
        dateexpire = json.optString("dateexpire");
        validity = json.optString("validity");
        url = json.optString("url");
        is_qrfl_installed = json.optInt("is_qrfl_installed");
        is_fl_installed = json.optInt("is_fl_installed");
    }

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImei() {
        return imei;
    }

    public String getDatecreated() {
        return datecreated;
    }

    public String getDateused() {
        return dateused;
    }

    public String getDateexpire() {
        return dateexpire;
    }

    public String getValidity() {
        return validity;
    }

    public String getUrl() {
        return url;
    }

    public int isIs_qrfl_installed() {
        return is_qrfl_installed;
    }

    public int isIs_fl_installed() {
        return is_fl_installed;
    }
}
