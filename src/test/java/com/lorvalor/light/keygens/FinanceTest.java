/*
 * Covers the retailer's financed codes and their EMI instalments: the finance list shows each code
 * with its lock status, a row opens KeygenDetailActivity with that code's id and IMEI, and the
 * detail list marks an unpaid instalment paid after a confirmation. openDetail builds the detail
 * screen straight from an intent carrying the same extras the finance list sends. Reopening the
 * detail screen reads the server's state again, which is how a status change is checked.
 */
package com.lorvalor.light.keygens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.Activity.KeygenDetailActivity;
import com.lorvalor.light.keygens.Activity.RetailerFinanceActivity;
import com.lorvalor.light.keygens.Adapter.EMI_details_adapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class FinanceTest extends ServerTest {

    /**
     * Reads a text view from a given row of a list whose rows are already laid out.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private KeygenDetailActivity openDetail() {
        return openDetail("501");
    }

    /**
     * Carries the same extras that the finance list puts on its intent.
     */
    private KeygenDetailActivity openDetail(String codeId) {
        Intent intent = new Intent(application, KeygenDetailActivity.class)
                .putExtra("code_id", codeId).putExtra("imei_no", "356938035643809");
        return Robolectric.buildActivity(KeygenDetailActivity.class, intent).setup().get();
    }

    /** Taps the row's status and answers "Yes", which sits on the dialog's negative button. */
    private static void confirmPaid(RecyclerView list, int row) {
        click(list.getChildAt(row).findViewById(R.id.emi_status));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void financedCodesAreListedAndARowOpensItsInstalments() throws Exception {
        signIn("retailer1", "101", "2500");
        RetailerFinanceActivity finance = Robolectric.buildActivity(RetailerFinanceActivity.class).setup().get();
        RecyclerView list = list(finance, 3);
        assertEquals("KG-4F7A21", text(list, 0, R.id.code));
        // The status texts start with a space and are wrapped in brackets.
        assertEquals(" (Locked)", text(list, 0, R.id.status));
        assertEquals(" (Unlocked)", text(list, 1, R.id.status));
        assertEquals(" (Software Removed)", text(list, 2, R.id.status));
        // A tap on the whole row opens the detail screen for that row's code.
        click(list.getChildAt(0));
        Intent detail = shadowOf(application).getNextStartedActivity();
        assertEquals(KeygenDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("code_id"));
        assertEquals("356938035643809", detail.getStringExtra("imei_no"));
    }

    @Test
    public void anUnpaidInstalmentIsMarkedPaid() throws Exception {
        KeygenDetailActivity detail = openDetail();
        // The header shows the IMEI taken from the intent.
        assertEquals("IMEI: 356938035643809", ((TextView) detail.findViewById(R.id.list_header)).getText().toString());
        RecyclerView list = list(detail, 3);
        assertEquals("unpaid", text(list, 1, R.id.emi_status));
        // The second instalment is still unpaid, so confirming it sends the change to the server.
        confirmPaid(list, 1);
        waitFor(() -> ShadowToast.showedToast("Status Update successfully"));

        // A new detail screen loads afresh from the server, where the second instalment is now
        // paid.
        list = list(openDetail(), 3);
        assertEquals("paid", text(list, 1, R.id.emi_status));
        confirmPaid(list, 1);
        // Confirming a paid instalment again is caught locally with a toast.
        assertEquals("Already Paid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondCodesInstalmentsLeaveTheFirstCodesList() throws Exception {
        RecyclerView first = list(openDetail("501"), 3);
        // The second code's screen loads two instalments, while the first adapter must still hold
        // its three, so the two lists share no storage.
        list(openDetail("502"), 2);
        assertEquals(3, first.getAdapter().getItemCount());
    }

    @Test
    public void anUnknownInstalmentGetsTheServersFailure() throws Exception {
        KeygenDetailActivity detail = openDetail();
        // An adapter with an empty list is enough to run its update task directly.
        EMI_details_adapter adapter = new EMI_details_adapter(detail, new ArrayList<>());
        // The task takes a code id, a status and an instalment id; 0 matches no instalment, so the
        // server's failure shows as a toast.
        adapter.new update_emi_status(new ProgressBar(detail)).execute("501", "paid", "0");
        waitFor(() -> ShadowToast.showedToast("No such EMI instalment"));
    }
}
