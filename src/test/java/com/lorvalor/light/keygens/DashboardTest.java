/*
 * Covers sign-in and the dashboard that follows it: the tiles and tagged item clicks that open
 * each screen, the balance and notification badge filled from the server, sign-out through the
 * tile or a blocked account, the permission request and the in-app update flow. Each test signs in
 * or uses LoginPage, builds MainActivity under Robolectric and watches what it starts through
 * nextStarted, which pops the next started activity off the application shadow. Shared preferences
 * carry state between screens: the stored user id decides whether LoginPage skips ahead, and the
 * stored date and EMI count decide the badge.
 */
package com.lorvalor.light.keygens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.lorvalor.light.keygens.Activity.AdvertiseActivity;
import com.lorvalor.light.keygens.Activity.AppsHistory;
import com.lorvalor.light.keygens.Activity.ChangePassword;
import com.lorvalor.light.keygens.Activity.Help;
import com.lorvalor.light.keygens.Activity.LoginPage;
import com.lorvalor.light.keygens.Activity.MainActivity;
import com.lorvalor.light.keygens.Activity.MyTopupHistory;
import com.lorvalor.light.keygens.Activity.NotificationActivity;
import com.lorvalor.light.keygens.Activity.ProfileActivity;
import com.lorvalor.light.keygens.Activity.QrCodeActivity;
import com.lorvalor.light.keygens.Activity.RetailerFinanceActivity;
import com.lorvalor.light.keygens.Utility.MySharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DashboardTest extends ServerTest {

    /**
     * The balance is left empty here, so a shown balance of 2500 can only have come from the
     * server.
     */
    private MainActivity openDashboard(String username, String retailerId) {
        signIn(username, retailerId, "");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the class name of the next started activity, or null if none was started. Each call
     * takes that intent off the queue, so repeated calls walk through the starts in order.
     */
    private String nextStarted() {
        Intent intent = shadowOf(application).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void dashboardOpensWithItsTilesBalanceAndBadge() throws Exception {
        MainActivity main = openDashboard("retailer1", "101");
        // The ids are spelled as in the layout; the loop only checks that each tile exists.
        for (int id : new int[]{R.id.card_fianance, R.id.card_qrCode, R.id.topuphistory, R.id.card_profile,
                R.id.chnagepassword, R.id.card_help, R.id.logout, R.id.card_apphistory, R.id.card_advertise}) {
            assertNotNull(main.findViewById(id));
        }
        TextView balance = main.findViewById(R.id.textview_balNo);
        // The balance arrives asynchronously, so the test waits for the text rather than reading
        // it once.
        waitFor(() -> balance.getText().toString().equals("2500"));
        TextView badge = main.findViewById(R.id.notificationBagIcon);
        // The badge count also comes from the server and is stored as EMI_COUNT, which the next
        // assertion checks.
        waitFor(() -> badge.getText().toString().equals("2"));
        assertEquals("2", MySharedPrefs.getStringValue(MySharedPrefs.EMI_COUNT, "", application));
    }

    @Test
    public void badgeShowsTheCountStoredTodayWithoutAsking() throws Exception {
        // With today's date in yyyy-MM-dd form and a count of 5 stored, the badge shows 5 instead
        // of the server's 2 seen in the first test.
        MySharedPrefs.setStringValue(MySharedPrefs.CurrentDate, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), application);
        MySharedPrefs.setStringValue(MySharedPrefs.EMI_COUNT, "5", application);
        MainActivity main = openDashboard("retailer1", "101");
        TextView balance = main.findViewById(R.id.textview_balNo);
        // Waiting for the balance lets the screen's startup work finish before the badge is read.
        waitFor(() -> balance.getText().toString().equals("2500"));
        assertEquals("5", ((TextView) main.findViewById(R.id.notificationBagIcon)).getText().toString());
    }

    @Test
    public void signInStoresTheRetailerAndOpensTheDashboard() throws Exception {
        LoginPage login = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("retailer1");
        ((EditText) login.findViewById(R.id.password)).setText("demo123");
        // Valid credentials: the page finishes once the answer comes back, which the wait below
        // relies on.
        click(login.findViewById(R.id.login_button));
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted());
        // Sign-in stores the retailer id and the available points for the other screens.
        assertEquals("101", MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID, "", application));
        assertEquals("2500", MySharedPrefs.getStringValue(MySharedPrefs.available_pts, "", application));

        // A second LoginPage finds the stored sign-in, finishes at once and goes straight to the
        // dashboard.
        Activity again = Robolectric.buildActivity(LoginPage.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        LoginPage login = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("retailer1");
        // The password is still empty, so the check happens locally and the toast shows without
        // waiting.
        click(login.findViewById(R.id.login_button));
        assertTrue(ShadowToast.showedToast("Please enter username and password"));

        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        click(login.findViewById(R.id.login_button));
        // A wrong password starts nothing and stores no user id.
        waitFor(() -> ShadowToast.showedToast("Invalid username or password"));
        assertEquals(null, nextStarted());
        assertEquals("", MySharedPrefs.getStringValue(MySharedPrefs.userid, "", application));
    }

    @Test
    public void blockedRetailerIsSignedOutToLogin() throws Exception {
        // retailer2 is the blocked account; the screen raises a framework AlertDialog once the
        // server answers.
        MainActivity main = openDashboard("retailer2", "102");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Keygen Blocked!", shadowOf(dialog).getTitle().toString());
        // Confirming the dialog clears the user id, starts LoginPage and finishes the dashboard.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", MySharedPrefs.getStringValue(MySharedPrefs.userid, "", application));
        assertEquals(LoginPage.class.getName(), nextStarted());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutFromTheTileAndFromItemClick() throws Exception {
        // A count of 2 is stored first, so reading "0" after logout shows that logout resets it.
        MySharedPrefs.setStringValue(MySharedPrefs.EMI_COUNT, "2", application);
        MainActivity main = openDashboard("retailer1", "101");
        click(main.findViewById(R.id.logout));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", MySharedPrefs.getStringValue(MySharedPrefs.userid, "", application));
        assertEquals("0", MySharedPrefs.getStringValue(MySharedPrefs.EMI_COUNT, "", application));
        assertEquals(LoginPage.class.getName(), nextStarted());

        // A fresh dashboard checks the second path: a view tagged with the logout string sent to
        // onItemClick raises the same confirmation.
        main = openDashboard("retailer1", "101");
        View tagged = new View(main);
        tagged.setTag(main.getString(R.string.logout));
        main.onItemClick(tagged);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", MySharedPrefs.getStringValue(MySharedPrefs.userid, "", application));
        assertEquals(LoginPage.class.getName(), nextStarted());
    }

    @Test
    public void tilesAndItemClickOpenTheirScreens() {
        MainActivity main = openDashboard("retailer1", "101");
        // Each pair holds a tile id and the screen it must start; nextStarted pops each start, so
        // every click is checked against its own intent.
        Object[][] tiles = {{R.id.card_fianance, RetailerFinanceActivity.class}, {R.id.card_qrCode, QrCodeActivity.class},
                {R.id.topuphistory, MyTopupHistory.class}, {R.id.card_profile, ProfileActivity.class},
                {R.id.chnagepassword, ChangePassword.class}, {R.id.card_help, Help.class},
                {R.id.card_apphistory, AppsHistory.class}, {R.id.card_advertise, AdvertiseActivity.class},
                {R.id.notification_btn, NotificationActivity.class}};
        for (Object[] tile : tiles) {
            click(main.findViewById((Integer) tile[0]));
            assertEquals(((Class<?>) tile[1]).getName(), nextStarted());
        }
        // The item-click path is checked with views whose tag is the screen's string resource;
        // only these five tags are covered.
        Object[][] tags = {{R.string.retailer_finance, RetailerFinanceActivity.class}, {R.string.qr_code, QrCodeActivity.class},
                {R.string.profile, ProfileActivity.class}, {R.string.change_password, ChangePassword.class},
                {R.string.help, Help.class}};
        for (Object[] tag : tags) {
            View tagged = new View(main);
            tagged.setTag(main.getString((Integer) tag[0]));
            main.onItemClick(tagged);
            assertEquals(((Class<?>) tag[1]).getName(), nextStarted());
        }
    }

    @Test
    public void missingPermissionsAreAskedForAndARefusalIsNoticed() {
        MainActivity main = openDashboard("retailer1", "101");
        // The dashboard asks for its permissions as soon as it starts, so a request is already
        // recorded.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(asked.length > 0);
        // The answer is delivered by hand with request code 2 and one result entry per asked
        // permission.
        main.onRequestPermissionsResult(2, asked, new int[asked.length]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have not granted all necessary permissions"));
    }

    @Test
    public void anOfferedUpdateIsDownloadedAndInstalled() throws Exception {
        // Makes the update manager offer an update before the dashboard starts, so the update flow
        // begins on startup.
        AppUpdateManagerFactory.offerUpdate();
        signIn("retailer1", "101", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> ShadowToast.showedToast("DOWNLOADED"));
        // The flow starts once, not again on each resume: DOWNLOADED shows two toasts.
        controller.pause().resume();
        // Still two toasts after the pause and resume, so the update flow did not start again.
        assertEquals(2, ShadowToast.shownToastCount());
        // The Install action lives in a Material Snackbar, found in the window's decor view
        // through the library's action id.
        TextView install = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        waitFor(() -> install.getText().toString().equals("Install"));
        click(install);
        assertTrue(ShadowToast.showedToast("INSTALLED"));

        // The update result comes back under request code 100; a cancelled result reports failure
        // and RESULT_OK reports success.
        main.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals("Auto Update Failed", ShadowToast.getTextOfLatestToast());
        main.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals("Auto Update Success", ShadowToast.getTextOfLatestToast());
    }
}
