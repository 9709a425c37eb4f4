/*
 * Exercises prepaid mobile recharge end to end against the seeded backend. The flows covered are
 * picking an operator, a plan or offer, or a contact, then field checks and series detection from
 * the number's first four digits, the BSNL recharge-type choice, and the backend's refusal and
 * pending messages. Each test signs in, opens MobileRechargePrepaid, and drives child screens
 * whose results are returned to it. The nested Contacts provider serves a fixed two-row phone book
 * for the contact pick.
 */
package com.valsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Mobile prepaid recharge, and the branches it rests on. */
public class MobileRechargeTest extends AppTest {

    @Test
    public void prepaidRechargeFromHome() {
        Home home = home("ret1", "ret123");
        waitForText(home, "5000.00");
        click(home, R.id.mobile_prepaid);
        MobileRechargePrepaid prepaid = next(home, MobileRechargePrepaid.class);

        click(prepaid, R.id.select_oprater);
        SelectOperators operators = next(prepaid, SelectOperators.class);
        waitForText(operators, "Tata Docomo");
        // performClick returns true only when the row has a click listener, so this also proves
        // the row is selectable.
        assertTrue(rowWithText(operators, R.id.recyclerView, "Airtel").performClick());
        returnResult(operators, prepaid);
        // The returned pick lands in the operator field asynchronously, so the test waits for it.
        waitFor(() -> text(prepaid, R.id.select_oprater).equals("Airtel"));

        type(prepaid, R.id.number, "9000012345");
        type(prepaid, R.id.amount, "100");
        click(prepaid, R.id.process);
        // The number is shown for confirmation before any request is sent.
        assertTrue(dialogText().contains("Number = 9000012345"));
        confirm();
        // Advances the main looper two seconds so delayed work after confirming runs before the
        // result screen is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MessageScreenSuccess success = next(prepaid, MessageScreenSuccess.class);
        assertTrue(screenText(success).contains("Recharge SUCCESS: Rs 100.00 on 9000012345 (Airtel)"));

        // 5000.00 - 100 + the retailer's 2.50 commission
        click(home, R.id.refresh);
        // The balance is checked only after a refresh, which shows the commission credited back.
        waitForText(home, "4902.50");
        RechargeHistoryList history = open(RechargeHistoryList.class);
        waitForText(history, "Recharge Id : RC100001");
        assertTrue(screenText(history).contains("9000012345"));
    }

    @Test
    public void entryChecksAndSeriesDetection() {
        signIn("ret1", "ret123");
        MobileRechargePrepaid prepaid = open(MobileRechargePrepaid.class);
        click(prepaid, R.id.plans);
        // Plans need an operator, so the toast appears and no screen is started.
        assertEquals("First Select Operator", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(prepaid).peekNextStartedActivity());

        // The checks fire one at a time in order: empty number, invalid number ("0"), missing
        // amount, then missing operator.
        click(prepaid, R.id.process);
        assertEquals("Enter Mobile Number", error(prepaid, R.id.number));
        assertTrue(prepaid.findViewById(R.id.errorNumber).isShown());
        type(prepaid, R.id.number, "0");
        click(prepaid, R.id.process);
        assertEquals("Invalid Mobile Number", error(prepaid, R.id.number));
        type(prepaid, R.id.number, "90000");
        click(prepaid, R.id.process);
        assertTrue(prepaid.findViewById(R.id.errorAmount).isShown());
        type(prepaid, R.id.amount, "100");
        click(prepaid, R.id.process);
        assertTrue(prepaid.findViewById(R.id.errorOperator).isShown());

        // the first four digits bring the operator of their series
        type(prepaid, R.id.number, "9006");
        // 9006 maps to BSNL, which adds one child to the type group; Airtel's 9000 leaves it
        // empty.
        waitFor(() -> text(prepaid, R.id.select_oprater).equals("BSNL") && types(prepaid) == 1);
        type(prepaid, R.id.number, "9000");
        waitFor(() -> text(prepaid, R.id.select_oprater).equals("Airtel") && types(prepaid) == 0);
        click(prepaid, R.id.process);
        // "9000" set the operator but is too short, so the number check now refuses it before any
        // confirmation.
        assertEquals("Enter Correct Mobile Number", error(prepaid, R.id.number));
        assertNull("no confirmation, so no request", ShadowDialog.getLatestDialog());
    }

