package com.lorvalor.light.keygens.ModelClass;

import org.json.JSONObject;

/**
 * One top-up of the retailer's balance.
 */
public class DataModelMyTopup {

    private final String date;
    private final String amount;

    public DataModelMyTopup(JSONObject json) {
        date = json.optString("date");
        amount = json.optString("amount");
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }
}
