package br.com.calvorix.emojilibrary.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void detailsListsAndLogout() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertFalse(session.isLoggedIn());
        session.createEmail("a@b.c");
        session.createImgProfileSession("/p.jpg");
        assertTrue(session.isLoggedIn());
        assertEquals("a@b.c", session.getUserDetails().get(SessionManager.KEY_EMAIL));
        assertEquals("/p.jpg", session.getUserDetails().get(SessionManager.IMG_PROFILE));
        session.createPass("segredo");
        assertTrue(session.getUserDetails().get(SessionManager.PASS_USER).matches("[\\w+/=]{24}:[\\w+/=]{44}"));

        session.writeList("[1]", "L");
        session.writeList(null, "L");
        assertEquals("[1]", session.readList("L"));
        assertNull(session.readList("M"));

        session.logoutUser();
        assertFalse(session.isLoggedIn());
        assertNull(session.readList("L"));
    }
}
