package com.valsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.valsatro.Others.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

/** Splash routing, sign in, app password, forgot password, sign out. */
public class SessionTest extends AppTest {

    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** The splash routes each of the three session states to its screen. */
    @Test
    public void splashRoutesBySession() {
        next(open(MainActivity.class), Settings.class);

        session().createLoginSession("ret1", "ret123", "false");
        loaded(next(open(MainActivity.class), Home.class));

        session().createLoginSession("ret1", "ret123", "4321");
        next(open(MainActivity.class), GetPassword.class);
    }

    /** A seeded user signs in, the session is stored and Home opens. */
    @Test
    public void signInStartsSessionAndOpensHome() {
        Settings settings = open(Settings.class);
        type(settings, R.id.userId, "ret1");
        type(settings, R.id.password, "ret123");
        click(settings, R.id.signIn);
        loaded(next(settings, Home.class));

        assertTrue(settings.isFinishing());
        assertTrue(session().isLoggedIn());
        HashMap<String, String> details = session().getUserDetails();
        assertEquals("ret1", details.get("name"));
        assertEquals("ret123", details.get("pass"));
        assertEquals("false", details.get("AppPass"));
    }

    /** Sign-in's refusals: an empty field, and a wrong password with the backend's reason; no session either way. */
    @Test
    public void signInRefusals() {
        Settings settings = open(Settings.class);
        click(settings, R.id.signIn);
        assertEquals("Enter User ID", error(settings, R.id.userId));

        type(settings, R.id.userId, "ret1");
        click(settings, R.id.signIn);
        assertEquals("Enter Password", error(settings, R.id.password));

        type(settings, R.id.password, "wrong");
        click(settings, R.id.signIn);
        waitForText(settings, "Invalid UserName or Password");
        assertTrue(settings.findViewById(R.id.signIn).isShown());
        assertNull(shadowOf(settings).peekNextStartedActivity());
        assertFalse(settings.isFinishing());
        assertFalse(session().isLoggedIn());
    }

    /** An app password given at sign-in is kept; GetPassword refuses an empty or wrong one, the right one opens Home. */
    @Test
    public void appPasswordUnlocksHome() {
        Settings settings = open(Settings.class);
        type(settings, R.id.userId, "ret1");
        type(settings, R.id.password, "ret123");
        type(settings, R.id.appPassword, "4321");
        click(settings, R.id.signIn);
        loaded(next(settings, Home.class));
        assertEquals("4321", session().getUserDetails().get("AppPass"));

        GetPassword lock = open(GetPassword.class);
        click(lock, R.id.submit);
        assertEquals("Enter App Password", error(lock, R.id.appPassword));
        type(lock, R.id.appPassword, "1111");
        click(lock, R.id.submit);
        assertEquals("Wrong App Password", error(lock, R.id.appPassword));
        assertNull(shadowOf(lock).peekNextStartedActivity());

        type(lock, R.id.appPassword, "4321");
        click(lock, R.id.submit);
        loaded(next(lock, Home.class));
        assertTrue(lock.isFinishing());
    }

    private static String answerTo(ForgetPassword screen, String userId) {
        type(screen, R.id.userId, userId);
        return answer(Dialog.class, () -> {
            click(screen, R.id.getPassword);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        });
    }

    /** The sign-in screen's link opens ForgetPassword; an unknown id gets the backend's reason, a known one the sent message. */
    @Test
    public void forgotPassword() {
        Settings settings = open(Settings.class);
        click(settings, R.id.forgetPassword);
        ForgetPassword forget = next(settings, ForgetPassword.class);

        assertTrue(answerTo(forget, "nobody").contains("User Id Not Found"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick());
        assertEquals("", text(forget, R.id.userId));
        assertFalse(forget.isFinishing());

        assertTrue(answerTo(forget, "ret1").contains("Your Password Has Been Sent To Your Registered Mobile Number..!"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick());
        assertTrue(forget.isFinishing());
    }

    /** The drawer's logout clears the session and shows sign-in; the next start routes there too. */
    @Test
    public void signOut() {
        Home home = home("ret1", "ret123");
        fromDrawer(home, R.id.nav_logout, Settings.class);
        assertTrue(home.isFinishing());
        assertFalse(session().isLoggedIn());
        assertNull(session().getUserDetails().get("name"));

        next(open(MainActivity.class), Settings.class);
    }
}
