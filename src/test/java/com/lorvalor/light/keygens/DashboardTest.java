package com.lorvalor.light.keygens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lorvalor.light.keygens.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardTest extends ServerTest {

    @Test
    public void dashboardOpensWithItsTiles() throws Exception {
        signIn("retailer1", "101", "2500");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.card_fianance, R.id.card_qrCode, R.id.topuphistory, R.id.card_profile,
                R.id.chnagepassword, R.id.card_help, R.id.logout, R.id.card_apphistory, R.id.card_advertise}) {
            assertNotNull(main.findViewById(id));
        }
        TextView balance = main.findViewById(R.id.textview_balNo);
        waitFor(() -> balance.getText().toString().equals("2500"));
        TextView badge = main.findViewById(R.id.notificationBagIcon);
        waitFor(() -> badge.getText().toString().equals("2"));
    }
}
