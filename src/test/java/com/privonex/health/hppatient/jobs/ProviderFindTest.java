/*
 * Tests finding providers against a backend signed in on a paid plan. It covers the type list
 * opened with a TYPE extra, its search and filter screen, the home My Doctors tab, and the details
 * page whose locations and timings lead to booking. It also covers the public profile, picking a
 * doctor for a question, and search by speciality or name. Lists are read through their adapters
 * by rows() and texts(), which flatten visible text into "|"-joined strings, so most checks are
 * substring matches. filter() is the shared route through the filter screen: it waits for pending
 * requests, opens the screen, applies a consumer's choices, taps Apply and delivers the result.
 * MEERA is the uuid expected for the first doctor in lists and booking intents.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.firstOfType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.searchView.CustomSearchView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorsProfile;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.hplist.ui.HPLocationList;
import com.privonex.health.hppatient.modules.hplist.ui.HpFilterActivity;
import com.privonex.health.hppatient.modules.hplist.ui.HpListFragment;
import com.privonex.health.hppatient.modules.hplist.ui.HpTimingsActivity;
import com.privonex.health.hppatient.modules.mydoctor.ui.SearchDoctorList;
import com.privonex.health.hppatient.modules.hplist.ui.HpDetailsActivity;
import com.privonex.health.hppatient.modules.selectdoctor.ui.SelectDoctorMainList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import hpbackend.Backend;

/**
 * Finding providers: the provider list (also the home "My Doctors" tab), its search and
 * filter, details with practice locations and timings, public profile, selecting a doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderFindTest {
    /**
     * The uuid the backend gives the first listed doctor. It is passed as the UUID extra and
     * expected back as DOCTOR_UUID.
     */
    static final String MEERA = "e5010000-0000-4000-8000-000000000501";

    @Before
    public void setUp() throws Exception {
        // The backend handle is kept only to switch on the paid plan before signing in.
        Backend backend = RunningApp.startBackend();
        backend.setPaid(true);
        RunningApp.signIn();
    }

    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /** The texts of a list's rows, as its adapter draws them. */
    static List<String> rows(Activity activity) {
        // Uses the first ListView under the window's decor view. Without a list or an adapter the
        // result is empty, not an error.
        List<String> rows = new ArrayList<>();
        ListView list = firstOfType(activity.getWindow().getDecorView(), ListView.class);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        // Each row is built fresh with getView(i, null, list), so rows scrolled off screen are
        // read too and the count equals the adapter's count, e.g. two rows for an unfiltered list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** Every text shown under a view, joined by "|". */
    static String texts(View view) {
        // Walks the view tree depth first, so texts come out in layout order.
        StringBuilder out = new StringBuilder();
        // A visible TextView adds its text and one '|'. A layout holding a single visible time
        // range therefore gives that text followed by one '|'.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        // Only visible children are walked, so a hidden section and everything inside it add
        // nothing. The root's own visibility is tested only when it is a TextView.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void findAProviderBySearchAndOpenTheirDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HPListTypeList.class).putExtra("TYPE", "PHYSICAL_CONSULTATION");
        HPListTypeList list = RunningApp.open(HPListTypeList.class, intent);
        RunningApp.waitFor(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0), rows(list).get(0).contains("Meera Iyer"));

        CustomSearchView search = list.findViewById(R.id.search_bar);
        // Passing true submits the query, unlike the false used in the test below.
        search.setQuery("arj", true);
        RunningApp.waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).contains("Arjun Mehta"));
        assertTrue(rows(list).get(0).contains("MD(Cardiology)"));

        // The details page is opened directly with an intent rather than by tapping a row.
        HpDetailsActivity details = openMeerasPage();
        String shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Family physician with a focus on preventive care"));
        assertTrue(shown, shown.contains("City General Hospital"));
        assertTrue(shown, shown.contains("01 Jun 2009 to 31 May 2013"));
        assertTrue(shown, shown.contains("Riverside Main"));
        assertTrue(shown, shown.contains("Hillside Branch"));
    }

    @Test
    public void typingTwoLettersDoesNotSearchButClearingReloadsAll() {
        HPListTypeList list = RunningApp.open(HPListTypeList.class,
                new Intent(RuntimeEnvironment.getApplication(), HPListTypeList.class).putExtra("TYPE", "PHYSICAL_CONSULTATION"));
        RunningApp.waitFor(() -> rows(list).size() == 2);
        CustomSearchView search = list.findViewById(R.id.search_bar);
        // After a two-letter query the list still has both rows once the main looper idles. A
        // longer query then narrows it to one.
        search.setQuery("ar", false);
        RunningApp.idle();
        assertEquals(2, rows(list).size());
        search.setQuery("mehta", false);
        RunningApp.waitFor(() -> rows(list).size() == 1);
        // An empty query brings the full list of two rows back.
        search.setQuery("", false);
        RunningApp.waitFor(() -> rows(list).size() == 2);
    }

    /**
     * Opens the list's filter screen, lets {@code choices} act on it, applies it by a finger on Apply
     * and hands its result back. The filter screen offers what the list's metadata request brought,
     * so that request is let finish first (a filter opened before it came back had no locations to
     * offer, and RunningApp.choose() then found no dialog).
     */
    static void filter(Activity list, java.util.function.Consumer<HpFilterActivity> choices) {
        RunningApp.waitForRequests();
        RunningApp.tap(list, R.id.rippleMenu);
        // Taking the started intent also checks it is the filter screen, so a wrong target fails
        // here rather than in open().
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(HpFilterActivity.class.getName(), started.intent.getComponent().getClassName());
        HpFilterActivity filter = RunningApp.open(HpFilterActivity.class, started.intent);
        choices.accept(filter);
        // Apply is tapped by finger, and the screen must finish at once for its result to be
        // delivered.
        RunningApp.tapOnScreen(filter.findViewById(R.id.btnApply));
        assertTrue(filter.isFinishing());
        // The filter's own result code and intent are delivered to the list, and idling lets the
        // list reload before callers check rows.
        shadowOf(list).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        RunningApp.idle();
    }

    @Test
    public void theHomeMyDoctorsTabListsTheProvidersOpensTheirDetailsAndFiltersThem() {
        ContinuousCareHome home = RunningApp.openSignedInHome();
        RunningApp.tap(home, R.id.tabMyDoctors);
        // Two seconds of main-looper time pass before waiting for the container to hold the list
        // fragment.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        RunningApp.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HpListFragment);
        View tab = home.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        ListView list = firstOfType(tab, ListView.class);
        RunningApp.waitFor(() -> list.getAdapter().getCount() == 2);
        String meera = texts(list.getAdapter().getView(0, null, list));
        assertTrue(meera, meera.contains("Meera Iyer") && meera.contains("General Medicine"));

        // A finger on the second doctor's row, the drawer that opens itself at the first start closed.
        ((androidx.drawerlayout.widget.DrawerLayout) home.findViewById(R.id.DrawerLayoutbaseLayout))
                .closeDrawer(androidx.core.view.GravityCompat.START, false);
        // Selecting position 1 and laying out again brings the second row on screen. Its child
        // index is 1 minus the first visible position: child 0 if the list now starts at row 1, or
        // child 1 if it starts at row 0.
        list.setSelection(1);
        list.requestLayout();
        RunningApp.idle();
        RunningApp.tapOnScreen(list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.hpRel));
        HpDetailsActivity details = RunningApp.follow(home, HpDetailsActivity.class);
        RunningApp.waitFor(() -> ((TextView) details.findViewById(R.id.textViewTitle)).getText().toString().contains("Arjun"));

        // The tab's filter (its result reaches the tab itself) narrows the list to the department.
        filter(home, screen -> RunningApp.choose(screen.findViewById(R.id.dropDepartment), "Cardiology"));
        RunningApp.waitFor(() -> list.getAdapter().getCount() == 1 && texts(list.getAdapter().getView(0, null, list)).contains("Arjun Mehta"));
    }

    @Test
    public void filterTheProviderListByLocationThenResetIt() {
        HPListTypeList list = RunningApp.open(HPListTypeList.class,
                new Intent(RuntimeEnvironment.getApplication(), HPListTypeList.class).putExtra("TYPE", "PHYSICAL_CONSULTATION"));
        RunningApp.waitFor(() -> rows(list).size() == 2);

        filter(list, screen -> {
            // The service dropdown opens preset to the service that matches the list's TYPE extra.
            assertEquals("Clinic consultation", ((DropDownView) screen.findViewById(R.id.dropService)).getText());
            RunningApp.choose(screen.findViewById(R.id.dropLocation), "Hillside Branch");
        });
        RunningApp.waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0), rows(list).get(0).contains("Meera Iyer"));

        // The filter reopens showing the last chosen location. It is set back to all locations
        // while a department is picked instead.
        filter(list, screen -> {
            assertEquals("Hillside Branch", ((DropDownView) screen.findViewById(R.id.dropLocation)).getText());
            RunningApp.choose(screen.findViewById(R.id.dropLocation), "All locations");
            RunningApp.choose(screen.findViewById(R.id.dropDepartment), "Cardiology");
        });
        RunningApp.waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("Arjun Mehta"));

        // The reset link sets the choices back to their defaults before Apply.
        filter(list, screen -> {
            RunningApp.tap(screen, R.id.textViewRest);
            assertEquals("All locations", ((DropDownView) screen.findViewById(R.id.dropLocation)).getText());
        });
        // After the reset the stored filter is three -1 fields followed by the list's TYPE.
        assertEquals("-1,-1,-1,PHYSICAL_CONSULTATION", AppPreference.getsearchFilter(list));
        RunningApp.waitFor(() -> rows(list).size() == 2);
    }

    @Test
    public void anOfferingPickedInTheFilterCanBeSetBackToAllOfferings() {
        HPListTypeList list = RunningApp.open(HPListTypeList.class,
                new Intent(RuntimeEnvironment.getApplication(), HPListTypeList.class).putExtra("TYPE", "PHYSICAL_CONSULTATION"));
        RunningApp.waitFor(() -> rows(list).size() == 2);

        // Picking an offering fills the third field of the stored filter with its id, 401, while
        // the other two fields stay -1.
        filter(list, screen -> RunningApp.choose(screen.findViewById(R.id.dropOfferd), "General check-up(20)"));
        assertEquals("-1,-1,401,PHYSICAL_CONSULTATION", AppPreference.getsearchFilter(list));

        filter(list, screen -> {
            assertEquals("General check-up(20)", ((DropDownView) screen.findViewById(R.id.dropOfferd)).getText());
            RunningApp.choose(screen.findViewById(R.id.dropOfferd), screen.getString(R.string.all_service));
        });
        assertEquals("-1,-1,-1,PHYSICAL_CONSULTATION", AppPreference.getsearchFilter(list));
        RunningApp.waitFor(() -> rows(list).size() == 2);
    }

    /** Dr Meera Iyer's page (HpDetailsActivity), as a provider row opens it, once it shows her name. */
    private static HpDetailsActivity openMeerasPage() {
        // Only the uuid and the appointments flag are set on the row model; the page loads the
        // rest from the backend.
        DoctorModelUpdated row = new DoctorModelUpdated();
        row.setUuid(MEERA);
        row.setIsAppointments(true);
        HpDetailsActivity details = RunningApp.open(HpDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), HpDetailsActivity.class)
                .putExtra("UUID", MEERA).putExtra("DeptName", "General Medicine").putExtra("myDoctorModels", row));
        RunningApp.waitFor(() -> ((TextView) details.findViewById(R.id.textViewTitle)).getText().toString().contains("Meera"));
        return details;
    }

    @Test
    public void detailsOpenThePracticeLocationsAndALocationsWeeklyTimings() {
        HpDetailsActivity details = openMeerasPage();

        // The locations list lists two practice locations; the second row is checked and then used
        // for timings.
        RunningApp.tap(details, R.id.cdLocation);
        HPLocationList locations = RunningApp.follow(details, HPLocationList.class);
        assertEquals(2, rows(locations).size());
        assertTrue(rows(locations).get(1), rows(locations).get(1).contains("Hillside Branch"));
        assertTrue(rows(locations).get(1), rows(locations).get(1).contains("4 Hill Street, Pune"));

        ListView list = firstOfType(locations.getWindow().getDecorView(), ListView.class);
        // The card is clicked on a freshly built row view from the adapter, not on a laid-out
        // child.
        list.getAdapter().getView(1, null, list).findViewById(R.id.card_service).performClick();
        HpTimingsActivity timings = RunningApp.follow(locations, HpTimingsActivity.class);
        assertEquals("General check-up", ((DropDownView) timings.findViewById(R.id.dropService)).getText());
        // Monday and Sunday each show one identical time range; texts() adds a single trailing
        // '|'.
        assertEquals("02:00 PM - 04:00 PM|", texts(timings.findViewById(R.id.layMON)));
        assertEquals("02:00 PM - 04:00 PM|", texts(timings.findViewById(R.id.laySUN)));

        RunningApp.tap(timings, R.id.btnContinue);
        // Booking is started without a result request, so getNextStartedActivity reads it. Its
        // serviceId matches the offering id 401 that the filter stores.
        Intent booking = shadowOf(timings).getNextStartedActivity();
        assertEquals(BookNewAppointmentUpdated.class.getName(), booking.getComponent().getClassName());
        assertEquals("401", booking.getStringExtra("serviceId"));
        assertEquals("302", booking.getStringExtra("locationID"));
        assertEquals(MEERA, booking.getStringExtra("DOCTOR_UUID"));
    }

    /**
     * By finger on the 320x470 screen: on a doctor's page, the timings link of a practice
     * location (scrolled to) opens that location's week, and Continue there goes on to booking.
     */
    @Test
    public void aDoctorsPageLeadsToALocationsTimingsAndBookingByFinger() {
        HpDetailsActivity details = openMeerasPage();

        // The second child of layLocation is the second practice location's card, the same
        // location the list test above opened.
        View timingsLink = ((ViewGroup) details.findViewById(R.id.layLocation)).getChildAt(1).findViewById(R.id.layTiming);
        RunningApp.tapOnScreen(timingsLink);
        HpTimingsActivity timings = RunningApp.follow(details, HpTimingsActivity.class);
        assertEquals("02:00 PM - 04:00 PM|", texts(timings.findViewById(R.id.layMON)));

        RunningApp.tapOnScreen(timings.findViewById(R.id.btnContinue));
        Intent booking = shadowOf(timings).getNextStartedActivity();
        assertEquals(BookNewAppointmentUpdated.class.getName(), booking.getComponent().getClassName());
        assertEquals("401", booking.getStringExtra("serviceId"));
        assertEquals(MEERA, booking.getStringExtra("DOCTOR_UUID"));
    }

    @Test
    public void doctorProfileShowsPublicSections() {
        // The model carries honorific, first and last names, and the page is expected to show them
        // joined with single spaces.
        DoctorModelUpdated doctor = new DoctorModelUpdated();
        doctor.setUuid(MEERA);
        doctor.setHonorofic("Dr");
        doctor.setFirstName("Meera");
        doctor.setLastName("Iyer");
        doctor.setHasQAndA(true);
        DoctorsProfile profile = RunningApp.open(DoctorsProfile.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorsProfile.class).putExtra("DOCTORMODEL", doctor));
        RunningApp.waitFor(() -> texts(profile.getWindow().getDecorView()).contains("Dr Meera Iyer"));
        String shown = texts(profile.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Family physician"));
    }

    @Test
    public void selectingADoctorForAQuestionListsThoseWhoAnswer() {
        SelectDoctorMainList select = RunningApp.open(SelectDoctorMainList.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectDoctorMainList.class).putExtra("FROM", "QUESTIONS"));
        RunningApp.waitFor(() -> rows(select).size() == 2);
        assertTrue(rows(select).get(0), rows(select).get(0).contains("Meera"));
        assertTrue(rows(select).get(1), rows(select).get(1).contains("Arjun"));

        ListView list = firstOfType(select.getWindow().getDecorView(), ListView.class);
        // Waiting for laid-out children is needed because tapOnScreen works on a real child view.
        RunningApp.settle(() -> list.getChildCount() > 0);
        RunningApp.tapOnScreen(list.getChildAt(0));
        // Tapping a doctor finishes the screen with result code 1984 and the doctor's uuid as
        // DOCTOR_UUID.
        assertTrue(select.isFinishing());
        assertEquals(1984, shadowOf(select).getResultCode());
        assertEquals(MEERA, shadowOf(select).getResultIntent().getStringExtra("DOCTOR_UUID"));
    }

    /** The doctor the search screen's first row stands for. */
    static DoctorModelUpdated found(Activity search) {
        // Reads adapter item 0 directly, so it must be called only once the search shows at least
        // one row.
        return (DoctorModelUpdated) firstOfType(search.getWindow().getDecorView(), ListView.class).getAdapter().getItem(0);
    }

    @Test
    public void searchDoctorsBySpecialityThenByName() {
        SearchDoctorList search = RunningApp.open(SearchDoctorList.class);
        RunningApp.waitFor(() -> rows(search).toString().contains("Dr Arjun Mehta"));
        assertTrue(rows(search).toString(), rows(search).toString().contains("Dr Meera Iyer"));

        // rippleSearch is tapped once before typing and once after; each search in this test
        // repeats that pair.
        RunningApp.tap(search, R.id.rippleSearch);
        RunningApp.type(search, R.id.editTextSearch, "cardio");
        RunningApp.tap(search, R.id.rippleSearch);
        // A found row's model holds only the server's full name, which DoctorModelUpdated.getDrName's
        // documented rule (honorific, first and last name) does not draw; the row's doctor is checked.
        RunningApp.waitFor(() -> rows(search).size() == 1);
        // A speciality search finds one row, whose doctor has the MD qualification.
        assertEquals("MD", found(search).getQualifications());

        // Clicking the radio button inside radioButtonName switches to name search, where the same
        // speciality word finds no rows.
        firstOfType(search.findViewById(R.id.radioButtonName), RadioButton.class).performClick();
        RunningApp.tap(search, R.id.rippleSearch);
        RunningApp.type(search, R.id.editTextSearch, "cardio");
        RunningApp.tap(search, R.id.rippleSearch);
        RunningApp.waitFor(() -> rows(search).isEmpty());

        RunningApp.tap(search, R.id.rippleSearch);
        RunningApp.type(search, R.id.editTextSearch, "meera");
        RunningApp.tap(search, R.id.rippleSearch);
        RunningApp.waitFor(() -> rows(search).size() == 1);
        // A name search finds one row, whose doctor has the MBBS qualification.
        assertEquals("MBBS", found(search).getQualifications());
    }
}
