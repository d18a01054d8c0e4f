/*
 * Covers the profile page reached from home's dashboard header, its edit form, and the insurance
 * section kept inline on that page. There is no @Before. Tests that open the edit form directly
 * start the backend and sign in themselves, while those going through openProfile do neither here;
 * tearDown stops the backend after every test. The edit form is opened either from the page's
 * menu, taking the started intent from the page's shadow, or directly with a USER extra holding a
 * minimal JSON profile. Checks compare the backend's profile and insurance endpoints with what the
 * screens show.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.getWithToken;
import static com.privonex.health.hppatient.RunningApp.text;
import static com.privonex.health.hppatient.jobs.AccountScreens.fingerOn;
import static com.privonex.health.hppatient.jobs.AccountScreens.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailEditPage;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** My profile and insurance: view and edit my profile, manage insurance policies. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /** Home, then the dashboard header: the profile page. */
    private static MyHealthProfileDetailPage openProfile() throws Exception {
        ContinuousCareHome home = RunningApp.openHome();
        // the dashboard fragment's header (the screen has its own baseLayout too)
        home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.baseLayout).performClick();
        MyHealthProfileDetailPage page = RunningApp.follow(home, MyHealthProfileDetailPage.class);
        // Each poll lets a moment pass first; the page counts as loaded once its addNew control is
        // shown.
        RunningApp.waitFor(() -> {
            RunningApp.letTimePass(1);
            return page.findViewById(R.id.addNew).isShown();
        });
        return page;
    }

    @Test
    public void editTheProfileAndSeeItOnTheProfilePage() throws Exception {
        MyHealthProfileDetailPage page = openProfile();
        assertEquals("Asha Rao", text(page, R.id.textViewTitle2));

        RunningApp.tap(page, R.id.rippleMenuItem);
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        MyHealthProfileDetailEditPage form = RunningApp.open(MyHealthProfileDetailEditPage.class, edit);
        // The name field holds only the first word of the stored full name. Typing two words later
        // therefore stores those two words followed by the kept last name, which is the full name
        // checked after saving.
        RunningApp.waitFor(() -> text(form, R.id.editTextUserName).equals("Asha"));
        RunningApp.waitForRequests(); // the live profile refills what the cached one filled in
        String shown = RunningApp.shownText(form.findViewById(R.id.baseLayout));
        // Each label in the shown text ends a line, so this checks the four address labels appear
        // together in this order.
        assertTrue(shown, shown.contains("Address line 1\nAddress line 2\nState\nCity\n") && shown.contains("\nCountry\n") && shown.contains("Change photo\n"));
        RunningApp.type(form, R.id.editTextUserName, "Asha Devi");
        RunningApp.type(form, R.id.editTextOccupation, "Teacher");
        RunningApp.type(form, R.id.editTextHeight, "160");
        RunningApp.type(form, R.id.editTextWeight, "64");
        RunningApp.choose(form.findViewById(R.id.bloodGropDropdown), "B+");
        // by finger: the date of birth opens its picker, and Save at the end of the form saves
        pickDate(form.findViewById(R.id.editTextUserDOB), 1990, 5, 12);
        // Here pickDate is the AccountScreens one, which takes the field to touch. The chosen date
        // is shown as two-digit day, two-digit month and four-digit year, joined by dashes.
        assertEquals("12-05-1990", text(form, R.id.editTextUserDOB));
        // and the ID document's image is attached through the file picker
        fingerOn(form.findViewById(R.id.touchArea));
        RunningApp.pickFromGallery(form, "id-card.png");
        // Save is pressed only once the upload view allows submitting and holds exactly one
        // attached image.
        RunningApp.waitFor(() -> FileUploadView.getcanSubmit() && ((FileUploadView) form.findViewById(R.id.fileUploadView)).getAttachImages().size() == 1);
        fingerOn(form.findViewById(R.id.saveButton));
        RunningApp.waitFor(form::isFinishing);

        String stored = getWithToken("api/patients/getProfileInfo");
        // The expected BMI matches weight over height in metres squared: 64 / (1.6 × 1.6) = 64 /
        // 2.56 = 25.0.
        assertTrue(stored, stored.contains("\"fullName\":\"Asha Devi Rao\"") && stored.contains("\"occupation\":\"Teacher\"")
                && stored.contains("\"BMI\":\"25.0\""));
        // The form's result is delivered to the page by hand, and idling lets the page refresh
        // before its texts are read.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        RunningApp.idle();
        assertEquals("Asha Devi Rao", text(page, R.id.textViewTitle2));
        assertEquals("Teacher", text(page, R.id.textViewOccupation));
        // the blood group is sent as its code (3) and shown as its label, here and in the reopened form
        assertEquals("B+", text(page, R.id.textViewBloodGrop));
        // its link reads its word, and a finger on it shows the image
        assertEquals("View ID document", RunningApp.shownText(page.findViewById(R.id.textViewView)).trim());
        // The opened dialog is dismissed after the check, so the next tap reaches the page's menu.
        fingerOn(page.findViewById(R.id.textViewView));
        assertTrue(RunningApp.opened().isShowing());
        RunningApp.opened().dismiss();
        RunningApp.tap(page, R.id.rippleMenuItem);
        MyHealthProfileDetailEditPage again = RunningApp.open(MyHealthProfileDetailEditPage.class, shadowOf(page).getNextStartedActivityForResult().intent);
        RunningApp.waitFor(() -> text(again, R.id.editTextUserName).equals("Asha Devi"));
        RunningApp.waitForRequests();
        assertEquals("B+", ((DropDownView) again.findViewById(R.id.bloodGropDropdown)).getText());
        // saving a change of the weight alone keeps the blood group
        RunningApp.type(again, R.id.editTextWeight, "66");
        RunningApp.tap(again, R.id.saveButton);
        RunningApp.waitFor(again::isFinishing);
        stored = getWithToken("api/patients/getProfileInfo");
        // The weight is matched without a closing quote, so any stored weight starting with 66
        // passes.
        assertTrue(stored, stored.contains("\"bloodGroup\":\"B+\"") && stored.contains("\"weight\":\"66"));
    }

    @Test
    public void backWhileTheIdDocumentUploadsAsksFirst() throws Exception {
        RunningApp.startBackend().setPaid(true);
        RunningApp.signIn();
        // A USER extra holding only a full name is enough for the form to fill its name field with
        // the first word.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHealthProfileDetailEditPage.class)
                .putExtra("USER", "{\"fullName\":\"Asha Rao\"}");
        MyHealthProfileDetailEditPage form = RunningApp.open(MyHealthProfileDetailEditPage.class, intent);
        RunningApp.waitFor(() -> text(form, R.id.editTextUserName).equals("Asha"));
        fingerOn(form.findViewById(R.id.touchArea));
        RunningApp.pickFromGallery(form, "id-card.png");
        // the upload's answer comes back only when the main looper runs next: back asks first
        FileUploadView upload = form.findViewById(R.id.fileUploadView);
        // The check runs before anything idles, while the upload is still marked as in progress.
        assertTrue(upload.isImageUploading());
        form.onBackPressed();
        assertTrue(!form.isFinishing() && ShadowDialog.getLatestDialog().isShowing());
        // The last wait lets the upload end within the test.
        RunningApp.waitFor(() -> !upload.isImageUploading());
    }

    @Test
    public void anEmptyFirstNameIsRefused() throws Exception {
        RunningApp.startBackend().setPaid(true);
        RunningApp.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHealthProfileDetailEditPage.class)
                .putExtra("USER", "{\"fullName\":\"Asha Rao\"}");
        MyHealthProfileDetailEditPage form = RunningApp.open(MyHealthProfileDetailEditPage.class, intent);
        RunningApp.waitFor(() -> text(form, R.id.editTextUserName).equals("Asha"));
        // The field is emptied and saved. A moment passes before reading the field's validate
        // message, and then the stored full name is shown to be unchanged.
        RunningApp.type(form, R.id.editTextUserName, "");
        RunningApp.tap(form, R.id.saveButton);
        RunningApp.letTimePass(1);
        assertEquals("This field is mandatory", ((FloatingEditText) form.findViewById(R.id.editTextUserName)).getValidateMessage());
        assertTrue(!form.isFinishing() && getWithToken("api/patients/getProfileInfo").contains("\"fullName\":\"Asha Rao\""));
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsUploadedAndSavedWithTheProfile() throws Exception {
        RunningApp.startBackend().setPaid(true);
        RunningApp.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHealthProfileDetailEditPage.class)
                .putExtra("USER", "{\"fullName\":\"Asha Rao\"}");
        MyHealthProfileDetailEditPage form = RunningApp.open(MyHealthProfileDetailEditPage.class, intent);
        RunningApp.waitFor(() -> text(form, R.id.editTextUserName).equals("Asha"));
        // the "change photo" link answers touches, not clicks
        android.view.View link = form.findViewById(R.id.textViewNameWhite);
        // A DOWN then an UP event, both at (1, 1) with zero times, make one tap near the link's
        // corner.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            link.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        RunningApp.pickFromGallery(form, "face.png");
        // the upload's answer gives the address the form then saves as the avatar
        RunningApp.waitFor(() -> !org.robolectric.util.ReflectionHelpers.<String>getField(form, "profileIcon").isEmpty());
        RunningApp.tap(form, R.id.saveButton);
        RunningApp.waitFor(form::isFinishing);
        String profile = getWithToken("api/patients/getProfileInfo");
        // The saved avatar address is taken from the profile JSON with a regular expression.
        // Opening it must answer with a PNG content type, matching the picked file.
        java.util.regex.Matcher icon = java.util.regex.Pattern.compile("\"profileIcon\":\"([^\"]+)\"").matcher(profile);
        assertTrue(profile, icon.find());
        HttpURLConnection image = (HttpURLConnection) new URL(icon.group(1)).openConnection();
        assertEquals("image/png", image.getContentType());
    }

    @Test
    public void addEditAndDeleteAnInsurancePolicy() throws Exception {
        MyHealthProfileDetailPage page = openProfile();
        LinearLayout list = page.findViewById(R.id.listView);

        // The insurance form here sits inline on the profile page: its fields are looked up on the
        // page, imgSave saves it, and each saved policy becomes a child of the listView layout.
        fingerOn(page.findViewById(R.id.addNew));
        RunningApp.type(page, R.id.editProvider, "Star Health");
        RunningApp.type(page, R.id.editPolicy, "SH-1001");
        fingerOn(page.findViewById(R.id.imgSave));
        RunningApp.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Star Health", ((TextView) list.getChildAt(0).findViewById(R.id.textViewTitle)).getText().toString());

        // Editing starts from the row's own edit icon, refills the same inline fields, and the
        // row's subtitle must show the new number.
        fingerOn(list.getChildAt(0).findViewById(R.id.imageViewEdit));
        RunningApp.type(page, R.id.editPolicy, "SH-2002");
        fingerOn(page.findViewById(R.id.imgSave));
        RunningApp.waitFor(() -> list.getChildCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(R.id.textViewSub)).getText().toString().equals("SH-2002"));

        fingerOn(list.getChildAt(0).findViewById(R.id.imageViewDelete));
        // Idling lets the delete question's dialog appear before its OK button is clicked.
        RunningApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        RunningApp.waitFor(() -> list.getChildCount() == 0);
        assertTrue(getWithToken("api/patientsClientApi/getMedicalInsurance").contains("\"insurances\":[]"));
    }

    @Test
    public void anInsuranceWithoutProviderIsRefused() throws Exception {
        MyHealthProfileDetailPage page = openProfile();
        RunningApp.tap(page, R.id.addNew);
        RunningApp.type(page, R.id.editPolicy, "SH-1001");
        RunningApp.tap(page, R.id.imgSave);
        // String.valueOf turns a missing error into the text "null", so the comparison fails
        // instead of throwing.
        assertEquals(page.getString(R.string.error_mandatory_field_missing),
                String.valueOf(((EditText) page.findViewById(R.id.editProvider)).getError()));
        assertTrue(getWithToken("api/patientsClientApi/getMedicalInsurance").contains("\"insurances\":[]"));
    }
}
