/*
 * Runs a one-shot image pick and encode. onCreate reads an action and a mode from the launching
 * intent; the action decides which further extras are read, and the mode decides whether the
 * gallery or the camera opens at once through a programmatic click. onActivityResult takes the
 * bitmap from either request code (galleryRequestCode or 1888), previews it and shows the send
 * button. Send starts an AsyncTask that scales the bitmap to the display width and encodes it as
 * Base64 JPEG. For one action value it hands the result back through the static uploadedImage,
 * sets RESULT_OK and finishes.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.ForumRequest;
import app.db.LayoutIds;
import app.db.StringIds;
import app.db.ViewIds;

/**
 * Lets the user pick an image from the gallery or the camera, chosen by the mode extra, then
 * previews it. On send it encodes the image in the background, stores the result in uploadedImage
 * and finishes.
 */
public class UploadAttachment extends Activity {

    /**
     * Request code for the gallery chooser, kept apart from the camera's 1888 so onActivityResult
     * can tell the two apart.
     */
    private int galleryRequestCode = 1;
    private ImageView previewImage;
    private String action;
    private Button sendButton;
    private Button pickButton;
    private Button cameraButton;
    /**
     * Shown in onPreExecute of the upload task and dismissed in onBackPressed and onDestroy.
     */
    ProgressDialog progressDialog;
    private String mode;
    private EditText captionInput;
    private String caption;
    /**
     * Read from the intent only for the first action value checked in onCreate; it defaults to 0.
     */
    private int pendingId = 0;
    /**
     * Static, so the value outlives the activity and is the caller's way of reading the result. It
     * is written only for the matching action, so other actions leave any earlier value in place.
     */
    public static String uploadedImage;
    /**
     * Set in onActivityResult from either the gallery or the camera, and passed to the upload task
     * when send is pressed.
     */
    private Bitmap bitmap;
    private Uri imageUri;
    /**
     * Read from the intent only for the second action value checked in onCreate; it defaults to 0
     * when the extra is missing.
     */
    private int targetWidth = 0;
    private int targetHeight = 0;


