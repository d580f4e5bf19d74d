/*
 * Edits a contact passed in as User objects under "NAME_TO", "IMG_TO", "ID_KEY" and "STATUS_USER".
 * onCreate fills the name field, the photo and the three status radio buttons from those objects.
 * The photo can be replaced by picking from the gallery and cropping with CropImage, and that
 * result lands in onActivityResult. check_status runs from the deny button or the action_calls
 * menu item. It builds an updated User, passes it to SessionManager, opens ActivityWhatsApp with
 * the new User and finishes. return_img is the gate between the two: saving is refused until it is
 * 100.
 */
package garvirix.tabwithviewpager.controller;

import android.Manifest;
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
import android.text.Editable;
import android.text.TextWatcher;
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
import java.util.Date;
import java.util.LinkedList;

public class editUserActivity extends AppCompatActivity implements TextWatcher {

    SessionManager session;
    private TextView textView;

    protected static final String TAG = "LOG";
    private static final int IMG_SDCARD = 1;
    private static final int IMG_CAM = 1;

    private String title_group1;
    private String type_group1;
    private String match_group1;
    /**
     * 0 means the digitando_contato status, 1 the online_contato status, and 2 the free text in
     * Name_lass_view. It is set by onCreate and onRadioButtonClicked and read by check_status.
     */
    public int  checkStatus = 0;
    private String img_group;
    private int cod_match =0;
    /**
     * Becomes 100 once picturePath holds a photo, either from the incoming thumbnail or from a
     * finished crop; check_status only saves when it is 100.
     */
    private int return_img =0;

