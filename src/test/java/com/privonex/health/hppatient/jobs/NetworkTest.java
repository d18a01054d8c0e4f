/*
 * Drives the patient app's health network screens under Robolectric against a local backend,
 * checking both what the screens show and what the backend returns afterwards. setUp starts the
 * backend, signs in and stores the user's network node. Each test then opens an activity or
 * fragment and acts on it through RunningApp's tap, type and wait helpers. It then reads the
 * backend with get, which sends the stored auth token, or with blog, which runs the app's own blog
 * parser over one response. tearDown stops the backend after every test, and the next setUp starts
 * it again.
 */
package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthjsonparser.BlogResponseParser;
import com.privonex.health.hppatient.fragments.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.comments.CommentsOnItem;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview.HealthNetworksDetailViewPost;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.detailview.BlogPostDetailView;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthfragment.HealthNetworksFragment;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.ui.HealthNetworkProfileActivity;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.ui.HealthNetworkUserProfileEdit;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctoProfileProfileFollowersList;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import hpbackend.Backend;

/** The health network: the blog tab, reading a post, like, share, follow, recommend, comments and my network profile. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Filled by setUp and read only there, for the signed-in user's network node id.
     */
    private PatientLogin login;

    /**
     * The node id can be stored only after signIn has returned the login that carries it, so that
     * step comes last.
     */
    @Before
    public void setUp() throws Exception {
        Backend backend = RunningApp.startBackend();
        backend.setPaid(true);
        login = RunningApp.signIn();
        // What the sign-in screen keeps besides RunningApp.signIn(): the user's network node.
        AppPreference.setUserNodeId(login.getUserAuth().getUser().getNodeId(), RuntimeEnvironment.getApplication());
    }

    /**
     * Stops the backend started in setUp, so the next test's setUp can start its own.
     */
    @After
    public void tearDown() {
        RunningApp.stopBackend();
    }

    /**
     * Sends a plain GET to the local backend at path with the token saved by sign-in as a Bearer
     * header, and returns the body decoded as UTF-8. An HTTP error status makes getInputStream
     * throw, so a failing request fails the calling test instead of handing back an error body.
     */
    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.DEFAULT_PORT + "/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppPreference.getAuthToken(RuntimeEnvironment.getApplication()));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The blog items as the app's own parser reads them from the backend. */
    private static List<HealthNetworkModel> blog() throws Exception {
        // Collects whatever list parsingSuccess hands over; if the parser reports a failure
        // instead, nothing is added and the list comes back empty.
        List<HealthNetworkModel> items = new ArrayList<>();
        // Fetches the first page (offset 0, at most 24 items) of the combined posts and tips; the
        // Blog tab test re-reads this same request for its share count.
        new BlogResponseParser(get("api/healthNetworkClientApi/getCombinedListOfPostsAndTips?organizationId=9864&offset=0&max=24"),
                new BlogResponseParser.ResponseParsingListener() {
                    @Override
                    public void parsingSuccess(ArrayList<HealthNetworkModel> networkModels) {
                        items.addAll(networkModels);
                    }

                    @Override
                    public void parsingFail(String error) {
                    }
                });
        return items;
    }

    /**
     * Opens post it-1 by node n-501 directly through its intent extras, likes it and recommends
     * its author with a note. All three are then checked on the backend, not only on screen.
     */
    @Test
    public void readAPostThenLikeItAndRecommendItsAuthor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HealthNetworksDetailViewPost post = RunningApp.open(HealthNetworksDetailViewPost.class, new Intent(app, HealthNetworksDetailViewPost.class)
                .putExtra("NODEID", "n-501").putExtra("ITEMID", "it-1").putExtra("TYPE", "POST"));
        RunningApp.waitFor(() -> text(post, R.id.textViewTitle).equals("Dr Meera Iyer"));
        assertEquals("Physician", text(post, R.id.textViewTitle2));

        RunningApp.tapOnScreen(post.findViewById(R.id.imageViewLike));
        // The like count is matched on its leading "1 ", so the wording after the number does not
        // matter.
        RunningApp.waitFor(() -> text(post, R.id.textViewLike).startsWith("1 "));

        RunningApp.tapOnScreen(post.findViewById(R.id.buttonRecommend));
        // ShadowDialog returns the most recently shown dialog, which here is the one the recommend
        // button opened, since this test opens no other.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editTextNotes)).setText("Kind and clear");
        dialog.findViewById(R.id.buttonOk).performClick();
        // The test takes the recommend button leaving VISIBLE (gone or invisible) as the sign the
        // recommendation went through, and only then reads the backend.
        RunningApp.waitFor(() -> post.findViewById(R.id.buttonRecommend).getVisibility() != android.view.View.VISIBLE);

        // Reads item it-1 of n-501 as seen by node n-1001, the id this file also sends as the
        // follower in followNode. The like and the recommendation must both show as set flags.
        String item = get("HealthNetwork/getUserTimelineItemWithProfile/n-1001/n-501/it-1/0/1");
        assertTrue(item, item.contains("\"isItemLikedUser\":\"TRUE\""));
        assertTrue(item, item.contains("\"recommendedByUser\":true"));
        // The recommenders of n-501, offset 0 and up to 1000 entries, must include the note typed
        // in the dialog.
        String recommenders = get("HealthNetwork/getRecommendersList/n-501/0/1000?");
        assertTrue(recommenders, recommenders.contains("Kind and clear"));
    }

    /**
     * The exact JSON match requires the stored comment to be the whole note with its &, not a
     * shortened or altered one.
     */
    @Test
    public void aRecommendationCommentWithAnAmpersandReachesTheServerWhole() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HealthNetworksDetailViewPost post = RunningApp.open(HealthNetworksDetailViewPost.class, new Intent(app, HealthNetworksDetailViewPost.class)
                .putExtra("NODEID", "n-501").putExtra("ITEMID", "it-1").putExtra("TYPE", "POST"));
        RunningApp.waitFor(() -> text(post, R.id.textViewTitle).equals("Dr Meera Iyer"));

        RunningApp.tapOnScreen(post.findViewById(R.id.buttonRecommend));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editTextNotes)).setText("Kind & clear");
        dialog.findViewById(R.id.buttonOk).performClick();
        RunningApp.waitFor(() -> post.findViewById(R.id.buttonRecommend).getVisibility() != android.view.View.VISIBLE);

        String recommenders = get("HealthNetwork/getRecommendersList/n-501/0/1000?");
        assertTrue(recommenders, recommenders.contains("\"comment\":\"Kind & clear\""));
    }

    /**
     * Post it-2 by n-502 has a $ amount in its text. The check reads the HTML the screen last
     * passed to the WebView through loadDataWithBaseURL and expects the amount there unchanged.
     */
    @Test
    public void aPostWhoseTextHoldsAPriceOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HealthNetworksDetailViewPost post = RunningApp.open(HealthNetworksDetailViewPost.class, new Intent(app, HealthNetworksDetailViewPost.class)
                .putExtra("NODEID", "n-502").putExtra("ITEMID", "it-2").putExtra("TYPE", "POST"));
        RunningApp.waitFor(() -> text(post, R.id.textViewTitle).equals("Dr Arjun Mehta"));
        String page = shadowOf((android.webkit.WebView) post.findViewById(R.id.webViewHealthNet)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("costs about $30"));
    }

    /**
     * Uses the first blog item as the app's parser builds it, passed as the MODEL extra with the
     * other extras the comments screen is opened with. A blank comment must be refused with a
     * popup and never reach the backend; a real one must be sent, counted and listed.
     */
    @Test
    public void commentOnABlogPostAndABlankCommentIsRefused() throws Exception {
        HealthNetworkModel first = blog().get(0);
        assertEquals("Five habits for a healthy heart", first.getTitle());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsOnItem.class)
                .putExtra("MODEL", first).putExtra("ISPUSH", false).putExtra("POSITION", 0).putExtra("FROM", "stream");
        CommentsOnItem comments = RunningApp.open(CommentsOnItem.class, intent);

        RunningApp.type(comments, R.id.chatText, "   ");
        RunningApp.tapOnScreen(comments.findViewById(R.id.attachSendCommd));
        // Lets queued main-thread work run so the popup for the blank comment is showing before
        // its text is read.
        RunningApp.idle();
        assertEquals(comments.getString(R.string.health_networks_comment_text_empty),
                ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString());
        // Item it-1 still has an empty comment list, so the three spaces were not sent.
        assertTrue(get("HealthNetwork/getCommentsOnItem/it-1/0/1000?").contains("\"response\":[]"));

        RunningApp.type(comments, R.id.chatText, "Thanks, useful tips");
        RunningApp.tapOnScreen(comments.findViewById(R.id.attachSendCommd));
        // The test takes the emptied input box as the sign the comment was sent; only then are the
        // count and the list checked.
        RunningApp.waitFor(() -> text(comments, R.id.chatText).isEmpty());
        assertTrue(text(comments, R.id.textViewComment).startsWith("1"));
        // The open list shows it at once.
        android.widget.ListView list = comments.findViewById(R.id.listViewCommentList);
        RunningApp.settle(() -> list.getChildCount() == 1);
        assertTrue(ProviderFindTest.texts(list.getChildAt(0)).contains("Thanks, useful tips"));
    }

    /**
     * Following n-501 from its post must raise its follower count to 1, switch the button to the
     * unfollow label and list the signed-in patient on the author's followers screen. A second tap
     * must undo all of it, down to an empty followers list on the backend.
     */
    @Test
    public void followAndUnfollowAPostsAuthorFromTheOpenedPost() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HealthNetworksDetailViewPost post = RunningApp.open(HealthNetworksDetailViewPost.class, new Intent(app, HealthNetworksDetailViewPost.class)
                .putExtra("NODEID", "n-501").putExtra("ITEMID", "it-1").putExtra("TYPE", "POST"));
        RunningApp.waitFor(() -> text(post, R.id.textViewTitle).equals("Dr Meera Iyer"));

        RunningApp.tap(post, R.id.buttonFollow);
        // The count label is matched on its last characters, " 1" and later " 0", so the words
        // before the number do not matter.
        RunningApp.waitFor(() -> text(post, R.id.followersCount).endsWith(" 1"));
        assertEquals(post.getString(R.string.health_networks_recommendUNFOLLOW), text(post, R.id.buttonFollow));
        DoctoProfileProfileFollowersList followers = RunningApp.open(DoctoProfileProfileFollowersList.class,
                new Intent(app, DoctoProfileProfileFollowersList.class).putExtra("NODE_ID", "n-501"));
        RunningApp.waitFor(() -> ProviderFindTest.rows(followers).size() == 1);
        assertTrue(ProviderFindTest.rows(followers).get(0), ProviderFindTest.rows(followers).get(0).contains("Asha Rao"));

        RunningApp.tap(post, R.id.buttonFollow);
        RunningApp.waitFor(() -> text(post, R.id.followersCount).endsWith(" 0"));
        assertTrue(get("HealthNetwork/getFollowersList/n-501/0/1000?").contains("\"response\":[]"));
    }

    /** Home's Blog tab, once it lists the organisation's two posts. */
    private static ContinuousCareHome openBlogTab() {
        ContinuousCareHome home = RunningApp.openSignedInHome();
        RunningApp.tap(home, R.id.tabBlog);
        // Advances the main looper by two seconds so delayed work posted when the tab opens runs
        // before the rows are counted.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Both tests that call this start from exactly two listed rows.
        RunningApp.waitFor(() -> ProviderFindTest.rows(home).size() == 2);
        return home;
    }

    /**
     * Checks the order of the two rows, that sharing the first post opens a chooser and raises its
     * share count on the backend, and that tapping the row opens the post.
     */
    @Test
    public void theBlogTabListsTheOrganisationsPostsToShareAndOpen() throws Exception {
        ContinuousCareHome home = openBlogTab();
        List<String> rows = ProviderFindTest.rows(home);
        assertTrue(rows.get(0), rows.get(0).contains("Five habits for a healthy heart"));
        assertTrue(rows.get(1), rows.get(1).contains("Know your blood pressure numbers"));

        android.widget.ListView list = RunningApp.firstOfType(home.getWindow().getDecorView(), android.widget.ListView.class);
        // getView with a null convertView builds a new row for position 0 from the adapter. Clicks
        // on its views are handled by whatever listeners the adapter attached, without the row
        // being on screen.
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.shareCountLl).performClick();
        // get0 is used because this condition is a lambda; the backend's share count for the first
        // item must reach 1 after the one share.
        RunningApp.waitFor(() -> get0("api/healthNetworkClientApi/getCombinedListOfPostsAndTips?organizationId=9864&offset=0&max=24")
                .contains("\"shareCount\":1"));
        // getNextStartedActivity also removes the chooser intent from the started list, so the
        // next started activity follow looks for is the post.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        row.findViewById(R.id.base_rel).performClick();
        RunningApp.follow(home, BlogPostDetailView.class);
    }

    @Test
    public void theNetworkTimelineListsItsFirstPageOfPosts() throws Exception {
        ContinuousCareHome home = RunningApp.openSignedInHome();
        // commitNow attaches the fragment synchronously, so its view and list can be looked up on
        // the next line.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, HealthNetworksFragment.newInstance("")).commitNow();
        android.widget.ListView list = home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.listView);
        // The adapter may not be set yet when waiting starts, hence the null check before the
        // count; the timeline's first page is expected to hold three items.
        RunningApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(ProviderFindTest.texts(list.getAdapter().getView(0, null, list)).contains("Five habits for a healthy heart"));
    }

    @Test
    public void aFingerDraggedDownTheBlogTabsListPullsItToRefresh() throws Exception {
        ContinuousCareHome home = openBlogTab();
        View page = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        SwipeRefreshLayout swipe = page.findViewById(R.id.activity_main_swipe_refresh_layout);
        // the drawer opens itself the first time; it is closed at once here (no animation frames)
        ((DrawerLayout) home.findViewById(R.id.DrawerLayoutbaseLayout)).closeDrawer(GravityCompat.START, false);

        // A finger on the list, a third down the page, is sent to the window: it moves 300 pixels down and lifts.
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // Worked: for a page at window y 100 and 900 pixels tall, the finger starts at y = 100 +
        // 900 / 3 = 400, halfway across.
        float x = at[0] + page.getWidth() / 2f, y = at[1] + page.getHeight() / 3f;
        // Every event shares this down time, and each event's own time is offset from it, as in a
        // real gesture.
        long now = SystemClock.uptimeMillis();
        View window = home.getWindow().getDecorView();
        // Dispatching to the decor view sends the events down the whole view tree, so the swipe
        // layout can intercept them as it would a real finger.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 pixels, 10 ms apart: step 10 is at y + 300 and 100 ms. The lift at 120
        // ms lands on that same point, so the drag is steady with no jump at the end.
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, y + step * 30, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y + 300, 0));
        // Runs whatever the gesture queued on the main looper before the refresh state is read.
        RunningApp.idle();
        // The list takes the touch and the layout around it starts refreshing (its spinner shows).
        assertTrue(swipe.isRefreshing());
    }

    /**
     * Turns get's checked exceptions into an AssertionError so it can be called inside the Blog
     * tab test's waitFor condition; a failing request still fails the test.
     */
    private static String get0(String path) {
        try {
            return get(path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Saving an empty nickname must show an error and leave the backend's avatarName unchanged. A
     * new nickname must finish the edit screen with RESULT_OK and appear on the profile once that
     * result is delivered.
     */
    @Test
    public void editMyNetworkNicknameAndAnEmptyNicknameIsRefused() throws Exception {
        RunningApp.open(ContinuousCareHome.class); // the profile's tab strip reads the screen size through home
        HealthNetworkProfileActivity profile = RunningApp.open(HealthNetworkProfileActivity.class);
        RunningApp.waitFor(() -> text(profile, R.id.textViewTitle2).equals("Asha"));
        assertEquals(RunningApp.PATIENT, text(profile, R.id.textViewDet2));

        RunningApp.tapOnScreen(profile.findViewById(R.id.profileEditIconBase));
        HealthNetworkUserProfileEdit edit = RunningApp.follow(profile, HealthNetworkUserProfileEdit.class);
        assertEquals("Asha", text(edit, R.id.editTextNickName));
        RunningApp.type(edit, R.id.editTextNickName, "");
        RunningApp.tap(edit, R.id.rippleMenuItem);
        // The refused save leaves the other fields filled, such as the date of birth in its
        // dd-MM-yyyy form.
        assertEquals("15-08-1985", text(edit, R.id.editTextDob));
        assertEquals(edit.getString(R.string.error_age_text_empty),
                ((FloatingEditText) edit.findViewById(R.id.editTextNickName)).getValidateMessage());
        assertTrue(get("api/patientsClientApi/getProfileInfo?").contains("\"avatarName\":\"Asha\""));

        RunningApp.type(edit, R.id.editTextNickName, "HeartWalker");
        RunningApp.tap(edit, R.id.rippleMenuItem);
        RunningApp.waitFor(edit::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not pass a finished activity's result back to the one that started it,
        // so the test hands the profile an OK result itself.
        shadowOf(profile).receiveResult(new Intent(profile, HealthNetworkUserProfileEdit.class), android.app.Activity.RESULT_OK, new Intent());
        RunningApp.waitFor(() -> text(profile, R.id.textViewTitle2).equals("HeartWalker"));
    }

    /**
     * Opens the edit screen from modules.doctorsprofile, a different class from the imported
     * HealthNetworkUserProfileEdit, directly with the profile values in its extras. Saving a new
     * nickname without picking an image must leave the stored avatarIcon equal to the URL it was
     * opened with.
     */
    @Test
    public void savingMyNetworkProfileWithoutANewImageKeepsTheImage() throws Exception {
        String icon = "http://127.0.0.1:" + Backend.DEFAULT_PORT + "/api/attachments/avatar-1";
        Intent shown = new Intent().putExtra("AVATARNAME", "Asha").putExtra("AVATARICON", icon)
                .putExtra("DOB", "15/08/1985").putExtra("GENDER", "Female");
        com.privonex.health.hppatient.modules.doctorsprofile.ui.healthnetworkprofile.ui.HealthNetworkUserProfileEdit edit =
                RunningApp.open(com.privonex.health.hppatient.modules.doctorsprofile.ui.healthnetworkprofile.ui.HealthNetworkUserProfileEdit.class, shown);
        RunningApp.type(edit, R.id.editTextNickName, "HeartWalker");
        RunningApp.tap(edit, R.id.rippleMenuItem);
        RunningApp.waitFor(edit::isFinishing);
        assertTrue(get("api/patientsClientApi/getProfileInfo?").contains("\"avatarIcon\":\"" + icon + "\""));
    }

    /**
     * With GENDER empty, choosing Female and saving must store gender "2" on the backend, the
     * value this check expects for Female.
     */
    @Test
    public void aGenderCanBeChosenOnMyNetworkProfileThatHasNone() throws Exception {
        Intent shown = new Intent().putExtra("AVATARNAME", "Asha").putExtra("DOB", "15/08/1985").putExtra("GENDER", "");
        com.privonex.health.hppatient.modules.doctorsprofile.ui.healthnetworkprofile.ui.HealthNetworkUserProfileEdit edit =
                RunningApp.open(com.privonex.health.hppatient.modules.doctorsprofile.ui.healthnetworkprofile.ui.HealthNetworkUserProfileEdit.class, shown);
        RunningApp.choose(edit.findViewById(R.id.editTextGender), "Female");
        RunningApp.tap(edit, R.id.rippleMenuItem);
        RunningApp.waitFor(edit::isFinishing);
        assertTrue(get("api/patientsClientApi/getProfileInfo?").contains("\"gender\":\"2\""));
    }

    @Test
    public void myNetworkProfileRebuiltAfterARotationStillShowsWhatIFollow() throws Exception {
        get("api/healthNetworkClientApi/followNode?followedByNodeId=n-1001&followedNodeId=n-501");
        RunningApp.open(ContinuousCareHome.class); // the profile's tab strip reads the screen size through home
        ActivityController<HealthNetworkProfileActivity> shown = Robolectric.buildActivity(HealthNetworkProfileActivity.class).setup();
        RunningApp.waitFor(() -> text(shown.get(), R.id.textViewFollowing).startsWith("1 "));

        Bundle state = new Bundle();
        // Saving state and then pausing, stopping and destroying mirrors an activity torn down on
        // rotation. The second activity is set up with that Bundle as its saved state and must
        // again show a following count of 1.
        shown.saveInstanceState(state).pause().stop().destroy();
        HealthNetworkProfileActivity rebuilt = Robolectric.buildActivity(HealthNetworkProfileActivity.class).setup(state).get();
        RunningApp.waitFor(() -> text(rebuilt, R.id.textViewFollowing).startsWith("1 "));
    }
}
