/*
 * Tests the account screens reached from Home's drawer; each test signs in as ret1 through
 * AppTest's home(), which waits for Home's balance load before going on. The tests type into
 * fields, click and pick spinner positions, then check what the screen shows: field errors,
 * collected screen text, or dialog text captured by answer(). Some also read the record
 * BackendServer stored. The KYC test relies on order: an empty submit, a submit without gender, a
 * first good submit, then a repeat the backend refuses. The dispute test places recharges straight
 * at the backend first, so their Recharge Ids exist when the screen checks them.
 */
package com.valsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

/** The account screens opened from Home's drawer by ret1. */
public class AccountTest extends AppTest {

    @Test
    public void profileShowsOwnDetailsAndOpensKyc() {
        Profile profile = fromDrawer(home("ret1", "ret123"), R.id.MyProfile, Profile.class);
        // The details arrive after the screen opens, so waiting on the email keeps the snapshot
        // below from being taken too early.
        waitForText(profile, "rahul@example.com");
        String text = screenText(profile);
        for (String shown : new String[]{"ret1", "Rahul", "9000000004", "RahulMobiles", "3,Market-Yard", "Pune",
                "411037", "Retailer", "5000.00"}) {
            // The added "\n" requires each value to end a shown line, because screenText ends
            // every non-empty text with a newline.
            assertTrue(shown, text.contains(shown + "\n"));
        }
        click(profile, R.id.kycBtn);
        // next asserts that the started intent targets KYCUploadData before building it.
        next(profile, KYCUploadData.class);
    }

    /**
     * Fills every field except gender. fields and values are parallel arrays paired by index, and
     * the stored record later shows that positions 16, 1 and 10 give Maharashtra, Aadhaar Card and
     * Others.
     */
    private void fillKyc(KYCUploadData kyc) {
        int[] fields = {R.id.fullName, R.id.phone, R.id.dob, R.id.city, R.id.pin, R.id.address, R.id.proofId,
                R.id.panNumber, R.id.BusinessName, R.id.Businessaddress};
        String[] values = {"Rahul Patil", "9000000004", "1/1/1990", "Pune", "411037", "#3, Market Yard", "123412341234",
                "ABCDE1234F", "Rahul Mobiles & Repairs", "Market Yard"};
        for (int i = 0; i < fields.length; i++) {
            type(kyc, fields[i], values[i]);
        }
        select(kyc, R.id.state, 16);
        select(kyc, R.id.proofType, 1);
        select(kyc, R.id.natureOfBusniss, 10);
        type(kyc, R.id.natureOther, "Mobile Accessories");
    }

    /** The KYC record the backend stand-in stored for the user Id, its fields in the payload's order. */
    private static String storedKyc(String uid) {
        Map<String, String> kyc = BackendServer.find("kyc", "Uid", uid);
        // subList(3, size) drops the first three stored values and keeps the fifteen form values,
        // joined with "|" for a single equality check.
        return String.join("|", new ArrayList<>(kyc.values()).subList(3, kyc.size()));
    }

    /** Submits the form, waits out the 2 s delay and gives the dialog's text; the screen closes 3 s later. */
    private String submitKyc(KYCUploadData kyc) {
        // The 2 s idle runs inside the action, so the delayed answer dialog can appear; answer
        // compares it with the dialog that was latest before the click.
        String text = answer(Dialog.class, () -> {
            click(kyc, R.id.upload);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        });
        // A further 3 s lets the screen's delayed finish run, which isFinishing then confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(kyc.isFinishing());
        return text;
    }

    @Test
    public void kycIsSubmittedOnceWithTheUsersCredentials() {
        Profile profile = fromDrawer(home("ret1", "ret123"), R.id.MyProfile, Profile.class);
        click(profile, R.id.kycBtn);
        KYCUploadData kyc = next(profile, KYCUploadData.class);

        // On an empty form, validation stops at the first field, so only full name carries an
        // error.
        click(kyc, R.id.upload);
        assertEquals("Enter Full Name", error(kyc, R.id.fullName));

        fillKyc(kyc);
        click(kyc, R.id.upload);
        // With everything but gender filled, the gender error is set on the male radio button.
        assertEquals("Select Gender", error(kyc, R.id.male));
        ((RadioButton) kyc.findViewById(R.id.female)).setChecked(true);
        String first = submitKyc(kyc);
        assertTrue(first, first.contains("KYC Request Submited Successfully. Now Upload Your KYC Documents!"));
        // Gender is stored third, after phone, as "Female". ret1's record is stored under Uid "4".
        assertEquals("Rahul Patil|9000000004|Female|1/1/1990|Pune|411037|#3, Market Yard|Maharashtra|123412341234|"
                + "Aadhaar Card|ABCDE1234F|Rahul Mobiles & Repairs|Market Yard|Others|Mobile Accessories", storedKyc("4"));

        // Profile is still open and starts KYC again. This time gender is male, yet the backend
        // refuses the submit for the same user.
        click(profile, R.id.kycBtn);
        KYCUploadData again = next(profile, KYCUploadData.class);
        fillKyc(again);
        ((RadioButton) again.findViewById(R.id.male)).setChecked(true);
        String second = submitKyc(again);
        assertTrue(second, second.contains("Your KYC Already Submited. Please Check Your Approval Status"));
    }

