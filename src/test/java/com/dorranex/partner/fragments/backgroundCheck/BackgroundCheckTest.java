package com.dorranex.partner.fragments.backgroundCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.JsonObject;
import com.stripe.android.BillingSwitch;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The background check: consents and states, personal data, confirm, signature, consent, applicant, payment, order. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundCheckTest {

    private static final String UNPAID = "The payment was not made: no billing service is reachable.";
    @Rule
    public final AppHost host = new AppHost();

    @After
    public void unpaid() {
        BillingSwitch.setPaid(false);
    }

    /** Waits for the app's answer to show in a dialog. */
    private void dialogWith(String text) {
        host.runUntil(() -> host.dialogTexts().contains(text), 8000);
    }

    /** Waits for the app's alert with this text, and checks it shows just that and its OK. */
    private void assertAlert(String text) {
        dialogWith(text);
        assertEquals(List.of(text, "OK"), host.dialogTexts());
    }

    /** A driver whose background check is due opens it from the map's memo. */
    private void openCheck(String mobile) throws Exception {
        AppHost.driver(mobile, "pw12", "background_status", 0, "is_bubbl_driver", 1);
        AppHost.savedLogin(mobile, "pw12");
        host.launch();
        host.runUntil(() -> host.top(MainMapScreen.class) != null, 10000);
        host.run(1000);
        host.tap(R.id.btnBgCheck);
        host.run(1000);
    }

    /** Reads and agrees to the four notices; the first box opens the first, each agreement the next. */
    private void agreeToAll() {
        host.tap(R.id.checkBoxFCRA);
        for (int i = 0; i < 4; i++) {
            host.scrollToEnd(R.id.scrollView);
            host.tapText("Agree");
        }
    }

    private void fillPersonalData(String ssnAgain) {
        host.type(R.id.edtFirstName, "Jane");
        host.type(R.id.edtMI, "Q");
        host.type(R.id.edtLastName, "Driver");
        host.type(R.id.edtSSN, "123456789");
        host.type(R.id.edtCSSN, ssnAgain);
        host.type(R.id.edtPhoneNo, "5551234567");
        host.type(R.id.edtAddress, "1 Main St");
        host.type(R.id.edtCity, "Austin");
        host.type(R.id.edtZipCode, "78701");
        host.type(R.id.edtLicense, "D1234567");
        host.type(R.id.edtEmail, "jane@example.test");
        host.tap(R.id.txtDob);
        host.pickDate(1990, 5, 17);
    }

    /** Through both steps to the confirmation, and submits it. */
    private void submitBothSteps() {
        agreeToAll();
        host.type(R.id.edtSignature, "Jane Q Driver");
        host.tapText("Submit");
        host.runUntil(() -> host.top(FragmentBackgroundCheck2.class) != null, 8000);
        fillPersonalData("123456789");
        host.tapText("Submit");
        assertTrue(host.dialogTexts().containsAll(List.of("Confirm Information", "Jane Q Driver", "D1234567")));
        host.tapText("Submit");
        host.run(500);
        // signature, consent and applicant go in, a card is added, and the fee is confirmed next
        dialogWith("Confirm Information");
        host.run(3000); // the driver reads it
    }

    /** The states the work and home fields show. */
    private List<String> states() {
        return List.of(((TextView) host.find(R.id.txtStates1)).getText().toString(), ((TextView) host.find(R.id.txtStates2)).getText().toString());
    }

    /** The driver taps the field and picks the state in the list it opens. */
    private void pickState(int field, String state) {
        host.tap(field);
        host.run(700); // the list takes taps once it has settled
        host.tapRow(R.id.recyclerView, state);
    }

    @Test
    public void theCheckIsSubmittedAndItsFeeMeetsTheUnpaidBilling() throws Exception {
        openCheck("+1-5550012301");
        pickState(R.id.txtStates1, "New York");
        pickState(R.id.txtStates2, "California");
        assertEquals(List.of("New York", "California"), states());
        submitBothSteps();
        // the signature step sends these as the job and candidate states
        FragmentBackgroundCheck2 second = host.top(FragmentBackgroundCheck2.class);
        assertEquals(List.of("New York", "California"), List.of(second.stateWork, second.stateHome));
        host.tapText("Submit");
        assertAlert(UNPAID);
        JsonObject who = new JsonObject();
        who.addProperty("mobile", "+1-5550012301");
        assertEquals(0, AppHost.backend.driverState(who).get("background_status").getAsInt());
    }

    @Test
    public void aPaidFeeWhoseOrderTheServerRefusesShowsItsAnswer() throws Exception {
        BillingSwitch.setPaid(true);
        openCheck("+1-5550012302");
        submitBothSteps();
        host.tapText("Submit");
        // the server here never receives the payment, and the app says so instead of "submitted"
        host.runUntil(() -> host.dialogTexts().stream().anyMatch(t -> t.endsWith("has not been received.")), 8000);
        assertFalse(host.showingDialog() instanceof DialogApplicationSubmitted);
        host.tapText("OK");
        assertNotNull(host.screen(), host.top(FragmentBackgroundCheck2.class));
    }

    @Test
    public void aRetriedCheckSkipsTheStepsTheServerHasAndGoesOnToPayment() throws Exception {
        openCheck("+1-5550012303");
        submitBothSteps();
        host.tapText("Submit");
        dialogWith(UNPAID);
        host.tapText("OK");
        host.activity().onBackPressed();
        host.run(500);
        host.activity().onBackPressed();
        host.run(500);
        host.tap(R.id.btnBgCheck);
        host.run(1000);
        submitBothSteps();
        host.tapText("Submit");
        assertAlert(UNPAID);
    }

    @Test
    public void consentsComeOnlyThroughTheirNoticesAndGateTheFirstStep() throws Exception {
        openCheck("+1-5550012304");
        // the work and home states start on the default of the states list
        assertEquals(List.of("Texas", "Texas"), states());
        host.tap(R.id.checkBoxNotice);
        host.tapText("Cancel");
        assertFalse(((CheckBox) host.find(R.id.checkBoxNotice)).isChecked());
        // signed first, the last notice agreed to enables the step
        host.type(R.id.edtSignature, "Joe");
        assertFalse(host.find(R.id.btnNext).isEnabled());
        agreeToAll();
        assertTrue(host.find(R.id.btnNext).isEnabled());
        host.type(R.id.edtSignature, "Jo");
        assertFalse(host.find(R.id.btnNext).isEnabled());
    }

    @Test
    public void theConsentsAndStatesOutlastTheStatesListTheSecondStepAndARecreatedApp() throws Exception {
        openCheck("+1-5550012306");
        agreeToAll();
        pickState(R.id.txtStates1, "New York");
        // back from the list, every box is still agreed to and no notice opens again
        assertNull(host.showingDialog());
        for (int box : new int[]{R.id.checkBoxFCRA, R.id.checkBoxNotice, R.id.checkBoxBckReport1, R.id.checkBoxBckReport2, R.id.checkBoxBckCheck})
            assertTrue(((CheckBox) host.find(box)).isChecked());
        host.type(R.id.edtSignature, "Jane Q Driver");
        host.tapText("Submit");
        host.runUntil(() -> host.top(FragmentBackgroundCheck2.class) != null, 8000);
        host.activity().onBackPressed();
        host.run(500);
        pickState(R.id.txtStates2, "California");
        assertEquals(List.of("New York", "California"), states());
        assertNull(host.showingDialog());
        host.tapText("Submit");
        host.runUntil(() -> host.top(FragmentBackgroundCheck2.class) != null, 8000);
        // the system recreates the app on the second step, which starts over from the splash
        host.controller.recreate();
        host.runUntil(() -> host.top(MainMapScreen.class) != null, 10000);
    }

    @Test
    public void personalDataNeedsEveryFieldAndAMatchingSsn() throws Exception {
        openCheck("+1-5550012305");
        agreeToAll();
        host.type(R.id.edtSignature, "Jane Q Driver");
        host.tapText("Submit");
        host.runUntil(() -> host.top(FragmentBackgroundCheck2.class) != null, 8000);
        host.type(R.id.edtFirstName, "Jane");
        assertFalse(host.find(R.id.btnNext).isEnabled());
        fillPersonalData("123456780");
        host.tapText("Submit");
        assertAlert("Confirm SSN number doesn't match");
    }
}
