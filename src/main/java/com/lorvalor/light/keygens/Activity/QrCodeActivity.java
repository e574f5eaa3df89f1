package com.lorvalor.light.keygens.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvalor.light.keygens.R;

/**
 * Asks the device's barcode scanner app to scan a QR code and shows the text that it returns.
 */
public class QrCodeActivity extends AppCompatActivity {

    private static final int SCAN_REQUEST = 1;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        text = findViewById(R.id.text);
        Intent scan = new Intent("com.google.zxing.client.android.SCAN");
        scan.putExtra("SCAN_MODE", "QR_CODE_MODE");
        if (scan.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "No barcode scanner app is installed", Toast.LENGTH_LONG).show();
        } else {
            startActivityForResult(scan, SCAN_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK && data != null) {
            text.setText(data.getStringExtra("SCAN_RESULT"));
        }
    }
}