    @Test
    public void rechargeTypesOfBsnl() {
        signIn("ret1", "ret123");
        MobileRechargePrepaid prepaid = open(MobileRechargePrepaid.class);
        type(prepaid, R.id.number, "9006");
        // BSNL's type choices appear as Topup then Special once its series is detected.
        waitFor(() -> screenText(prepaid).contains("Topup\nSpecial\n"));
        type(prepaid, R.id.number, "9006012345");
        type(prepaid, R.id.amount, "100");
        click(prepaid, R.id.process);
        // A BSNL recharge cannot proceed until one type is checked; no confirmation dialog opens.
        assertEquals("Select Type of Recharge", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        withText(prepaid.findViewById(R.id.rbGroup), "Special").performClick();
        click(prepaid, R.id.process);
        confirm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MessageScreenSuccess success = next(prepaid, MessageScreenSuccess.class);
        // The chosen type is appended to the operator name in the success message.
        assertTrue(screenText(success).contains("on 9006012345 (BSNL Special)"));
    }

    @Test
    public void planAndOfferFillTheAmount() {
        signIn("ret1", "ret123");
        MobileRechargePrepaid prepaid = open(MobileRechargePrepaid.class);
        // The four-digit prefix goes in first so series detection sets Airtel before the full
        // number is typed.
        type(prepaid, R.id.number, "9000");
        waitFor(() -> text(prepaid, R.id.select_oprater).equals("Airtel"));
        type(prepaid, R.id.number, "9000012345");

        click(prepaid, R.id.plans);
        OffersScreen plans = next(prepaid, OffersScreen.class);
        waitForText(plans, "Full talktime of Rs 500");
        // The default tab lists full-talktime plans; Top Up switches to the list holding the 50
        // plan.
        assertTrue(withText(plans.findViewById(R.id.tabs), "Top Up").performClick());
        waitForText(plans, "Talktime 39.37");
        // The click is on the row's select button, not the row, since that button sends the amount
        // back.
        assertTrue(rowWithText(plans, R.id.recyclerView, "50").findViewById(R.id.select).performClick());
        returnResult(plans, prepaid);
        assertEquals("50", text(prepaid, R.id.amount));

        click(prepaid, R.id.ourPlans);
        OurOffersScreen offers = next(prepaid, OurOffersScreen.class);
        waitForText(offers, "Special: 6GB data for 1 day, only for this number");
        assertTrue(rowWithText(offers, R.id.recyclerView, "49").findViewById(R.id.select).performClick());
        returnResult(offers, prepaid);
        assertEquals("49", text(prepaid, R.id.amount));
    }

    @Test
    public void contactPickFillsTheNumber() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The grant is made up front, so the permission request only needs its result delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn("ret1", "ret123");
        MobileRechargePrepaid prepaid = open(MobileRechargePrepaid.class);
        click(prepaid, R.id.contact);
        sendToNewContact contacts = next(prepaid, sendToNewContact.class);
        // Empty arrays stand for a dialog dismissed without an answer; the screen still loads
        // contacts since permission is held.
        contacts.onRequestPermissionsResult(3, new String[0], new int[0]); // a dismissed permission dialog
        String shown = screenText(contacts);
        // The provider returns Zoya before Amit, so Amit appearing first shows the screen sorts by
        // name.
        assertTrue(shown, shown.indexOf("Amit") >= 0 && shown.indexOf("Amit") < shown.indexOf("Zoya"));
        assertTrue(rowWithText(contacts, R.id.recyclerOrder, "Zoya").performClick());
        returnResult(contacts, prepaid);
        // Zoya's "+91 90000-12345" arrives as 9000012345: country code, space and dash are
        // dropped.
        assertEquals("9000012345", text(prepaid, R.id.number));
    }

    @Test
    public void refusalsAndPendingShowTheBackendsMessage() {
        signIn("ret1", "ret123");
        MobileRechargePrepaid prepaid = open(MobileRechargePrepaid.class);
        // 6000 exceeds the 5000.00 balance, so the backend refuses with its reason.
        assertTrue(screenText(rechargePrepaid(prepaid, "9000012345", "6000", MessageScreenFail.class))
                .contains("Insufficient Balance: your balance is Rs 5000.00"));
        assertTrue(screenText(rechargePrepaid(prepaid, "9004012345", "100", MessageScreenSuccess.class))
                .contains("SUCCESS"));
        // Repeating the same number and amount as the previous success is refused by the
        // ten-minute rule.
        assertTrue(screenText(rechargePrepaid(prepaid, "9004012345", "100", MessageScreenFail.class))
                .contains("Your next recharge will be after 10 minutes on same number with same amount"));
        // The 9008 series goes to Tata Docomo, which the backend leaves PENDING and the app shows
        // as in process.
        assertTrue(screenText(rechargePrepaid(prepaid, "9008012345", "100", MessageInProcess.class))
                .contains("Recharge request sent to Tata Docomo, status PENDING"));

        signIn("admin", "admin123");
        MobileRechargePrepaid admin = open(MobileRechargePrepaid.class);
        // Only retailer-type accounts may recharge; the admin account gets the backend's refusal.
        assertTrue(screenText(rechargePrepaid(admin, "9000012345", "100", MessageScreenFail.class))
                .contains("You Are Not Authorized to use this service"));
    }

    /**
     * Counts the recharge-type views shown for the detected operator.
     */
    private static int types(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.rbGroup)).getChildCount();
    }

    /** The phone's contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection, selection and order; every query gets the same two rows
            // in this order.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_THUMBNAIL_URI});
            cursor.addRow(new Object[]{"Zoya", "+91 90000-12345", null});
            cursor.addRow(new Object[]{"Amit", "9004012345", null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only; writes change nothing and report no row.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
