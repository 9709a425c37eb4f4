/*
 * Tests the money-transfer features against the seeded backend. They cover searching a sender's
 * beneficiaries, transferring to one, and deleting one. They also cover sending money to another
 * user, the money-transfer report with its filters and row reuse, and the DMT charge slabs.
 * Balances are checked by refreshing Home or reading reports, so each test expects a fresh backend
 * state of 5000.00 for ret1. The transfer helper posts transfers straight to the backend so the
 * report has rows to show.
 */
package com.valsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valsatro.Others.Common;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;

/** Money transfer to a beneficiary, send money to a user, the money transfer report, DMT charges. */
public class MoneyTransferTest extends AppTest {

    /** The beneficiaries of a sender, searched from Home's Money Transfer tile. */
    private MoneyTransferUserToBank beneficiaries(Home home, String sender) {
        // The search runs from the opened screen; the progress view going GONE marks the response
        // as handled.
        click(home, R.id.MoneyTransfer);
        MoneyTransferUserToBank screen = next(home, MoneyTransferUserToBank.class);
        type(screen, R.id.senderMobile, sender);
        click(screen, R.id.searchSender);
        waitFor(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        return screen;
    }

    /**
     * Typed ViewGroup so callers can count and index list children directly.
     */
    private static ViewGroup rows(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void moneyTransferToBeneficiary() {
        Home home = home("ret1", "ret123");
        assertEquals("5000.00", text(home, R.id.balance));
        MoneyTransferUserToBank list = beneficiaries(home, "9100000001");
        // The searched sender is also kept in Common.curentMobile, where other screens read it.
        assertEquals("9100000001", Common.curentMobile);
        assertEquals(3, rows(list, R.id.recyclerView).getChildCount());
        assertTrue(screenText(list).contains(
                "Anil Kumar\nMobile Number\n9200000001\nAccount No.\n50100012345678\nIFSC Code\nHDFC0001234"));

        // Row 0 is Anil Kumar, the first of the sender's three beneficiaries.
        assertTrue(rows(list, R.id.recyclerView).getChildAt(0).findViewById(R.id.transferMoney).performClick());
        SendMoneyBeneficiary send = next(list, SendMoneyBeneficiary.class);
        assertTrue(screenText(send).contains("Anil Kumar\nAccount No.\n50100012345678\nIFSC Code\nHDFC0001234"));
        type(send, R.id.amount, "500");
        // Collects the text of the dialog the transfer click brings up.
        String shown = answer(Dialog.class, () -> click(send, R.id.transfer));
        assertTrue(shown, shown.contains("Success !!"));
        assertTrue(shown, shown.contains(
                "Transfer SUCCESS: Rs 500.00 sent to Anil Kumar (HDFC Bank A/c 50100012345678), charge Rs 10.00"));

        click(home, R.id.refresh);
        // 5000.00 − 500 − the 10.00 flat charge for the 100–1000 slab = 4490.00.
        waitFor(() -> text(home, R.id.balance).equals("4490.00"));
    }

    @Test
    public void deleteBeneficiary() {
        Home home = home("ret1", "ret123");
        MoneyTransferUserToBank list = beneficiaries(home, "9100000001");
        // The second row holds Sunita Devi.
        View sunita = rows(list, R.id.recyclerView).getChildAt(1);
        String shown = answer(Dialog.class, () -> sunita.findViewById(R.id.delete).performClick());
        assertTrue(shown, shown.contains("Beneficiary Sunita Devi Deleted Successfully"));
        assertEquals(2, rows(list, R.id.recyclerView).getChildCount());
        assertTrue(!screenText(list).contains("Sunita Devi") && screenText(list).contains("Rajesh Gupta"));

        // Searching again shows the deletion was made on the backend, not just in the list.
        click(list, R.id.searchSender);
        waitFor(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(2, rows(list, R.id.recyclerView).getChildCount());
        assertTrue(!screenText(list).contains("Sunita Devi"));
    }

    @Test
    public void moneyTransferRefusals() {
        Home home = home("ret1", "ret123");
        // An empty sender is refused on the field before any request.
        MoneyTransferUserToBank list = beneficiaries(home, "");
        assertEquals("Enter Mobile Number", error(list, R.id.senderMobile));

        type(list, R.id.senderMobile, "9199999999");
        click(list, R.id.searchSender);
        // An unknown sender and a sender with no beneficiaries each get their own message.
        waitForText(list, "Sender Not Registered");
        type(list, R.id.senderMobile, "9100000003");
        click(list, R.id.searchSender);
        waitForText(list, "No Beneficiary Found");

        type(list, R.id.senderMobile, "9100000001");
        click(list, R.id.searchSender);
        waitForText(list, "Rajesh Gupta");
        // The third row is Rajesh Gupta.
        assertTrue(rows(list, R.id.recyclerView).getChildAt(2).findViewById(R.id.transferMoney).performClick());
        SendMoneyBeneficiary send = next(list, SendMoneyBeneficiary.class);
        click(send, R.id.transfer);
        // An empty amount is refused before any request.
        assertEquals("Enter Valid Amount", error(send, R.id.amount));
        type(send, R.id.amount, "5000");
        String shown = answer(Dialog.class, () -> click(send, R.id.transfer));
        assertTrue(shown, shown.contains("Oops !!"));
        // 5000 falls in the 1001–5000 slab, charging 25.00, so 5025.00 is needed against a 5000.00
        // balance.
        assertTrue(shown, shown.contains("Insufficient Balance: Rs 5025.00 needed (charge Rs 25.00)"));
    }

    @Test
    public void sendMoneyToUser() {
        Home home = home("ret1", "ret123");
        CheckUserToSendMoney send = fromDrawer(home, R.id.nav_sendMoney, CheckUserToSendMoney.class);
        type(send, R.id.userMobile, "9000000005");
        click(send, R.id.checkUser);
        waitForText(send, "user1");
        assertTrue(screenText(send).contains("Uma\nUser Name\nuser1\nBalance\n1000.00"));
        type(send, R.id.amount, "200");
        String shown = answer(Dialog.class, () -> click(send, R.id.send));
        assertTrue(shown, shown.contains("Success !!"));
        assertTrue(shown, shown.contains("Rs 200.00 Transferred To user1 Successfully. Payment Id 1"));

        // ret1's payment history shows the debit and the balance left: 5000.00 − 200 = 4800.00.
        Payment_history mine = fromDrawer(home, R.id.PaymentHistory, Payment_history.class);
        waitForText(mine, "4800.00");
        assertTrue(screenText(mine).contains("200.00") && screenText(mine).contains("Debit")
                && screenText(mine).contains("user1"));

        // Signing in as the receiver shows the matching credit: 1000.00 + 200 = 1200.00.
        signIn("user1", "user123");
        Payment_history theirs = open(Payment_history.class);
        waitForText(theirs, "1200.00");
        assertTrue(screenText(theirs).contains("Credit") && screenText(theirs).contains("ret1"));
    }

    @Test
    public void sendMoneyRefusals() {
        CheckUserToSendMoney send = fromDrawer(home("ret1", "ret123"), R.id.nav_sendMoney, CheckUserToSendMoney.class);
        click(send, R.id.checkUser);
        assertEquals("Enter Mobile Number", error(send, R.id.userMobile));

        type(send, R.id.userMobile, "9000000003");
        click(send, R.id.checkUser);
        waitForText(send, "No User Found With This Mobile Number");
        assertEquals(View.GONE, send.findViewById(R.id.userDetails).getVisibility());

        type(send, R.id.userMobile, "9000000005");
        click(send, R.id.checkUser);
        waitForText(send, "user1");
        click(send, R.id.send);
        assertEquals("Enter Valid Amount", error(send, R.id.amount));
    }

    /** A transfer made straight at the backend (the report's test starts from it). */
    private static void transfer(String sender, String beneficiary, String amount) {
        // The backend answers in JSON, and a "Status" of "1" marks an accepted transfer.
        assertTrue(backend("MoneyTransfer.aspx?UserName=ret1&Password=ret123&Number=" + sender + "&BeneficiaryId="
                + beneficiary + "&Amount=" + amount).contains("\"Status\":\"1\""));
    }

    @Test
    public void moneyTransferReport() {
        // Two transfers from different senders let the number filter below tell them apart.
        transfer("9100000001", "1", "500");
        transfer("9100000002", "4", "1500");
        MoneyTransferReport report = fromDrawer(home("ret1", "ret123"), R.id.MoneyTransferHistory,
                MoneyTransferReport.class);
        ListView list = report.findViewById(R.id.lvExp);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        // The list shows the later 1500 transfer first, so the 500 transfer is row 1.
        assertTrue(screenText(report).contains("1500.00\nStatus\nSUCCESS"));

        // Details stay hidden until a row's upper part is clicked.
        assertTrue(!screenText(report).contains("Anil Kumar"));
        assertTrue(list.getChildAt(1).findViewById(R.id.itemUper).performClick());
        String shown = screenText(report);
        // Row 1 is the 500 transfer with payment id 1: 5000.00 before, 4490.00 after with the
        // 10.00 charge.
        assertTrue(shown, shown.contains(
                "1\nOpening Balance\n5000.00\nClosing Balance\n4490.00\nAccount No.\n50100012345678"));
        assertTrue(shown, shown.contains(
                "IMPS800001\nBank Name\nHDFC Bank\nAccount Type\nIMPS\nIFSC Code\nHDFC0001234"));
        assertTrue(shown, shown.contains("Beneficiary A/C\n50100012345678\nAccount Holder\nAnil Kumar"));

        LocalDate today = LocalDate.now();
        // A range ending two days ago holds nothing, so the empty view replaces the list.
        filterByDate(report, today.minusDays(3), today.minusDays(2), "");
        waitFor(() -> report.findViewById(R.id.noRecord).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        filterByDate(report, today.minusDays(1), today.plusDays(1), "9100000002");
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Only the 1500 transfer is from 9100000002.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(screenText(report).contains("\n1500.00\n") && !screenText(report).contains("\n500.00\n"));

        // A row whose bank details end early (a beneficiary without a name) below rows that scroll away: the row
        // it reuses must not keep their account holder.
        transfer("9100000002", "5", "100");
        // Six more rows from the other sender make the list long enough to scroll: 2 + 1 + 6 = 9
        // entries.
        for (int i = 0; i < 6; i++) {
            transfer("9100000001", "1", "100");
        }
        // The refresh reloads the report; the looper is advanced so its delayed work runs.
        shadowOf(report).clickMenuItem(R.id.refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 9);
        // Scrolls 50 pixels at a time until position 6 is visible, capped at 100 steps so a list
        // that never scrolls ends the loop.
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < 6; i++) {
            list.scrollListBy(50);
        }
        // 000501234567 is the account of beneficiary 5, the one sent 100 from 9100000002.
        View nameless = rowWithText(report, R.id.lvExp, "000501234567");
        assertEquals("ICICI Bank", ((TextView) nameless.findViewById(R.id.bankName)).getText().toString());
        // The nameless beneficiary's holder field must be empty, not left from a recycled row.
        assertEquals("", ((TextView) nameless.findViewById(R.id.accHolder)).getText().toString());
    }

    @Test
    public void dmtCharges() {
        MoneyTransferCharge charges = fromDrawer(home("ret1", "ret123"), R.id.dmtCarge, MoneyTransferCharge.class);
        waitFor(() -> rows(charges, R.id.commission).getChildCount() > 0);
        // Three slabs: 100–1000 at a flat 10.00, 1001–5000 at a flat 25.00, 5001–25000 at 1
        // percent.
        assertEquals(3, rows(charges, R.id.commission).getChildCount());
        String shown = screenText(charges);
        assertTrue(shown, shown.contains("1000\nMin Amount\n100\nCharge\n10.00\nType\nFlat"));
        assertTrue(shown, shown.contains("5000\nMin Amount\n1001\nCharge\n25.00\nType\nFlat"));
        assertTrue(shown, shown.contains("25000\nMin Amount\n5001\nCharge\n1.00\nType\nPercent"));
    }
}
