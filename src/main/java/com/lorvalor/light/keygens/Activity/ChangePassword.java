package com.lorvalor.light.keygens.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvalor.light.keygens.R;
import com.lorvalor.light.keygens.Utility.CommonUtils;
import com.lorvalor.light.keygens.Utility.MySharedPrefs;
import com.lorvalor.light.keygens.Utility.PostTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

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
                    new ChangeTask(oldText, newText).execute();
                }
            }
        });
    }

    private class ChangeTask extends PostTask {
        ChangeTask(String oldText, String newText) {
            super(CommonUtils.BASE_URL + "change_password",
                    new BasicNameValuePair("username", MySharedPrefs.getStringValue(MySharedPrefs.userid, "", ChangePassword.this)),
                    new BasicNameValuePair("old_password", oldText), new BasicNameValuePair("new_password", newText));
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
