/*
 * Checks the report screens against transactions placed directly at the backend before each screen
 * opens. Payment history and recharge history are tested with their search box, date and id
 * filters, empty view and refresh. Credits/debits, today's statement and commission are checked as
 * rows or totals. Rows are read cell by cell through cell, and shows ties row counts to a visible
 * list.
 */
package com.valsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;

/** Payment history, recharge history, credits/debits, today's statement, my commission. */
public class ReportsTest extends AppTest {

    /**
     * Requires visibility as well, since a hidden list may still hold rows from before a filter.
     */
    private static boolean shows(ViewGroup list, int rows) {
        return list.getVisibility() == View.VISIBLE && list.getChildCount() == rows;
    }

    @Test
    public void paymentHistory() {
        // dist1 pays ret1 then ret9, which the backend numbers as payments 1 and 2.
        assertTrue(backend("SendMoney.aspx?UserName=dist1&Password=dist123&ToUser=ret1&Amount=200").contains("Payment Id 1"));
        assertTrue(backend("SendMoney.aspx?UserName=dist1&Password=dist123&ToUser=ret9&Amount=300").contains("Payment Id 2"));
        Payment_history history = fromDrawer(home("dist1", "dist123"), R.id.PaymentHistory, Payment_history.class);
        ViewGroup list = history.findViewById(R.id.recyclerView);
        waitFor(() -> shows(list, 2));
        // The later payment comes first, with dist1's balance after both payments.
        assertEquals("2 ret9 300.00 Debit 49500.00", cell(list, 0, R.id.id) + " " + cell(list, 0, R.id.userName) + " "
                + cell(list, 0, R.id.amount) + " " + cell(list, 0, R.id.type) + " " + cell(list, 0, R.id.balance));
        assertEquals("ret1", cell(list, 1, R.id.userName));

        SearchView search = history.findViewById(R.id.searchView);
        // The search filters the loaded rows in place, so the count is checked without waiting.
        search.setQuery("ret9", false);
        assertEquals(1, list.getChildCount());
        assertEquals("ret9", cell(list, 0, R.id.userName));
        search.setQuery("", false);
        assertEquals(2, list.getChildCount());

        // The third filter value "1" matches payment id 1, the one to ret1.
        filterByDate(history, LocalDate.now(), LocalDate.now(), "1");
        waitFor(() -> shows(list, 1));
        assertEquals("ret1", cell(list, 0, R.id.userName));
        View noRecord = history.findViewById(R.id.noRecord);
        // A range with no payments shows the empty view and hides the list.
        filterByDate(history, LocalDate.of(2024, 1, 1), LocalDate.of(2024, 1, 31), "");
        waitFor(noRecord::isShown);
        assertEquals(View.GONE, list.getVisibility());
        filterByDate(history, LocalDate.now(), LocalDate.now(), "");
        waitFor(() -> shows(list, 2));
        assertFalse(noRecord.isShown());

        // Refreshing after an empty filter brings back both rows, so refresh drops the date
        // filter.
        filterByDate(history, LocalDate.of(2024, 1, 1), LocalDate.of(2024, 1, 31), "");
        waitFor(noRecord::isShown);
        shadowOf(history).clickMenuItem(R.id.refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shows(list, 2));
        assertFalse(noRecord.isShown());
    }

