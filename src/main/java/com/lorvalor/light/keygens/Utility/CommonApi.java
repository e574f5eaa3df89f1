package com.lorvalor.light.keygens.Utility;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests that more than one screen makes.
 */
public class CommonApi {

    /**
     * Sends the EMI due alert for a code, with the amount when one is given, and toasts the
     * server's answer. The bar shows while the request runs.
     */
    public void sendAlert(final Activity activity, final ProgressBar progressBar, String codeName, String emiAmount) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("code_name", codeName));
        if (emiAmount != null && !emiAmount.isEmpty()) {
            params.add(new BasicNameValuePair("emi_amount", emiAmount));
        }
        new PostTask(CommonUtils.send_emi_alert, params.toArray(new NameValuePair[0])) {
            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                progressBar.setVisibility(View.GONE);
                String message = json == null ? "Could not reach the server" : json.optString("message", "Something went wrong");
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        }.execute();
    }
}
