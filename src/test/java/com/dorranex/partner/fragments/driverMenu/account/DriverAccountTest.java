/*
 * Tests of the driver account hub reached from the map's menu: profile editing, documents per car,
 * adding cars, uploading and updating documents, payout details, and how dialogs survive a
 * recreated app. Each test seeds a driver with optional keys through openAccount, which also
 * remembers the mobile so that ask can query the stub backend as that driver. The "jobs" section
 * checks the happy paths against what the backend stores afterwards. The "rules" section checks
 * the refusals. Refusals are asserted both by the message or layer shown and by the backend state
 * left unchanged.
 */
package com.dorranex.partner.fragments.driverMenu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorranex.partner.R;
import com.dorranex.partner.fragments.map.MainMapScreen;
import com.dorranex.partner.preferences.AppPrefs;
import com.dorranex.stubs.host.AppHost;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.List;

/** The driver menu's account hub, profile, documents, cars and payout, from the map's menu. */
@RunWith(RobolectricTestRunner.class)
public class DriverAccountTest {

    /**
     * A fresh AppHost for each test; the mobile below is per-test state as well.
     */
    @Rule
    public final AppHost host = new AppHost();
    /**
     * Set by openAccount and read by ask, so ask only works after openAccount has run.
     */
    private String mobile;

    /** A driver (created with these keys) who logged in before opens the app and taps Account on the map's menu. */
    private void openAccount(String mobile, Object... spec) throws Exception {
        this.mobile = mobile;
        // The spec pairs are passed straight on as extra driver keys.
        AppHost.driver(mobile, "secret", spec);
        AppHost.savedLogin(mobile, "secret");
        host.launch();
        host.run(3000);
        // The fixed run above is assumed to leave the map showing, so that the menu item can be
        // tapped.
        host.tap(R.id.menu_accounts);
    }

