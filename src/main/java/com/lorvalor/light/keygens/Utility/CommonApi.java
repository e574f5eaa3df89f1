package com.lorvalor.light.keygens.Utility;

import android.app.Activity;
import android.os.AsyncTask;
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
    public void sendAlert(final Activity activity, final ProgressBar progressBar, final String codeName, final String emiAmount) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("code_name", codeName));
                    if (emiAmount != null && !emiAmount.isEmpty()) {
                        params.add(new BasicNameValuePair("emi_amount", emiAmount));
                    }
                    return RestJsonClient.post(CommonUtils.send_emi_alert, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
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
