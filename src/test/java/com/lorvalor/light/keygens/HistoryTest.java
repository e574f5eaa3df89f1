/*
 * Checks the two history screens fed by the server: AppsHistory lists generated codes, with copy
 * and share actions on locker rows, and MyTopupHistory lists top-ups by date and amount. A
 * retailer with no records gets the server's message in place of a list. Rows are read straight
 * from the RecyclerView children once the list helper has them laid out.
 */
package com.lorvalor.light.keygens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.Activity.AppsHistory;
import com.lorvalor.light.keygens.Activity.MyTopupHistory;
import com.lorvalor.light.keygens.Adapter.MyAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends ServerTest {

    /**
     * Reads a text view from an already laid-out row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void generatedCodesAreListedCopiedAndShared() throws Exception {
        signIn("retailer1", "101", "2500");
        RecyclerView list = list(Robolectric.buildActivity(AppsHistory.class).setup().get(), 3);
        // The first row is a QR code and the second a locker code.
        View qr = list.getChildAt(0), locker = list.getChildAt(1);
        assertEquals("Finance Locker (QR)", text(qr, R.id.text_abstore));
        // QR rows hide the share button.
        assertEquals(View.GONE, qr.findViewById(R.id.share_img).getVisibility());
        assertEquals("Finance Locker", text(locker, R.id.text_abstore));

        // Tapping the IMEI copies it to the clipboard and confirms with a toast.
        click(locker.findViewById(R.id.txt_imei));
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("356938035643809", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("IMEI Copied", ShadowToast.getTextOfLatestToast());

        click(locker.findViewById(R.id.share_img));
        // Sharing goes through a chooser, which carries the actual share intent under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(application).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("https://example.com/download/locker to download"));
        // The shared text ends with the code, after the download link.
        assertTrue(shared.endsWith("KG-4F7A21"));

        // A code without a locker, bound into the locker row's view, shows no locker label.
        ((MyAdapter) list.getAdapter()).onBindViewHolder((MyAdapter.MyViewHolder) list.getChildViewHolder(locker), 2);
        // The reused row is fully rebound, so its old label is cleared to empty instead of keeping
        // "Finance Locker".
        assertEquals("", text(locker, R.id.text_abstore));
    }

    @Test
    public void topupsAreListedWithDateAndAmount() throws Exception {
        signIn("retailer1", "101", "2500");
        // Two top-ups come back; the second row's date and amount are checked as the server sent
        // them.
        RecyclerView list = list(Robolectric.buildActivity(MyTopupHistory.class).setup().get(), 2);
        assertEquals("2026-12-05", text(list.getChildAt(1), R.id.date_mytopup));
        assertEquals("1500", text(list.getChildAt(1), R.id.amount_mytopup));
    }

    @Test
    public void anEmptyListShowsTheServersMessage() throws Exception {
        // retailer2 has no generated codes, so the server answers with a message in place of rows.
        signIn("retailer2", "102", "300");
        AppsHistory history = Robolectric.buildActivity(AppsHistory.class).setup().get();
        TextView message = history.findViewById(R.id.list_message);
        waitFor(() -> message.getText().toString().equals("No records found"));
        // The message view becomes visible only when there are no rows.
        assertEquals(View.VISIBLE, message.getVisibility());
    }
}
