package com.lorvalor.light.keygens.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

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
 * Sends an uploaded advertisement (extras "Title" and "Path", the image's address) to the
 * signed-in retailer's customers through the server, off the main thread, and tells how it went
 * in a notification. It stops itself when done.
 */
public class SendFirebase extends Service {

    public static final String CHANNEL_ID = "advertise";
    public static final int NOTIFICATION_ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String title = intent.getStringExtra("Title");
        final String path = intent.getStringExtra("Path");
        final String retailerId = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", this);
        notify("Sending advertisement", title);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("retailer_id", retailerId));
                    params.add(new BasicNameValuePair("title", title));
                    params.add(new BasicNameValuePair("image", path));
                    JSONObject json = RestJsonClient.post(CommonUtils.send_advertise, params);
                    answer = json.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = "Sending failed";
                }
                SendFirebase.this.notify(title, answer);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void notify(String title, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Advertisements",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon_keygen)
                .setContentTitle(title)
                .setContentText(text)
                .build());
    }
}
