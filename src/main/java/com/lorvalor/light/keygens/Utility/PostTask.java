package com.lorvalor.light.keygens.Utility;

import android.os.AsyncTask;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Posts the pairs to the address off the main thread; onPostExecute gets the reply, or null when
 * the request failed.
 */
public abstract class PostTask extends AsyncTask<Void, Void, JSONObject> {

    private final String url;
    private final NameValuePair[] pairs;

    protected PostTask(String url, NameValuePair... pairs) {
        this.url = url;
        this.pairs = pairs;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        try {
            return RestJsonClient.post(url, Arrays.asList(pairs));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
