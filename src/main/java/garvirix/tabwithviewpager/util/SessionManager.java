/*
 * Persists a single user's profile and chat data in the private "fakeWhats" SharedPreferences
 * file. Simple profile fields are stored under fixed keys, and several setters also raise the
 * IS_LOGIN flag that isLoggedIn reads. Lists are kept as JSON array text under the key iduser +
 * "_size": contact summaries (User) and chat messages (Message). Each list method reads that
 * string, parses it with org.json, changes or scans the array, and writes the whole array back.
 * Gson turns objects into JSON and back, and JSON errors are printed and otherwise ignored.
 */
package garvirix.tabwithviewpager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import garvirix.tabwithviewpager.adapter.User;
import garvirix.tabwithviewpager.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

public class SessionManager {

    // Shared Preferences
    SharedPreferences pref;

    /**
     * One Editor, created in the constructor, is reused by every write method; each write ends
     * with commit() or apply() to persist it.
     */
    SharedPreferences.Editor editor;
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "fakeWhats";
    public static final String KEY_ID = "idUser";
    public static final String IMG_PROFILE = "Img_profile";
    public static final String MATCH_USER_1 = "macth_1";
    public static final String MATCH_USER_2 = "macth_2";
    public static final String MATCH_USER_3 = "macth_3";
    public static final String KEY_NAME = "FullnameN";
    public static final String PASS_USER = "password_user";
    public static final String KEY_EMAIL = "email";
    public static final String TOKEN_ID_USER = "Token_id_user";
    public static final String NIKNAME = "nikname";
    private static final String IS_LOGIN = "IsLoggedInnA";

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * createIdUser, createNikName, createEmail, createPass and createLoginSession all set IS_LOGIN
     * to true as well. The image, full name, token and match setters do not.
     */
    public void createIdUser(String iduser) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_ID, iduser);
        editor.commit();
    }

    public void createNikName(String nik) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(NIKNAME, nik);
        editor.commit();
    }

    public void createEmail(String email1) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_EMAIL, email1);
        editor.commit();
    }

    public void createPass(String pass) {
        editor.putBoolean(IS_LOGIN, true);
        // Stores the value returned by the external hashPass helper, not the raw pass argument.
        editor.putString(PASS_USER, br.com.calvorix.emojilibrary.util.SessionManager.hashPass(pass));
        editor.commit();
    }


    public void createLoginSession(String email) {
        // Storing login value as TRUE DONT TOUCH
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }

    public void createImgProfileSession(String uri) {

        editor.putString(IMG_PROFILE, uri);
        editor.commit();
    }

    public void createFullNameSession(String fullname) {
        editor.putString(KEY_NAME, fullname);
        editor.commit();
    }
    public void createTokenSession(String token) {
        editor.putString(TOKEN_ID_USER, token);
        editor.commit();
    }

    /**
     * All three match values go into one commit, so they are saved together.
     */
    public void createMatchSession(String m1, String m2, String m3) {
        editor.putString(MATCH_USER_1, m1);
        editor.putString(MATCH_USER_2, m2);
        editor.putString(MATCH_USER_3, m3);
        editor.commit();
    }


    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
        }

    }


    /**
     * Returns a map with all ten profile keys; any key that was never written maps to null.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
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

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // Clears every key in the file, including IS_LOGIN and all the "_size" lists.
        editor.commit();
    }

    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void writeList(String list, String iduser) {

        // Overwrites the list for iduser with the given text as is; no JSON check is made.
        editor.putString(iduser + "_size", list).commit();

    }


    public String readList(String iduser) {
        return pref.getString(iduser + "_size", null);
    }

    //readListChatUser
    public ArrayList<User> readListChatUser(String iduser) {
        // Returns an empty list when nothing is stored. If parsing fails partway, it returns the
        // users read up to that point.
        String data = pref.getString(iduser + "_size", null);
        ArrayList<User> messages = new ArrayList<>();
        if (data != null) {
            try {
                Gson gson = new Gson();

                JSONArray jArray = new JSONArray(data);

                int tamI = jArray.length();
                for (int i = 0; i < tamI; i++) {
                    User m = gson.fromJson(jArray.getJSONObject(i).toString(), User.class);
                    messages.add(m);
                }
                Log.i("readListChatUser", "->" + jArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return messages;
    }

    /**
     * Deletes every entry whose "id" text equals users. Each removal is written back at once.
     */
    public void removeListChatUser(long users, String iduser) {
        String data = pref.getString(iduser + "_size", null);
        if (data != null) {
            JSONArray jArray = null;

            try {
                jArray = new JSONArray(data);
                int tamI = jArray.length();
                for (int i = 0; i < tamI; i++) {
                    String id = String.valueOf(users);
                    Log.i("jArray.remove(i)", "->0" + jArray.getJSONObject(i).getString("id"));
                    if (jArray.getJSONObject(i).getString("id").equals(id)) {
                        Log.i("jArray.remove(i)", "->1" + id + "-" + jArray.getJSONObject(i).getString("id"));
                        // Stepping i back and lowering tamI makes the loop re-check index i, which
                        // now holds the next element. For example, with ids [5,7,5] and users = 5:
                        // the entry at i=0 is removed, leaving [7,5]; 7 is then checked at i=0,
                        // and the 5 at i=1 is removed, leaving [7].
                        jArray.remove(i--);
                        tamI--;
                        Log.i("removeListChatUser", "->" + jArray);
                        editor.putString(iduser + "_size", String.valueOf(jArray)).commit();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * When a list already exists, only the first User of users is appended; the rest are ignored.
     * When the list is empty or missing, the whole serialized list becomes the stored value.
     */
    public void updateListSumaryChatUser(LinkedList<User> users, String iduser) {

        Gson gson = new Gson();
        ArrayList<User> textList = new ArrayList<>();
        textList.addAll(users);
        String jsonText = gson.toJson(textList);
        String data = pref.getString(iduser + "_size", null);
        Log.i("writeListChat1", "->" + data + "_" + jsonText);

        if (data == null || data.equals("")) {
            editor.putString(iduser + "_size", jsonText).commit();
            Log.i("writeListChat3", "->" + jsonText);

        } else {
            JSONArray jArray = null;
            // If users is empty, getJSONObject(0) throws, and the already parsed array is written
            // back unchanged.
            try {
                //Transformando o texto em array
                jArray = new JSONArray(data);
                //Transformando o jsonText em JSONArray
                JSONArray jArrayNew = new JSONArray(jsonText);
                // Adicionando o jsonObject ao array
                jArray.put(jArrayNew.getJSONObject(0));
                Log.i("writeListChat2", "->" + jArrayNew);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Colocando no banco aberto
            editor.putString(iduser + "_size", String.valueOf(jArray)).commit();
        }
    }

    /**
     * Sets lastMsgUser to msg on each entry whose registrationId matches u's, then saves the whole
     * array after each match.
     */
    public void updateSumarytChat(User u, String iduser, String msg) {
        String data = pref.getString(iduser + "_size", null);
        if (data != null) {
            JSONArray jArray = null;
            try {

                jArray = new JSONArray(data);
                int tamI = jArray.length();
                for (int i = 0; i < tamI; i++) {
                    Log.i("updateSumarytChat(i)", "->" + jArray.getJSONObject(i).getString("registrationId") + "-" + u.getRegistrationId());
                    String id = String.valueOf(u.getRegistrationId());
                    if (jArray.getJSONObject(i).getString("registrationId").equals(id)) {
                        jArray.getJSONObject(i).put("lastMsgUser", msg);
                        Log.i("updateSumarytChat(i)", "->1" + u.getRegistrationId() + "-" + msg);
                        editor.putString(iduser + "_size", String.valueOf(jArray)).commit();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Returns true if any stored entry's "id" equals the text of users. It returns false when no
     * list is stored or parsing fails early.
     */
    public boolean checkBloqUser(long users, String iduser) {
        boolean result = false;
        String data = pref.getString(iduser + "_size", null);
        if (data != null) {
            JSONArray jArray = null;
            try {
                jArray = new JSONArray(data);
                int tamI = jArray.length();
                for (int i = 0; i < tamI; i++) {
                    String id = String.valueOf(users);
                    if (jArray.getJSONObject(i).getString("id").equals(id)) {
                        Log.i("detectBloquer", "-> " + id + "-" + jArray.getJSONObject(i).getString("id"));
                        result = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        } else {
            return result;
        }
    }


    // Reads the stored messages, newest first
    public ArrayList<Message> readListChat(String iduser) {
        // Uses the same "_size" key as the contact summaries, so iduser decides whether the array
        // holds messages or users.
        String data = pref.getString(iduser + "_size", null);
        ArrayList<Message> messages = new ArrayList<>();
        if (data != null) {
            try {
                Gson gson = new Gson();
                JSONArray jArray = new JSONArray(data);
                // The loop walks from the last index to 0, so the message appended most recently
                // comes first.
                for (int i = jArray.length() - 1; i >= 0; i--) {

                    Message m = gson.fromJson(jArray.getJSONObject(i).toString(), Message.class);
                    messages.add(m);
                }
                System.out.println("GET readListChat:" + jArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return messages;
    }

    /**
     * Wraps the one message in a single-element list so that Gson produces array text, which
     * becomes the whole value when no list exists yet.
     */
    public void writeListChat(Message messages, String iduser) {
        Gson gson = new Gson();
        LinkedList<Message> entries = new LinkedList<>();
        entries.add(messages);
        String jsonText = gson.toJson(entries);

        String data = pref.getString(iduser + "_size", null);
        Log.i("writeListChat1", "->" + data + "_" + jsonText);

        if (data == null || data.equals("")) {
            editor.putString(iduser + "_size", jsonText).commit();
            Log.i("writeListChat3", "->" + jsonText);

        } else {
            JSONArray jArray = null;
            try {
                //Transformando o texto em array
                jArray = new JSONArray(data);
                //Transformando o jsonText em JSONArray
                JSONArray jArrayNew = new JSONArray(jsonText);
                jArray.put(jArrayNew.getJSONObject(0));
                // apply() saves in the background, unlike the commit() used by the first-message
                // path.
                editor.putString(iduser + "_size", String.valueOf(jArray)).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses only the first User in users. Its nickname, Status and thumbUser are copied onto every
     * stored entry with the same registrationId. Nothing is written when no list is stored.
     */
    public void updateListSumaryChatUserEdit(LinkedList<User> users, String iduser) {

        Gson gson = new Gson();
        ArrayList<User> textList = new ArrayList<>();
        textList.addAll(users);

        String jsonText = gson.toJson(textList);


        String data = pref.getString(iduser + "_size", null);


        if (data != null) {
            JSONArray jArrayExist, jArrayAtual;
            Log.i("updateListSumaryChatUserEdit", "->" + data + "_" + jsonText);

            try {
                jArrayExist = new JSONArray(data);
                jArrayAtual = new JSONArray(jsonText);


                int tamI = jArrayExist.length();

                for (int i = 0; i < tamI; i++) {
                    String text = String.valueOf(jArrayExist.getJSONObject(i).getString("registrationId"));

                    // Text comparison: a registrationId stored as a number still matches, since
                    // getString returns its text form.
                    if (jArrayAtual.getJSONObject(0).getString("registrationId").equals(text)) {
                        String nickname = jArrayAtual.getJSONObject(0).getString("nickname");
                        String Status = jArrayAtual.getJSONObject(0).getString("Status");
                        String thumbUser = jArrayAtual.getJSONObject(0).getString("thumbUser");


                        jArrayExist.getJSONObject(i).put("nickname", nickname);
                        jArrayExist.getJSONObject(i).put("Status", Status);
                        jArrayExist.getJSONObject(i).put("thumbUser", thumbUser);
                        Log.i("jArrayExist", "->1" + jArrayExist);

                        editor.putString(iduser + "_size", String.valueOf(jArrayExist)).commit();

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            JSONArray jArray;

            try {
                jArray = new JSONArray(jsonText);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Same matching as the message overload, but sets numberNewMessages to the given count, for
     * example 0 to clear it.
     */
    public void updateSumarytChat(User u, String iduser, int i) {
        String data = pref.getString(iduser + "_size", null);
        if (data != null) {
            JSONArray jArray = null;
            try {

                jArray = new JSONArray(data);
                int tamI = jArray.length();
                for (int j = 0; j < tamI; j++) {
                    Log.i("updateSumarytChat(i)", "->" + jArray.getJSONObject(j).getString("registrationId") + "-" + u.getId());
                    String id = String.valueOf(u.getRegistrationId());
                    if (jArray.getJSONObject(j).getString("registrationId").equals(id)) {
                        jArray.getJSONObject(j).put("numberNewMessages", i);
                        Log.i("updateSumarytChat(i)", "->1" + u.getRegistrationId());

                        editor.putString(iduser + "_size", String.valueOf(jArray)).commit();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Writes the given long into the timestamp field of each matching entry and saves after each
     * match.
     */
    public void updateSumarytChatTimestamp(User u, String iduser, long i) {
        String data = pref.getString(iduser + "_size", null);
        if (data != null) {
            JSONArray jArray = null;
            try {

                jArray = new JSONArray(data);
                int tamI = jArray.length();
                for (int j = 0; j < tamI; j++) {
                    Log.i("updateSumarytChat(i)", "->" + jArray.getJSONObject(j).getString("registrationId") + "-" + u.getRegistrationId());
                    String id = String.valueOf(u.getRegistrationId());
                    if (jArray.getJSONObject(j).getString("registrationId").equals(id)) {
                        jArray.getJSONObject(j).put("timestamp", i);
                        Log.i("updateSumarytChat(i)", "->1" + u.getRegistrationId() + "-" + i);

                        editor.putString(iduser + "_size", String.valueOf(jArray)).commit();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

}