    @Test
    public void paymentRequestToACompanyAccount() {
        PaymentRequest request = fromDrawer(home("ret1", "ret123"), R.id.PaymentRequest, PaymentRequest.class);
        Spinner banks = request.findViewById(R.id.bankSpinner);
        // The bank spinner is filled from a network answer, so the test waits until both company
        // accounts are in.
        waitFor(() -> banks.getCount() == 2);
        assertEquals("HDFC Bank - 50200012345678", banks.getItemAtPosition(0));
        assertEquals("State Bank of India - 38765432109", banks.getItemAtPosition(1));

        // With no amount typed, the amount field gets the first error.
        click(request, R.id.submitRequest);
        assertEquals("Enter Amount", error(request, R.id.requestAmount));

        type(request, R.id.requestAmount, "2500");
        // Position 1 is the State Bank of India account.
        select(request, R.id.bankSpinner, 1);
        select(request, R.id.modeSpinner, 3);
        type(request, R.id.requestReference, "UTR 778899");
        String answer = answer(Dialog.class, () -> click(request, R.id.submitRequest));
        // Request Id 1 holds because startBackend resets the backend before each test.
        assertTrue(answer, answer.contains("Payment Request Submitted Successfully. Request Id 1"));
    }

    @Test
    public void bankListOpensAnAccountsDetails() {
        BankList list = fromDrawer(home("ret1", "ret123"), R.id.BankDetails, BankList.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits until the RecyclerView has laid out both rows.
        waitFor(() -> rows.getChildCount() == 2);
        String text = screenText(list);
        for (String shown : new String[]{"HDFC Bank", "50200012345678", "State Bank of India", "38765432109"}) {
            assertTrue(text, text.contains(shown + "\n"));
        }

        // The second row's R.id.view opens the State Bank of India account, which the account
        // number below shows.
        assertTrue(rows.getChildAt(1).findViewById(R.id.view).performClick());
        BankDetails details = next(list, BankDetails.class);
        // Joining the six fields with "\n" checks both their values and their order in one
        // equality.
        assertEquals("Demo Recharge Services Pvt Ltd\n38765432109\nCurrent\nState Bank of India\nPune Main\nSBIN0000456\n",
                text(details, R.id.AccountName) + "\n" + text(details, R.id.AccountNo) + "\n"
                        + text(details, R.id.AccountType) + "\n" + text(details, R.id.bankName) + "\n"
                        + text(details, R.id.Branch) + "\n" + text(details, R.id.IFSCode) + "\n");
    }

    @Test
    public void contactUsShowsTheCompanysDetails() {
        ContactUs contact = fromDrawer(home("ret1", "ret123"), R.id.ContactUs, ContactUs.class);
        String text = screenText(contact);
        // The expected texts come from the app's string resources, so any change to those
        // resources carries over to this check.
        for (int id : new int[]{R.string.contact_company_name, R.string.contact_address, R.string.contact_phone,
                R.string.contact_email, R.string.contact_hours}) {
            assertTrue(contact.getString(id), text.contains(contact.getString(id) + "\n"));
        }
    }

    @Test
    public void disputeIsRaisedForOwnRechargeAndListed() {
        // Operator code "1" with number 9000012345 yields RC100001; rechargeAtBackend asserts the
        // answer names it.
        rechargeAtBackend("1", "9000012345", "100", "Recharge Id RC100001");
        Dispute dispute = fromDrawer(home("ret1", "ret123"), R.id.RaiseDispute, Dispute.class);

        // Validation order is Recharge Id first, then Remark.
        click(dispute, R.id.raiseDisputeBtn);
        assertEquals("Enter Recharge Id", error(dispute, R.id.disputeRechargeId));
        type(dispute, R.id.disputeRechargeId, "RC999999");
        click(dispute, R.id.raiseDisputeBtn);
        assertEquals("Enter Remark", error(dispute, R.id.disputeRemark));

        type(dispute, R.id.disputeRemark, "Amount debited, no talktime");
        // An unknown Recharge Id is refused in a dialog. The fields keep their text, so only the
        // id is retyped next.
        String refused = answer(Dialog.class, () -> click(dispute, R.id.raiseDisputeBtn));
        assertTrue(refused, refused.contains("Recharge Id RC999999 Not Found"));

        type(dispute, R.id.disputeRechargeId, "RC100001");
        String raised = answer(Dialog.class, () -> click(dispute, R.id.raiseDisputeBtn));
        assertTrue(raised, raised.contains("Dispute Raised Successfully For RC100001. Dispute Id 1"));

        View tabs = dispute.findViewById(R.id.tabs);
        assertTrue(withText(tabs, "My Disputes").performClick());
        waitForText(dispute, "Recharge Id : RC100001");
        // The status line is "Open", three spaces, today's date as LocalDate.toString gives it
        // (yyyy-MM-dd), then " Time :".
        assertTrue(screenText(dispute).contains("Amount debited, no talktime\nOpen   " + LocalDate.now() + " Time :"));

        // A second backend recharge yields RC100002. No remark is retyped, so the earlier remark
        // must still be in the field.
        rechargeAtBackend("1", "9000012346", "100", "Recharge Id RC100002");
        assertTrue(withText(tabs, "Raise Dispute").performClick());
        type(dispute, R.id.disputeRechargeId, "RC100002");
        raised = answer(Dialog.class, () -> click(dispute, R.id.raiseDisputeBtn));
        assertTrue(raised, raised.contains("Dispute Id 2"));
        assertTrue(withText(tabs, "My Disputes").performClick());
        waitForText(dispute, "Recharge Id : RC100002");
        // Waiting for RC100002 first makes sure the list was reloaded before its two rows are
        // counted.
        assertEquals(2, ((ListView) dispute.findViewById(R.id.disputeList)).getAdapter().getCount());
    }
}
