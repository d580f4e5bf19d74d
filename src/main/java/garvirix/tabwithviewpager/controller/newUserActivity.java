/*
 * Creates a contact entry from a cropped photo, a typed name and one of three status modes, then
 * opens a chat screen for it. Picking and cropping the photo sets `picturePath` and `return_img`,
 * and the radio buttons set `checkStatus`. `check_status`, run from the save button or the menu
 * action, reads these fields. When a photo was cropped and the name is not empty, it stores a new
 * `User` in the session summary list. It then starts `ActivityWhatsApp` with a matching `User` and
 * closes this screen.
 */
package garvirix.tabwithviewpager.controller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import garvirix.tabwithviewpager.R;
import garvirix.tabwithviewpager.adapter.User;
import garvirix.tabwithviewpager.util.SessionManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.LinkedList;

public class newUserActivity extends AppCompatActivity  implements TextWatcher {
    private static final int IMG_CAM = 1;
    private static final int IMG_SDCARD = 1;
    protected static final String TAG = "LOG";
    private EditText Name_lass_view;
    private EditText Name_title_group;
    public int checkStatus =0;
    /**
     * Static, so it keeps its value across instances. It is replaced by the "check_groupType"
     * extra whenever extras exist, and `getString` yields null if that key is absent.
     */
    public static String check_groupType ="0";
    private TextView textView;
    private Uri fileUri;
    private Uri caminho;
    Intent intent;
    Uri selectedImage;
    Bitmap photo;
    private Bitmap bitmap;
    // Session Manager Class
    SessionManager session;
    String picturePath;
    String ba1;
    private Toolbar mToolbar;
    private String title_group1;
    private String match_group1;
    /**
     * Stays 0 until a crop succeeds, then becomes 100. `check_status` refuses to save otherwise.
     */
    private int return_img = 0;
    private String img_group;
    private String type_group1;



