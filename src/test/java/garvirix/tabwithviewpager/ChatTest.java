package garvirix.tabwithviewpager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import garvirix.tabwithviewpager.Fragment.CallsFragment;
import garvirix.tabwithviewpager.adapter.MessageAdapter;
import garvirix.tabwithviewpager.adapter.User;
import garvirix.tabwithviewpager.controller.ActivityWhatsApp;
import garvirix.tabwithviewpager.controller.activity_calls;
import garvirix.tabwithviewpager.controller.editUserActivity;
import garvirix.tabwithviewpager.model.Message;
import garvirix.tabwithviewpager.model.MessageType;
import garvirix.tabwithviewpager.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static garvirix.tabwithviewpager.NewContactTest.SUMMARY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    private static void say(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        chat.findViewById(R.id.bt_send).performClick();
    }

    @Test
    public void messagesAreSentStoredAndShownNewestFirst() throws Exception {
        Activity main = AppHost.launch();
        Intent intent = NewContactTest.create(main, "Ana", R.id.radioButton2);
        ActivityController<ActivityWhatsApp> first = Robolectric.buildActivity(ActivityWhatsApp.class, intent).setup();
        ActivityWhatsApp chat = first.get();
        assertEquals("Ana", ((TextView) chat.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("online", ((TextView) chat.findViewById(R.id.tv_is_typing)).getText().toString());

        say(chat, "oi");
        say(chat, "tudo bem?");
        chat.findViewById(R.id.img_side).performClick();
        say(chat, "tudo");
        chat.findViewById(R.id.bt_photo).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Gallery.install(30, 30)));
        first.pause().stop().destroy();

        RecyclerView list = Robolectric.buildActivity(ActivityWhatsApp.class, intent).setup().get().findViewById(R.id.rv_list);
        List<Message> shown = ((MessageAdapter) list.getAdapter()).getDataset();
        assertEquals(4, shown.size());
        assertEquals(Gallery.picture.getPath(), shown.get(0).getImage());
        assertEquals(MessageType.INCOME, shown.get(0).getType());
        assertEquals("tudo", shown.get(1).getContent());
        assertEquals(MessageType.INCOME, shown.get(1).getType());
        assertEquals("tudo bem?", shown.get(2).getContent());
        assertEquals(MessageType.OUTGOING, shown.get(3).getType());
        View picture = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, picture.findViewById(R.id.img_msg).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.content).getVisibility());

        User entry = new SessionManager(main).readListChatUser(SUMMARY).get(0);
        assertEquals("Foto", entry.getlastMsgUser());
        assertEquals(shown.get(0).getTimestamp(), entry.getTimestamp());
    }

    static View page(Activity main, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void chatListShowsContactsAndOpensTheirChat() throws Exception {
        Activity main = AppHost.launch();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        View empty = page(main, CallsFragment.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty_list).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rv_list).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.pb_load).getVisibility());
        User ana = NewContactTest.create(main, "Ana", R.id.radioButton1).getParcelableExtra("ID_KEY");

        Activity again = AppHost.launch();
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = page(again, CallsFragment.class).findViewById(R.id.rv_list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ana", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("digitando…", ((TextView) row.findViewById(R.id.tv_is_typing)).getText().toString());
        assertEquals("agora", ((TextView) row.findViewById(R.id.timestamp)).getText().toString());

        row.performClick();
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(ActivityWhatsApp.class.getName(), chat.getComponent().getClassName());
        for (String key : new String[]{"NAME_TO", "ID_KEY", "IMG_TO", "STATUS_USER"}) {
            assertEquals(ana.getRegistrationId(), ((User) chat.getParcelableExtra(key)).getRegistrationId());
        }
    }

    @Test
    public void chatMenuCallsAndEditsTheContact() throws Exception {
        Activity main = AppHost.launch();
        Intent intent = NewContactTest.create(main, "Ana", R.id.radioButton2);
        ActivityWhatsApp chat = Robolectric.buildActivity(ActivityWhatsApp.class, intent).setup().get();
        shadowOf(chat).clickMenuItem(R.id.action_calls);
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(activity_calls.class.getName(), call.getComponent().getClassName());
        assertEquals("Ana", ((User) call.getParcelableExtra("NAME_TO")).getNickname());

        shadowOf(chat).clickMenuItem(R.id.action_edit_user);
        editUserActivity edit = Robolectric.buildActivity(editUserActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.edit_name_group_01);
        assertEquals("Ana", name.getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.radioButton2)).isChecked());
        name.setText("Bia");
        edit.findViewById(R.id.radioButton3).performClick();
        ((EditText) edit.findViewById(R.id.lastssen_text)).setText("ocupada");
        edit.findViewById(R.id.deny_name_group).performClick();

        List<User> stored = new SessionManager(main).readListChatUser(SUMMARY);
        assertEquals(1, stored.size());
        assertEquals("Bia", stored.get(0).getNickname());
        assertEquals("ocupada", stored.get(0).getStatus());
        Intent reopened = shadowOf(edit).getNextStartedActivity();
        assertEquals(ActivityWhatsApp.class.getName(), reopened.getComponent().getClassName());
        assertEquals(((User) intent.getParcelableExtra("ID_KEY")).getRegistrationId(),
                ((User) reopened.getParcelableExtra("ID_KEY")).getRegistrationId());
    }

    @Test
    public void editFormMapsTheStoredStatusAndRefusesAnEmptyName() throws Exception {
        Activity main = AppHost.launch();
        Intent intent = NewContactTest.create(main, "Ana", R.id.radioButton3);
        editUserActivity edit = Robolectric.buildActivity(editUserActivity.class, intent).setup().get();
        assertTrue(((RadioButton) edit.findViewById(R.id.radioButton3)).isChecked());
        assertEquals("", ((EditText) edit.findViewById(R.id.lastssen_text)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_name_group_01)).setText("");
        edit.findViewById(R.id.deny_name_group).performClick();
        assertEquals(edit.getString(R.string.text_add_groups_000199909), ShadowToast.getTextOfLatestToast());
        assertEquals("Ana", new SessionManager(main).readListChatUser(SUMMARY).get(0).getNickname());
    }
}
