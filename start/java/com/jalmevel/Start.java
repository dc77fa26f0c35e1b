// The app's start under Robolectric, the host: the backend stand-in on a free port, then the launcher's
// activity, its screen printed after each action read from stdin (README.md).
package com.jalmevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

public class Start {

    public static void main(String[] args) throws Exception {
        // The arguments go straight to BackendServer, like the tests' update arguments. The bound
        // port is put into server.url before any activity exists, so its first requests reach this
        // server.
        System.setProperty("server.url", "http://127.0.0.1:" + BackendServer.start(0, args).getAddress().getPort());
        // runClasses runs Session under the Robolectric runner, which sets up the Android
        // environment. Failures are printed as stack traces rather than failing the process.
        JUnitCore.runClasses(Session.class).getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The server is never stopped, so exit ends the process explicitly, with status 0 even
        // after failures.
        System.exit(0);
    }

    /** Runs the main looper 50 ms of its clock a round, letting answers from the network arrive, until done or the rounds run out. */
    static void waitFor(BooleanSupplier done, int rounds) {
        // done is checked before each round, so a condition that already holds costs no time.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            // idleFor moves the paused main looper's clock forward and runs the tasks that fall
            // due. The real 25 ms park gives the network threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(25_000_000);
        }
    }

    /** Lets a second of the main looper's clock pass. */
    static void settle() {
        // The condition never holds, so all 20 rounds run: 20 × 50 ms = 1 s of looper time, plus
        // about half a second of real parking.
        waitFor(() -> false, 20);
    }

    /** Opens MovieActivity with the intent that started it, and gives the address its page loaded. */
    static String shownAddress(Intent started) {
        Activity movie = Robolectric.buildActivity(MovieActivity.class, started).setup().get();
        // MovieActivity's content view is the WebView itself, child 0 of android.R.id.content; its
        // shadow records the last URL passed to loadUrl.
        return shadowOf((WebView) ((ViewGroup) movie.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    /** Taps the topmost shown view with that text (in an open dialog first), as a finger finds it. */
    static void tap(Activity screen, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Searches the showing dialog's window when there is one, otherwise the activity's, so a
        // view behind an open dialog is never hit.
        View view = labelled((dialog != null && dialog.isShowing() ? dialog.getWindow() : screen.getWindow()).getDecorView(), text);
        // Climbs from the matched text view to its first clickable ancestor. A card's name label,
        // for example, hands the click to the card.
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new IllegalArgumentException("Nothing shows " + text);
        }
        view.performClick();
        // Runs the tasks the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down from near its top. */
    static void pull(Activity screen) {
        // Three events at x 100: down at y 10, a move to 150, and up at 300. The 290-pixel drag
        // beats the stub's 64 dp threshold at densities below about 4.5.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 300}}) {
            // Events go through dispatchTouchEvent, so the layout's interception logic runs just
            // as it would for a finger.
            screen.findViewById(R.id.swipeRefreshLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 100, step[1], 0));
        }
    }

    static EditText searchField(Activity screen) {
        // Child 0 of the floating search view, then its child 1, is taken as the text field, which
        // ties this to that view's internal child order.
        return (EditText) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.floating_search_view)).getChildAt(0)).getChildAt(1);
    }

    private static View labelled(View view, String text) {
        // Children are searched from last to first because later children draw on top, so the
        // topmost match wins. A hidden view is skipped together with its whole subtree.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; view.isShown() && i >= 0; i--) {
            View found = labelled(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // The match ignores case, so "tap menu" finds a view showing "Menu".
        return view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text) ? view : null;
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private Activity screen;
        /**
         * Counts of the toasts, log lines and download requests already printed, so show prints
         * only new ones.
         */
        private int toasts, logs, downloads;

        @Test
        public void run() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // A device has had an ANDROID_ID since its first boot; the host's starts empty.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a1c7e5b2d8046");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Builds whatever activity class the manifest's launcher entry names, resolved from
            // the launch intent, as a device would start it.
            screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // Starts with a synthetic "show" line so the first screen prints before any input is
            // read. The loop ends at the end of stdin or when the activity finishes.
            for (String line = "show"; line != null && !screen.isFinishing(); line = in.readLine()) {
                System.out.println("> " + line);
                // Drops the command word and one space after it: "tap Share" gives "Share", and a
                // bare "scroll" gives "".
                String text = line.replaceFirst("^\\S+ ?", "");
                if (line.startsWith("tap ")) {
                    try {
                        tap(screen, text);
                    } catch (IllegalArgumentException nothing) {
                        System.out.println(nothing.getMessage());
                    }
                } else if (line.startsWith("type")) {
                    EditText field = searchField(screen);
                    // Clears the field, then appends one character at a time with a second of
                    // looper time before each, so each keystroke's change is handled on its own.
                    field.setText("");
                    for (char ch : text.toCharArray()) {
                        settle();
                        field.append(String.valueOf(ch));
                    }
                } else if (line.startsWith("scroll")) {
                    GridView grid = screen.findViewById(R.id.recent_searches);
                    // "scroll N" selects the 1-based item N, so "scroll 12" selects index 11; a
                    // bare "scroll" selects the last item. A non-numeric N throws
                    // NumberFormatException, which ends run.
                    grid.setSelection(text.isEmpty() ? grid.getCount() - 1 : Integer.parseInt(text) - 1);
                } else if (line.equals("pull")) {
                    pull(screen);
                } else if (line.equals("back")) {
                    screen.onBackPressed();
                }
                // Runs after every line, including unknown commands, which simply print the screen
                // again.
                settle();
                show();
            }
            System.out.println(screen.isFinishing() ? "The app has closed." : "End of input.");
        }

        /** Prints each shown group of plain views as one line, and the length of each list. */
        private static void dump(View view, StringBuilder out) {
            // Each shown list prints its count and its 1-based first visible position, for example
            // "16 items, shown from item 1:".
            if (view instanceof AdapterView && view.isShown()) {
                out.append(((AdapterView<?>) view).getCount()).append(" items, shown from item ")
                        .append(((AdapterView<?>) view).getFirstVisiblePosition() + 1).append(":\n");
            }
            StringBuilder line = new StringBuilder();
            for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // EditText is tested before TextView because it is a TextView subclass; without
                // that order, a field would print without its brackets.
                String label = child instanceof EditText ? "[" + ((EditText) child).getText() + "]"
                        : child instanceof TextView ? ((TextView) child).getText().toString()
                        : child instanceof ImageView ? (((ImageView) child).getDrawable() != null ? "(image)" : "(no image)")
                        : child instanceof ProgressBar ? "(refreshing)" : "";
                // Nested groups append their own lines immediately, so a group's plain children
                // print after the lines of its subgroups.
                if (child instanceof ViewGroup) {
                    dump(child, out);
                } else if (child.isShown() && !label.isEmpty()) {
                    line.append(line.length() > 0 ? " | " : "  ").append(label);
                }
            }
            out.append(line.length() > 0 ? line + "\n" : "");
        }

        private void show() {
            StringBuilder out = new StringBuilder();
            dump(screen.getWindow().getDecorView(), out);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                dump(dialog.getWindow().getDecorView(), out.append("Dialog:\n"));
            }
            // Only the latest toast is printed, even if several appeared since the last show.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            // Drains every started intent, since getNextStartedActivity removes each one as it
            // returns it.
            for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
                // For a chooser, this is the intent it offers; for other intents it is null.
                Intent chosen = started.getParcelableExtra(Intent.EXTRA_INTENT);
                out.append("Started: ").append(started.toUri(0)).append(' ').append(started.getExtras())
                        .append(chosen == null ? "" : "\n  offering " + chosen.getAction() + " " + chosen.getExtras()).append('\n');
                // Compares components, so only intents aimed at MovieActivity are built and have
                // their loaded address printed.
                if (new Intent(screen, MovieActivity.class).getComponent().equals(started.getComponent())) {
                    out.append("MovieActivity shows ").append(shownAddress(started)).append('\n');
                }
            }
            DownloadManager manager = screen.getSystemService(DownloadManager.class);
            // Prints only the requests queued since the last show, advancing the downloads
            // counter.
            for (; downloads < shadowOf(manager).getRequestCount(); downloads++) {
                out.append("Download queued: ").append(shadowOf(shadowOf(manager).getRequest(downloads)).getUri()).append('\n');
            }
            // Prints the new AndroidBash log lines the same way, advancing the logs counter.
            for (; logs < ShadowLog.getLogsForTag("AndroidBash").size(); logs++) {
                out.append("Log: ").append(ShadowLog.getLogsForTag("AndroidBash").get(logs).msg).append('\n');
            }
            System.out.print(out);
        }
    }
}
