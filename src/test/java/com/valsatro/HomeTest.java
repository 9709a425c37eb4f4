package com.valsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;

/** Home's header, balance, news and refresh; the balance details with its Credit and Debit tabs. */
public class HomeTest extends AppTest {

    /** Recharges Airtel 9000012345 with Rs 100 on the prepaid screen: debit 100.00, commission 2.50. */
    private static void recharge(MobileRechargePrepaid prepaid) {
        rechargePrepaid(prepaid, "9000012345", "100", MessageScreenSuccess.class);
    }

    /** Volley's network threads alive now: each new request queue starts four that run until it is stopped. */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Home shows the user's name, type, balance and the news; refresh reloads a changed balance on the same queue. */
    @Test
    public void homeShowsAccountAndRefreshesBalance() {
        Home home = home("ret1", "ret123");
        assertEquals("5000.00", text(home, R.id.balance));
        assertEquals("Rahul", text(home, R.id.navUsername));
        assertEquals("Retailer", text(home, R.id.navUserType));
        waitFor(() -> text(home, R.id.Msg).contains("Welcome! Earn 3% commission on every Jio recharge this month."));

        click(home, R.id.mobile_prepaid);
        recharge(next(home, MobileRechargePrepaid.class));
        assertEquals("5000.00", text(home, R.id.balance));
        long threads = volleyThreads();
        click(home, R.id.refresh);
        waitFor(() -> text(home, R.id.balance).equals("4902.50"));
        assertEquals(threads, volleyThreads());
    }

    /** Tapping the balance opens its details; the Credit and Debit tabs list the recharge's entries. */
    @Test
    public void balanceDetailsListCreditsAndDebits() {
        signIn("ret1", "ret123");
        recharge(open(MobileRechargePrepaid.class));

        Home home = open(Home.class);
        waitFor(() -> text(home, R.id.balance).equals("4902.50"));
        click(home, R.id.balance);
        BallanceDetails details = next(home, BallanceDetails.class);
        assertEquals("4902.50", text(details, R.id.title));

        waitForText(details, "Commission RC100001");
        String credits = screenText(details);
        assertTrue(credits, credits.contains("2.50") && !credits.contains("Airtel 9000012345"));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) details.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Debit", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(1).performClick());
        waitForText(details, "Airtel 9000012345");
        String debits = screenText(details);
        assertTrue(debits, debits.contains("100.00") && !debits.contains("Commission RC100001"));
    }
}