    /**
     * Helper function for using the gallery.
     */
    private void launchGalleryPicker() {
        // Requests content of a decoded MIME type through ACTION_GET_CONTENT, wrapped in a chooser
        // with a decoded title. The pick arrives in onActivityResult under galleryRequestCode.
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType(new String(ConnectManager.decodeBytes(new int[]{11840435, 165825960, 2074182996, -951415568, -1317327384 ,1587001644, -208464608 }, new int[]{15, 5, 10, 5, 11, 15, 7})));
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(photoPickerIntent, new String(ConnectManager.decodeBytes(new int[]{-676696829, -713347392, -829351133, 1966787474 ,482749905 ,-1367031908, 1092644640, -1474440428, 215194246, -2107957357, 1329192235, 2002755849, -1498996092, -1165282575}, new int[]{13, 11, 6, 9, 17, 21, 16, 23, 17, 11, 6, 20, 12, 7}))), galleryRequestCode);
    }

    private void uploadImage() {
        // A local AsyncTask: onPreExecute shows the dialog on the UI thread, doInBackground scales
        // and encodes the image, and onPostExecute publishes the result and finishes.
        class UploadTask extends AsyncTask<Bitmap, Void, JSONArray> {

            @Override
            protected JSONArray doInBackground(Bitmap... params) {
                Bitmap bitmap = params[0];

                int photoHeight = bitmap.getHeight();
                int photoWidth = bitmap.getWidth();

                DisplayMetrics metrics = new DisplayMetrics();
                UploadAttachment.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int displayWidth = metrics.widthPixels;

                // Scale the image to the width of the screen.
                double scale = displayWidth / (1.0 * photoWidth);
                // Example: a 2000x1500 photo on a 1080-pixel-wide display gives a scale of 0.54, a
                // width of ceil(1080.0)=1080 and a height of ceil(810.0)=810. Math.ceil rounds any
                // fractional pixel up.
                int calculatedImageHeight = (int) Math.ceil(photoHeight * scale);
                int calculatedImageWidth = (int) Math.ceil(photoWidth * scale);

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, calculatedImageWidth, calculatedImageHeight, false);
                String encodedImage = encodeJpeg(scaledBitmap);

               //thumbnail
                Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                String encodedThumb = encodeThumbnail(thumbnail);

                // Stays empty unless the action matches. onPostExecute then fails on
                // getJSONObject(0), as noted there.
                JSONArray result = new JSONArray();

                // Only for this decoded action value is the full image wrapped as one object under
                // a decoded key.
                if (action.equals(new String(ConnectManager.decodeBytes(new int[]{1653799598, -482978417, -858871481, 1624417035, -342029094 ,-1910694106, -1722607244, -674401566, 1091445241, 809077817, 150965911, -2080338639,418304057,-1748411794,-637081447,-565576153}, new int[]{19, 12, 17, 17, 19, 14, 6, 8, 24, 10, 5, 5, 13, 6, 9, 22}))))
                {
                    result = new JSONArray();
                    JSONObject content = new JSONObject();
                    try {

                        content.put(new String(ConnectManager.decodeBytes(new int[]{282528664, 1339242844, -1455989775, 1350892236, 765750379,-328831600,295091695, -291462714, -1059953191, 1444757900, -1046487790}, new int[]{12, 7, 6, 1, 18, 5, 18, 9, 17, 2, 6})), encodedImage);
                        result.put(content);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                return result;

            }

            @Override
            protected void onPostExecute(JSONArray result) {
                super.onPostExecute(result);
                // For any other action, no result is set and the activity just finishes.
                if (action.equals(new String(ConnectManager.decodeBytes(new int[]{1653799598, -482978417, -858871481, 1624417035, -342029094 ,-1910694106, -1722607244, -674401566, 1091445241, 809077817, 150965911, -2080338639,418304057,-1748411794,-637081447,-565576153}, new int[]{19, 12, 17, 17, 19, 14, 6, 8, 24, 10, 5, 5, 13, 6, 9, 22})))) {
                    String image = null;

                    try {
                        // If the array is empty this throws, the exception is caught, and image
                        // stays null.
                        JSONObject payload = result.getJSONObject(0);
                        image = payload.getString(new String(ConnectManager.decodeBytes(new int[]{282528664, 1339242844, -1455989775, 1350892236, 765750379,-328831600,295091695, -291462714, -1059953191, 1444757900, -1046487790}, new int[]{12, 7, 6, 1, 18, 5, 18, 9, 17, 2, 6})));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Still null if the payload could not be read, yet RESULT_OK is set anyway, so
                    // callers must check uploadedImage itself.
                    uploadedImage = image;
                    setResult(RESULT_OK);
                }
                // Runs for every action. The progress dialog is not dismissed here; finishing
                // leads to onDestroy, which dismisses it.
                UploadAttachment.this.finish();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Indeterminate and cancelable, so the user can dismiss the dialog while encoding
                // continues.
                progressDialog = ProgressDialog.show(UploadAttachment.this, getString(StringIds.progressTitle), getString(StringIds.progressMessage), true, true);
            }
        }

        new UploadTask().execute(bitmap);
    }

    /**
     * Quality 0 requests the strongest JPEG compression. Base64.DEFAULT inserts line breaks into
     * the output.
     */
    public String encodeThumbnail(Bitmap avatarBitmap) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        avatarBitmap.compress(Bitmap.CompressFormat.JPEG,0, bos);
        byte[] b = bos.toByteArray();

        String encoded;
        encoded = Base64.encodeToString(b, Base64.DEFAULT);

        return encoded;
    }
    /**
     * Same as encodeThumbnail but at JPEG quality 50.
     */
    public String encodeJpeg(Bitmap avatarBitmap) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        avatarBitmap.compress(Bitmap.CompressFormat.JPEG,50, bos);
        byte[] b = bos.toByteArray();

        String encoded;
        encoded = Base64.encodeToString(b, Base64.DEFAULT);

        return encoded;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery result needs both the intent and its data URI. If loading the full bitmap
        // throws IOException, the previous bitmap and the UI are left unchanged.
        if (requestCode == galleryRequestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                captionInput.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.VISIBLE);
                previewImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1888 && resultCode == RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get(new String(ConnectManager.decodeBytes(new int[] {1693146272, -569595123, -171015231, -862342990}, new int[]{24, 3, 13, 7})));
            captionInput.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            bitmap = photo;
            previewImage.setImageBitmap(photo);
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // Dismissing before finish keeps the dialog from outliving the activity.
        if(progressDialog !=null && progressDialog.isShowing())
            progressDialog.dismiss();


        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ForumRequest.setContext(this);
        setContentView(LayoutIds.uploadAttachment);


        sendButton = findViewById(ViewIds.sendButton);
        pickButton = findViewById(ViewIds.pickButton);
        cameraButton = findViewById(ViewIds.cameraButton);
        previewImage = findViewById(ViewIds.previewImage);
        captionInput = findViewById(ViewIds.captionInput);

        Intent intent = getIntent();
        // Both extras must be present, because equals is called on them below; a missing one
        // throws NullPointerException.
        action = intent.getStringExtra(new String(ConnectManager.decodeBytes(new int[]{1420953392, -434116199, -529354575, -364455317} , new int[]{15, 20, 16, 6 })));
        mode = intent.getStringExtra(new String(ConnectManager.decodeBytes(new int[] {28936040, 900412233, 375847834, 1380792492} , new int[]{10, 23, 3, 13 })));

        // Each of the two action values reads its own extras, and either defaults to 0 when
        // absent. Any other action reads nothing extra.
        if (action.equals(new String(ConnectManager.decodeBytes(new int[] {834994444, 1182914530, 481332214, -1904046119, -997136329 , -1308702914, -951350120, -1957923642, -1169001548, 1876643530, 2111714214, 295598105} , new int[]{2, 20, 15, 21, 5, 9, 20, 19, 3, 11, 3, 14 })))) {
            pendingId = intent.getIntExtra(new String(ConnectManager.decodeBytes(new int[] {2041878788, -1200413687, -1756049557, 1748261839, 528949564 , 1098629928, 620337254, 295242167} , new int[]{15, 11, 16, 24, 12, 3, 6, 14 })), 0);
        } else if (action.equals(new String(ConnectManager.decodeBytes(new int[] {641763524, 1159258778, -2009975351, 946191133, -1902375815 , -1286970704, 1918122842, 1583311233, 1889390635, 519190233} , new int[]{9, 1, 21, 3, 21, 19, 7, 8, 10, 17 })))) {

            targetWidth = intent.getIntExtra(new String(ConnectManager.decodeBytes(new int[] {70408789, -818798426, 1080552096, 1477876968, 1705242344, 776702411} , new int[]{6, 15, 5, 6, 24, 2})), 0);
            targetHeight = intent.getIntExtra(new String(ConnectManager.decodeBytes(new int[] {-2064669025, 2018521687, 581298677, -2083232371, 460231206, -2000438733, -1536256236} , new int[]{4, 7, 19, 8, 22, 17, 16})), 0);

        }
        // The matching button gets its listener and is clicked at once, so the picker opens
        // without user input. If mode matches neither value, nothing is launched.
        if (mode.equals(new String(ConnectManager.decodeBytes(new int[] {1336764171, -623351163, -1855775969, -2020361370, 2039895961 , 359805377, 2034915409} , new int[]{8, 14, 6, 3, 12, 16, 24 })))) {
            pickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchGalleryPicker();
                }
            });
            // callOnClick invokes the listener directly without the click sound or accessibility
            // event that performClick adds.
            pickButton.callOnClick();
        } else if (mode.equals(new String(ConnectManager.decodeBytes(new int[] {-1335631261, 815772838, -759580702, -1531555824, -1854774459 , -1672859403} , new int[]{16, 23, 10, 12, 16,7 })))) {
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(new String(ConnectManager.decodeBytes(new int[] {1713060196, 1021083196, -1315868517, -1785489888, 1597403066 , -556106170, -566704065, -777665264, 590722502, -925283277, -1995027264, 1274177926, 801988963, 1536627485, -1906208799, -1014591090, 225618384, 1037724594
                            , 2037353752, 244237175, 297319281, 1716820659, 1993570320, 1317970964, 1192716537, -1805918346, -1485826073, -2138929523, 2080063931, 2075738725, -2140100111, -500529961, -607189724, 1683477373} ,
                            new int[]{20, 17, 18, 11, 8, 14, 9, 13, 10, 14, 12, 8, 8, 15, 16, 2, 2, 14, 16, 3, 10, 12, 14, 4
                                    , 5, 20, 6, 9, 8, 10, 9, 15, 4, 20 })));
                    startActivityForResult(intent, 1888);
                }
            });
            cameraButton.performClick();
        }

        // Stores the caption text, then starts the upload task with the current bitmap.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caption = captionInput.getText().toString();
                uploadImage();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here also covers the path where the upload task's finish destroys
        // the activity.
        if(progressDialog !=null && progressDialog.isShowing())
            progressDialog.dismiss();


        finish();
    }
}
