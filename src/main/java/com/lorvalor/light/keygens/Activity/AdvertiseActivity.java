/*
 * Lets a retailer pick an advertisement image from the camera or the gallery, give it a title,
 * upload it with the stored retailer ID, and then start SendFirebase with the hosted image URL and
 * the title. The path runs from the picker dialog, through a permission check, to the camera or
 * gallery intent, and on to onActivityResult, which sets picturePath. The send button then starts
 * the upload_advertise task with that path. The dialog choice (Item, Dialog) and the camera target
 * (photoFile) are kept in fields, because the permission callback and the activity result arrive
 * later through separate callbacks.
 */
package com.lorvalor.light.keygens.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvalor.light.keygens.R;
import com.lorvalor.light.keygens.Service.SendFirebase;
import com.lorvalor.light.keygens.Utility.CommonUtils;
import com.lorvalor.light.keygens.Utility.MySharedPrefs;
import com.lorvalor.light.keygens.Utility.RestJsonClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AdvertiseActivity extends AppCompatActivity {
    /**
     * Target file for the camera shot. It is written to the saved state so that it outlives the
     * activity being recreated while the camera is in front.
     */
    private File photoFile=null;
    private CharSequence[] options = null;
    /**
     * Dialog and Item hold the picker choice while a permission request is pending, so that
     * loadChoosePhoto can act on it later from onRequestPermissionsResult.
     */
    private DialogInterface Dialog;
    private int Item;
    /**
     * Every entry must be granted before the picker acts on any option.
     */
    private final String[] allReqPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    /**
     * Request codes that let the permission and activity-result callbacks tell the three flows
     * apart.
     */
    private final int NORMAL_PERMISSION=10;
    private final int TAKE_PHOTO_RESULT=11;
    private final int CHOOSE_GALLERY_RESULT=12;
    private FloatingActionButton uplaod;
    private ImageView image;
    private EditText et_title;
    private AppCompatButton Send_to_All;
    /**
     * Stays null until a camera or gallery result gives a file path, and the send button refuses
     * to upload while it is null.
     */
    private String picturePath;
    /**
     * Read once in onCreate, with an empty string as the default when nothing is stored.
     */
    private String retailerID;
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise);
        // The system may recreate this screen while the camera app is in front.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        // FLAG_SECURE stops screenshots and keeps this window's content off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView back_btn=findViewById(R.id.back_button);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_title=findViewById(R.id.et_title);
        image=findViewById(R.id.image);
        uplaod=findViewById(R.id.uplaod);
        Send_to_All=findViewById(R.id.Send_to_All);
        progressBar=findViewById(R.id.progressBar);
        retailerID=MySharedPrefs.getStringValue(MySharedPrefs.RETAILER_ID,"",getApplicationContext());
        // The order here fixes the indexes the dialog returns: 0 takes a photo, 1 opens the
        // gallery and 2 cancels. loadChoosePhoto compares the chosen entry's text, so the labels
        // there must match these.
        options = new CharSequence[]{"Take Photo", "Choose from Gallery", "Cancel"};
        uplaod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });
        Send_to_All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Checks run in order: an empty title, then a missing image. After that, a
                    // path whose file no longer exists is skipped with no message and no upload.
                    if (et_title.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(AdvertiseActivity.this, "Please Enter Title", Toast.LENGTH_SHORT).show();
                    } else if (picturePath== null) {
                        Toast.makeText(AdvertiseActivity.this, "Please Choose Image File", Toast.LENGTH_SHORT).show();
                    }else {
                        File file =new File(picturePath);
                        if(file.exists ()) {
                            Toast.makeText(AdvertiseActivity.this, picturePath, Toast.LENGTH_SHORT).show();
                            Toast.makeText(AdvertiseActivity.this, retailerID, Toast.LENGTH_SHORT).show();
                            // The task gets the retailer ID as its first argument and the file
                            // path as its second, and doInBackground reads them in that order.
                            new upload_advertise(AdvertiseActivity.this).execute(retailerID,picturePath);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    private void load(){
        // AlertDialog Builder
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        // title Heading of Dialog
        build.setTitle("Choose Advertise picture");
        // adding option
        build.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                Dialog = dialogInterface;
                Item = item;
                // Every choice goes through the permission check first, including Cancel, so
                // Cancel is acted on only once all permissions are held.
                checkAllNecessaryPermissions(AdvertiseActivity.this);
            }
        });
        build.show();
    }
    /*
     *  Request missing permissions, or open the chooser if all are granted
     * */
    private void checkAllNecessaryPermissions(Activity activity) {
        // Only the permissions not yet granted are requested. If none are missing, the choice is
        // handled at once and no callback is needed.
        ArrayList<String> permsNeeded = new ArrayList<String>();
        // add each permission that is not yet granted to permsNeeded
        for (String allReqPermission : allReqPermissions) {
            if (!checkPermission(allReqPermission, activity))
                permsNeeded.add(allReqPermission);
        }
        if (permsNeeded.size() > 0) {
            // The answer arrives in onRequestPermissionsResult under NORMAL_PERMISSION.
            ActivityCompat.requestPermissions(activity,
                    permsNeeded.toArray(new String[permsNeeded.size()]),
                    NORMAL_PERMISSION);
        } else {
            loadChoosePhoto();
        }
    }
    /*
     * Check if required permission already granted
     * */
    private boolean checkPermission(String permission, Activity activity) {
        int result = ActivityCompat.checkSelfPermission(activity, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /*
     *  Check if list of permissions has been granted
     * */
    private boolean checkPermissionsGranted(Activity activity, String[] allReqPermissions) {
        // Returns false at the first permission that is not granted, and true when the array is
        // empty.
        for (String allReqPermission : allReqPermissions) {
            if (!checkPermission(allReqPermission, activity))
                return false;
        }
        return true;
    }
    /*
     * Handle the chosen option once permissions have been granted
     * */
    private void loadChoosePhoto() {
        // Item indexes options, so the three branches match the dialog's order. An Item matching
        // none of them does nothing.
        if (options[Item].equals("Take Photo")) {
            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                // picturePath is set only when the camera returns the photo.
                photoFile = createImageFile();
                // FileProvider gives the camera app a content URI for the file. getUriForFile
                // throws if the file lies outside the provider's configured paths, and the catch
                // below then falls back to the gallery.
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, CommonUtils.fileprovider, photoFile));
                startActivityForResult(takePicture, TAKE_PHOTO_RESULT);
            }catch (Exception e){
                // Any failure while creating the file or starting the camera ends up here, and the
                // user is sent to the gallery instead.
                Toast.makeText(getApplicationContext(),"Take photo service not available, please choose photo",Toast.LENGTH_LONG).show();
                loadGallery();
            }
        } else if (options[Item].equals("Choose from Gallery")) {
            loadGallery();
        } else if (options[Item].equals(getResources().getString(R.string.Cancel))) {
            Dialog.dismiss();
        }
    }
    /*
     * Load Gallery activity
     * */
    private void loadGallery() {
        // The chosen image returns as a MediaStore URI, which onActivityResult resolves to a file
        // path.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CHOOSE_GALLERY_RESULT);
    }
    /*
     * Create /Return image file
     * */
    private File createImageFile() throws IOException {
        // The name comes from the current time to the second, as JPEG_yyyyMMdd_HHmmss_ followed by
        // .jpg. Two calls within the same second give the same name.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        /*
         * Check if SDK Version >= 30 so change directory path
         * */
        File image=null;
        // On API 30 and above the file goes to the shared public Pictures directory. Below that it
        // goes to the app's external cache directory.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator +imageFileName  + ".jpg");
        } else {
            image = new File(this.getExternalCacheDir() + File.separator +imageFileName  + ".jpg");
        }
        // Creates the empty file so the camera has a target. If that fails, the IOException
        // reaches loadChoosePhoto's catch.
        image.createNewFile();
        return image;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            // Only the absolute path is saved, and onCreate rebuilds the File from it.
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case NORMAL_PERMISSION:
                // This checks the current grant state of every permission instead of reading
                // grantResults. It continues only if all of them are held, and the choice is taken
                // from the stored Item.
                if(checkPermissionsGranted(this,allReqPermissions)){
                    loadChoosePhoto();
                }else{
                    Toast.makeText(getApplicationContext(),"Need Permission",Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves picturePath and the preview as they were.
        if (requestCode == TAKE_PHOTO_RESULT){
            if (resultCode == Activity.RESULT_OK) {
                // photoFile holds the file made in createImageFile, where the camera wrote the photo.
                picturePath = photoFile.getAbsolutePath();

                Glide.with(this).load(photoFile.getAbsolutePath()).into(image);
            }
        }else if (requestCode == CHOOSE_GALLERY_RESULT){
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The gallery result is turned into a path by querying its DATA column. If the
                    // URI, the cursor, the row or the column is missing, picturePath keeps its
                    // earlier value.
                    Uri selectedImage = data.getData();

                    String[] filePathColumn = {MediaStore.MediaColumns.DATA};

                    if (selectedImage != null) {
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // A provider without the DATA column, or without the row, gives no path.
                            if (cursor.moveToFirst() && columnIndex >= 0) {
                                picturePath = cursor.getString(columnIndex);

                                // decodeFile returns null if the path cannot be decoded, and Glide
                                // is then handed that null bitmap.
                                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                                Glide.with(this).load(bitmap).into(image);
                            }
                            // The cursor is closed whether or not a path was found.
                            cursor.close();
                        }
                    }
                }
            }
        }
    }
    /**
     * Runs the upload off the main thread. onPreExecute shows the progress bar, doInBackground
     * posts the form fields, and onPostExecute hides the bar and acts on the server's JSON.
     */
    private class upload_advertise extends AsyncTask<String, String, JSONObject> {
        private JSONObject json;
        private Context context;
        public upload_advertise(Context context) {
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected JSONObject doInBackground(String... strings) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // The three fields are sent as a multipart POST to CommonUtils.upload_advertise.
                // image_file carries the local file path given by the caller.
                nameValuePairs.add(new BasicNameValuePair("app_name", "tauruslight"));
                nameValuePairs.add(new BasicNameValuePair("retailer_id", strings[0]));
                nameValuePairs.add(new BasicNameValuePair("image_file", strings[1]));

                json = RestJsonClient.postMultipart(CommonUtils.upload_advertise, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If postMultipart throws, json stays null, and onPostExecute reports the failure.
            return json;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // The bar is hidden before any other check, so it is cleared on every result, null
                // included.
                progressBar.setVisibility(View.GONE);
                if (jsonObject == null) {
                    Toast.makeText(AdvertiseActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (jsonObject.has("response")) {
                    Toast.makeText(getApplicationContext(), "yes", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "no", Toast.LENGTH_LONG).show();
                }
                // getString throws a JSONException when "response" is missing, and the catch below
                // absorbs it, so no further toast or service start follows.
                if (jsonObject.getString("response").equalsIgnoreCase("success")) {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    Toast.makeText(getApplicationContext(), "Do not Closed App. Sending Advertisement in Background. See Notification", Toast.LENGTH_LONG).show();
                    Intent intent=new Intent(AdvertiseActivity.this, SendFirebase.class);
                    // The image URL is built from a fixed base plus the server's img_path. The
                    // service also gets the title and is started before the activity finishes.
                    intent.putExtra("Path","http://203.0.113.10/assets/retailer/advertise_tauruslight/"+jsonObject.getString("img_path"));
                    intent.putExtra("Title",et_title.getText().toString());
                    startService(intent);
                    finish();
                }else {
                    // A response other than success shows the server's message and keeps the
                    // screen open, so the user can try again.
                    Toast.makeText(AdvertiseActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
