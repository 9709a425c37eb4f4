/*
 * Tests the bill and recharge payment screens for DTH, data card, postpaid, electricity, gas,
 * insurance, landline, metro and water. Most tests go through recharge(): a Home tile opens the
 * form, an operator is picked via SelectOperators, a number ending in 999 is rejected, the
 * operator is picked again, then the real number is paid and Home's refreshed balance is checked.
 * fromHome sets the shared home field that paid later reads, so paid needs fromHome first. The
 * other tests open forms directly after signIn to check per-operator fields, DTH customer lookup,
 * admin refusals and the logo passed to the success screen.
 */
package com.valsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** DTH, data card, postpaid, electricity, gas, insurance, landline, metro and water payments. */
public class BillPaymentTest extends AppTest {

    /**
     * Set only by fromHome and read by paid. Tests that open forms with open() leave it null.
     */
    private Home home;

    /** ret1 opens the screen from its Home tile. */
    private <T extends Activity> T fromHome(int tile, Class<T> screen) {
        home = home("ret1", "ret123");
        click(home, tile);
        return next(home, screen);
    }

    /** Taps the operator button, taps the operator's row in SelectOperators' list and feeds its result back. */
    private static void pick(Activity screen, String operator) {
        click(screen, R.id.select_oprater);
        SelectOperators list = next(screen, SelectOperators.class);
        // The operator list loads asynchronously. rowWithText throws an AssertionError if no row
        // matches, so the test waits for the name first.
        waitForText(list, operator);
        assertTrue(rowWithText(list, R.id.recyclerView, operator).performClick());
        // Delivers the picker's result intent to the form, whose operator button must then show
        // the chosen name.
        returnResult(list, screen);
        assertEquals(operator, text(screen, R.id.select_oprater));
    }

    /** One service from its Home tile, a failed payment first, to the success screen; Home's refresh then shows the new balance. */
    private void recharge(int tile, Class<? extends Activity> screen, String operator, String number, String balance) {
        Activity form = fromHome(tile, screen);
        failed(form, operator, number);
        // The success screen is opened through pay, with Rs 100 on the real number.
        paid(pay(form, number, "100", MessageScreenSuccess.class), operator, number, balance);
    }

    /** A payment the operator rejects (number ending in 999) leaves no operator chosen, so no retry goes out with code 0; then it is picked again. */
    private static void failed(Activity form, String operator, String number) {
        pick(form, operator);
        // Keeps all but the last three digits, e.g. "9876543210" becomes "9876543999".
        String rejected = number.substring(0, number.length() - 3) + "999";
        assertTrue(screenText(pay(form, rejected, "100", MessageScreenFail.class)).contains("Recharge FAILURE"));
        // A rejected payment resets the button to "Select Operator", which is why failed picks the
        // operator again.
        assertEquals("Select Operator", text(form, R.id.select_oprater));
        pick(form, operator);
    }

