/*
 * Lets the user set a status photo. On opening, if a status was saved before, the stored photo
 * path is loaded into the preview. Tapping the image button needs storage permission and then
 * opens the gallery. The picked image is confirmed through a `MediaStore` query and sent to the
 * crop screen. The cropped file path becomes `picturePath` and is shown in the preview. The save
 * button writes the time text, timestamp, photo path and a status marker to the session and
 * closes; the other button closes without saving.
 */
package garvirix.tabwithviewpager.controller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import garvirix.tabwithviewpager.R;
import garvirix.tabwithviewpager.util.SessionManager;
import garvirix.tabwithviewpager.util.Util;

import java.io.File;
import java.util.Date;

public class newStatusActivity extends AppCompatActivity {
    private static final int IMG_CAM = 1;
    /**
     * Request code used for the gallery pick and matched again in `onActivityResult`.
     */
    private static final int IMG_SDCARD = 1;
    protected static final String TAG = "LOG";
    private EditText Name_lass_view;
    private EditText Name_title_group;
    public int checkStatus =0;
    public static String check_groupType ="0";
    private Toolbar mToolbar;
    private TextView textView;
    private Uri fileUri;
    private Uri caminho;
    Intent intent;
    Uri selectedImage;
    Bitmap photo;
    // Session Manager Class
    SessionManager session;
    private ImageView ImagemNew;
    private ImageView ImagemButtom;
    private TextView TitleBanner;
    private RelativeLayout pnShow;
    String picturePath;
    String ba1;
    private int return_img = 0;


    private int cod_match =0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_status);


        session = new SessionManager(this);

        TitleBanner = findViewById(R.id.tv_nickname);
        ImagemNew = findViewById(R.id.image_user2);
        ImagemButtom = findViewById(R.id.imageView2);
        Button deny_name_group_p = findViewById(R.id.deny_name_group);
        Button allow_name_group_p = findViewById(R.id.allow_name_group);

        pnShow = findViewById(R.id.myStatus);



        // The "my_status" key is written only by the save button, so its presence means a status
        // was saved before.
        if(session.readList("my_status")!=null){

            TitleBanner.setText(getString(R.string.status_text_pn_007));

            // `String.valueOf` turns a null stored path into the text "null", so the `File` is
            // always non-null.
            File imgFiletop = new File(String.valueOf(session.readList("my_status_photo")));

            Log.i("Picasso", "-" + imgFiletop);

            Picasso.with(this).load(imgFiletop).fit().centerCrop()
                    .into(ImagemNew);

        }



        // This button is the save action. It stores nothing until a crop has set `picturePath`.
        deny_name_group_p.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                // Nothing is saved until a new photo has been cropped.
                if (picturePath == null) {
                    Toast.makeText(newStatusActivity.this, R.string.status_pick_photo, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Every value is written under its key (the second argument) before the
                // "my_status" marker that `onCreate` checks.
                session.writeList(Util.getTimeFormat(),"my_status_timeH");
                // The timestamp is stored as epoch milliseconds in decimal text, next to the
                // formatted time from `Util`.
                session.writeList(String.valueOf(new Date().getTime()), "my_status_timeTimestamp");
                session.writeList(picturePath, "my_status_photo");


                session.writeList("my11", "my_status");

                finish();

            }
        });

        allow_name_group_p.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
            }
        });


        ImagemButtom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When permission is missing, the tap only sends the request. The picker opens on
                // a later tap, once the permission is held.
                int permissionCheck = ContextCompat.checkSelfPermission(newStatusActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(newStatusActivity.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            123);
                } else {

                    intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    );


                    // ativa a intent enviando o resultado para o método onActivityResult
                    startActivityForResult(intent, IMG_SDCARD);
                }
            }
        });




        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.status_text_pn_001));
        mToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.status_text_pn_001));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == IMG_SDCARD && resultCode == RESULT_OK && resultCode != RESULT_CANCELED && data != null) {
            Uri selectedImage = data.getData();
            try {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Only the `DATA` column is asked for, and only to confirm the URI resolves to at
                // least one row; the path is not read. The cursor is closed on both branches.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);


                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    cursor.close();

                    // The crop screen returns its result with `CROP_IMAGE_ACTIVITY_REQUEST_CODE`,
                    // which is handled by the `else if` branch below.
                    CropImage.activity(selectedImage)
                            .start(this);
                } else if (cursor != null) {
                    cursor.close();
                }
            } catch (NumberFormatException e) {
                // Process NumberFormatException
                e.printStackTrace();
            }

        }else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE ) {


            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {


                TitleBanner.setText(getString(R.string.status_text_pn_005));



                Uri resultUri = result.getUri();


                // `picturePath` is set only here, so saving needs a successful crop during this
                // visit to the screen.
                picturePath = resultUri.getPath();
                Log.i("EDIT_PREVIEW_RESULT", "a"+picturePath);


                File imgFile = new  File(picturePath);

                Picasso.with(this).load(imgFile).fit().centerCrop()
                        .into(ImagemNew);

                Log.i("Picasso", "-" + picturePath);
                return_img = 100;


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error only shows a message, and any earlier `picturePath` is kept. A
                // cancelled crop does nothing.
                Toast.makeText(this, R.string.crop_error, Toast.LENGTH_SHORT).show();
            }

        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

        }
    }






}