    @Test
    public void rechargeHistory() {
        rechargeAtBackend("1", "9000012345", "100", "SUCCESS");
        rechargeAtBackend("2", "9002000001", "50", "SUCCESS");
        RechargeHistoryList history = fromDrawer(home("ret1", "ret123"), R.id.RechargeHistory,
                RechargeHistoryList.class);
        ViewGroup list = history.findViewById(R.id.recyclerView);
        waitFor(() -> shows(list, 2));
        // The later Jio recharge is listed first.
        assertEquals("9002000001 Jio Rs 50.00 SUCCESS", cell(list, 0, R.id.number) + " " + cell(list, 0, R.id.service)
                + " " + cell(list, 0, R.id.amount) + " " + cell(list, 0, R.id.status));
        assertEquals("Recharge Id : RC100001", cell(list, 1, R.id.rechargeId));
        // 5000.00 − 100 = 4900.00; the 2.50 commission is shown separately.
        assertEquals("Opening Bal : 5000.00", cell(list, 1, R.id.openingBal));
        assertEquals("Closing Bal : 4900.00", cell(list, 1, R.id.closingBal));
        assertEquals("Commission : 2.50", cell(list, 1, R.id.commission));

        SearchView search = history.findViewById(R.id.searchView);
        // Only 9000012345 contains "12345".
        search.setQuery("12345", false);
        assertEquals(1, list.getChildCount());
        assertEquals("9000012345", cell(list, 0, R.id.number));
        search.setQuery("", false);
        assertEquals(2, list.getChildCount());

        filterByDate(history, LocalDate.now(), LocalDate.now(), "9002000001");
        // The shimmer placeholder hides once the filtered load ends.
        waitFor(() -> !history.findViewById(R.id.shimmer_view_container).isShown());
        assertTrue(shows(list, 1));
        assertEquals("9002000001", cell(list, 0, R.id.number));
        filterByDate(history, LocalDate.of(2024, 1, 1), LocalDate.of(2024, 1, 31), "");
        waitFor(() -> history.findViewById(R.id.noRecord).isShown());
        assertEquals(View.GONE, list.getVisibility());

        // Refresh after an empty date range reloads both recharges.
        shadowOf(history).clickMenuItem(R.id.refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shows(list, 2));
        assertTrue(!history.findViewById(R.id.noRecord).isShown());
    }

    @Test
    public void creditsAndDebits() {
        rechargeAtBackend("1", "9000012345", "100", "SUCCESS");
        CreditDebits entries = fromDrawer(home("ret1", "ret123"), R.id.CreditsDebits, CreditDebits.class);
        ViewGroup list = entries.findViewById(R.id.recyclerView);
        // One recharge makes two entries: the debit and its commission credit.
        waitFor(() -> list.getChildCount() == 2);
        // The commission credit comes after the debit in time but is listed first: 4900.00 + 2.50
        // = 4902.50.
        assertEquals("Commission RC100001 2.50 Credit 4902.50", cell(list, 0, R.id.userName) + " "
                + cell(list, 0, R.id.amount) + " " + cell(list, 0, R.id.type) + " " + cell(list, 0, R.id.balance));
        assertEquals("Airtel 9000012345 100.00 Debit 4900.00", cell(list, 1, R.id.userName) + " "
                + cell(list, 1, R.id.amount) + " " + cell(list, 1, R.id.type) + " " + cell(list, 1, R.id.balance));
    }

    @Test
    public void todaysStatement() {
        rechargeAtBackend("1", "9000012345", "100", "SUCCESS");
        rechargeAtBackend("1", "9000000999", "50", "FAILURE");
        rechargeAtBackend("6", "9008000001", "20", "PENDING");
        TodayStatistics today = fromDrawer(home("ret1", "ret123"), R.id.TodayStatement, TodayStatistics.class);
        // Every recharge counts toward the total, whatever its status.
        waitFor(() -> text(today, R.id.totalCount).equals("3"));
        int[] ids = {R.id.successCount, R.id.successAmount, R.id.failureCount, R.id.failureAmount, R.id.pendingCount,
                R.id.pendingAmount, R.id.totalAmount, R.id.todayCommission};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(text(today, id)).append(' ');
        }
        // Totals: 100 + 50 + 20 = 170.00 across success, failure and pending.
        assertEquals("1 100.00 1 50.00 1 20.00 170.00 3.00 ", shown.toString());
    }

    @Test
    public void myCommission() {
        MyCommission commission = fromDrawer(home("dist1", "dist123"), R.id.myCommission, MyCommission.class);
        ViewGroup list = commission.findViewById(R.id.commission);
        waitFor(() -> list.getChildCount() == 2);
        // dist1's first commission row applies to all mobile operators.
        assertEquals("Mobile All Operators 0.50 0.00", cell(list, 0, R.id.service) + " " + cell(list, 0, R.id.operator)
                + " " + cell(list, 0, R.id.CommAmt) + " " + cell(list, 0, R.id.Surcharge));
        assertEquals("DTH", cell(list, 1, R.id.service));
    }
}
