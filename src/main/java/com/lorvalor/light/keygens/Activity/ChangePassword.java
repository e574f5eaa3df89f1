package com.lorvalor.light.keygens.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvalor.light.keygens.R;
import com.lorvalor.light.keygens.Utility.CommonUtils;
import com.lorvalor.light.keygens.Utility.MySharedPrefs;
import com.lorvalor.light.keygens.Utility.RestJsonClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes the signed-in retailer's password on the server.
 */
public class ChangePassword extends AppCompatActivity {

    private EditText current, newPassword, confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        current = findViewById(R.id.current_password);
        newPassword = findViewById(R.id.new_password);
        confirm = findViewById(R.id.confirm_password);
        findViewById(R.id.change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldText = current.getText().toString();
                String newText = newPassword.getText().toString();
                if (oldText.isEmpty() || newText.isEmpty() || confirm.getText().toString().isEmpty()) {
                    Toast.makeText(ChangePassword.this, "Please fill in all fields", Toast.LENGTH_SHORT).show();
                } else if (!newText.equals(confirm.getText().toString())) {
                    Toast.makeText(ChangePassword.this, "The new passwords do not match", Toast.LENGTH_SHORT).show();
                } else {
                    new ChangeTask().execute(oldText, newText);
                }
            }
        });
    }

    private class ChangeTask extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... strings) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("username",
                        MySharedPrefs.getStringValue(MySharedPrefs.userid, "", ChangePassword.this)));
                params.add(new BasicNameValuePair("old_password", strings[0]));
                params.add(new BasicNameValuePair("new_password", strings[1]));
                return RestJsonClient.post(CommonUtils.BASE_URL + "change_password", params);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (json == null) {
                Toast.makeText(ChangePassword.this, "Could not reach the server", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(ChangePassword.this, json.optString("message", "Something went wrong"), Toast.LENGTH_LONG).show();
            if (json.optString("response").equalsIgnoreCase("success")) {
                finish();
            }
        }
    }
}
