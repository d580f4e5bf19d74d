package br.com.calvorix.emojilibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SessionManager {

    SharedPreferences.Editor editor;
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "br.com.calvorix.emojilibrary";
    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedInnA";
    // User id (make variable public to access from outside)
    public static final String KEY_ID = "idUser";
    public static final String NIKNAME = "nikname";
    // Email address (make variable public to access from outside)
    public static final String KEY_EMAIL = "email";
    public static final String KEY_NAME = "FullnameN";
    public static final String PASS_USER = "password_user";
    public static final String TOKEN_ID_USER = "Token_id_user";
    public static final String MATCH_USER_1 = "macth_1";
    public static final String MATCH_USER_2 = "macth_2";
    public static final String MATCH_USER_3 = "macth_3";
    public static final String IMG_PROFILE = "Img_profile";
    SharedPreferences pref;
    // Constructor
    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    /**
     * Create login session
     * */
    public void createIdUser(String iduser){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        // Storing id in pref
        editor.putString(KEY_ID, iduser);
        // commit changes
        editor.commit();
    }

    public void createNikName(String nik){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        // Storing nickname in pref
        editor.putString(NIKNAME, nik);
        // commit changes
        editor.commit();
    }

    public void createEmail(String email){
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }
    public void createPass(String pass){
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(PASS_USER, hashPass(pass));
        editor.commit();
    }
    // Only a salted PBKDF2 hash of the password is kept, as Base64 "salt:hash"
    public static String hashPass(String pass){
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(pass.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
    public void createLoginSession(String email){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        // Storing email in pref
        editor.putString(KEY_EMAIL, email);
        // commit changes
        editor.commit();
    }
    public void createImgProfileSession(String imgprofile){
        editor.putString(IMG_PROFILE, imgprofile);
        editor.commit();
    }
    public void createFullNameSession(String fullname){
        editor.putString(KEY_NAME, fullname);
        editor.commit();
    }
    public void createTokenSession(String token){
        editor.putString(TOKEN_ID_USER, token);
        editor.commit();
    }
    public void createMatchSession(String match1, String match2, String match3){
        editor.putString(MATCH_USER_1, match1);
        editor.putString(MATCH_USER_2, match2);
        editor.putString(MATCH_USER_3, match3);
        editor.commit();
    }

    public void checkLogin(){
        // Check login status; nothing is done when logged out
        if(!this.isLoggedIn()){
        }
    }
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();

        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(MATCH_USER_1, pref.getString(MATCH_USER_1, null));
        user.put(MATCH_USER_2, pref.getString(MATCH_USER_2, null));
        user.put(MATCH_USER_3, pref.getString(MATCH_USER_3, null));
        user.put(IMG_PROFILE, pref.getString(IMG_PROFILE, null));
        user.put(PASS_USER, pref.getString(PASS_USER, null));
        user.put(TOKEN_ID_USER, pref.getString(TOKEN_ID_USER, null));
        user.put(NIKNAME, pref.getString(NIKNAME, null));
        // return user
        return user;
    }
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();
    }
    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }

    // Stores a serialized list under the key LIST_KEY + "_size"
    public void writeList(String list, String LIST_KEY){
        if(list != null) {
            editor.putString(LIST_KEY + "_size", list).commit();
        }
    }
    public String readList(String LIST_KEY){
        return pref.getString(LIST_KEY + "_size" , null);
    }


}
