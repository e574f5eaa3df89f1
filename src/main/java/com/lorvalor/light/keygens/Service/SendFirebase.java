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
import com.lorvalor.light.keygens.Utility.PostTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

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
        notify("Sending advertisement", title);
        new PostTask(CommonUtils.send_advertise,
                new BasicNameValuePair("retailer_id", MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", this)),
                new BasicNameValuePair("title", title), new BasicNameValuePair("image", path)) {
            @Override
            protected void onPostExecute(JSONObject json) {
                SendFirebase.this.notify(title, json == null ? "Sending failed" : json.optString("message"));
                stopSelf(startId);
            }
        }.execute();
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
