/*
 * Runs the insurance job through its own list, form and detail screens, against a fresh backend
 * signed in on a paid plan. The main test adds a policy from the list, opens it, edits its number
 * from the detail screen, goes back to the list and deletes it by long press. After these steps it
 * checks both the screens and the backend through stored(). Each started-for-result intent is
 * taken from the starting activity's shadow, used to open the next screen, and later passed to
 * returnResult with the finished activity. The second test shows that a policy without a number
 * stays unsaved.
 */
package com.privonex.health.hppatient.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.insurance.ui.AddInsuraceActivity;
import com.privonex.health.hppatient.modules.insurance.ui.InsuranceDetailViewActivity;
import com.privonex.health.hppatient.modules.insurance.ui.InsuranceMainListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The insurance job through the insurance/ screens: list, add, view, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInsuranceScreensTest {

    @Before
    public void signIn() throws Exception {
        RunningApp.startBackend().setPaid(true);
        RunningApp.signIn();
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /**
     * Returns the raw body of the insurance endpoint for the signed-in user. Callers match
     * substrings in it, such as an empty "insurances" array meaning no policy is stored.
     */
    private static String stored() throws Exception {
        return RunningApp.getWithToken("api/patientsClientApi/getMedicalInsurance");
    }

    @Test
    public void addViewEditAndDeleteAPolicy() throws Exception {
        InsuranceMainListActivity list = RunningApp.open(InsuranceMainListActivity.class);
        VerticalListView rows = list.findViewById(R.id.listView);

        RunningApp.tap(list, R.id.addNew);
        // getNextStartedActivityForResult takes the list's pending start. Its intent both opens
        // the form and is needed again by returnResult.
        Intent addRequest = shadowOf(list).getNextStartedActivityForResult().intent;
        AddInsuraceActivity add = RunningApp.open(AddInsuraceActivity.class, addRequest);
        RunningApp.type(add, R.id.editProvider, "Star Health");
        RunningApp.type(add, R.id.editPolicy, "SH-1001");
        RunningApp.tap(add, R.id.saveButton);
        RunningApp.waitFor(add::isFinishing);
        RunningApp.returnResult(list, addRequest, add);
        RunningApp.waitFor(() -> PhrScreens.count(rows) == 1);
        assertEquals("Star Health", RunningApp.text(RunningApp.row(rows, 0), R.id.textViewTitle));

        RunningApp.row(rows, 0).performClick();
        Intent viewRequest = shadowOf(list).getNextStartedActivityForResult().intent;
        InsuranceDetailViewActivity detail = RunningApp.open(InsuranceDetailViewActivity.class, viewRequest);
        assertEquals("SH-1001", RunningApp.text(detail, R.id.textViewPloicy));
        RunningApp.tap(detail, R.id.rippleMenuItem);
        Intent editRequest = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddInsuraceActivity edit = RunningApp.open(AddInsuraceActivity.class, editRequest);
        assertEquals("Star Health", RunningApp.text(edit, R.id.editProvider));
        RunningApp.type(edit, R.id.editPolicy, "SH-2002");
        RunningApp.tap(edit, R.id.saveButton);
        RunningApp.waitFor(edit::isFinishing);
        RunningApp.returnResult(detail, editRequest, edit);
        assertEquals("SH-2002", RunningApp.text(detail, R.id.textViewPloicy));
        // Leaving the detail screen and returning its result to the list is what refreshes the
        // row's subtitle to the edited number.
        detail.onBackPressed();
        RunningApp.returnResult(list, viewRequest, detail);
        assertEquals("SH-2002", RunningApp.text(RunningApp.row(rows, 0), R.id.textViewSub));
        assertTrue(stored().contains("\"policyNumber\":\"SH-2002\""));

        // Deleting from this list is done by a long press on the row followed by the confirmation,
        // not through the detail screen.
        PhrScreens.longPress(RunningApp.row(rows, 0));
        RunningApp.confirm();
        RunningApp.waitFor(() -> PhrScreens.count(rows) == 0);
        assertTrue(stored().contains("\"insurances\":[]"));
    }

    @Test
    public void aPolicyWithoutNumberIsRefused() throws Exception {
        AddInsuraceActivity add = RunningApp.open(AddInsuraceActivity.class);
        RunningApp.type(add, R.id.editProvider, "Star Health");
        RunningApp.tap(add, R.id.saveButton);
        assertEquals(add.getString(R.string.error_mandatory_field_missing),
                ((FloatingEditText) add.findViewById(R.id.editPolicy)).getValidateMessage());
        // A moment is let pass after the refused save, so any posted save work would have run
        // before the form and backend are checked.
        RunningApp.letTimePass(1);
        assertFalse(add.isFinishing());
        assertTrue(stored().contains("\"insurances\":[]"));
    }
}