    private int cod_match =0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);



        session = new SessionManager(this);


        Name_title_group = findViewById(R.id.edit_name_group_01);
        Name_lass_view = findViewById(R.id.lastssen_text);



        // `getExtras()` is null when the intent carries no extras; the existing `check_groupType`
        // is then kept.
        Bundle extras = getIntent().getExtras();

        if(extras !=null)
        {

            check_groupType = extras.getString("check_groupType");
        }

        ImageView group_photo_p = findViewById(R.id.group_photo);
        ImageView gedit = findViewById(R.id.gedit);
        Button deny_name_group_p = findViewById(R.id.deny_name_group);
        Button allow_name_group_p = findViewById(R.id.allow_name_group);

        // This button saves through `check_status`; the other button closes without saving.
        deny_name_group_p.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                check_status();


            }
        });

        allow_name_group_p.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
            }
        });

        // The photo and the edit icon start the same permission-then-gallery flow.
        group_photo_p.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without permission the tap only sends the request (code 123). The gallery opens
                // on a tap made once permission is held.
                int permissionCheck = ContextCompat.checkSelfPermission(newUserActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(newUserActivity.this,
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

        gedit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int permissionCheck = ContextCompat.checkSelfPermission(newUserActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(newUserActivity.this,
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
        mToolbar.setTitle(getString(R.string.new_message));
        mToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    /**
     * Keeps the three buttons exclusive by unchecking the others by hand. It maps them to
     * `checkStatus` 0, 1 or 2, which `check_status` turns into "typing", "online" or the custom
     * text. For example, tapping `radioButton3` unchecks buttons 1 and 2, sets 2 and makes the
     * custom-text field focusable.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Find which radio button is selected
        RadioButton bt1 = findViewById(R.id.radioButton1);
        RadioButton bt2 = findViewById(R.id.radioButton2);
        RadioButton bt3 = findViewById(R.id.radioButton3);

        switch(view.getId()) {
            case R.id.radioButton1:
                if (checked){
                    bt2.setChecked(false);
                }
                bt3.setChecked(false);
                checkStatus =0;
                break;
            case R.id.radioButton2:
                if (checked){
                    bt1.setChecked(false);
                }
                bt3.setChecked(false);
                checkStatus =1;
                break;

            case R.id.radioButton3:
                if (checked){
                    bt2.setChecked(false);
                }
                bt1.setChecked(false);
                checkStatus =2;
                Name_lass_view.setFocusable(true);
                break;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_user, menu);
        return true;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == IMG_SDCARD && resultCode == RESULT_OK && resultCode != RESULT_CANCELED && data != null) {
            Uri selectedImage = data.getData();
            try {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);


                // The query only confirms the picked URI has a row before cropping, and the cursor
                // is closed on both branches.
                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    cursor.close();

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


                Uri resultUri = result.getUri();


                // Successful crops are the only place that set `picturePath` and `return_img`,
                // both of which `check_status` depends on.
                picturePath = resultUri.getPath();
                Log.i("EDIT_PREVIEW_RESULT", "a"+picturePath);
                ImageView ImagemNew = findViewById(R.id.group_photo);
                File imgFile = new  File(picturePath);

                Picasso.with(this).load(imgFile).fit().centerCrop()
                        .into(ImagemNew);

                Log.i("Picasso", "-" + picturePath);
                return_img = 100;


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, R.string.crop_error, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * True only when an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager esCon=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        return esCon.getActiveNetworkInfo() != null
                && esCon.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Encodes the key's UTF-8 bytes as Base64 with `DEFAULT` flags, which appends a line break.
     * For example, "abc" becomes "YWJj\n". If UTF-8 were unsupported, the empty array would be
     * encoded.
     */
    private String encodeString(String key){
        byte[] data = new byte[0];
        try {
            data = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
    /**
     * Reverses `encodeString`: Base64 text to bytes to a UTF-8 string. Malformed Base64 makes
     * `Base64.decode` throw `IllegalArgumentException`.
     */
    private String decodeString(String key_base64){
        byte[] data = Base64.decode(key_base64, Base64.DEFAULT);
        String text = "";
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

        }
    }


    /**
     * The home arrow closes the screen, `action_calls` saves like the save button, and other items
     * go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;


        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;


            case R.id.action_calls:
                check_status();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Refreshes `title_group1` from the name field after each edit. `check_status` reads the field
     * again anyway.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int slenght = s.length();


        TextView nameView = findViewById(R.id.edit_name_group_01);
        nameView.setText(Name_title_group.getText());
        title_group1 = String.valueOf(Name_title_group.getText());
        if ((slenght / 25) == 0) {
        }
    }




    /**
     * Checks run in order: photo first, then name. With a name typed but no crop, only the photo
     * message appears. With a crop but an empty name, only the name message appears.
     */
    private void check_status(){

        title_group1 = String.valueOf(Name_title_group.getText());
        String regID;

        // This stays null only if `checkStatus` is outside 0 to 2; the radio handler sets only
        // those three values.
        String Status_check = null;

        if(return_img==100) {
            if(!Name_title_group.getText().toString().equals("")) {
                if(checkStatus==0) {
                    Status_check = getString(R.string.digitando_contato);
                }
                if(checkStatus==1) {
                    Status_check = getString(R.string.online_contato);
                }

                if(checkStatus==2) {
                    Status_check = String.valueOf(Name_lass_view.getText());
                }

                User entry = new User();
                // The current epoch milliseconds serve as the registration id. It is shared by the
                // stored entry and the user passed on, so both refer to the same contact.
                regID = String.valueOf(new Date().getTime());
                entry.setRegistrationId(regID);
                entry.setId(0);
                entry.setNickname(String.valueOf(Name_title_group.getText()));
                entry.setthumbUser(picturePath);
                entry.setLastMsgUser(Status_check);
                entry.setStatus(Status_check);
                entry.setTypeMsg("");
                entry.setTimestamp(new Date().getTime());
                LinkedList<User> entries = new LinkedList<User>();
                entries.add(entry);
                // The new entry is passed as a one-element list under this summary key.
                session.updateListSumaryChatUser(entries, "fake_0001.MESSAGES_SUMMARY_KEY");

                Log.i("LOG", "--> check_status "+entry);
                // A second `User` carries the same name, photo, id, time and status to the chat
                // screen, without the id or message type set on the stored entry.
                User mUser = new User();
                mUser.setNickname(String.valueOf(Name_title_group.getText()));
                mUser.setthumbUser(picturePath);
                mUser.setRegistrationId(regID);
                mUser.setTimestamp(new Date().getTime());
                mUser.setLastMsgUser(Status_check);
                mUser.setStatus(Status_check);


                Bundle bundle = new Bundle();

                // The same object goes under four keys, so the chat screen reads the same user
                // whichever key it uses.
                bundle.putParcelable("NAME_TO",  mUser);
                bundle.putParcelable("ID_KEY", mUser);
                bundle.putParcelable("IMG_TO", mUser);
                bundle.putParcelable("STATUS_USER", mUser);


                Intent in = new Intent(this, ActivityWhatsApp.class);
                in.putExtras(bundle);
                startActivity(in);

                // Closing here means pressing back from the chat skips this form.
                finish();

            }else {

                Toast.makeText(this, R.string.text_add_groups_000199909, Toast.LENGTH_SHORT).show();
            }
        }else {

            Toast.makeText(this, R.string.text_add_groups_000199908, Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is matched, and a grant only leaves this switch; it does not open
        // the gallery.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }

}
