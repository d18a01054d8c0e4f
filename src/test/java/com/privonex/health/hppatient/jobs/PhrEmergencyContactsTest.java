/*
 * Tests the emergency-contact screens with two flows: a full add, list, detail, edit and delete
 * round trip, and a form test that fixes one mistake per save. setUp starts the backend and signs
 * in before each test, and tearDown stops it. Forms opened with follow hand their result back
 * through returnResult, using the intent peeked before following. The country dropdown takes its
 * entries from the server, so the tests wait for it before choosing. The server's list, read with
 * get, shows whether a save or delete reached it.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.tap;
import static com.privonex.health.hppatient.RunningApp.type;
import static com.privonex.health.hppatient.RunningApp.waitFor;
import static com.privonex.health.hppatient.RunningApp.choose;
import static com.privonex.health.hppatient.RunningApp.confirm;
import static com.privonex.health.hppatient.jobs.PhrScreens.count;
import static com.privonex.health.hppatient.jobs.PhrScreens.error;
import static com.privonex.health.hppatient.RunningApp.get;
import static com.privonex.health.hppatient.RunningApp.returnResult;
import static com.privonex.health.hppatient.RunningApp.row;
import static com.privonex.health.hppatient.RunningApp.text;
import static com.privonex.health.hppatient.RunningApp.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.AddEmergencyContact;
import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.EmergencyContactMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.EmergencyDetailViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Emergency contacts: add (with a country from the server's list), list, detail, edit, delete; the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class PhrEmergencyContactsTest {

    @Before
    public void setUp() throws Exception {
        RunningApp.startBackend();
        RunningApp.signIn();
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    @Test
    public void addViewEditAndDeleteAnEmergencyContact() throws Exception {
        EmergencyContactMainListActivity list = open(EmergencyContactMainListActivity.class);
        tap(list, R.id.addNew);
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        AddEmergencyContact add = follow(list, AddEmergencyContact.class);
        type(add, R.id.editTextContactNameContact, "Anita Rao");
        type(add, R.id.editTextRelationship, "Sister");
        type(add, R.id.editTextAddress, "12 Lake Road");
        type(add, R.id.editTextCity, "Pune");
        type(add, R.id.editTextState, "Maharashtra");
        type(add, R.id.editTextPinCode, "411001");
        // Waits until the country dropdown's base layout can be clicked before choosing India from
        // the server's list.
        waitFor(() -> add.findViewById(R.id.dropCountry).findViewById(R.id.baseLayoutDropdown).hasOnClickListeners());
        choose(add.findViewById(R.id.dropCountry), "India");
        type(add, R.id.editTextMobileNo, "9876543210");
        tap(add, R.id.saveButton);
        waitFor(add::isFinishing);
        // Hands the finished form's result back to the list through the peeked intent; the list's
        // row is then waited for.
        returnResult(list, addIntent, add);

        VerticalListView rows = list.findViewById(R.id.listView);
        waitFor(() -> count(rows) == 1);
        View row = row(rows, 0);
        assertEquals("Anita Rao", text(row, R.id.textViewTitle));
        row.performClick();
        EmergencyDetailViewActivity detail = follow(list, EmergencyDetailViewActivity.class);
        assertEquals("Sister", text(detail, R.id.textViewRelationshipWithContact));
        // The address text is passed as the failure message, so a mismatch shows what the detail
        // screen put together; it must hold both the city and the country.
        assertTrue(text(detail, R.id.textViewAddress), text(detail, R.id.textViewAddress).contains("Pune"));
        assertTrue(text(detail, R.id.textViewAddress), text(detail, R.id.textViewAddress).contains("India"));
        assertTrue(text(detail, R.id.textViewMobileNumber).contains("9876543210"));

        tap(detail, R.id.rippleMenuItem);
        Intent editIntent = shadowOf(detail).peekNextStartedActivity();
        AddEmergencyContact edit = follow(detail, AddEmergencyContact.class);
        // The edit form opens with the stored mobile number and city.
        assertEquals("9876543210", text(edit, R.id.editTextMobileNo));
        assertEquals("Pune", text(edit, R.id.editTextCity));
        type(edit, R.id.editTextRelationship, "Cousin");
        tap(edit, R.id.saveButton);
        waitFor(edit::isFinishing);
        returnResult(detail, editIntent, edit);
        assertEquals("Cousin", text(detail, R.id.textViewRelationshipWithContact));
        // Only the relationship was edited; the mobile number kept its value.
        assertTrue(text(detail, R.id.textViewMobileNumber).contains("9876543210"));

        tap(detail, R.id.rippleMenu);
        // Accepts the delete confirmation, after which the detail screen finishes.
        confirm();
        waitFor(detail::isFinishing);
        assertFalse(get("api/patients/getEmergencyNumber?token=" + token()).contains("Anita Rao"));
    }

    @Test
    public void eachMistakeInTheFormShowsItsErrorAndSendsNothing() throws Exception {
        // Each save below fixes the mistake the previous one reported, so the assertions follow
        // the order in which the form reports its errors: relationship, country, state, pin code,
        // then mobile length.
        AddEmergencyContact add = open(AddEmergencyContact.class);
        type(add, R.id.editTextContactNameContact, "Anita Rao");
        tap(add, R.id.saveButton);
        // Field errors are read from the field with error, while country and state problems arrive
        // as toasts.
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.editTextRelationship));

        type(add, R.id.editTextRelationship, "Sister");
        type(add, R.id.editTextAddress, "12 Lake Road");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_text_country_name_error), RunningApp.toast());

        waitFor(() -> add.findViewById(R.id.dropCountry).findViewById(R.id.baseLayoutDropdown).hasOnClickListeners());
        choose(add.findViewById(R.id.dropCountry), "India");
        // With a country chosen, the value State is refused with the state-name toast.
        type(add, R.id.editTextState, "State");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_text_state_name_error), RunningApp.toast());

        type(add, R.id.editTextState, "Maharashtra");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_mandatory_field_missing), error(add, R.id.editTextPinCode));

        type(add, R.id.editTextPinCode, "411001");
        // A two-digit mobile number fails the length check.
        type(add, R.id.editTextMobileNo, "12");
        tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_text_mobile_error_length), error(add, R.id.editTextMobileNo));
        assertFalse(add.isFinishing());
        // The exact empty body shows that none of the five saves reached the server.
        assertEquals("{\"status\":true,\"numbers\":[]}", get("api/patients/getEmergencyNumber?token=" + token()));
    }
}