    private Toolbar mToolbar;
    private Uri caminho;
    private Uri fileUri;
    public User mUserId;
    public User mStatus;
    public User mNickName;
    public User mThumbUser;
    private Bitmap bitmap;
    Bitmap photo;
    Uri selectedImage;
    private EditText Name_title_group;
    private EditText Name_lass_view;
    public static String check_groupType = "0";
    String ba1;
    /**
     * File path of the current photo. It starts as the incoming thumbnail and is replaced by the
     * cropped file, and it is stored in the saved User.
     */
    String picturePath;
    Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_user);

        session = new SessionManager(this);

        Name_title_group = findViewById(R.id.edit_name_group_01); Name_lass_view = findViewById(R.id.lastssen_text);

        // finish() only asks for the activity to close, so without extras the rest of onCreate
        // still runs and sets up the listeners.
        Bundle extras = getIntent().getExtras();
        if (extras != null ){
            // "ID_KEY" and "NAME_TO" are required here; "IMG_TO" and "STATUS_USER" are read
            // without a check and dereferenced below.
            if (getIntent()!=null&&getIntent().getExtras()!=null&&getIntent().getExtras().getParcelable("ID_KEY")!=null&&getIntent().getExtras().getParcelable("NAME_TO")!=null){

                mNickName = getIntent().getExtras().getParcelable("NAME_TO");
                mThumbUser = getIntent().getExtras().getParcelable("IMG_TO");
                mUserId = getIntent().getExtras().getParcelable("ID_KEY");
                mStatus = getIntent().getExtras().getParcelable("STATUS_USER");

                System.out.println("namuserTo:" + getIntent().getExtras().getParcelable("NAME_TO"));
                System.out.println("mStatus:" + mStatus.getStatus());
                // The status is matched against the two known strings, and anything else counts as
                // custom text. For example, "At the gym" selects the third button, sets
                // checkStatus to 2 and is copied into Name_lass_view.
                if(mStatus.getStatus().equals(getString(R.string.digitando_contato))){
                    checkStatus = 0;
                    RadioButton bt1 = findViewById(R.id.radioButton1);
                    RadioButton bt2 = findViewById(R.id.radioButton2);
                    RadioButton bt3 = findViewById(R.id.radioButton3);
                    bt1.setChecked(true);
                    bt2.setChecked(false);
                    bt3.setChecked(false);
                }else if(mStatus.getStatus().equals(getString(R.string.online_contato))){
                    checkStatus = 1;
                    RadioButton bt1 = findViewById(R.id.radioButton1);
                    RadioButton bt2 = findViewById(R.id.radioButton2);
                    RadioButton bt3 = findViewById(R.id.radioButton3);
                    bt1.setChecked(false);
                    bt2.setChecked(true);
                    bt3.setChecked(false);
                }else{
                    checkStatus = 2;
                    RadioButton bt1 = findViewById(R.id.radioButton1);
                    RadioButton bt2 = findViewById(R.id.radioButton2);
                    RadioButton bt3 = findViewById(R.id.radioButton3);
                    bt1.setChecked(false);
                    bt2.setChecked(false);
                    bt3.setChecked(true);

                    Name_lass_view.setText(mStatus.getStatus());
                }

                Name_title_group.setText(mNickName.getNickname());

                ImageView group_photo_p2 = findViewById(R.id.group_photo);
                // Starting with the existing thumbnail means a save without picking a new photo
                // keeps the old one.
                picturePath = mThumbUser.getthumbUser();

                File file = new File(String.valueOf(mThumbUser.getthumbUser()));
                Log.i("Picasso","-"+file);
                Picasso.with(this)
                        .load(file)
                        .fit()
                        .centerCrop()
                        .into(group_photo_p2);

                // Lets check_status save without a new photo, because picturePath is already set.
                return_img = 100;
            }
        } else { this.finish(); }

        ImageView group_photo_p = findViewById(R.id.group_photo);
        ImageView gedit = findViewById(R.id.gedit);

        Button   deny_name_group_p = findViewById(R.id.deny_name_group);
        Button  allow_name_group_p = findViewById(R.id.allow_name_group);

        // The deny button saves the edit, while the allow button below only closes the screen.
        deny_name_group_p.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                check_status();

            }
        });

        allow_name_group_p.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editUserActivity.this.finish();
            }
        });

        // The photo and the edit icon both open the gallery picker. Without the permission, they
        // ask for WRITE_EXTERNAL_STORAGE (request code 123) instead, and the user has to tap again
        // once it is granted.
        group_photo_p.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int permissionCheck = ContextCompat.checkSelfPermission(editUserActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if(permissionCheck!=PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(editUserActivity.this ,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},123);
                }else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMG_SDCARD);
                }
            }
        });

        gedit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int permissionCheck = ContextCompat.checkSelfPermission(editUserActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if(permissionCheck!=PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(editUserActivity.this ,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},123);
                }else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMG_SDCARD);
                }
            }
        });

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.edit_user));
        mToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(false);
        }

    }

    /**
     * Keeps only the tapped button checked by clearing the other two by hand, and records its
     * index in checkStatus. The third button also makes Name_lass_view focusable so the custom
     * status can be typed.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        RadioButton bt1 = findViewById(R.id.radioButton1);
        RadioButton bt2 = findViewById(R.id.radioButton2);
        RadioButton bt3 = findViewById(R.id.radioButton3);

        switch (view.getId()) {
            case R.id.radioButton1:
                if (checked) {
                    bt2.setChecked(false);
                }
                bt3.setChecked(false);
                checkStatus = 0;
                break;
            case R.id.radioButton2:
                if (checked) {
                    bt1.setChecked(false);
                }
                bt3.setChecked(false);
                checkStatus = 1;
                break;
            case R.id.radioButton3:
                if (checked) {
                    bt2.setChecked(false);
                }
                bt1.setChecked(false);
                checkStatus = 2;
                Name_lass_view.setFocusable(true);
                break;

        }
    }

    /**
     * The inflated menu supplies the action_calls item that onOptionsItemSelected turns into a
     * save.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_user, menu);

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("EDIT_PREVIEW_RESULT","g"+requestCode);

        // IMG_SDCARD and IMG_CAM are both 1, so any result with request code 1 is treated as a
        // gallery pick.
        if (requestCode == IMG_SDCARD && resultCode == RESULT_OK && resultCode != RESULT_CANCELED && data != null) {
            Uri selectedImage = data.getData();

            try {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Only the DATA column is requested, and its value is never read; the query just
                // confirms the picked URI resolves to a row before the URI goes to the cropper.
                Cursor cursor = this.getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();

                if (cursor != null ) {
                    if (cursor.moveToFirst() && cursor.getCount() > 0) {

                        cursor.close();
                        Uri imageUri = data.getData();

                        if (imageUri != null) {
                            // The cropper reports back through this same method, with
                            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                            CropImage.activity(imageUri)
                                    .start(this);
                        }
                    } else {
                        cursor.close();
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The path of the cropped image's URI is kept as a plain file path and loaded
                // below as a File.
                picturePath = resultUri.getPath();
                Log.i("EDIT_PREVIEW_RESULT","a"+picturePath);
                // load the bitmap into the ImageView so we can see what was selected
                ImageView imageView = this.findViewById(R.id.group_photo);
                File file = new File(picturePath);

                Picasso.with(this)
                        .load(file)
                        .fit()
                        .centerCrop()
                        .into(imageView);

                Log.i("Picasso","-"+picturePath);

                // A finished crop opens the save gate even when the screen started without a
                // usable thumbnail.
                return_img = 100;

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A cancelled crop shows nothing and leaves the previous photo, picturePath and
                // return_img unchanged.
                Toast.makeText(this, R.string.crop_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }

    }

    /**
     * Up (home) closes without saving, action_calls saves through check_status, and other items go
     * to the base class.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=true;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                editUserActivity.this.finish();
                result = true;
                break;
            case R.id.action_calls:
            {
                check_status();
                result = true;
                break;
            }
            default: {

                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // this space intentionally left blank
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // this space intentionally left blank
    }

    /**
     * edit_name_group_01 is the same view as Name_title_group, so the name text is set back on the
     * field it came from, then copied into title_group1.
     */
    public void afterTextChanged(Editable s) {
        // this one is the only method used
        int slenght = s.length();


        TextView    nameView = findViewById(R.id.edit_name_group_01);
        nameView.setText(Name_title_group.getText());

        title_group1 = String.valueOf(Name_title_group.getText());

        if (slenght / 25 == 0) {
        }
    }

    /**
     * A save is refused with one of two toasts: one when no photo is known (return_img not 100),
     * another when the name is empty. Otherwise the status text comes from checkStatus. For
     * example, checkStatus 2 with "At work" in Name_lass_view stores "At work" as both status and
     * last message.
     */
    private void check_status() {

        title_group1 = String.valueOf(Name_title_group.getText());

        String Status_check = null;

        if (return_img == 100) {
            if (Name_title_group.getText().toString().equals("")) {

                Toast.makeText(this,R.string.text_add_groups_000199909,Toast.LENGTH_SHORT).show();

            } else {

                // With checkStatus 2, the text comes straight from Name_lass_view, so an empty
                // field gives an empty status.
                if(checkStatus==0){Status_check = getString(R.string.digitando_contato);}
                if(checkStatus==1){Status_check = getString(R.string.online_contato);}
                if(checkStatus==2){Status_check = String.valueOf(Name_lass_view.getText());}

                User entry = new User();
                // The edited entry keeps the registration id from the "ID_KEY" User rather than
                // getting a new one.
                String regID = mUserId.getRegistrationId();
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
                    // The one-entry list goes to the session store under the messages summary key.
                    session.updateListSumaryChatUserEdit(entries, "fake_0001.MESSAGES_SUMMARY_KEY");
                Log.i(TAG,"--> check_status "+entry);

                    User mUser = new User();
                    mUser.setNickname(String.valueOf(Name_title_group.getText()));
                    mUser.setthumbUser(picturePath);
                    mUser.setRegistrationId(regID);
                    mUser.setTimestamp(new Date().getTime());
                    mUser.setLastMsgUser(Status_check);
                    mUser.setStatus(Status_check);

                    // The same User goes under all four keys this screen reads on entry.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("NAME_TO", mUser);
                    bundle.putParcelable("ID_KEY", mUser);
                    bundle.putParcelable("IMG_TO",mUser);
                    bundle.putParcelable("STATUS_USER",mUser);

                    Intent intent = new Intent(this, ActivityWhatsApp.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    // Finishing after startActivity takes this edit screen off the back stack.
                    finish();
                }

            } else {

                Toast.makeText(this,R.string.text_add_groups_000199908,Toast.LENGTH_SHORT).show();
            }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
        }
    }

}
