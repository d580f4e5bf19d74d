/*
 * Drives the new-contact form from end to end: openForm reaches it from the launcher menu, and
 * create fills and saves it. The tests then read both the chat intent the form starts and the
 * summary list SessionManager keeps under SUMMARY. Every photo comes from Gallery.pickAndCrop,
 * which answers the form's pick request with a 40 x 20 PNG and runs the crop screen, so a save
 * with a photo always needs that step first. Each test launches its own main activity.
 */
package garvirix.tabwithviewpager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import garvirix.tabwithviewpager.adapter.User;
import garvirix.tabwithviewpager.controller.ActivityWhatsApp;
import garvirix.tabwithviewpager.controller.newUserActivity;
import garvirix.tabwithviewpager.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewContactTest {
    /**
     * The summary list's preference key, the same one SessionManagerTest writes and reads.
     */
    static final String SUMMARY = "fake_0001.MESSAGES_SUMMARY_KEY";

    /** From the launcher's "new contact" item, opens the form as the user would. */
    static newUserActivity openForm(Activity main) {
        shadowOf(main).clickMenuItem(R.id.action_new_user);
        Intent form = shadowOf(main).getNextStartedActivity();
        // The permission is granted before setup() so the form is created with write access
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(newUserActivity.class, form).setup().get();
    }

    /** Fills and saves the form with a picked photo, the given name and status button; returns the chat's intent. */
    static Intent create(Activity main, String name, int statusButton) throws Exception {
        newUserActivity form = openForm(main);
        // gedit starts the gallery pick; pickAndCrop's ACTION_PICK check fails unless a click like
        // this comes first.
        form.findViewById(R.id.gedit).performClick();
        assertEquals(Activity.RESULT_OK, Gallery.pickAndCrop(form));
        ((EditText) form.findViewById(R.id.edit_name_group_01)).setText(name);
        form.findViewById(statusButton).performClick();
        // deny_name_group is the save action; a saved form finishes and starts the chat, which the
        // next two lines check.
        form.findViewById(R.id.deny_name_group).performClick();
        assertTrue(form.isFinishing());
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void newContactIsStoredAndItsChatOpens() throws Exception {
        Activity main = AppHost.launch();
        Intent chat = create(main, "Ana", R.id.radioButton2);

        assertEquals(ActivityWhatsApp.class.getName(), chat.getComponent().getClassName());
        User user = chat.getParcelableExtra("ID_KEY");
        assertEquals("Ana", ((User) chat.getParcelableExtra("NAME_TO")).getNickname());
        assertEquals("online", ((User) chat.getParcelableExtra("STATUS_USER")).getStatus());
        // The stored thumbnail decodes as 20 x 20, not the picked 40 x 20, so the file saved is
        // not the picked picture itself.
        Bitmap photo = BitmapFactory.decodeFile(((User) chat.getParcelableExtra("IMG_TO")).getthumbUser());
        assertEquals(20, photo.getWidth());
        assertEquals(20, photo.getHeight());

        List<User> stored = new SessionManager(main).readListChatUser(SUMMARY);
        assertEquals(1, stored.size());
        assertEquals(user.getRegistrationId(), stored.get(0).getRegistrationId());
        assertEquals("Ana", stored.get(0).getNickname());
        // The status chosen on the form is also stored as the entry's last message.
        assertEquals("online", stored.get(0).getlastMsgUser());
    }

    @Test
    public void formRefusesNoPhotoThenEmptyNameAndStoresNothing() throws Exception {
        Activity main = AppHost.launch();
        newUserActivity form = openForm(main);
        ((EditText) form.findViewById(R.id.edit_name_group_01)).setText("Ana");
        form.findViewById(R.id.deny_name_group).performClick();
        // Saving with a name but no photo is refused with this toast.
        assertEquals(form.getString(R.string.text_add_groups_000199908), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.group_photo).performClick();
        Gallery.pickAndCrop(form);
        ((EditText) form.findViewById(R.id.edit_name_group_01)).setText("");
        // The action_calls menu item runs the same checks, and an empty name is refused with a
        // second toast.
        shadowOf(form).clickMenuItem(R.id.action_calls);
        assertEquals(form.getString(R.string.text_add_groups_000199909), ShadowToast.getTextOfLatestToast());

        // Neither refusal stores an entry or closes the form; only the home item closes it.
        assertTrue(new SessionManager(main).readListChatUser(SUMMARY).isEmpty());
        assertFalse(form.isFinishing());
        shadowOf(form).clickMenuItem(android.R.id.home);
        assertTrue(form.isFinishing());
    }

    @Test
    public void statusComesFromTheChosenButton() throws Exception {
        Activity main = AppHost.launch();
        assertEquals("digitando…", ((User) create(main, "A", R.id.radioButton1).getParcelableExtra("STATUS_USER")).getStatus());

        newUserActivity form = openForm(main);
        form.findViewById(R.id.group_photo).performClick();
        Gallery.pickAndCrop(form);
        ((EditText) form.findViewById(R.id.edit_name_group_01)).setText("B");
        // With radioButton3 the status is the free text typed in lastssen_text rather than a fixed
        // word.
        form.findViewById(R.id.radioButton3).performClick();
        ((EditText) form.findViewById(R.id.lastssen_text)).setText("no trabalho");
        form.findViewById(R.id.deny_name_group).performClick();
        assertEquals("no trabalho", ((User) shadowOf(form).getNextStartedActivity().getParcelableExtra("STATUS_USER")).getStatus());
        // Both contacts were saved under the same key, so the list grows to two.
        assertEquals(2, new SessionManager(main).readListChatUser(SUMMARY).size());
    }
}
