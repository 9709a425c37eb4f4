/*
 * Robolectric tests that create, list, search, edit and delete users through the app's screens,
 * checking results both on screen and in BackendServer's user rows. Each test starts from home
 * with a login, opens a screen from the drawer and drives its views with shared helpers. Where
 * screens load or send late, the tests wait on the main looper. failBackend makes requests fail,
 * and the tests put the admin name back before steps that need working requests.
 */
package com.valsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.Spinner;

import libs.mjn.prettydialog.PrettyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Add customer, manage users. */
public class UsersTest extends AppTest {

    private static final String FAILED = "Something went wrong wait for some time...!";

    /** Makes the stand-in fail every request that looks a user up, until the returned row gets its name back. */
    private static Map<String, String> failBackend() {
        // The row is changed in place, so the caller keeps it and restores "admin" under Username
        // to end the failures, as addCustomer and manageUsers do.
        Map<String, String> admin = BackendServer.user("admin");
        admin.put("Username", null);
        return admin;
    }

    /**
     * Reads every spinner entry as text, in adapter order; its size also tells when a package list
     * has finished loading.
     */
    private static List<String> choices(Activity activity, int id) {
        Spinner spinner = activity.findViewById(id);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    /** The form's fields in the order the screen checks them. */
    private static void fill(Activity form, String... values) {
        // Values go to these ids by position, so fewer values fill only the first fields and more
        // than eight would run past the array; an empty string leaves that field blank.
        int[] ids = {R.id.custmerName, R.id.userName, R.id.userMobile, R.id.userEmail, R.id.city, R.id.companyName,
                R.id.postalCode, R.id.addressUser};
        for (int i = 0; i < values.length; i++) {
            type(form, ids[i], values[i]);
        }
    }

    /** Submits a form that waits two seconds before it sends. */
    private static void submit(Activity form) {
        click(form, R.id.addUserBtn);
        // Advancing the paused main looper two seconds runs the delayed send; without it no result
        // dialog or toast would ever appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static ViewGroup users(ManageUser screen, int rows) {
        ViewGroup list = screen.findViewById(R.id.recyclerView);
        // Rows arrive after a load or a delete, so the child count is polled until it matches
        // rather than read at once.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void addCustomer() {
        Home home = home("admin", "admin123");
        AddCustomer add = fromDrawer(home, R.id.UserCreation, AddCustomer.class);
        // An admin sees all four types; picking Super Distributor at index 1 loads its packages,
        // hence the wait for three entries.
        assertEquals(List.of("---Select---", "Super Distributor", "Distributor", "Retailer", "User"),
                choices(add, R.id.spinner));
        select(add, R.id.spinner, 1);
        waitFor(() -> choices(add, R.id.spinnePackager).size() == 3);
        assertEquals(List.of("---Select---", "SD Gold", "SD Silver"), choices(add, R.id.spinnePackager));
        select(add, R.id.spinnePackager, 2);
        fill(add, "sd2", "Ramesh", "9000000010", "ramesh@example.com", "Pune", "RameshStores", "411001", "5,Camp");
        // While requests fail, picking Distributor ends in the error toast, and add then shows the
        // package error rather than sending.
        Map<String, String> admin = failBackend();
        select(add, R.id.spinner, 2);
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        click(add, R.id.addUserBtn);
        assertTrue(add.findViewById(R.id.errorMsgPackage).isShown());
        admin.put("Username", "admin");
        select(add, R.id.spinner, 1);
        waitFor(() -> choices(add, R.id.spinnePackager).size() == 3);
        select(add, R.id.spinnePackager, 2);
        assertTrue(answer(PrettyDialog.class, () -> submit(add)).contains("Customer Add Successfully"));
        // The screen closes only after a further two seconds, which isFinishing confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(add.isFinishing());
        // Package index 2 of the Super Distributor list is stored as PackageId 2, giving "Super
        // Distributor 2".
        assertEquals("Super Distributor 2",
                BackendServer.user("sd2").get("Type") + " " + BackendServer.user("sd2").get("PackageId"));

        ViewGroup list = users(fromDrawer(home, R.id.ManageUsers, ManageUser.class), 2);
        assertEquals("Ramesh sd2 9000000010 admin 0.00 Active", cell(list, 0, R.id.onlyName) + " "
                + cell(list, 0, R.id.userName) + " " + cell(list, 0, R.id.userMobile) + " "
                + cell(list, 0, R.id.parentName) + " " + cell(list, 0, R.id.balance) + " " + cell(list, 0, R.id.status));
    }

    @Test
    public void addCustomerRefusals() {
        AddCustomer add = fromDrawer(home("ret1", "ret123"), R.id.UserCreation, AddCustomer.class);
        assertEquals(List.of("---Select---", "User"), choices(add, R.id.spinner));
        click(add, R.id.addUserBtn);
        assertEquals("Please Enter User name", error(add, R.id.custmerName));

        fill(add, "user1", "Uday", "9000000011", "uday@example.com", "Pune", "", "411001", "5,Camp");
        click(add, R.id.addUserBtn);
        assertEquals("Enter Company name", error(add, R.id.companyName));
        assertNull(error(add, R.id.userEmail));

        type(add, R.id.companyName, "UdayShop");
        click(add, R.id.addUserBtn);
        // With every field filled, the unchosen user type alone blocks the add, and choosing one
        // hides that message at once.
        assertTrue(add.findViewById(R.id.errorMsg).isShown());
        select(add, R.id.spinner, 1);
        assertFalse(add.findViewById(R.id.errorMsg).isShown());
        waitFor(() -> choices(add, R.id.spinnePackager).equals(List.of("---Select---", "User Basic")));
        select(add, R.id.spinnePackager, 1);
        // user1 already exists on the server, so the answer is a toast starting "false:" and the
        // form stays open for another try.
        submit(add);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("false: User Name user1 Already Exists", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        failBackend();
        submit(add);
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void manageUsers() {
        Home home = home("dist1", "dist123");
        ManageUser screen = fromDrawer(home, R.id.ManageUsers, ManageUser.class);
        ViewGroup list = users(screen, 2);
        assertEquals("Rahul ret1 9000000004", cell(list, 0, R.id.onlyName) + " " + cell(list, 0, R.id.userName) + " "
                + cell(list, 0, R.id.userMobile));
        assertEquals("Ravi Inactive", cell(list, 1, R.id.onlyName) + " " + cell(list, 1, R.id.status));
        SearchView search = screen.findViewById(R.id.searchView);
        // setQuery filters the rows without a submit: "ravi" matches Ravi regardless of case, a
        // mobile number matches too, and an empty query brings both rows back.
        search.setQuery("ravi", false);
        assertEquals(1, list.getChildCount());
        assertEquals("ret9", cell(list, 0, R.id.userName));
        search.setQuery("9000000004", false);
        assertEquals("ret1", cell(list, 0, R.id.userName));
        search.setQuery("", false);

        Map<String, String> admin = failBackend();
        // With requests failing, the update screen's load fails: the latest dialog closes and only
        // the error toast is left.
        assertTrue(list.getChildAt(0).findViewById(R.id.view).performClick());
        next(screen, UpdateCustemerDetails.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        admin.put("Username", "admin");

        assertTrue(list.getChildAt(1).findViewById(R.id.view).performClick());
        // The started intent is taken from the shadow and run through setup, so the update screen
        // goes from create to resume.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ActivityController<UpdateCustemerDetails> controller =
                Robolectric.buildActivity(UpdateCustemerDetails.class, shadowOf(screen).getNextStartedActivity()).setup();
        UpdateCustemerDetails update = controller.get();
        // The form fills in late; custmerName holds the login "ret9", and the deactive radio
        // mirrors the Inactive status.
        waitFor(() -> "ret9".equals(text(update, R.id.custmerName)));
        assertTrue(((RadioButton) update.findViewById(R.id.deactive)).isChecked());
        type(update, R.id.custmerName, "");
        click(update, R.id.addUserBtn);
        assertEquals("Please Enter User name", error(update, R.id.custmerName));
        type(update, R.id.custmerName, "ret9");
        type(update, R.id.userName, "Ravi Shankar");
        type(update, R.id.city, "Navi Mumbai");
        update.findViewById(R.id.active).performClick();
        assertFalse(((RadioButton) update.findViewById(R.id.deactive)).isChecked());
        // Pausing and resuming before the submit shows that the typed edits and the Active choice
        // survive, since they are still saved afterwards.
        controller.pause().resume();
        assertTrue(answer(PrettyDialog.class, () -> submit(update)).contains("Customer Updated Successfully"));
        assertEquals("Navi Mumbai", text(update, R.id.city));
        assertEquals("True: Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Navi Mumbai", BackendServer.user("ret9").get("City"));

        list = users(fromDrawer(home, R.id.ManageUsers, ManageUser.class), 2);
        assertEquals("Ravi Shankar Active", cell(list, 1, R.id.onlyName) + " " + cell(list, 1, R.id.status));
    }

    @Test
    public void deleteUsers() {
        Home home = home("dist1", "dist123");
        ManageUser screen = fromDrawer(home, R.id.ManageUsers, ManageUser.class);
        ViewGroup list = users(screen, 2);
        // ret1 has users registered under it, so its delete is refused; ret9 has none and goes,
        // leaving only ret1 here and in a fresh list.
        assertEquals("Message\nUser Can Not Be Deleted: Users Are Registered Under It\n", delete(list, 0));
        assertEquals("Message\nCustomer Delete Successfully\n", delete(list, 1));
        assertEquals("ret1", cell(users(screen, 1), 0, R.id.userName));
        list = users(fromDrawer(home, R.id.ManageUsers, ManageUser.class), 1);
        assertEquals("ret1", cell(list, 0, R.id.userName));
    }

    /** Deletes a user through its row's button and the confirmation; returns the answer's message. */
    private static String delete(ViewGroup list, int row) {
        assertTrue(list.getChildAt(row).findViewById(R.id.delete).performClick());
        // The confirmation is captured first because answer's action must press its
        // interner_settings button, while answer reports the dialog that follows.
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("Are You Sure To Delete This User"));
        return answer(PrettyDialog.class, () -> confirmation.findViewById(R.id.interner_settings).performClick());
    }
}
