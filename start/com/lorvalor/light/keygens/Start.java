/*
 * Walks the app end to end. It fills the login form with the sample retailer's credentials, taps
 * login and waits until LoginPage finishes, then opens the activity it started and waits until the
 * dashboard has a balance and a badge other than "0". It then taps each tile in turn. Robolectric
 * only records a started activity, so open builds each one from its recorded intent, and show
 * waits for a list's first row before the picture. For the finance screen it also taps the first
 * row and opens the screen that this starts.
 */
package com.lorvalor.light.keygens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvalor.light.keygens.Activity.LoginPage;
import com.lorvalor.light.keygens.Activity.RetailerFinanceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the app under Robolectric, beside the stub server. It signs the sample
 * retailer in as a user would, opens each screen from the dashboard, prints what the dashboard
 * shows and saves a picture of each screen in target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ServerTest {

    @Test
    public void run() throws Exception {
        Activity login = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("retailer1");
        ((EditText) login.findViewById(R.id.password)).setText("demo123");
        shot(login, "login");
        click(login.findViewById(R.id.login_button));
        waitFor(login::isFinishing);

        Activity main = open(shadowOf(application).getNextStartedActivity());
        TextView balance = main.findViewById(R.id.textview_balNo);
        TextView badge = main.findViewById(R.id.notificationBagIcon);
        // Both values arrive from the server after the screen is built. If the sample retailer has
        // no EMI due, the badge keeps "0" and this fails with "timed out" after ten seconds.
        waitFor(() -> balance.length() > 0 && !badge.getText().toString().equals("0"));
        System.out.println("Dashboard: balance " + balance.getText() + ", EMI due badge " + badge.getText());
        shot(main, "dashboard");

        // These are resource id names, looked up at run time. getIdentifier gives 0 for a name
        // that is not an id in the app's package.
        String[] tiles = {"card_fianance", "notification_btn", "card_apphistory", "topuphistory", "card_profile",
                "chnagepassword", "card_help", "card_qrCode", "card_advertise"};
        for (String tile : tiles) {
            click(main.findViewById(main.getResources().getIdentifier(tile, "id", main.getPackageName())));
            // getNextStartedActivity takes the oldest recorded start and gives null when there is
            // none. So each tile must start an activity, or open fails on the null intent.
            Activity screen = show(open(shadowOf(application).getNextStartedActivity()));
            System.out.println(tile + " opens " + screen.getClass().getSimpleName());
            if (screen instanceof RetailerFinanceActivity) {
                // The first row is there because show already waited for it.
                click(((ViewGroup) screen.findViewById(R.id.list)).getChildAt(0));
                show(open(shadowOf(application).getNextStartedActivity()));
            }
        }
    }

    /** Waits for the screen's list, if it has one, and saves its picture. */
    private static Activity show(Activity screen) throws Exception {
        ViewGroup list = screen.findViewById(R.id.list);
        if (list != null) {
            waitFor(() -> list.getChildCount() > 0);
        }
        shot(screen, screen.getClass().getSimpleName());
        return screen;
    }

    private static Activity open(Intent intent) throws Exception {
        // Only explicit intents can be opened this way, because getComponent is null for an
        // implicit one.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // A condition that always holds makes waitFor idle the main looper once, so work posted
        // during setup runs before the activity is used.
        waitFor(() -> true);
        return activity;
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done in setup(). A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the pictures land wherever the test
        // JVM was started.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file);
    }
}
