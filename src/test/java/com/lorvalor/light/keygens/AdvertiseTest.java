/*
 * Drives the advertisement screen under Robolectric: a signed-in retailer picks an image through
 * the camera or gallery chooser, gives a title and sends it, and the SendFirebase service then
 * pushes the advertisement and reports through notifications. The helpers build on each other:
 * openAdvertise signs in and starts the screen, choose taps the upload button and clicks a row of
 * the newest dialog, and openCamera grants permissions and sets up external storage before
 * choosing the camera row. Each test then plays the other side itself, whether that is the camera
 * app writing the picture, the picker answering, or the user refusing permissions.
 */
package com.lorvalor.light.keygens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lorvalor.light.keygens.Activity.AdvertiseActivity;
import com.lorvalor.light.keygens.Service.SendFirebase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdvertiseTest extends ServerTest {

    /**
     * Storage and camera permissions, granted together in openCamera so that choosing the camera
     * row starts an activity for result, which openCamera then reads back.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Signs in as retailer1 and runs the screen through setup (create, start, resume), so its
     * views are ready for clicks as soon as it returns.
     */
    private AdvertiseActivity openAdvertise() {
        signIn("retailer1", "101", "2500");
        return Robolectric.buildActivity(AdvertiseActivity.class).setup().get();
    }

    /** Taps the camera button and picks the option at that place of the chooser. */
    private static void choose(AdvertiseActivity advertise, int option) {
        // The button id is spelled as the layout spells it. The chooser is an androidx
        // AlertDialog, so its list view takes the click with the option as both position and id,
        // where 0 is the camera and 1 the gallery.
        click(advertise.findViewById(R.id.uplaod));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

    /** Grants the permissions and takes the camera option: the intent that the camera app gets. */
    private static Intent openCamera(AdvertiseActivity advertise) throws IOException {
        // Granted on the application shadow before the chooser is used, so the screen finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // As on a device, the public Pictures folder lies in the external storage: one folder for
        // all tests, as FileProvider keeps the first that it sees.
        Path storage = Files.createDirectories(Paths.get("target/storage").toAbsolutePath());
        // Both the external storage root and the public directory point at the same absolute path,
        // so the public Pictures folder ends up under target/storage.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // The Pictures folder is created before the camera row is chosen, so it exists when the
        // screen builds its output address and when the test writes the picture into it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        choose(advertise, 0);
        // Reading the started intent takes it off the shadow's queue, so a later call sees only
        // activities started after this one.
        return shadowOf(advertise).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedAndSent() throws Exception {
        // The controller is kept, not just the activity, because the test recreates the screen
        // halfway through.
        signIn("retailer1", "101", "2500");
        ActivityController<AdvertiseActivity> controller = Robolectric.buildActivity(AdvertiseActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.et_title)).setText("Diwali offer");
        Intent capture = openCamera(controller.get());

        // The test plays the camera app: it writes the picture where it was asked to.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A few fixed bytes stand for the picture; the last assertion compares the uploaded file
        // with them byte for byte.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file is named after the last path segment of the output address, so it lands where
        // the screen asked the camera to write.
        Files.write(new File(pictures, output.getLastPathSegment()).toPath(), picture);
        // Meanwhile the system recreates the screen.
        AdvertiseActivity advertise = controller.recreate().get();
        // The result arrives on the recreated screen with request code 11 and no data intent, so
        // the test passes only if that screen still knows where the photo was written.
        advertise.onActivityResult(11, Activity.RESULT_OK, null);

        click(advertise.findViewById(R.id.Send_to_All));
        // The screen finishes only after the upload has gone through, so waiting on isFinishing
        // orders the following checks after it.
        waitFor(advertise::isFinishing);
        assertTrue(ShadowToast.showedToast("Advertisement uploaded"));
        // The service start is read from the application shadow, because the screen has already
        // finished.
        Intent send = shadowOf(application).getNextStartedService();
        assertEquals(SendFirebase.class.getName(), send.getComponent().getClassName());
        assertEquals("Diwali offer", send.getStringExtra("Title"));
        // Only the part after the last slash is kept: a Path ending in /advertise_1.jpg gives
        // advertise_1.jpg, which is then looked up in the server's uploads folder.
        String stored = send.getStringExtra("Path").replaceAll(".*/", "");
        assertTrue(java.util.Arrays.equals(picture, Files.readAllBytes(new File(server.uploads, stored).toPath())));
    }

    @Test
    public void sendFirebaseSendsTheAdvertisementAndNotifies() throws Exception {
        // The service needs a signed-in retailer as well, so the test signs in even though no
        // screen is opened.
        signIn("retailer1", "101", "2500");
        Intent intent = new Intent(application, SendFirebase.class)
                .putExtra("Title", "Diwali offer").putExtra("Path", "http://203.0.113.10/advertise_1.jpg");
        // The service is only created; onStartCommand is then called by hand with flags 0 and
        // start id 1.
        SendFirebase service = Robolectric.buildService(SendFirebase.class).create().get();
        service.onStartCommand(intent, 0, 1);
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Read straight after the start, while the work is still running, the first notification
        // carries the sending title.
        assertEquals("Sending advertisement", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // The service stopping itself marks the end of the send, so the final notification and the
        // server's record are checked only after it.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // The first notification is read again and now carries the final count, so the sending
        // notice and the result share one slot.
        Notification done = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Advertisement sent to 3 customers", done.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SendFirebase.CHANNEL_ID, done.getChannelId());
        // The server recorded the exact image address the intent carried.
        assertEquals("http://203.0.113.10/advertise_1.jpg", server.advertisements.getJSONObject(0).getString("image"));
    }

    @Test
    public void aTitleAndAnImageAreAskedFor() {
        AdvertiseActivity advertise = openAdvertise();
        // With nothing entered, the title is checked first.
        click(advertise.findViewById(R.id.Send_to_All));
        assertEquals("Please Enter Title", ShadowToast.getTextOfLatestToast());
        ((EditText) advertise.findViewById(R.id.et_title)).setText("Diwali offer");
        // Once a title is given, the image is checked next, so the two messages come in this
        // order.
        click(advertise.findViewById(R.id.Send_to_All));
        assertEquals("Please Choose Image File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledPhotoOrAPickWithoutAFilePathChoosesNoImage() throws IOException {
        AdvertiseActivity advertise = openAdvertise();
        ((EditText) advertise.findViewById(R.id.et_title)).setText("Diwali offer");
        Intent capture = openCamera(advertise);
        // The camera answers RESULT_CANCELED, which must leave no image chosen.
        shadowOf(advertise).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // The picker answers with a content address whose provider has no file path column.
        choose(advertise, 1);
        Intent pick = shadowOf(advertise).getNextStartedActivityForResult().intent;
        // The camera's output address stands in for the picked item; the comment above explains
        // why it yields no file path.
        Uri noPath = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(advertise).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(noPath));
        click(advertise.findViewById(R.id.Send_to_All));
        // Neither the cancelled capture nor the pathless pick counts as an image, so sending still
        // asks for one.
        assertEquals("Please Choose Image File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionsOpenNoPicker() {
        AdvertiseActivity advertise = openAdvertise();
        choose(advertise, 1);
        String[] asked = shadowOf(advertise).getLastRequestedPermission().requestedPermissions;
        // Each of the three asked permissions is answered with -1,
        // PackageManager.PERMISSION_DENIED, under request code 10; the screen shows a toast
        // instead of opening the picker.
        advertise.onRequestPermissionsResult(10, asked, new int[]{-1, -1, -1});
        assertEquals("Need Permission", ShadowToast.getTextOfLatestToast());
    }
}
