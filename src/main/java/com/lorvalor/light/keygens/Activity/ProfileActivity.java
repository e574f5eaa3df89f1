package com.lorvalor.light.keygens.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvalor.light.keygens.R;
import com.lorvalor.light.keygens.Utility.MySharedPrefs;

/**
 * The signed-in retailer's user name, retailer id and balance, as the sign-in stored them.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        TextView text = findViewById(R.id.text);
        text.setText(getString(R.string.profile_text,
                MySharedPrefs.getStringValue(MySharedPrefs.userid, "", this),
                MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", this),
                MySharedPrefs.getStringValue(MySharedPrefs.available_pts, "", this)));
    }
}
