package com.valsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.valsatro.Models.User;
import com.valsatro.Others.Common;
import com.valsatro.Others.SessionManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Base of the app's tests: a fresh backend stand-in, sign-in, waiting for answers, and reading screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        BackendServer.start(8085);
        BackendServer.reset();
        Common.currentUser = null;
    }

    /** Starts a session as the app does after a good sign-in. */
    protected static void signIn(String user, String pass) {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(user, pass, "false");
        Common.currentUser = new User(user, pass, "null", "null", "false");
    }

    /** Home of a signed-in user, once it has read the user's balance and type from the backend. */
    protected static Home home(String user, String pass) {
        signIn(user, pass);
        return loaded(open(Home.class));
    }

    /** Waits for Home's balance request to be answered, so that no answer of it reaches a later test. */
    protected static Home loaded(Home home) {
        waitFor(() -> !"null".equals(Common.currentUser.getUserType()));
        return home;
    }

    /** Taps an item of Home's drawer and opens the screen it starts. */
    protected static <T extends Activity> T fromDrawer(Home home, int item, Class<T> screen) {
        click(home, item);
        return next(home, screen);
    }

    /** Calls the backend stand-in directly (e.g. "MobRecharge.aspx?..."), to set up what a screen then reports. */
    protected static String backend(String endpointAndQuery) {
        try (InputStream in = new URL("http://localhost:8085/" + endpointAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A recharge by ret1 made straight at the backend; checks that the answer tells the outcome. */
    protected static void rechargeAtBackend(String operator, String number, String amount, String outcome) {
        String answer = backend("MobRecharge.aspx?UserName=ret1&Password=ret123&operatorcode=" + operator + "&number="
                + number + "&amount=" + amount);
        assertTrue(answer, answer.contains(outcome));
    }

    /** Idles the main looper until the condition holds (network answers arrive on it), at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    protected static void waitForText(Activity activity, String text) {
        waitFor(() -> screenText(activity).contains(text));
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Waits for the screen that the activity starts, checks it and opens it with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent resultOf(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent();
    }

    protected static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        view.setText(text);
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects as a tap does, once (Robolectric's shadow of setSelection(int) tells the listener twice). */
    protected static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The error a field shows, or null. */
    protected static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The text of a view in a row of a list. */
    protected static String cell(ViewGroup list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The visible text of a screen, line by line. */
    protected static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** The view under root that shows exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows this text. */
    protected static View rowWithText(Activity activity, int listId, String text) {
        ViewGroup list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The text of the dialog on screen. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** Presses the positive button of the latest alert dialog. */
    protected static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the action and gives the text of the new dialog of this kind that it brings up (e.g. PrettyDialog.class
     * to pass over a progress dialog shown first; Dialog.class for any).
     */
    protected static String answer(Class<? extends Dialog> kind, Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && kind.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return dialogText();
    }

    /** Feeds a picker screen's result (e.g. SelectOperators') back to the screen that started it. */
    protected static void returnResult(Activity picker, Activity to) {
        shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), resultOf(picker));
    }

    /** Fills a payment form's number and amount, answers "Yes", lets its 2 s wait pass and opens its result screen. */
    protected static <S extends Activity> S pay(Activity form, String number, String amount, Class<S> result) {
        type(form, R.id.number, number);
        type(form, R.id.amount, amount);
        click(form, R.id.process);
        assertTrue(dialogText().contains("Rs " + amount));
        confirm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(form, result);
    }

    /** A prepaid recharge: the number's first four digits bring its operator, then it is paid. */
    protected static <S extends Activity> S rechargePrepaid(MobileRechargePrepaid prepaid, String number, String amount,
                                                            Class<S> result) {
        type(prepaid, R.id.number, number.substring(0, 4));
        waitFor(() -> prepaid.findViewById(R.id.pro).getVisibility() != View.VISIBLE);
        return pay(prepaid, number, amount, result);
    }

    /** A history screen's date filter: its menu's "By Date", From and To picked in the date pickers, and a number. */
    protected static void filterByDate(Activity history, LocalDate from, LocalDate to, String number) {
        shadowOf(history).clickMenuItem(R.id.search_by_date);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Dialog form = ShadowDialog.getLatestDialog();
        LocalDate[] days = {from, to};
        int[] buttons = {R.id.startDate, R.id.endDate};
        for (int i = 0; i < 2; i++) {
            assertTrue(form.findViewById(buttons[i]).performClick());
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(days[i].getYear(), days[i].getMonthValue() - 1, days[i].getDayOfMonth());
            confirm();
        }
        ((TextView) form.findViewById(R.id.mobileNumber)).setText(number);
        assertTrue(form.findViewById(R.id.buttonOk).performClick());
    }
}
