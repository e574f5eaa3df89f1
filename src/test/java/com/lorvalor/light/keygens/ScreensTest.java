/*
 * Covers the smaller screens: the profile built from the signed-in retailer, password change, help
 * text and the QR screen that hands scanning to an external app. changePassword fills the three
 * fields and taps the button, and login posts straight to the server's login endpoint through
 * RestJsonClient, so a test can show which password the server now takes. The scanner test plays
 * the device's scanner app by registering an activity and intent filter on the package manager
 * shadow.
 */
package com.lorvalor.light.keygens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvalor.light.keygens.Activity.ChangePassword;
import com.lorvalor.light.keygens.Activity.Help;
import com.lorvalor.light.keygens.Activity.ProfileActivity;
import com.lorvalor.light.keygens.Activity.QrCodeActivity;
import com.lorvalor.light.keygens.Utility.CommonUtils;
import com.lorvalor.light.keygens.Utility.RestJsonClient;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ScreensTest extends ServerTest {

    /**
     * Profile, Help and the QR screen all show their text in a view with the id text.
     */
    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text)).getText().toString();
    }

    /**
     * Signs in again on each call, so a test can run it twice with different inputs; it returns
     * the screen so the caller can check whether it finished.
     */
    private ChangePassword changePassword(String current, String newPassword, String confirm) {
        signIn("retailer1", "101", "2500");
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        ((EditText) screen.findViewById(R.id.current_password)).setText(current);
        ((EditText) screen.findViewById(R.id.new_password)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.confirm_password)).setText(confirm);
        click(screen.findViewById(R.id.change_button));
        return screen;
    }

    /**
     * Returns only the "response" field of the server's answer: "success" for the current
     * password, "failure" otherwise.
     */
    private static String login(String password) throws Exception {
        return RestJsonClient.post(CommonUtils.BASE_URL + "login", Arrays.asList(
                new BasicNameValuePair("username", "retailer1"), new BasicNameValuePair("password", password)))
                .getString("response");
    }

    @Test
    public void profileShowsTheSignedInRetailer() {
        signIn("retailer1", "101", "2500");
        String profile = text(Robolectric.buildActivity(ProfileActivity.class).setup().get());
        // One line each for user name, retailer id and balance, joined by newlines.
        assertEquals("User name: retailer1\nRetailer id: 101\nBalance: 2500", profile);
    }

    @Test
    public void aChangedPasswordIsTheOneTheNextSignInNeeds() throws Exception {
        ChangePassword screen = changePassword("demo123", "fresh789", "fresh789");
        waitFor(screen::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // After the change the server takes only the new password.
        assertEquals("success", login("fresh789"));
        assertEquals("failure", login("demo123"));
    }

    @Test
    public void aMismatchOrAWrongCurrentPasswordChangesNothing() throws Exception {
        // A mismatch is caught on the screen, so the toast shows without any wait.
        ChangePassword screen = changePassword("demo123", "fresh789", "fresh780");
        assertEquals("The new passwords do not match", ShadowToast.getTextOfLatestToast());
        screen = changePassword("wrong", "fresh789", "fresh789");
        // A wrong current password is refused by the server; the screen stays open and the old
        // password still works.
        waitFor(() -> ShadowToast.showedToast("The current password is wrong"));
        assertFalse(screen.isFinishing());
        assertEquals("success", login("demo123"));
    }

    @Test
    public void helpShowsItsText() {
        // Only the start of the help text is checked.
        assertTrue(text(Robolectric.buildActivity(Help.class).setup().get()).startsWith("Retailer Finance lists"));
    }

    @Test
    public void theScannerAppsResultIsShown() {
        // With no app that handles the scan intent installed, the screen shows a toast instead of
        // starting one.
        Robolectric.buildActivity(QrCodeActivity.class).setup();
        assertEquals("No barcode scanner app is installed", ShadowToast.getTextOfLatestToast());

        // The test plays the device's scanner app.
        ComponentName scanner = new ComponentName("com.example.scanner", "com.example.scanner.Scan");
        // The fake scanner is registered with an intent filter for the SCAN action and the DEFAULT
        // category, so the implicit intent resolves to it.
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(scanner, filter);
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        // The screen now starts the scan for a result as soon as it opens.
        Intent scan = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The scanned value, returned under SCAN_RESULT, ends up in the screen's text view.
        shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "KG-4F7A21"));
        assertEquals("KG-4F7A21", text(qr));
    }
}
