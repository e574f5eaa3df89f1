/*
 * Serves as the home dashboard for a signed-in retailer. Tiles open other screens, a balance field
 * and a notification badge are filled from server calls, and logout or a block clears stored
 * session values and returns to the login screen. onCreate binds the views, asks for missing
 * runtime permissions, uses the stored date to choose between the cached EMI count and a fresh
 * fetch, then starts the Play in-app update check and a validity check. onResume refreshes the
 * balance each time and re-reads the cached badge count. Three AsyncTask inner classes post form
 * parameters through RestJsonClient and update views in onPostExecute on the main thread.
 */
package com.lorvalor.light.keygens.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.lorvalor.light.keygens.Listner.ItemClick;
import com.lorvalor.light.keygens.R;
import com.lorvalor.light.keygens.Utility.CommonUtils;
import com.lorvalor.light.keygens.Utility.MySharedPrefs;
import com.lorvalor.light.keygens.Utility.RestJsonClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ItemClick {

    private RelativeLayout retailerFinance, logout, topup, profile;
    private RelativeLayout appshistory;
    private RelativeLayout changePassword;
    private RelativeLayout help;
    private RelativeLayout advertise;
    /**
     * Shows the available_pts value from a successful getBalanceCredits reply; it keeps its
     * previous text when a call fails.
     */
    private TextView balance;
    /**
     * Only assigned inside the block dialog, where it clears the whole preferences file.
     */
    private SharedPreferences.Editor edit;
    /**
     * Read once in onCreate before any task starts; EmiDueListTask and check_validity send it as
     * retailer_id.
     */
    private String retail_id;
    private ImageView notification_btn;
    private TextView notificationBagIcon;
    private int verCode;
    /**
     * Day on which the EMI count was last cached, as yyyy-MM-dd; empty means nothing has been
     * cached yet.
     */
    private String lastDateandTime = "";
    /**
     * Checked one by one in checkAllNecessaryPermissions, which asks only for the entries not yet
     * granted.
     */
    private String []allReqPermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
    /**
     * The pattern holds only the day, so two times on the same calendar day format and parse to
     * equal dates.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set once in onCreate, so onResume compares against the day the activity was created, even if
     * it resumes on a later day.
     */
    private String currentDateandTime;
    private ImageView scanQR;
    /**
     * Stays null until playstoreAutoUpdate succeeds, which is why every use of it checks for null
     * first.
     */
    private AppUpdateManager appUpdateManager = null;
    private Task<AppUpdateInfo> appUpdateInfoTask;
    /**
     * Set on the first update-info callback, so the flexible update flow starts at most once for
     * this activity instance.
     */
    private boolean updateInfoHandled = false;
    /**
     * Lets onRequestPermissionsResult tell this activity's permission request from any other.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 2;
    /**
     * Reports progress of a flexible update download. DOWNLOADED offers the install snackbar,
     * INSTALLED and FAILED stop listening, INSTALLING only shows toasts, and any other status is
     * ignored.
     */
    InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                Toast.makeText(getApplicationContext(), "installStatus - " + installState.installStatus(), Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "DOWNLOADED", Toast.LENGTH_LONG).show();
                // A flexible update downloads in the background but is not applied until
                // completeUpdate runs, so the snackbar gives the user that button.
                popupSnackbarForCompleteUpdate();
            } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                Toast.makeText(getApplicationContext(), "installStatus - " + installState.installStatus(), Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "INSTALLED", Toast.LENGTH_LONG).show();
                if (appUpdateManager != null) {
                    // Inside the anonymous class, this is the same object as the listener field
                    // that was registered.
                    appUpdateManager.unregisterListener(this);
                }
            } else if (installState.installStatus() == InstallStatus.INSTALLING) {
                Toast.makeText(getApplicationContext(), "installStatus - " + installState.installStatus(), Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "INSTALLING", Toast.LENGTH_LONG).show();
            } else if (installState.installStatus() == InstallStatus.FAILED) {
                Toast.makeText(getApplicationContext(), "installStatus - " + installState.installStatus(), Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "FAILED", Toast.LENGTH_LONG).show();
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(listener);
                }
            }

        }
    };

    @Override
    public void onResume() {

        // Runs on every resume, including the first one after onCreate, so the balance is fetched
        // again whenever the user returns from another screen.
        new RefreshCodeTask().execute();
        lastDateandTime = MySharedPrefs.getStringValue(MySharedPrefs.CurrentDate, "", getApplicationContext());
        if(!lastDateandTime.isEmpty()) {
            if (notificationBagIcon != null) {
                try {
                    final Date dateObj1 = sdf.parse(currentDateandTime);
                    final Date dateObj2 = sdf.parse(lastDateandTime);
                    // The badge is refreshed from the cache only when the cached day is today;
                    // otherwise it is left as it is, because only onCreate starts a new fetch.
                    if (dateObj1.compareTo(dateObj2) == 0) {
                        Log.e("Date : ", "Not Call");
                        String emi_count = MySharedPrefs.getStringValue(MySharedPrefs.EMI_COUNT, "0", this.getApplicationContext());
                        notificationBagIcon.setText(emi_count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Attaches the success listener again on each resume; the updateInfoHandled check inside
        // the callback keeps the flow from starting twice.
        OnSuccessListener();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // FLAG_SECURE stops screenshots of this screen and hides its contents in the recent-apps
        // view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        retail_id = MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", this);

        // The permission request is asynchronous, so the rest of onCreate goes on without waiting
        // for the user's answer.
        checkAllNecessaryPermissions();

        retailerFinance = findViewById(R.id.card_fianance);
        scanQR = findViewById(R.id.card_qrCode);
        topup = findViewById(R.id.topuphistory);
        profile = findViewById(R.id.card_profile);
        changePassword = findViewById(R.id.chnagepassword);
        help = findViewById(R.id.card_help);
        logout = findViewById(R.id.logout);
        balance = findViewById(R.id.textview_balNo);
        appshistory = findViewById(R.id.card_apphistory);
        advertise = findViewById(R.id.card_advertise);
        notification_btn = findViewById(R.id.notification_btn);
        notificationBagIcon = findViewById(R.id.notificationBagIcon);
        try {
            verCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        retailerFinance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent financeIntent = new Intent(MainActivity.this, RetailerFinanceActivity.class);
                financeIntent.putExtra("product",2);
                startActivity(financeIntent);
            }
        });
        topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent topupIntent = new Intent(MainActivity.this, MyTopupHistory.class);
                startActivity(topupIntent);
            }
        });
        appshistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent appshistory = new Intent(MainActivity.this, AppsHistory.class);
                startActivity(appshistory);
            }
        });
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent passwordintent = new Intent(MainActivity.this, ChangePassword.class);
                startActivity(passwordintent);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent ProfileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(ProfileIntent);
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent Helpintent = new Intent(MainActivity.this, Help.class);
                startActivity(Helpintent);
            }
        });
        scanQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent scanner = new Intent(MainActivity.this, QrCodeActivity.class);
                startActivity(scanner);
            }
        });
        advertise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent advertise = new Intent(MainActivity.this, AdvertiseActivity.class);
                startActivity(advertise);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(MainActivity.this)
                        .setIcon(R.mipmap.app_icon_keygen)
                        .setTitle("Logout!")
                        .setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Blanks the session values in place. EMI_COUNT is reset to "0" so
                                // a later cached read of the badge shows zero.
                                MySharedPrefs.setStringValue(MySharedPrefs.GENERATECODE, "", MainActivity.this);
                                MySharedPrefs.setStringValue(MySharedPrefs.available_pts, "", MainActivity.this);
                                MySharedPrefs.setStringValue(MySharedPrefs.userid, "", MainActivity.this);
                                MySharedPrefs.setStringValue(MySharedPrefs.EMI_COUNT, "0", getApplicationContext());

                                Intent intent = new Intent(getApplicationContext(), LoginPage.class);
                                // finish only marks this activity to close, so the login screen
                                // still starts on the next line.
                                finish();
                                startActivity(intent);
                            }
                        }).setNegativeButton("No", null).show();
            }
        });
        notification_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Notification = new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(Notification);
            }
        });
        // Must be set before the date comparison here and in onResume, because sdf.parse needs a
        // formatted day string.
        currentDateandTime = sdf.format(new Date());
        lastDateandTime = MySharedPrefs.getStringValue(MySharedPrefs.CurrentDate, "", getApplicationContext());
        // If nothing is stored, the list is fetched. If the stored day is today, the cached
        // EMI_COUNT is shown with no network call. Any other day triggers a fetch, and a parse
        // failure sets the badge to "0".
        if(!lastDateandTime.isEmpty()) {
            try {
                final Date dateObj1 = sdf.parse(currentDateandTime);
                final Date dateObj2 = sdf.parse(lastDateandTime);
                if (dateObj1.compareTo(dateObj2) == 0) {
                    Log.e("Date : ", "Not Call");
                    String emi_count = MySharedPrefs.getStringValue(MySharedPrefs.EMI_COUNT, "0", this.getApplicationContext());
                    notificationBagIcon.setText(emi_count);
                } else {
                    Log.e("Date : ", "Call");
                    EmiDueList();
                }
            } catch (Exception e) {
                notificationBagIcon.setText("0");
            }
        }else{
            EmiDueList();
        }
        // Both calls run last so their callbacks find all views already bound.
        playstoreAutoUpdate();
        check_validity();
    }

    private void check_validity() {
        new check_validity().execute();
    }

    private void playstoreAutoUpdate() {
        try {
            appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
            appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            // The listener is registered before the success listener is attached, so download
            // states from a flow started there are not missed.
            appUpdateManager.registerListener(listener);
            OnSuccessListener();
        } catch (Exception ex) {
            Log.e("Exception 2 : ", ex.getMessage());
        }
    }

    /**
     * Adds a success callback to the task created in playstoreAutoUpdate; if that task was never
     * created, the exception is caught and logged.
     */
    private void OnSuccessListener() {
        try {
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                // The task keeps the answer that it got in onCreate, so a later resume would only
                // start the same flow again.
                if (updateInfoHandled) {
                    return;
                }
                updateInfoHandled = true;
                // An available update starts only if the flexible type is allowed. An update
                // already started and still in progress is resumed without that check, and both
                // flows use request code 100.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 100);
                        } catch (Exception ex) {
                            Log.e("Exception 1 : ", ex.getMessage());
                        }
                    }
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 100);
                    } catch (Exception ex) {
                        Log.e("Exception 1 : ", ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("Exception 3 : ", ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops install-state callbacks from reaching an activity that has been
        // destroyed.
        super.onDestroy();
        try {
            if (appUpdateManager != null) {
                appUpdateManager.unregisterListener(listener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void popupSnackbarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the prompt on screen until the user acts on it or it is
        // replaced.
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.MainLayout),
                        "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_green_dark));
        snackbar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update flow uses request code 100. Any result other than RESULT_OK, including
        // the user declining, shows the failure toast.
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Auto Update Failed", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Auto Update Success", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void EmiDueList(){
        new EmiDueListTask().execute();
    }

    /**
     * Collects only the permissions not yet granted; if none are missing, no request is made and
     * no dialog appears.
     */
    public void checkAllNecessaryPermissions() {
        ArrayList<String> missingPermissions = new ArrayList<>();
        for (String permission : allReqPermissions) {
            if (checkPermission(permission)) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.size() > 0) {
            // permission is not granted. Go and grant it.
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // Checks the current grant state again instead of reading grantResults, so one
            // permission still missing is enough to show the toast.
            if (!checkPermissionsGranted()) {
                // not all necessary permissions are granted.
                Toast.makeText(getApplicationContext(), "You have not granted all necessary permissions for to function properly. " +
                        "Grant permissions from settings afterwards.", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean checkPermissionsGranted() {
        // Returns false at the first permission still not granted, and true only if every entry is
        // granted.
        for (String permission : allReqPermissions) {
            if (checkPermission(permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * True means the permission is NOT granted, which is why callers add or fail on a true result.
     */
    private boolean checkPermission(String permission) {
        return ActivityCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onItemClick(View view) {
        String itemName;
        // The tag text is matched against string resources; an empty tag becomes "" and matches no
        // branch, so nothing happens.
        if (view.getTag().toString().isEmpty()) {
            itemName = "";
        } else {
            itemName = view.getTag().toString();
        }
        if (itemName.equals(getResources().getString(R.string.retailer_finance))) {
            startActivity(new Intent(MainActivity.this, RetailerFinanceActivity.class));
        } else if (itemName.equals(getResources().getString(R.string.qr_code))) {
            startActivity(new Intent(MainActivity.this, QrCodeActivity.class));
        } else if (itemName.equals(getResources().getString(R.string.profile))) {
            startActivity(new Intent(MainActivity.this, ProfileActivity.class));
        } else if (itemName.equals(getResources().getString(R.string.change_password))) {
            startActivity(new Intent(MainActivity.this, ChangePassword.class));
        } else if (itemName.equals(getResources().getString(R.string.help))) {
            startActivity(new Intent(MainActivity.this, Help.class));
        } else if (itemName.equals(getResources().getString(R.string.logout))) {
            // Clears the same three values as the logout tile but leaves EMI_COUNT as stored.
            new AlertDialog.Builder(MainActivity.this)
                    .setIcon(R.mipmap.app_icon_keygen)
                    .setTitle("Logout!")
                    .setMessage("Are you sure you want to logout?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MySharedPrefs.setStringValue(MySharedPrefs.GENERATECODE, "", MainActivity.this);
                            MySharedPrefs.setStringValue(MySharedPrefs.available_pts, "", MainActivity.this);
                            MySharedPrefs.setStringValue(MySharedPrefs.userid, "", MainActivity.this);

                            Intent intent = new Intent(getApplicationContext(), LoginPage.class);
                            finish();
                            startActivity(intent);
                        }
                    }).setNegativeButton("No", null).show();
        }
    }

    /**
     * Posts the stored user id as username to getBalanceCredits and shows the returned points in
     * the balance field.
     */
    public class RefreshCodeTask extends AsyncTask<String, String, JSONObject> {

        private JSONObject json;

        @Override
        protected JSONObject doInBackground(String... strings) {

            try {
                String url = CommonUtils.BASE_URL + "getBalanceCredits";

                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("username", MySharedPrefs.getStringValue(MySharedPrefs.userid, "", MainActivity.this)));

                json = RestJsonClient.post(url, params);
                // If post returns null, toString throws, and the catch leaves json null, so
                // onPostExecute does nothing.
                Log.e("Response", json.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Only a response of "success", in any letter case, changes the balance; any other
            // reply leaves the old text.
            if (jsonObject != null && jsonObject.has("response")) {
                try {
                    if (jsonObject.getString("response").equalsIgnoreCase("success")) {
                        Log.e("Balnce", "onPostExecute: " + jsonObject.getString("available_pts"));
                        balance.setText(jsonObject.getString("available_pts"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the EMI due list for retail_id and caches its size and today's date so later screens
     * can show the badge without another call.
     */
    public class EmiDueListTask extends AsyncTask<String, String, JSONObject>{
        JSONObject json;
        @Override
        protected JSONObject doInBackground(String... strings) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("retailer_id", retail_id));

                json = RestJsonClient.post(CommonUtils.emiDueList, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // If the response key is missing, getString throws and the catch skips the update,
                // leaving the badge unchanged.
                if (jsonObject != null && jsonObject.getString("response").equalsIgnoreCase("success")) {
                    JSONArray jArray = jsonObject.getJSONArray("list");
                    // The date and count are stored only when the list has entries. An empty list
                    // leaves the cache as it was, so the next onCreate fetches again. With three
                    // entries, "3" is stored, shown and dated today.
                    if(jArray.length() > 0){
                        MySharedPrefs.setStringValue(MySharedPrefs.CurrentDate, currentDateandTime, getApplicationContext());
                        MySharedPrefs.setStringValue(MySharedPrefs.EMI_COUNT, String.valueOf(jArray.length()), getApplicationContext());
                        notificationBagIcon.setText(String.valueOf(jArray.length()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server whether this retailer may still use the app and locks the user out on any
     * reply other than success.
     */
    public class check_validity extends AsyncTask<String, String, JSONObject>{
        JSONObject json;
        @Override
        protected JSONObject doInBackground(String... strings) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("retailer_id", retail_id));

                json = RestJsonClient.post(CommonUtils.check_validity, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // A null reply, for example after a network failure, shows nothing. Any
                // non-success response, whatever its text, shows the block dialog.
                if (jsonObject != null && !jsonObject.getString("response").equalsIgnoreCase("success")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    // Not cancelable, so Back cannot dismiss the dialog; OK is the only way out.
                    builder.setCancelable(false);
                    builder.setTitle("Keygen Blocked!");
                    builder.setMessage("Your are block by Admin.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears every key in the preferences file, not just the three session
                            // values that logout blanks.
                            SharedPreferences prefs = getSharedPreferences(MySharedPrefs.sharedPref,MODE_PRIVATE);
                            edit = prefs.edit();
                            edit.clear();
                            edit.apply();
                            dialog.dismiss();
                            Intent Login = new Intent(MainActivity.this, LoginPage.class);
                            startActivity(Login);
                            // finishAffinity closes all of this task's activities, so Back from
                            // the login screen cannot return to the dashboard.
                            finishAffinity();
                        }
                    });
                    builder.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