    private void paid(Activity done, String operator, String number, String balance) {
        assertTrue(screenText(done).contains("Recharge SUCCESS: Rs 100.00 on " + number + " (" + operator + ")"));
        // Home stays open under the form, so its refresh reloads the balance. The wait then needs
        // the exact expected string, e.g. 4901.00 after the postpaid bill.
        click(home, R.id.refresh);
        waitFor(() -> text(home, R.id.balance).equals(balance));
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the DTH screen's fetch button for the number and waits for DTHCustomerInfo's answer. */
    private static String customerInfo(Activity dth, String number) {
        type(dth, R.id.number, number);
        click(dth, R.id.fetchInfo);
        // The wait ends once the pro view is hidden. details is shown only for a found subscriber;
        // otherwise "" is returned.
        waitFor(() -> !shown(dth, R.id.pro));
        return shown(dth, R.id.details) ? text(dth, R.id.details) : "";
    }

    @Test
    public void dthShowsTheCustomerAndRecharges() {
        Activity dth = fromHome(R.id.dth_recharge, DTH_recharge.class);
        // failed leaves Airtel Digital TV chosen, and the lookup below runs against it.
        failed(dth, "Airtel Digital TV", "3012345678");
        String info = customerInfo(dth, "3012345678");
        assertTrue(info, info.contains("Customer Name: Anil Sharma\nBalance: 120.50"));
        assertTrue(info, info.contains("plan name:Value Sports HD"));
        paid(pay(dth, "3012345678", "100", MessageScreenSuccess.class), "Airtel Digital TV", "3012345678", "4903.00");
    }

    @Test
    public void dataCardRecharges() {
        recharge(R.id.data_card_recharge, DataCardRecharge.class, "JioFi", "9876543210", "4902.00");
    }

    @Test
    public void postpaidBillIsPaid() {
        recharge(R.id.post_paid_recharge, PostPaidRecharge.class, "Airtel Postpaid", "9000012345", "4901.00");
    }

    /** The consumer numbers of electricity, gas and insurance need not have 10 digits (prepaid's rule). */
    @Test
    public void electricityBillIsPaid() {
        recharge(R.id.electricity_bill_pay, ElectricityRecharge.class, "BSES Rajdhani", "170012345678", "4900.50");
    }

    @Test
    public void gasBillIsPaid() {
        recharge(R.id.gas_bill_pay, GasBillPay.class, "Indraprastha Gas", "100012345", "4900.50");
    }

    @Test
    public void insurancePremiumIsPaid() {
        recharge(R.id.insurance, Insurance_pay.class, "LIC of India", "12345678", "4900.25");
    }

    @Test
    public void landlineBillIsPaid() {
        recharge(R.id.TelephoneRecharge, TelephoneRecharge.class, "Bsnl Landline", "0802123456", "4901.00");
    }

    @Test
    public void metroCardIsRecharged() {
        recharge(R.id.MetroBill, MetroBill.class, "Delhi Metro", "5000123456", "4900.50");
    }

    @Test
    public void waterBillIsPaidWithItsSurcharge() {
        recharge(R.id.WatterBill, WatterBillScreen.class, "Delhi Jal Board", "1000123456", "4898.00");
    }

    @Test
    public void extraFieldsShowForTheOperatorsTheCodeNames() {
        signIn("ret1", "ret123");
        Activity power = open(ElectricityRecharge.class);
        pick(power, "MSEDC - MAHARASHTRA");
        // Picking again on the same form checks that cycleCount shows and hides with the operator.
        assertTrue(shown(power, R.id.cycleCount));
        pick(power, "BSES Rajdhani");
        assertFalse(shown(power, R.id.cycleCount));
        Activity gas = open(GasBillPay.class);
        pick(gas, "Mahanagar Gas Limited");
        assertTrue(shown(gas, R.id.cycleCount));
        pick(gas, "Adani Gas");
        assertFalse(shown(gas, R.id.cycleCount));
        Activity phone = open(TelephoneRecharge.class);
        TextView std = phone.findViewById(R.id.STDcode);
        TextView account = phone.findViewById(R.id.accountNumber);
        pick(phone, "Airtel Landline");
        // Airtel shows only the STD field and Bsnl shows both. For MTNL the STD field's hint
        // becomes "Account number".
        assertTrue(std.isShown() && !account.isShown());
        assertEquals("STD code include zero(0)", std.getHint().toString());
        pick(phone, "Bsnl Landline");
        assertTrue(std.isShown() && account.isShown());
        assertEquals("STD code", std.getHint().toString());
        assertEquals("Account number", account.getHint().toString());
        pick(phone, "MTNL Delhi Landline");
        assertTrue(std.isShown());
        assertEquals("Account number", std.getHint().toString());
    }

    @Test
    public void dthInfoHidesForAnUnknownSubscriber() {
        signIn("ret1", "ret123");
        Activity dth = open(DTH_recharge.class);
        pick(dth, "Dish TV");
        // The first lookup finds the Dish TV subscriber, so the empty result that follows comes
        // from the operator mismatch.
        assertTrue(customerInfo(dth, "1234567890").contains("Customer Name: Priya Nair"));
        // Anil Sharma subscribes to Airtel Digital TV, not to the chosen Dish TV
        assertEquals("", customerInfo(dth, "3012345678"));
    }

    @Test
    public void notAuthorizedReachesTheFailScreenWithItsMessage() {
        // As admin, each of the three services reaches MessageScreenFail with the refusal text.
        signIn("admin", "admin123");
        refused(TelephoneRecharge.class, "Airtel Landline", "0222123456");
        refused(MetroBill.class, "Delhi Metro", "5000123456");
        refused(WatterBillScreen.class, "MCGM Water", "1000123456");
    }

    private static void refused(Class<? extends Activity> screen, String operator, String number) {
        Activity form = open(screen);
        pick(form, operator);
        Activity fail = pay(form, number, "100", MessageScreenFail.class);
        assertTrue(screenText(fail).contains("You Are Not Authorized to use this service"));
    }

    /** TelephoneRecharge and PostPaidRecharge take the operator from the number's series; its logo reaches the result. */
    @Test
    public void seriesLogoIsBuiltOnTheImageHost() {
        signIn("ret1", "ret123");
        String logos = "http://" + RuntimeEnvironment.getApplication().getString(R.string.api_url_tes_for_image) + "/Content/images/logo/";
        assertEquals(logos + "airtelll.png", seriesLogo(TelephoneRecharge.class, "0222", "0222123456", "Airtel Landline"));
        assertEquals(logos + "airtel.png", seriesLogo(PostPaidRecharge.class, "9000", "9000012345", "Airtel"));
    }

    private static String seriesLogo(Class<? extends Activity> screen, String series, String number, String operator) {
        Activity form = open(screen);
        // Typing only the four-digit series sets the operator; the wait needs the button to show
        // its name before paying.
        type(form, R.id.number, series);
        waitFor(() -> text(form, R.id.select_oprater).equals(operator));
        // The logo is read from the intent that started MessageScreenSuccess.
        return pay(form, number, "100", MessageScreenSuccess.class).getIntent().getStringExtra("logo");
    }
}
