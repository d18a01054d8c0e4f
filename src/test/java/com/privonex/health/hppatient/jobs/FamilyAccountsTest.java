/*
 * Drives the family account screens under Robolectric against the test backend. It covers listing
 * members, adding one with an avatar and a date picker, the add form's checks in turn, the
 * six-member limit, a malformed list reply, editing a relation, and switching to a member and back
 * to the primary account. addMember creates members directly through the backend. members reads
 * them back with the primary account's id and token, so it works whichever account is active.
 * Switches are followed through the loading screen into home, whose dashboard name shows which
 * account is active.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.PNG;
import static com.privonex.health.hppatient.RunningApp.choose;
import static com.privonex.health.hppatient.RunningApp.download;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.pickFromGallery;
import static com.privonex.health.hppatient.RunningApp.returnResult;
import static com.privonex.health.hppatient.RunningApp.row;
import static com.privonex.health.hppatient.RunningApp.text;
import static com.privonex.health.hppatient.jobs.AccountScreens.fingerOn;
import static com.privonex.health.hppatient.jobs.AccountScreens.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.dropdown.AppDropDownView;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingLineEditText;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.familyphr.ui.AddAccountActivity;
import com.privonex.health.hppatient.modules.familyphr.ui.EditAccountActivity;
import com.privonex.health.hppatient.modules.familyphr.ui.FamilyAccountActivity;
import com.privonex.health.hppatient.modules.familyphr.ui.LoadingAccountActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import hpbackend.Backend;
import hpbackend.Json;
import hpbackend.Reply;

/** Family accounts: list, add with an avatar, edit the relation, switch to a member and back from home. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAccountsTest {

    /**
     * The application context, used for preferences and string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept from startBackend so tests can mark the subscription paid or replace a route.
     */
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = RunningApp.startBackend();
        RunningApp.signIn();
    }

    @After
    public void stop() {
        RunningApp.stopBackend();
    }

    @Test
    public void addAMemberWithAvatarAndSeeItListed() throws Exception {
        FamilyAccountActivity family = RunningApp.open(FamilyAccountActivity.class);
        VerticalListView list = family.findViewById(R.id.listView);
        // The add button becomes visible once the list has loaded; the list starts empty.
        RunningApp.waitFor(() -> list.getDoActionButtonVList().getVisibility() == View.VISIBLE);
        assertEquals(0, list.getListViewCustom().getAdapter().getCount());

        list.getDoActionButtonVList().performClick();
        AddAccountActivity add = RunningApp.follow(family, AddAccountActivity.class);
        // by finger: the photo and the date of birth
        fingerOn(add.findViewById(R.id.imageViewMainImage));
        pickFromGallery(add, "avatar.png");
        View progress = add.findViewById(R.id.progressViewLayout);
        // The progress layout stays up while the avatar is handled, so the form is filled only
        // after it goes.
        RunningApp.waitFor(() -> progress.getVisibility() != View.VISIBLE);

        RunningApp.type(add, R.id.editTextUserFirstName, "Kiran");
        RunningApp.type(add, R.id.editTextUserLastName, "Rao");
        choose(add.findViewById(R.id.relationTypeDropdown), "Son");
        choose(add.findViewById(R.id.dropdownGender), "Male");
        pickDate(add.findViewById(R.id.editTextUserDOB), 2012, 6, 15);
        // The picked date shows as day-month-year, with two digits for day and month.
        assertEquals("15-06-2012", text(add, R.id.editTextUserDOB));
        ((CheckBox) add.findViewById(R.id.terms_privacy_policy_checkbox)).setChecked(true);
        // Save with the terms box ticked: the screen finishes and shows the success toast.
        RunningApp.tap(add, R.id.rippleMenu);
        RunningApp.waitFor(add::isFinishing);
        assertEquals(context.getString(R.string.fa_account_success), RunningApp.toast());

        // Hands the add screen's result back to the family list, which then reloads and shows one
        // row.
        returnResult(family, new Intent(family, add.getClass()), add);
        RunningApp.waitFor(() -> list.getListViewCustom().getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("Kiran Rao", text(row, R.id.textViewTitle));
        // The relation line begins with relation and gender and ends with the date of birth in
        // parentheses; the part in between is not checked.
        assertTrue(text(row, R.id.textViewRelation), text(row, R.id.textViewRelation).startsWith("Son, Male, "));
        assertTrue(text(row, R.id.textViewRelation).endsWith("( 15-06-2012 )"));

        JSONObject member = members().getJSONObject(0);
        // The backend keeps the relation in capitals and links the member to the signed-in
        // patient.
        assertEquals("SON", member.getString("relationshipType"));
        assertEquals(AppPreference.getUserUUId(context), member.getString("patientId"));
        // The stored icon downloads to as many bytes as the PNG picked, so the avatar reached the
        // server.
        assertEquals(PNG.length, download(member.getString("profileIcon")).length);
    }

    /**
     * Each tap of save stops at the first missing or wrong field, so filling them one by one
     * reveals the checks in order: first name, relation as a toast, the Other relation's text,
     * date of birth, a future date, and finally the terms dialog.
     */
    @Test
    public void addFormChecksEachFieldInTurn() throws Exception {
        AddAccountActivity add = RunningApp.open(AddAccountActivity.class);
        FloatingLineEditText first = add.findViewById(R.id.editTextUserFirstName);
        RunningApp.tap(add, R.id.rippleMenu);
        assertEquals(context.getString(R.string.error_mandatory_field_missing), first.getValidateMessage());

        RunningApp.type(add, R.id.editTextUserFirstName, "Kiran");
        RunningApp.type(add, R.id.editTextUserLastName, "Rao");
        RunningApp.tap(add, R.id.rippleMenu);
        assertEquals(context.getString(R.string.fa_select_relationmissing), RunningApp.toast());

        FloatingLineEditText other = add.findViewById(R.id.editOther);
        // isShown is used instead of visibility, so a hidden parent also counts as not shown.
        assertFalse("the Other relation field shows before a relation is picked", other.isShown());
        choose(add.findViewById(R.id.relationTypeDropdown), "Other");
        assertEquals(View.VISIBLE, other.getVisibility());
        RunningApp.tap(add, R.id.rippleMenu);
        assertEquals(context.getString(R.string.fa_relationmissing), other.getValidateMessage());

        RunningApp.type(add, R.id.editOther, "Cousin");
        FloatingLineEditText dob = add.findViewById(R.id.editTextUserDOB);
        RunningApp.tap(add, R.id.rippleMenu);
        assertEquals(context.getString(R.string.error_mandatory_field_Enter_dob), dob.getValidateMessage());

        RunningApp.type(add, R.id.editTextUserDOB, "01-01-2999");
        RunningApp.tap(add, R.id.rippleMenu);
        assertEquals(context.getString(R.string.error_text_future_date), dob.getValidateMessage());

        RunningApp.type(add, R.id.editTextUserDOB, "01-01-2000");
        RunningApp.tap(add, R.id.rippleMenu);
        // With the terms box unticked, the save opens the consent dialog instead of saving, and
        // nothing reaches the backend.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertEquals(context.getString(R.string.fa_add_termsconsent), ((TextView) terms.findViewById(R.id.viewTextTitle)).getText().toString());
        assertFalse(add.isFinishing());
        assertEquals(0, members().length());
    }

    @Test
    public void sixMembersAreTheLimit() throws Exception {
        // Six members are added through the backend, each with the relation DAUGHTER.
        for (int i = 1; i <= 6; i++) {
            addMember("Child" + i, "DAUGHTER");
        }
        FamilyAccountActivity family = RunningApp.open(FamilyAccountActivity.class);
        VerticalListView list = family.findViewById(R.id.listView);
        RunningApp.waitFor(() -> list.getListViewCustom().getAdapter().getCount() == 6);
        // At six members, the add button's layout is gone from the list screen.
        assertEquals(View.GONE, family.findViewById(R.id.rippleMenuItemLayout).getVisibility());

        // The add screen is opened directly to show that a seventh save is refused with a toast
        // and the count stays six.
        AddAccountActivity add = RunningApp.open(AddAccountActivity.class);
        RunningApp.type(add, R.id.editTextUserFirstName, "Seventh");
        RunningApp.type(add, R.id.editTextUserLastName, "Rao");
        choose(add.findViewById(R.id.relationTypeDropdown), "Son");
        RunningApp.type(add, R.id.editTextUserDOB, "01-01-2015");
        ((CheckBox) add.findViewById(R.id.terms_privacy_policy_checkbox)).setChecked(true);
        RunningApp.tap(add, R.id.rippleMenu);
        // The save button's layout is visible again once the attempt has been answered; the toast
        // is checked after that.
        RunningApp.waitFor(() -> add.findViewById(R.id.rippleMenuLayout).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.fa_usercount_exceed), RunningApp.toast());
        assertFalse(add.isFinishing());
        assertEquals(6, members().length());
    }

    @Test
    public void anUnreadableEntryStopsTheRefreshAndRedrawsTheList() throws Exception {
        addMember("Kiran", "SON");
        FamilyAccountActivity family = RunningApp.open(FamilyAccountActivity.class);
        VerticalListView list = family.findViewById(R.id.listView);
        RunningApp.waitFor(() -> list.getListViewCustom().getChildCount() == 1);

        // a pull to refresh answered with an entry that lacks most of its keys
        backend.route("GET", "/cc/api/relatedUser/", req -> Reply.json(Json.obj("status", true,
                "relatedUsers", Json.array(Json.obj("firstName", "Kiran", "lastName", "Rao")))));
        // The refresh indicator is set by hand and the list is fetched directly, as a pull to
        // refresh would do.
        list.refreshList().setRefreshing(true);
        family.getUserList();
        RunningApp.waitForRequests();
        // The unreadable entry must still switch the refresh indicator off and leave the list with
        // no rows, rather than the old one.
        assertFalse(list.refreshList().isRefreshing());
        RunningApp.waitFor(() -> list.getListViewCustom().getChildCount() == 0);
    }

    @Test
    public void editTheRelationOfAMember() throws Exception {
        addMember("Kiran", "SON");
        FamilyAccountActivity family = RunningApp.open(FamilyAccountActivity.class);
        VerticalListView list = family.findViewById(R.id.listView);
        RunningApp.waitFor(() -> list.getListViewCustom().getAdapter().getCount() == 1);

        // Tapping the row opens the edit screen with the member's current relation.
        row(list, 0).performClick();
        EditAccountActivity edit = RunningApp.follow(family, EditAccountActivity.class);
        assertEquals("Son", ((AppDropDownView) edit.findViewById(R.id.relationTypeDropdown)).getText());
        choose(edit.findViewById(R.id.relationTypeDropdown), "Other");
        FloatingLineEditText other = edit.findViewById(R.id.editOther);
        // Choosing Other without its text fails the same check as on the add form.
        RunningApp.tap(edit, R.id.rippleMenu);
        assertEquals(context.getString(R.string.fa_relationmissing), other.getValidateMessage());

        RunningApp.type(edit, R.id.editOther, "Nephew");
        RunningApp.tap(edit, R.id.rippleMenu);
        RunningApp.waitFor(edit::isFinishing);
        assertEquals(context.getString(R.string.Profile_saved_successfully), RunningApp.toast());

        // The result goes back to the list, whose first row then shows the new relation.
        returnResult(family, new Intent(family, edit.getClass()), edit);
        RunningApp.waitFor(() -> text(row(list, 0), R.id.textViewRelation).startsWith("Nephew"));
        JSONObject member = members().getJSONObject(0);
        assertEquals("OTHER", member.getString("relationshipType"));
        assertEquals("Nephew", member.getString("note"));
        // The edit leaves the date of birth from addMember unchanged.
        assertEquals("01-01-2015", member.getString("dateOfBirth"));
    }

    @Test
    public void switchToAMember() throws Exception {
        // The primary account's token and uuid are kept to check that the switch preserves them as
        // the primary ones.
        String primaryToken = AppPreference.getAuthToken(context);
        String primaryUuid = AppPreference.getUserUUId(context);
        addMember("Kiran", "SON");
        ContinuousCareHome home = openHome("Asha Rao");
        assertEquals(View.GONE, home.findViewById(R.id.btnEditSwitch).getVisibility()); // shown only for a member
        // As the primary account, the family icon opens the family list.
        RunningApp.tap(home, R.id.imgFamily);
        FamilyAccountActivity family = RunningApp.follow(home, FamilyAccountActivity.class);
        VerticalListView list = family.findViewById(R.id.listView);
        RunningApp.waitFor(() -> list.getListViewCustom().getAdapter().getCount() == 1);

        // A finger on the row's switch area asks for confirmation in a dialog.
        fingerOn(list.getListViewCustom().getChildAt(0).findViewById(R.id.laySwitch));
        RunningApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to switch to the account of Kiran Rao ?",
                ((TextView) confirm.findViewById(R.id.textViewMessage)).getText().toString());
        confirm.findViewById(R.id.buttonOk).performClick();
        // The member's own home opens, its dashboard showing the member.
        throughLoading(family, "Kiran Rao");

        String memberUuid = members().getJSONObject(0).getString("relatedPatientId");
        // After the switch, the active uuid is the member's relatedPatientId and the active token
        // is a new one, while PRIMARY_TOKEN and PRIMARY_PID still hold the primary account's
        // values.
        assertEquals(memberUuid, AppPreference.getUserUUId(context));
        assertFalse(primaryToken.equals(AppPreference.getAuthToken(context)));
        assertEquals(primaryToken, AppPreference.getPRIMARY_TOKEN(context));
        assertEquals(primaryUuid, AppPreference.getPRIMARY_PID(context));
        // The member's token is a session of the member's own patient record.
        assertEquals(memberUuid, profileUuid(AppPreference.getAuthToken(context)));
    }

    @Test
    public void switchBackToThePrimaryFromHome() throws Exception {
        String primaryToken = AppPreference.getAuthToken(context);
        String primaryUuid = AppPreference.getUserUUId(context);
        addMember("Kiran", "SON");
        // Set-up: act as the member, as a switch to it leaves the preferences.
        JSONObject member = members().getJSONObject(0);
        // getToken is called with the primary token and answers with the member's accessToken.
        JSONObject token = new JSONObject(get("cc/api/relatedUser/" + member.getString("id") + "/getToken?token=" + primaryToken));
        AppPreference.setAuthToken(token.getString("accessToken"), context);
        AppPreference.setUserUUId(member.getString("relatedPatientId"), context);
        ContinuousCareHome home = openHome("Kiran Rao");
        // btnEditSwitch shows for a member, whereas switchToAMember expects it hidden for the
        // primary account.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnEditSwitch).getVisibility());

        // As a member, the family icon offers the way back to the primary account.
        RunningApp.tap(home, R.id.imgFamily);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(context.getString(R.string.fa_switchPrimary_alert),
                ((TextView) confirm.findViewById(R.id.textViewMessage)).getText().toString());
        confirm.findViewById(R.id.buttonOk).performClick();
        // The switch back also passes through the loading screen, started this time from home.
        throughLoading(home, "Asha Rao");

        assertEquals(primaryToken, AppPreference.getAuthToken(context));
        assertEquals(primaryUuid, AppPreference.getUserUUId(context));
        // The restored token is a session of the primary patient, and the primary's full name is
        // stored.
        assertEquals(primaryUuid, profileUuid(AppPreference.getAuthToken(context)));
        assertEquals("Asha Rao", AppPreference.getPrimaryUserFullName(context));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the home screen (subscription paid) and waits for its dashboard to show the name. */
    private ContinuousCareHome openHome(String name) {
        // The paid subscription and the phone-state permission are set before home opens.
        backend.setPaid(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return dashboard(RunningApp.open(ContinuousCareHome.class), name);
    }

    private static ContinuousCareHome dashboard(ContinuousCareHome home, String name) {
        // Each poll runs the main looper one second ahead, then reads the dashboard name; a null
        // view counts as not yet loaded.
        RunningApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TextView shown = home.findViewById(R.id.lblName);
            return shown != null && name.equals(shown.getText().toString());
        });
        return home;
    }

    /** Follows the loading screen {@code from} started until it opens home, and waits for home's dashboard. */
    private static ContinuousCareHome throughLoading(Activity from, String name) {
        LoadingAccountActivity loading = RunningApp.follow(from, LoadingAccountActivity.class);
        RunningApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Polls one second at a time until the loading screen starts its next activity.
            return shadowOf(loading).peekNextStartedActivity() != null;
        });
        // The loading screen finishes itself when it hands over to home.
        assertTrue(loading.isFinishing());
        return dashboard(RunningApp.follow(loading, ContinuousCareHome.class), name);
    }

    /** The patient uuid the backend's profile answer gives for a token. */
    private static String profileUuid(String token) throws Exception {
        // Reads patient.uuid from the backend's profile answer for the token; a missing key throws
        // JSONException.
        JSONObject profile = new JSONObject(get("api/patients/getProfileInfo?token=" + token));
        return profile.getJSONObject("patient").getString("uuid");
    }

    /** Adds a family member to the signed-in patient through the backend (test set-up). */
    private void addMember(String firstName, String relation) throws Exception {
        // Posts the member form straight to the backend for the signed-in patient's organization,
        // with fixed last name, gender, date of birth and terms agreement; values are joined into
        // the body as given.
        String answer = RunningApp.post("cc/api/relatedUser/" + AppPreference.getOrganizationUUId(context),
                "token=" + AppPreference.getAuthToken(context) + "&firstName=" + firstName + "&lastName=Rao&relationshipType="
                        + relation + "&note=&gender=MALE&dateOfBirth=01-01-2015&patientId=" + AppPreference.getUserUUId(context)
                        + "&organizationId=" + AppPreference.getOrganizationUUId(context) + "&isAgreedtoterms=1");
        // The backend's status must be true; on failure, the assertion message is the whole
        // answer.
        assertTrue(answer, new JSONObject(answer).getBoolean("status"));
    }

    /** The signed-in patient's family members as the backend lists them. */
    private JSONArray members() throws Exception {
        // Uses PRIMARY_PID and PRIMARY_TOKEN, so the list is the primary account's even while a
        // member is active.
        String path = "cc/api/relatedUser/" + AppPreference.getOrganizationUUId(context) + "/"
                + AppPreference.getPRIMARY_PID(context) + "/listAsDictionary?token=" + AppPreference.getPRIMARY_TOKEN(context);
        return new JSONObject(get(path)).getJSONArray("relatedUsers");
    }
}
