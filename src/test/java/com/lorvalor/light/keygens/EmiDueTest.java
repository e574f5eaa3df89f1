/*
 * Checks the list of codes with EMIs due, shown by NotificationActivity: each row shows days
 * remaining, copies its code and sends a due alert to the server. The two rows take different
 * alert paths, one through a dialog with an editable amount and the other through a plain
 * confirmation. The server fake records each alert, so the tests read server.alerts to see what
 * was sent.
 */
package com.lorvalor.light.keygens;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.Activity.NotificationActivity;
import com.lorvalor.light.keygens.Utility.CommonApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EmiDueTest extends ServerTest {

    /**
     * Signs in and opens the screen; the list helper is asked for two rows, one per alert path.
     */
    private RecyclerView openDueList() throws InterruptedException {
        signIn("retailer1", "101", "2500");
        return list(Robolectric.buildActivity(NotificationActivity.class).setup().get(), 2);
    }

    @Test
    public void dueCodesShowTheirDaysRemainingAndCopyTheirCode() throws Exception {
        RecyclerView list = openDueList();
        // The first row's code is three days from due.
        assertEquals("3 days remaining", ((TextView) list.getChildAt(0).findViewById(R.id.days)).getText().toString());
        // Five days overdue counts as five days too.
        assertEquals("5 days remaining", ((TextView) list.getChildAt(1).findViewById(R.id.days)).getText().toString());
        // Tapping the code copies it to the clipboard and confirms with a toast.
        click(list.getChildAt(0).findViewById(R.id.code));
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KG-4F7A21", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerLockerGetsTheAlertWithTheAmountFromTheDialog() throws Exception {
        RecyclerView list = openDueList();
        // The first row's alert opens a dialog whose amount field is filled in beforehand with
        // 1500.
        click(list.getChildAt(0).findViewById(R.id.alert));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView amount = dialog.findViewById(R.id.editText_emiAmount);
        assertEquals("1500", amount.getText().toString());
        // A lone "." is refused as an amount and nothing is sent.
        amount.setText(".");
        click(dialog.findViewById(R.id.btn_save));
        assertEquals("Please Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        amount.setText("1200");
        click(dialog.findViewById(R.id.btn_save));
        waitFor(() -> ShadowToast.showedToast("EMI due alert sent to Asha Verma for 1200"));
        // The amount the user typed, not the one filled in beforehand, is what the server
        // receives.
        assertEquals("1200", server.alerts.getJSONObject(0).getString("emi_amount"));
    }

    @Test
    public void anOlderLockerGetsTheAlertAfterAPlainConfirmation() throws Exception {
        RecyclerView list = openDueList();
        click(list.getChildAt(1).findViewById(R.id.alert));
        // The plain confirmation is taken with the negative button.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        waitFor(() -> ShadowToast.showedToast("EMI due alert sent to Ravi Kumar"));
        assertEquals("KG-9C3B88", server.alerts.getJSONObject(0).getString("code_name"));
        // No amount is asked for on this path, so the server gets an empty emi_amount.
        assertEquals("", server.alerts.getJSONObject(0).getString("emi_amount"));
    }

    @Test
    public void anUnknownCodeGetsTheServersFailure() throws Exception {
        // No sign-in is needed; sendAlert is called directly with a code the server does not know.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        new CommonApi().sendAlert(activity, new ProgressBar(activity), "KG-000000", "100");
        waitFor(() -> ShadowToast.showedToast("Unknown code"));
        // The server's failure message is shown, and no alert is recorded.
        assertEquals(0, server.alerts.length());
    }
}
