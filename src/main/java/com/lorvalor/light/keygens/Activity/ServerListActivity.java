package com.lorvalor.light.keygens.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.R;
import com.lorvalor.light.keygens.Utility.MySharedPrefs;
import com.lorvalor.light.keygens.Utility.PostTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that lists what one address of the server answers. An empty list or a failure shows
 * the server's message instead.
 */
public abstract class ServerListActivity extends AppCompatActivity {

    protected TextView header;
    protected ProgressBar progressBar;
    private TextView message;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        header = findViewById(R.id.list_header);
        message = findViewById(R.id.list_message);
        progressBar = findViewById(R.id.list_progress);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
    }

    /** Asks the address for the signed-in retailer's list. */
    protected void loadForRetailer(String url) {
        load(url, new BasicNameValuePair("retailer_id",
                MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", this)));
    }

    protected void load(String url, NameValuePair param) {
        new PostTask(url, param) {
            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                progressBar.setVisibility(View.GONE);
                try {
                    if (json == null) {
                        showMessage("Could not reach the server");
                    } else if (json.getString("response").equalsIgnoreCase("success")
                            && json.getJSONArray("list").length() > 0) {
                        list.setAdapter(adapter(json.getJSONArray("list")));
                    } else {
                        showMessage(json.optString("message", "No records found"));
                    }
                } catch (JSONException e) {
                    showMessage("Something went wrong");
                }
            }
        }.execute();
    }

    private void showMessage(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    /** The adapter that shows the rows of the server's list. */
    protected abstract RecyclerView.Adapter<?> adapter(JSONArray rows) throws JSONException;
}
