/*
 * Checks SessionManager's preference-backed stores. The chat summary list under one key matches
 * entries by registration id for edits and by numeric id for removal and the block check. Per-user
 * message lists come back newest first. User details, the login flag and logout make up the rest.
 */
package garvirix.tabwithviewpager.util;

import garvirix.tabwithviewpager.adapter.User;
import garvirix.tabwithviewpager.model.Message;
import garvirix.tabwithviewpager.model.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    private static final String KEY = "fake_0001.MESSAGES_SUMMARY_KEY";
    /**
     * JUnit builds a new instance for each test, so each test gets its own SessionManager.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    private static User user(long id, String regId, String name) {
        User u = new User();
        u.setId(id);
        u.setRegistrationId(regId);
        u.setNickname(name);
        u.setStatus("online");
        u.setthumbUser("/a.jpg");
        return u;
    }

    private void append(User u) {
        // Each call passes a one-element list, and the entry is added after what is already
        // stored.
        session.updateListSumaryChatUser(new LinkedList<>(Arrays.asList(u)), KEY);
    }

    @Test
    public void summaryAppendsAndEditsOnlyTheMatchingEntry() {
        append(user(1, "r1", "Ana"));
        append(user(2, "r2", "Bia"));
        User edited = user(9, "r2", "Carla");
        edited.setStatus("ocupada");
        // The edit finds the entry by registration id r2; its name and status are replaced, but
        // its id stays 2 although the edit carries 9.
        session.updateListSumaryChatUserEdit(new LinkedList<>(Arrays.asList(edited)), KEY);

        List<User> list = session.readListChatUser(KEY);
        assertEquals(2, list.size());
        assertEquals("Ana", list.get(0).getNickname());
        assertEquals("Carla", list.get(1).getNickname());
        assertEquals("ocupada", list.get(1).getStatus());
        assertEquals(2, list.get(1).getId());
    }

    @Test
    public void lastMessageUnreadCountAndTimestampFollowTheRegistrationId() {
        append(user(1, "r1", "Ana"));
        append(user(2, "r2", "Bia"));
        User bia = user(0, "r2", null);
        // The String overload sets the last message and the int overload sets the unread count;
        // all three calls change only the r2 entry.
        session.updateSumarytChat(bia, KEY, "oi");
        session.updateSumarytChat(bia, KEY, 3);
        session.updateSumarytChatTimestamp(bia, KEY, 1234L);

        List<User> list = session.readListChatUser(KEY);
        // The r1 entry keeps its defaults: no last message and timestamp 0.
        assertNull(list.get(0).getlastMsgUser());
        assertEquals(0L, list.get(0).getTimestamp());
        assertEquals("oi", list.get(1).getlastMsgUser());
        assertEquals(1234L, list.get(1).getTimestamp());
        // The unread count is checked in the raw stored JSON text.
        assertTrue(session.readList(KEY).contains("\"numberNewMessages\":3"));
    }

    @Test
    public void removeAndBlockCheckGoByIdAndMissingListsAreEmpty() {
        // A key never written reads as an empty list and blocks no id.
        assertTrue(session.readListChatUser(KEY).isEmpty());
        assertFalse(session.checkBloqUser(1, KEY));
        append(user(1, "r1", "Ana"));
        append(user(2, "r2", "Bia"));
        assertTrue(session.checkBloqUser(2, KEY));
        assertFalse(session.checkBloqUser(3, KEY));

        // Removal goes by numeric id, not registration id, and the removed id no longer counts as
        // blocked.
        session.removeListChatUser(1, KEY);
        List<User> list = session.readListChatUser(KEY);
        assertEquals(1, list.size());
        assertEquals("Bia", list.get(0).getNickname());
        assertFalse(session.checkBloqUser(1, KEY));
    }

    @Test
    public void chatIsReadNewestFirst() {
        session.writeListChat(new Message(MessageType.OUTGOING, "1", null, 1), "r1");
        session.writeListChat(new Message(MessageType.INCOME, "2", null, 2), "r1");
        session.writeListChat(new Message(MessageType.OUTGOING, null, "/p.jpg", 3), "r1");

        // Messages come back in reverse of the order written, keyed by registration id; an unused
        // key gives an empty list.
        List<Message> chat = session.readListChat("r1");
        assertEquals("/p.jpg", chat.get(0).getImage());
        assertEquals("2", chat.get(1).getContent());
        assertEquals(MessageType.INCOME, chat.get(1).getType());
        assertEquals(1, chat.get(2).getTimestamp());
        assertTrue(session.readListChat("r2").isEmpty());
    }

    @Test
    public void userDetailsLoginFlagAndLogout() {
        assertFalse(session.isLoggedIn());
        session.createIdUser("7");
        session.createNikName("eu");
        session.createMatchSession("a", "b", "c");
        assertTrue(session.isLoggedIn());
        assertEquals("7", session.getUserDetails().get(SessionManager.KEY_ID));
        assertEquals("eu", session.getUserDetails().get(SessionManager.NIKNAME));
        assertEquals("c", session.getUserDetails().get(SessionManager.MATCH_USER_3));
        session.createPass("segredo");
        // The password is not kept as typed: the stored value is two base64-alphabet fields of 24
        // and 44 characters joined by a colon.
        assertTrue(session.getUserDetails().get(SessionManager.PASS_USER).matches("[\\w+/=]{24}:[\\w+/=]{44}"));
        session.writeList("x", "k");
        assertEquals("x", session.readList("k"));
        session.logoutUser();
        assertFalse(session.isLoggedIn());
        // Logout clears the login flag and also the generic entries written with writeList.
        assertNull(session.readList("k"));
    }
}
