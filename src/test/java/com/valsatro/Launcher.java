/*
 * Drives the app's start-up under Robolectric and records each screen it reaches. The splash runs
 * first. The test catches the intent the splash starts and builds that screen from the same
 * intent. If a user is given and the routed screen is Settings, it signs in and moves to Home when
 * sign-in starts a screen. Every stop goes through show, which prints the screen and numbers its
 * PNG from the shared counter. A Home screen is pictured a second time with its drawer open.
 */
package com.valsatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as Android would, under Robolectric (the host): the splash, then the screen it routes to, and,
 * given -Dlaunch.user and -Dlaunch.pass, signs in and shows Home. Each screen's name and text is printed and its
 * picture saved under target/screens/. Run by the README's start command, not by the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher extends AppTest {

    /**
     * Incremented before use, so the first picture is 01-MainActivity.png, the next 02-<routed
     * screen>.png, in capture order.
     */
    private int shown;

    @Test
    public void launch() throws Exception {
        Activity splash = show(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The splash decides its route itself, so the test waits until it has started an activity.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent route = shadowOf(splash).getNextStartedActivity();
        // Building the routed class from the caught intent, not a bare one, keeps any extras the
        // splash put in it.
        Class<? extends Activity> routed = Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = show(Robolectric.buildActivity(routed, route).setup().get());

        String user = System.getProperty("launch.user");
        if (user != null && screen instanceof Settings) {
            type(screen, R.id.userId, user);
            type(screen, R.id.password, System.getProperty("launch.pass", ""));
            click(screen, R.id.signIn);
            // screen is reassigned below, so the lambdas capture these effectively final copies
            // instead.
            Activity signIn = screen;
            // Success starts a screen and a refusal fills the message view; either one ends the
            // wait.
            waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null
                    || !text(signIn, R.id.message).isEmpty());
            if (shadowOf(signIn).peekNextStartedActivity() != null) {
                screen = next(signIn, Home.class);
                Activity home = screen;
                // Holds the picture until Home's balance no longer starts with "Loading".
                waitFor(() -> !text(home, R.id.balance).startsWith("Loading"));
            }
            show(screen);
        }
        if (screen instanceof Home) {
            DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
            drawer.openDrawer(GravityCompat.START);
            show(screen);
        }
    }

    private Activity show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // An undrawn decor view has zero width, and createBitmap rejects a zero size.
        waitFor(() -> root.getWidth() > 0);
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.println(screenText(activity));

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ")");
        return activity;
    }
}