    /** What the backend answers this driver on path (as the app would ask it). */
    private JsonObject ask(String path, Object... more) throws Exception {
        // The driver's current access token is read from backend state on each call, so a token
        // renewed during the test is still valid.
        JsonObject body = json(more);
        body.add("access_token", AppHost.backend.driverState(json("mobile", mobile)).get("access_token"));
        return AppHost.post(path, body);
    }

    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        // Keys and values alternate; each value goes through Gson, so 700 becomes a JSON number
        // and "x" a string. An odd count throws ArrayIndexOutOfBoundsException, and a non-String
        // key throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        return o;
    }

    private String text(int id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private void takeDocumentPhoto() throws Exception {
        // The first tap only triggers the permission request.
        host.tap(R.id.layerUpload);
        host.grantPermissions();
        // Once permissions are granted, the same tap opens the source chooser; button1 is its
        // positive button.
        host.tap(R.id.layerUpload);
        host.tap(android.R.id.button1); // Camera
        host.takePhoto();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void accountHubShowsTheDriverDetails() throws Exception {
        AppHost.driver("+1-5550101001", "secret", "name", "Ana Ruiz");
        // The alert is raised before launch, and the hub's favourite counter is expected to read 1
        // because of it.
        AppHost.backend.raiseAlert(json("mobile", "+1-5550101001", "flag", 700, "message", "A rider made you a favourite."));
        openAccount("+1-5550101001");
        assertEquals("MainActivity > FragmentDriverAccount", host.screen());
        assertEquals("Ana Ruiz", text(R.id.txtProfileUsername));
        assertEquals("1", text(R.id.txt_count_fav));
        assertEquals("0", text(R.id.txt_count_star));
        // A missing or settled document set shows no warning icon.
        assertFalse(host.find(R.id.imgWarningDocs).isShown());
    }

    @Test
    public void editProfileUploadsTheNewPhotoAndName() throws Exception {
        openAccount("+1-5550101002", "name", "Dana Cruz", "email", "dana@example.test");
        host.tap(R.id.btnEditProfile);
        assertEquals("Dana Cruz", text(R.id.edtProfileName));
        assertEquals("dana@example.test", text(R.id.edtProfileEmail));
        assertEquals("5550101002", text(R.id.edtProfilePhone));
        // The message is printed only if the button is unexpectedly shown.
        assertFalse("nothing in the app writes prefs_can_user_change_avatar", host.find(R.id.btnEditProfile).isShown());

        // The flag is written directly into the app's shared-prefs file, and commit writes it
        // synchronously before the screen is reopened.
        RuntimeEnvironment.getApplication().getSharedPreferences("driver.dorranex.prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("prefs_can_user_change_avatar", true).commit();
        // Going back and reopening makes the hub read the flag again.
        host.activity().onBackPressed();
        host.run(500);
        host.tap(R.id.btnEditProfile);
        // The second tap lands on the edit screen's own btnEditProfile and opens the photo source
        // chooser.
        host.tap(R.id.btnEditProfile);
        host.grantPermissions();
        host.tap(android.R.id.button1); // Camera
        host.takePhoto();
        FragmentEditAccount edit = host.top(FragmentEditAccount.class);
        host.runUntil(() -> ReflectionHelpers.getField(edit, "filePath") != null, 10000); // the picker hands it over from its thread
        host.type(R.id.edtProfileName, "Dana Ruiz");
        host.tap(R.id.toolbar_done);
        host.runUntil(() -> host.texts().contains("Your profile has been updated."), 10000);
        // The stored profile is read back through the same login call the app uses, under
        // login.driver_data.
        JsonObject driver = ask("access_token_login").getAsJsonObject("login").getAsJsonObject("driver_data");
        assertEquals("Dana Ruiz", driver.get("driver_name").getAsString());
        // An uploaded image is served from the stub backend's files path.
        assertTrue(driver.get("driver_image").getAsString().startsWith(AppHost.backend.url() + "files/"));
        // The saved login data must carry the same image URL as the backend.
        assertEquals(driver.get("driver_image").getAsString(), AppPrefs.getPrefs().getLoginData().getDriver_image());
        host.tap(android.R.id.button1);
        assertEquals("MainActivity > FragmentDriverAccount", host.screen());
    }

    @Test
    public void documentsListTheCarsDocumentsAndLockTheVerifiedOnes() throws Exception {
        openAccount("+1-5550101003");
        host.tap(R.id.btnDocuments);
        host.run(1000);
        // The trailing space is part of the expected car detail text.
        assertEquals("Toyota Camry White 2021 ", text(R.id.txtCarDetail));
        assertEquals("Driver License", text(R.id.item_title));
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Vehicle Registration", "Checked")));
        assertTrue(text(R.id.item_description).startsWith("Expires: "));

        // Row 1 is the verified Vehicle Registration, which opens as details only, with no upload
        // layer.
        host.tapInRow(R.id.recyclerView, 1, R.id.item_button);
        assertEquals("Vehicle Registration", text(R.id.txtDocTitle));
        assertEquals("Document Details", text(R.id.txtDocPurpose));
        assertFalse(host.find(R.id.layerUpload).isShown());
    }

    @Test
    public void addCarAddsItToTheDriversCars() throws Exception {
        openAccount("+1-5550101004");
        host.tap(R.id.btnDocuments);
        host.run(1000);
        // icAdd opens the add-car dialog, whose spinner picks the car type.
        host.tap(R.id.icAdd);
        ((Spinner) host.find(R.id.spinner_cars)).setSelection(1); // SUV
        host.tap(R.id.btnAdd);
        // Each pair is a hover view that must be tapped before its edit text can be typed into.
        int[][] fields = {{R.id.hoverCarMake, R.id.edtCarMake}, {R.id.hoverCarModel, R.id.edtCarModel},
                {R.id.hoverCarColor, R.id.edtCarColor}, {R.id.hoverCarYear, R.id.edtCarYear}};
        String[] values = {"Honda", "Odyssey", "Grey", "2020"};
        for (int i = 0; i < fields.length; i++) {
            host.tap(fields[i][0]);
            host.type(fields[i][1], values[i]);
        }
        host.tap(R.id.btnNext);
        assertTrue(host.texts().toString(), host.texts().contains("SUV was added to your cars."));
        host.tap(android.R.id.button1);
        host.run(1500);
        assertEquals("MainActivity > FragmentDocument", host.screen());

        JsonArray cars = ask("get_driver_cartype").getAsJsonArray("car_types");
        // The driver's seeded car plus the new one make two.
        assertEquals(2, cars.size());
        JsonObject added = cars.get(1).getAsJsonObject();
        // The fields are joined with single spaces to compare them in one assertion.
        assertEquals("SUV Honda Odyssey Grey 2020", added.get("car_name").getAsString() + " " + added.get("car_make").getAsString() + " "
                + added.get("car_model").getAsString() + " " + added.get("car_color").getAsString() + " " + added.get("car_year").getAsString());
    }

    @Test
    public void uploadDocumentSendsItsExpiryAndPhoto() throws Exception {
        openAccount("+1-5550101005");
        ask("add_driver_cartype", "car_type", 2); // the driver added an SUV meanwhile
        // The SUV is the second car type returned; its driver_car_id scopes the documents checked
        // below.
        int suv = ask("get_driver_cartype").getAsJsonArray("car_types").get(1).getAsJsonObject().get("driver_car_id").getAsInt();
        host.tap(R.id.btnDocuments);
        host.run(1000);
        ((Spinner) host.find(R.id.spinner_cars)).setSelection(1); // the SUV, which has no car documents yet
        host.run(1000);
        // Row 1 of the SUV's list is a document with none uploaded, so the screen is in add mode.
        host.tapInRow(R.id.recyclerView, 1, R.id.item_button);
        assertEquals("Add Document", text(R.id.txtDocPurpose));
        takeDocumentPhoto();
        host.tap(R.id.btnSubmit);
        // A photo alone is refused until an expiry date is picked.
        assertTrue(host.texts().toString(), host.texts().contains("Please fill Expiry Date of Document"));
        host.tap(android.R.id.button1);
        // One year ahead keeps the expiry in the future.
        LocalDate expiry = LocalDate.now().plusYears(1);
        host.tap(R.id.datePickView);
        // getMonthValue gives 1 to 12, the same month range the other pickDate calls use.
        host.pickDate(expiry.getYear(), expiry.getMonthValue(), expiry.getDayOfMonth());
        host.tap(R.id.btnSubmit);
        assertTrue(host.texts().toString(), host.texts().contains("Vehicle Registration uploaded. It will be verified shortly."));
        host.tap(android.R.id.button1);
        host.run(1000);
        assertEquals("MainActivity > FragmentDocument", host.screen());
        assertTrue(host.texts().toString(), host.texts().contains("Pending"));

        JsonObject doc = ask("driver_docs", "driver_car_id", String.valueOf(suv)).getAsJsonArray("driver_docs").get(1).getAsJsonObject();
        assertEquals("Vehicle Registration", doc.get("document_name").getAsString());
        assertEquals(suv, doc.get("driver_car_id").getAsInt());
        // The backend keeps the date in ISO yyyy-MM-dd form followed by a midnight time.
        assertEquals(expiry + " 00:00:00", doc.get("expiry_date").getAsString());
        assertTrue(doc.get("document_url").getAsString().startsWith(AppHost.backend.url() + "files/"));
    }

    @Test
    public void editExpiredDocumentSendsTheNewExpiryAndPhoto() throws Exception {
        // A negative expiry offset seeds documents that have already expired.
        openAccount("+1-5550101006", "doc_expiry_days", -2);
        host.tap(R.id.btnDocuments);
        host.run(1000);
        host.tapInRow(R.id.recyclerView, 0, R.id.item_button); // the driver's licence
        assertEquals("Update Document", text(R.id.txtDocPurpose));
        takeDocumentPhoto();
        host.tap(R.id.btnSubmit);
        // On update, a new photo without a new date is refused.
        assertTrue(host.texts().toString(), host.texts().contains("Please update the document date as well."));
        host.tap(android.R.id.button1);
        LocalDate expiry = LocalDate.now().plusDays(40);
        host.tap(R.id.datePickView);
        host.pickDate(expiry.getYear(), expiry.getMonthValue(), expiry.getDayOfMonth());
        host.tap(R.id.btnSubmit);
        assertTrue(host.texts().toString(), host.texts().contains("Document updated. It will be verified shortly."));
        host.tap(android.R.id.button1);
        host.run(1000);
        assertTrue(host.texts().toString(), host.texts().contains("Pending"));

        JsonObject doc = ask("driver_docs").getAsJsonArray("driver_docs").get(0).getAsJsonObject();
        assertEquals("Driver License", doc.get("document_name").getAsString());
        assertEquals(expiry + " 00:00:00", doc.get("expiry_date").getAsString());
        // An updated document goes back to unverified.
        assertEquals(0, doc.get("is_verified").getAsInt());
        assertTrue(doc.get("document_url").getAsString().startsWith(AppHost.backend.url() + "files/"));
    }

    @Test
    public void theAddCarDialogAndTheDatePickerComeBackOnARecreatedApp() throws Exception {
        openAccount("+1-5550101012", "doc_expiry_days", -2);
        host.tap(R.id.btnDocuments);
        host.run(1000);
        host.tap(R.id.icAdd);
        // Recreating while the add-car dialog is open checks that the dialog is restored.
        host.controller.recreate();
        // the app starts over from its splash, and the dialog is back with the car types it fetches
        DialogFragment addCar = (DialogFragment) host.activity().getSupportFragmentManager().findFragmentByTag("dialogAddCar");
        // The restored dialog has to fetch the car types again, so the spinner count is polled.
        host.runUntil(() -> ((Spinner) addCar.getDialog().findViewById(R.id.spinner_cars)).getCount() > 0, 5000);
        addCar.dismiss();
        // The run lets the splash finish after the dismissal, so the menu can be tapped again.
        host.run(3000);
        host.tap(R.id.menu_accounts);
        host.tap(R.id.btnDocuments);
        // Waits until row 0 has a view holder, so the tap below has a row to hit.
        host.runUntil(() -> ((RecyclerView) host.find(R.id.recyclerView)).findViewHolderForAdapterPosition(0) != null, 5000);
        host.tapInRow(R.id.recyclerView, 0, R.id.item_button);
        host.tap(R.id.datePickView);
        // Recreating while the date picker is open checks that the picker is restored.
        host.controller.recreate();
        host.run(3000);
        // the date picker is back too; a date set in it has no screen left to fill
        DialogFragment picker = (DialogFragment) host.activity().getSupportFragmentManager().findFragmentByTag("Select Date");
        ((DatePickerDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(500);
        // Confirming the restored picker must leave the map on top without a crash.
        assertNotNull(host.screen(), host.top(MainMapScreen.class));
    }

    @Test
    public void payoutShowsTheSavedBankAccount() throws Exception {
        openAccount("+1-5550101007");
        host.tap(R.id.btnPayout);
        host.run(1000);
        assertEquals("Routing 021000021", text(R.id.txtBankName));
        // Only the last four digits are shown; the rest are masked.
        assertEquals("XXXX XXXX XXXX 6789", text(R.id.txtCardNo));
    }

    @Test
    public void payoutOpensForANameEndingInASpace() throws Exception {
        // The name ends in a space, which must not keep the payout form from opening.
        openAccount("+1-5550101011", "complete", false, "first_login", "1", "is_approved", 1, "name", "Pat ");
        host.tap(R.id.btnPayout);
        host.run(1000);
        assertEquals("MainActivity > FragmentPayoutMethod", host.screen());
        // The first-name field receives the name without its trailing space.
        assertEquals("Pat", text(R.id.edtFirstName));
    }

    /**
     * Hover and edit-text pairs in the order of fillPayoutForm's values: address, city, state,
     * zip, SSN, routing, bank, full name, TSSN and business phone. Callers must pass at least ten
     * values.
     */
    private static final int[][] PAYOUT_FIELDS = {{R.id.hover_address, R.id.edtAddress}, {R.id.hover_city, R.id.edtCity},
            {R.id.hover_state, R.id.edtState}, {R.id.hover_zip, R.id.edtZip}, {R.id.hover_ssn, R.id.edtSSN},
            {R.id.hover_routing, R.id.edtRouting}, {R.id.hover_bank, R.id.edtBank}, {R.id.hoverFullName, R.id.edtFullName},
            {R.id.hover_tssn, R.id.edtTSSN}, {R.id.hover_business_phone, R.id.edtBusinessPhone}};

    /** A driver with no payout account opens Payout method and fills the form (name, email and phone come filled). */
    private void fillPayoutForm(String mobile, String... values) throws Exception {
        openAccount(mobile, "complete", false, "first_login", "1", "is_approved", 1, "name", "Pat Payee", "email", "pat@example.test");
        host.tap(R.id.btnPayout);
        host.run(1000);
        for (int i = 0; i < PAYOUT_FIELDS.length; i++) {
            host.tap(PAYOUT_FIELDS[i][0]);
            host.type(PAYOUT_FIELDS[i][1], values[i]);
        }
        // The business-type hover is tapped to reveal its spinner; the type itself is left as it
        // is.
        host.tap(R.id.hover_business_type);
        host.tap(R.id.layer_dob);
        host.pickDate(1990, 3, 7);
        // Ticking the checkbox accepts the terms, which submission requires.
        host.tap(R.id.checkbox);
    }

    @Test
    public void payoutAddsTheBankAccountOnceNoFieldIsEmpty() throws Exception {
        // The fourth value, the zip code, is empty.
        fillPayoutForm("+1-5550101008", "1 Main St", "Austin", "TX", "", "123456789", "021000021", "000123456789", "Pat Cabs", "12-3456789", "5550100");
        host.tap(R.id.btnSubmit);
        assertTrue("the empty zip code is refused", host.find(R.id.layerFillData).isShown());
        // No account_details key means nothing reached the backend.
        assertFalse(ask("view_sub_merchant_account_details").has("account_details"));

        // Only the zip changes, so the rest of the form must already have been valid.
        host.type(R.id.edtZip, "78701");
        host.tap(R.id.btnSubmit);
        assertEquals("XXXX XXXX XXXX 6789", text(R.id.txtCardNo));
        JsonObject account = ask("view_sub_merchant_account_details").getAsJsonObject("account_details");
        // The stub backend reports the account id as the routing text that the payout screen
        // shows.
        assertEquals("Routing 021000021", account.get("id").getAsString());
        assertEquals("Pat Payee", account.get("holder").getAsString());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void documentsDueWithinTheReminderAskForAnUpdateWithAPhoto() throws Exception {
        // Documents expiring in 3 days fall within the reminder window.
        openAccount("+1-5550101009", "doc_expiry_days", 3);
        host.run(1000);
        assertTrue("the hub warns of the expiring documents", host.find(R.id.imgWarningDocs).isShown());
        host.tap(R.id.btnDocuments);
        host.run(1000);
        // No document shows as Checked while its expiry is due.
        assertFalse(host.texts().toString(), host.texts().contains("Checked"));
        assertTrue(host.texts().contains("Update"));

        host.tapInRow(R.id.recyclerView, 1, R.id.item_button);
        assertTrue("a verified document due soon is open for update", host.find(R.id.layerUpload).isShown());
        // The first ten characters are the yyyy-MM-dd date, split into year, month and day.
        String[] stored = ask("driver_docs").getAsJsonArray("driver_docs").get(1).getAsJsonObject()
                .get("expiry_date").getAsString().substring(0, 10).split("-");
        // The parts are reordered to day-month-year, so YYYY-MM-DD is compared as DD-MM-YYYY with
        // the screen's three fields.
        assertEquals(stored[2] + "-" + stored[1] + "-" + stored[0], text(R.id.txtDD) + "-" + text(R.id.txtMM) + "-" + text(R.id.txtYY));
        host.tap(R.id.btnSubmit);
        assertTrue(host.texts().toString(), host.texts().contains("Please select Document Image to upload"));
        // The refused submit leaves the stored document still verified.
        assertEquals(1, ask("driver_docs").getAsJsonArray("driver_docs").get(1).getAsJsonObject().get("is_verified").getAsInt());
    }

    @Test
    public void payoutFormIsRefusedUntilEveryCheckPasses() throws Exception {
        // The zip has three digits and the SSN eight, so the submits below are refused for one
        // check after another.
        fillPayoutForm("+1-5550101010", "1 Main St", "Austin", "TX", "787", "12345678", "021000021", "000123456789", "Pat Cabs", "12-3456789", "5550100");
        host.tap(R.id.btnSubmit);
        host.type(R.id.edtZip, "78701");
        host.tap(R.id.btnSubmit);
        // The SSN now has nine digits, but the next step unticks the terms.
        host.type(R.id.edtSSN, "123456789");
        host.tap(R.id.checkbox); // terms no longer accepted
        host.tap(R.id.btnSubmit);
        // The terms are ticked again before the Company type adds its own required fields.
        host.tap(R.id.checkbox);
        ((Spinner) host.find(R.id.spinner_type)).setSelection(1); // Company: the business address is needed too
        host.run(300);
        host.tap(R.id.btnSubmit);
        // The fill-data layer still shows because the business address is empty.
        assertTrue(host.find(R.id.layerFillData).isShown());
        assertFalse(ask("view_sub_merchant_account_details").has("account_details"));
    }
}
