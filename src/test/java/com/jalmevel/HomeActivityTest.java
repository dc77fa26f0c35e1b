/*
 * Drives HomeActivity as a user would, under Robolectric, against a local BackendServer whose port
 * is written into the server.url system property that NetworkManager.getServerUrl reads on each
 * call. @Before starts the server with the argument "0", and each test opens the activity with a
 * fixed ANDROID_ID. Tests then act through Start's tap, pull, settle and waitFor, which advance
 * the main looper so that network answers arrive. Tests that need an outage or other server
 * arguments stop or restart the server mid-test, and @After stops whichever one is current.
 * Results are read from shadows: started intents, toasts, dialogs, logs and download requests.
 */
package com.jalmevel;

import static android.os.Looper.getMainLooper;
import static com.jalmevel.Start.pull;
import static com.jalmevel.Start.searchField;
import static com.jalmevel.Start.settle;
import static com.jalmevel.Start.shownAddress;
import static com.jalmevel.Start.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevel.search.items.SearchItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** HomeActivity opened from the launcher, as a user opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Written into ANDROID_ID before each open; the contact subject and the request params are
     * expected to carry it back.
     */
    private static final String DEVICE_ID = "5f2b9c0e7a1d3e48";
    private static final String APK = "https://downloads.example.org/movie-search-3.apk";
    private static final String PUSH = "com.jalmevel.action.PUSH_MESSAGE_RECEIVE";
    /**
     * The push test expects a receiver for this action, as for PUSH, only while the activity is
     * resumed.
     */
    private static final String REGISTRATION = "com.jalmevel.com.pushwoosh.REGISTER_BROAD_CAST_ACTION";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer backend;
    /**
     * The controller of the activity opened last; the helpers read home.get(), so each open
     * changes what they see.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void startBackend() throws IOException {
        startBackend("0");
    }

    private void startBackend(String... update) throws IOException {
        // Stops the current server first, so only one runs and @After stops the current one.
        if (backend != null) {
            backend.stop(0);
        }
        backend = BackendServer.start(0, update);
        // The port is read back from the server rather than fixed. Because getServerUrl reads this
        // property on every call, a restart mid-test sends later requests to the new port.
        System.setProperty("server.url", "http://127.0.0.1:" + backend.getAddress().getPort());
    }

    @After
    public void stopBackend() {
        backend.stop(0);
    }

    private Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage("com.jalmevel");
    }

    private HomeActivity open(Intent launch) {
        // Set before the activity is built, so that any id it reads matches DEVICE_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // setup() runs create, start, postCreate, resume and visible, so the screen is laid out
        // and resumed on return.
        home = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        return home.get();
    }

    private HomeActivity open() {
        return open(launchIntent());
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 100 rounds of 50 ms looper time, so 5 s of looper clock. It returns quietly on
        // timeout, so callers assert afterwards.
        Start.waitFor(done, 100);
    }

    private GridView grid() {
        return home.get().findViewById(R.id.recent_searches);
    }

    private void openLoaded() {
        open();
        // More than three laid-out cards is taken as the sign that the first page has arrived.
        waitFor(() -> grid().getChildCount() > 3);
    }

    /** Pulls the grid down, sees the spinner, and sees it stop. */
    private void refresh() {
        pull(home.get());
        // Child 1 is the spinner that the SwipeRefreshLayout stub adds after inflation; the grid
        // is child 0.
        View spinner = ((ViewGroup) home.get().findViewById(R.id.swipeRefreshLayout)).getChildAt(1);
        // Checked before any looper time passes, so the pull alone must have shown the spinner.
        assertTrue(spinner.isShown());
        waitFor(() -> !spinner.isShown());
        assertFalse(spinner.isShown());
    }

    private static ImageView image(ViewGroup list, int n) {
        View row = list.getChildAt(n);
        // Grid cards have an info_image view; suggestion rows do not, so their first child is
        // taken as the image.
        return row.findViewById(R.id.info_image) != null ? row.findViewById(R.id.info_image) : (ImageView) ((ViewGroup) row).getChildAt(0);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private ViewGroup suggestions() {
        // Child 1 of the floating search view is taken as the suggestion list; child 0 holds the
        // search field, as Start.searchField reads it.
        return (ViewGroup) ((ViewGroup) home.get().findViewById(R.id.floating_search_view)).getChildAt(1);
    }

    /** The address that the MovieActivity which the screen started last shows. */
    private String startedMovie() {
        // getNextStartedActivity consumes the intent, so each call checks the next activity that
        // was started.
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        // Actually builds MovieActivity from the intent, to prove its WebView loads the id extra.
        assertEquals(started.getStringExtra("id"), shownAddress(started));
        return started.getStringExtra("id");
    }

    private boolean drawerShown() {
        return home.get().findViewById(R.id.nav_view).isShown();
    }

    /** Taps the drawer's item with that title, and sees the drawer closed. */
    private void tapDrawerItem(String title) {
        tap(home.get(), "Menu");
        tap(home.get(), title);
        assertFalse(drawerShown());
    }

    private Intent chosen(String title) {
        Intent chooser = shadowOf(home.get()).getNextStartedActivity();
        // Compares action and title together, so a failure shows both values.
        assertEquals(List.of(Intent.ACTION_CHOOSER, title), List.of(chooser.getAction(), chooser.getStringExtra(Intent.EXTRA_TITLE)));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static boolean logged(String message) {
        // Matches whole messages only, among the logs under the AndroidBash tag.
        return ShadowLog.getLogsForTag("AndroidBash").stream().anyMatch(item -> item.msg.equals(message));
    }

    private static AlertDialog dialog(String title) {
        // getLatestAlertDialog returns the last dialog built, shown or not, so the title check
        // tells which dialog it is.
        assertEquals(title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void startsFromTheLauncherWithItsViewsInPlaceAndItsBannerLoaded() {
        HomeActivity activity = open();
        for (int id : new int[]{R.id.drawer_layout, R.id.floating_search_view, R.id.recent_searches, R.id.adView}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertFalse(drawerShown());
        assertEquals("Ad banner", text(activity.findViewById(R.id.adView)));
        // mTaskDescription is Activity's private field holding what setTaskDescription set; it is
        // read by reflection to check the label and icon.
        ActivityManager.TaskDescription task = ReflectionHelpers.getField(activity, "mTaskDescription");
        assertEquals("Movie Search", task.getLabel());
        assertNotNull(task.getIcon());
        // Storage permission is requested at start when it has not been granted.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void storagePermissionsAreNotAskedForOnceGranted() {
        // Granting the permission before opening must leave no permission request at all.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(open()).getLastRequestedPermission());
    }

    @Test
    public void recentSearchesLoadOnStartAsCardsWithNamesAndPosters() {
        openLoaded();
        // Waits for the first card's poster, so the image loading has had time to finish before
        // the fourth card is checked.
        waitFor(() -> image(grid(), 0).getDrawable() != null);
        // 16 cards after the first load; the scroll test sees 24 once the next page is added.
        assertEquals(16, grid().getCount());
        assertEquals("The Iron Harbour", text(grid().getChildAt(0).findViewById(R.id.info_text)));
        assertEquals("The Glass Orchard", text(grid().getChildAt(3).findViewById(R.id.info_text)));
        assertNull(image(grid(), 3).getDrawable());
    }

    @Test
    public void scrollingNearTheEndAppendsTheNextPageAlsoAfterAFailedTry() throws IOException {
        openLoaded();
        // With the server down, the near-end page request fails and shows a toast.
        backend.stop(0);
        grid().setSelection(12);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        startBackend();
        // Scrolling back to the top and then near the end again makes the list reach the near-end
        // position anew, so the retry comes from a fresh scroll.
        grid().setSelection(0);
        settle();
        grid().setSelection(12);
        waitFor(() -> grid().getCount() > 16);
        assertEquals(24, grid().getCount());
        // recentItems is static; index 16 is the first item of the appended page.
        assertEquals("The Northern Road", HomeActivity.recentItems.get(16).getName());
    }

    @Test
    public void pullToRefreshReplacesTheGridWithTheNewestPageAndStopsTheSpinnerAlsoAfterAFailedStart() throws IOException {
        // The server is down while the activity starts, so its first load fails. The refresh after
        // the restart must still fill the grid and stop the spinner.
        backend.stop(0);
        open();
        startBackend();
        refresh();
        // openLoaded builds a new activity, and home now points to it.
        openLoaded();
        // With "lisbon" in the bar, the refreshed grid keeps 16 items, and its first item is
        // expected to be Letters from Lisbon.
        searchField(home.get()).setText("lisbon");
        settle();
        refresh();
        assertEquals(16, grid().getCount());
        assertEquals("Letters from Lisbon", HomeActivity.recentItems.get(0).getName());
    }

    @Test
    public void tappingACardOpensMovieActivityWithItsAddress() {
        openLoaded();
        grid().setSelection(10);
        settle();
        // Takes the card after the first visible one once the selection has settled, and taps it
        // by its name.
        SearchItem item = HomeActivity.recentItems.get(grid().getFirstVisiblePosition() + 1);
        // tap finds the topmost shown text with that name and clicks its nearest clickable
        // ancestor, the card.
        tap(home.get(), item.getName());
        assertEquals(item.getId(), startedMovie());
    }

    @Test
    public void typingShowsTheMatchingSuggestionsWhichOpenTheirMovieAndAnEmptiedBarEmptiesThem() {
        open();
        searchField(home.get()).setText("HARB");
        // Waits for exactly two suggestion rows, with the first row's image loaded; the second row
        // is expected to have none.
        waitFor(() -> suggestions().getChildCount() == 2 && image(suggestions(), 0).getDrawable() != null);
        assertNull(image(suggestions(), 1).getDrawable());
        tap(home.get(), "The Secret Harbour");
        assertEquals("https://movies.example.org/the-secret-harbour", startedMovie());
        // Emptying the bar must remove every suggestion row after a second of looper time.
        searchField(home.get()).setText("");
        settle();
        assertEquals(0, suggestions().getChildCount());
    }

    @Test
    public void aFailedRequestShowsTheErrorInAToast() {
        backend.stop(0);
        open();
        // With the server down at launch, exactly two toasts are expected: a fixed text and the
        // text of the request error.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("error here"));
        assertTrue(ShadowToast.showedToast("com.a.a.r: com.android.volley.NoConnectionError: java.net.ConnectException: Connection refused"));
    }

    @Test
    public void theUpdateDialogShowsForANewerVersionAndUpdateNowQueuesItsDownload() throws IOException {
        openLoaded();
        // With the argument "0", no dialog may appear even after a further second.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Restarted with these arguments, the update dialog is expected without a visible negative
        // button.
        startBackend("3", "true", APK);
        open();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(dialog("Update Available").getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        // With "false" instead of "true", the same dialog is expected to show its negative button.
        startBackend("3", "false", APK);
        // The DownloadManager comes from the newly opened activity; its shadow records the queued
        // requests.
        DownloadManager downloads = open().getSystemService(DownloadManager.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        assertTrue(dialog("Update Available").getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        tap(home.get(), "Update Now");
        // The first queued download request must point at APK.
        assertEquals(APK, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void theMenuButtonOpensTheDrawerAndBackClosesItThenLeaves() {
        HomeActivity activity = open();
        tap(activity, "Menu");
        assertTrue(drawerShown());
        // The first back press closes the open drawer without finishing; the second finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(drawerShown() || activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachDrawerItemDoesItsJobAndClosesTheDrawer() {
        open();
        tapDrawerItem("Contact");
        Intent mail = chosen("Send mail...");
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject ends with the ANDROID_ID set in open().
        assertEquals("Search Movies - " + DEVICE_ID, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        tapDrawerItem("Share");
        assertTrue(chosen("Share via").getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.jalmevel"));
        tapDrawerItem("Rate");
        // Robolectric resolves every intent by default, so Rate starts the market: link here.
        assertEquals("market://details?id=com.jalmevel", shadowOf(home.get()).getNextStartedActivity().getDataString());
        tapDrawerItem("Disclaimer");
        assertTrue(shadowOf(dialog("Disclaimer")).getMessage().toString().startsWith("We do not store any content"));
        // OK must dismiss the disclaimer dialog.
        tap(home.get(), "OK");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void whereNoAppAnswersContactShowsAToastAndRateOpensTheWebStoreLink() {
        open();
        String web = "http://play.google.com/store/apps/details?id=com.jalmevel";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                ShadowResolveInfo.newResolveInfo("Browser", "org.example.browser", "org.example.browser.Browser"));
        // With checkActivities on, starting an intent that no registered activity resolves throws
        // ActivityNotFoundException. Mail then has no handler, and only the web link registered
        // above can open.
        shadowOf(app).checkActivities(true);
        tapDrawerItem("Contact");
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        tapDrawerItem("Rate");
        assertEquals(web, shadowOf(home.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushRegistrationAndMessagesReachTheAppWhileItIsResumed() {
        open();
        settle();
        assertTrue(logged("register"));
        // A broadcast carrying the push extra must reach the resumed activity, which logs the
        // JSON.
        app.sendBroadcast(new Intent(PUSH).putExtra("pw_data_json_string", "{\"title\":\"New\"}"));
        settle();
        assertTrue(logged("push message is {\"title\":\"New\"}"));
        // Pausing must remove the receivers for both actions, and resuming must add both back.
        home.pause();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(PUSH)) || shadowOf(app).hasReceiverForIntent(new Intent(REGISTRATION)));
        home.resume();
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(PUSH)) && shadowOf(app).hasReceiverForIntent(new Intent(REGISTRATION)));
    }

    @Test
    public void aPushEventInTheLaunchOrANewIntentIsLoggedAndCleared() {
        HomeActivity activity = open(launchIntent().putExtra("PUSH_RECEIVE_EVENT", "first"));
        assertTrue(logged("push message is first"));
        // The activity is expected to remove the extra from its intent once it has logged it.
        assertFalse(activity.getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
        // newIntent delivers a second intent to the same activity, which must be logged and
        // cleared the same way.
        home.newIntent(launchIntent().putExtra("PUSH_RECEIVE_EVENT", "second"));
        assertTrue(logged("push message is second"));
        assertFalse(activity.getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
    }

    @Test
    public void theMd5AndTheRequestParams() {
        HomeActivity activity = open();
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", activity.md5(""));
        // Map.of equality means buildRequestParams must return exactly these six entries, no more
        // and no fewer.
        assertEquals(Map.of("device_id", DEVICE_ID, "vcode", "2", "vname", "1.1", "os_version", Build.VERSION.RELEASE,
                "device_type", Build.MODEL, "os", "android"), activity.buildRequestParams());
    }
}
