package com.lorvalor.light.keygens.Activity;

import android.content.Intent;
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
 * The launcher: signs a retailer in and opens the dashboard. A retailer still signed in goes
 * straight to the dashboard.
 */
public class LoginPage extends AppCompatActivity {

    private EditText username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MySharedPrefs.getStringValue(MySharedPrefs.userid, "", this).isEmpty()) {
            openDashboard();
            return;
        }
        setContentView(R.layout.activity_login);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = username.getText().toString().trim();
                String pass = password.getText().toString();
                if (user.isEmpty() || pass.isEmpty()) {
                    Toast.makeText(LoginPage.this, "Please enter username and password", Toast.LENGTH_SHORT).show();
                } else {
                    new LoginTask(user, pass).execute();
                }
            }
        });
    }

    private void openDashboard() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Posts username and password; on success stores the retailer's values and opens the
     * dashboard, otherwise shows the server's message.
     */
    private class LoginTask extends PostTask {
        private final String user;

        LoginTask(String user, String pass) {
            super(CommonUtils.BASE_URL + "login", new BasicNameValuePair("username", user),
                    new BasicNameValuePair("password", pass));
            this.user = user;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (json == null) {
                Toast.makeText(LoginPage.this, "Could not reach the server", Toast.LENGTH_LONG).show();
            } else if (json.optString("response").equalsIgnoreCase("success")) {
                MySharedPrefs.setStringValue(MySharedPrefs.userid, user, LoginPage.this);
                MySharedPrefs.setStringValue(MySharedPrefs.RETAILER_ID, json.optString("retailer_id"), LoginPage.this);
                MySharedPrefs.setStringValue(MySharedPrefs.available_pts, json.optString("available_pts"), LoginPage.this);
                openDashboard();
            } else {
                Toast.makeText(LoginPage.this, json.optString("message", "Login failed"), Toast.LENGTH_LONG).show();
            }
        }
    }
}
