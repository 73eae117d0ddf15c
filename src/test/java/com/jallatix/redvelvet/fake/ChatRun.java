/*
 * Gives tests and the console run one way to drive the app under Robolectric: static helpers
 * launch screens, let main-looper time pass, find views by id name in the top dialog or the
 * screen, tap, type, send and press back. The run test keeps a stack of screens; act applies each
 * step to the top one, and show drains the intents the app started, pushes this package's
 * activities, pops finished ones and prints the visible views, a new toast and new ad and app log
 * lines. Main-looper time moves only inside pass or idle, so delayed replies wait for those calls.
 */
package com.jallatix.redvelvet.fake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import confighost.ConfigHost;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: plays the device and the user. It launches the app from its launcher entry
 * with the config host stand-in serving -Dconfig, runs the steps of -Dsay (split at ';') and,
 * after 7 s of the app's time each, prints what a person would see.
 * Steps: plain text = type it and tap Send; [type:TEXT] = type it and list the suggestions;
 * [tap:ID] = tap the view with that id in the dialog on top, else in the current screen;
 * [back] = the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRun {
    /**
     * Only log lines under these tags are printed by show; lines under other tags are skipped.
     */
    private static final List<String> AD_AND_APP_TAGS = Arrays.asList("appdata", "MobileAds", "AudienceNetwork");

    /**
     * Screens in start order with the current one on top; the launched screen stays at the bottom,
     * since show never pops the last one.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * The toast last printed, so a toast is printed once even though ShadowToast keeps returning
     * the latest one.
     */
    private Toast lastToast;
    /**
     * Index in ShadowLog.getLogs() of the first line not yet looked at; it moves past every line,
     * printed or not, so each show sees only new lines.
     */
    private int logsShown;

    @Test
    public void run() throws Exception {
        // The config file defaults to ConfigHost.SAMPLE when -Dconfig is absent, and is served
        // with status 200.
        ConfigHost.serve(new File(System.getProperty("config", ConfigHost.SAMPLE)), 200);
        screens.push(launch());
        show("launch");
        // Empty parts, such as between ";;" or from an absent -Dsay, are skipped.
        for (String step : System.getProperty("say", "").split(";")) {
            if (step.isEmpty()) {
                continue;
            }
            try {
                act(step);
            } catch (IllegalArgumentException noSuchView) {
                System.out.println(noSuchView.getMessage());
            }
            // Seven seconds outlasts the reply delays the tests rely on, such as the 6 s call,
            // before the screen is printed.
            pass(7000);
            show(step);
        }
    }

    /** The intent a launcher starts the app with. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity the package declares, so tests start whatever screen is
        // the entry point.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the app as a launcher would and waits until its config load has finished. */
    public static Activity launch() throws Exception {
        return launch(launcherIntent());
    }

    public static Activity launch(Intent intent) throws Exception {
        // The cast relies on AsyncTask.THREAD_POOL_EXECUTOR being a ThreadPoolExecutor, which
        // offers a completed-task count to watch.
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The count before launch; the loop below ends once it grows, or after 20 000 ms of real
        // time (2000 sleeps of 10 ms), so a launch running no background task costs 20 s.
        long finished = background.getCompletedTaskCount();
        Activity screen = start(intent);
        for (int waited = 0; background.getCompletedTaskCount() == finished && waited < 20000; waited += 10) {
            Thread.sleep(10);
        }
        // Runs whatever is queued on the main looper, such as work the background task posted
        // back, before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        // Only intents with an explicit component can be started; a class that is not an Activity
        // makes asSubclass throw ClassCastException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are attached.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets ms of the app's time pass. */
    public static void pass(long ms) {
        // idleFor moves the paused main looper's clock ahead and runs every task that falls due,
        // in time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screen's dialog on top, or null. */
    public static Dialog dialogOnTop(Activity screen) {
        // Only the latest dialog is looked at, so an older dialog still showing beneath it is not
        // found.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context owner = dialog.getContext();
        // A dialog's context is often a wrapper such as a ContextThemeWrapper, so the chain is
        // unwrapped until an Activity or a non-wrapper turns up.
        while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // A dialog owned by another screen, such as a call screen, counts as none for this one.
        return owner == screen ? dialog : null;
    }

    /** The view with that id name in the dialog on top, else in the screen. */
    public static View find(Activity screen, String idName) {
        // getIdentifier returns 0 for an unknown name.
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        Dialog dialog = dialogOnTop(screen);
        // The dialog wins only when it holds the id, so screen views stay reachable while a dialog
        // is up.
        View view = dialog != null && dialog.findViewById(id) != null ? dialog.findViewById(id) : screen.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on screen");
        }
        return view;
    }

    public static void tap(Activity screen, String idName) {
        View view = find(screen, idName);
        // A tap on a view that takes no clicks lands on the nearest one around it that does.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // performClick calls the click listener directly, with no touch events, so the tap does
        // not depend on what lies on top of the view.
        view.performClick();
    }

    /** Presses and releases the back key in the window on top. */
    public static void back(Activity screen) {
        Dialog dialog = dialogOnTop(screen);
        // Keys go to the dialog's window when one is up, so back reaches the dialog instead of the
        // screen.
        View window = dialog != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both down and up are sent because Activity and Dialog handle back on the key's release
        // after a tracked press.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Types text in the message box and taps Send. */
    public static void send(Activity screen, String text) {
        ((TextView) find(screen, "MessageBox")).setText(text);
        tap(screen, "sendMessage");
    }

    /** Types text in the message box and returns the suggestions then on offer. */
    public static String[] type(Activity screen, String text) throws InterruptedException {
        AutoCompleteTextView box = (AutoCompleteTextView) find(screen, "MessageBox");
        box.setText(text);
        boolean[] filtered = {false};
        ((Filterable) box.getAdapter()).getFilter().filter(text, count -> filtered[0] = true);
        while (!filtered[0]) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After filtering, the adapter's count is the number of suggestions on offer; each item is
        // turned to text by String.valueOf.
        String[] offered = new String[box.getAdapter().getCount()];
        for (int i = 0; i < offered.length; i++) {
            offered[i] = String.valueOf(box.getAdapter().getItem(i));
        }
        return offered;
    }

    private void act(String step) throws InterruptedException {
        Activity screen = screens.peek();
        if (step.equals("[back]")) {
            back(screen);
        } else if (step.startsWith("[tap:")) {
            // substring(5, length - 1) strips "[tap:" and the closing "]", so "[tap:phoneImg]"
            // gives "phoneImg"; without the "]" the id's last character would be cut.
            tap(screen, step.substring(5, step.length() - 1));
        } else if (step.startsWith("[type:")) {
            // substring(6, length - 1) strips "[type:" and "]"; the suggestions are printed here
            // because show prints only the window's views.
            System.out.println("suggestions: " + Arrays.toString(type(screen, step.substring(6, step.length() - 1))));
        } else {
            send(screen, step);
        }
    }

    private void show(String step) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder out = new StringBuilder();
        // Drains every intent started since the last call, so each is printed once.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            // An intent without a component, such as a store page or a chooser, is shown by its
            // action, data and any extras.
            out.append("  started: ").append(started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getAction() + " " + started.getData() + (started.getExtras() != null ? " " + started.getExtras() : "")).append('\n');
            // Only this package's explicit activities are built and pushed; other intents are
            // printed but nothing opens for them.
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                screens.push(start(started));
            }
        }
        // Finished screens are popped from the top, but the bottom one is kept so a closed app is
        // still printed, marked "(closed)".
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
        Activity screen = screens.peek();
        System.out.println("== after " + step + ": " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
        System.out.print(out);
        describe(screen.getWindow().getDecorView(), "  ");
        Dialog dialog = dialogOnTop(screen);
        if (dialog != null) {
            System.out.println("  dialog:");
            describe(dialog.getWindow().getDecorView(), "    ");
        }
        // ShadowToast keeps the latest toast until a new one is shown, so comparing with lastToast
        // stops an old toast from printing again.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            if (AD_AND_APP_TAGS.contains(logs.get(logsShown).tag)) {
                System.out.println("  log " + logs.get(logsShown).tag + ": " + logs.get(logsShown).msg);
            }
        }
    }

    private static void describe(View view, String indent) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Only positive ids get a label; a view without an id has the negative NO_ID.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
        // A TableRow prints on one line with its cells joined by " | "; every cell must be a
        // TextView or the cast throws.
        if (view instanceof TableRow) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < ((TableRow) view).getChildCount(); i++) {
                row.append(i > 0 ? " | " : "").append(((TextView) ((TableRow) view).getChildAt(i)).getText());
            }
            System.out.println(indent + "row: " + row);
        } else if (view instanceof TextView) {
            System.out.println(indent + id + ((TextView) view).getText());
        } else if (view instanceof ImageView && !id.isEmpty()) {
            // The id label ends in ": ", which the substring drops, so an image with id phoneImg
            // prints as "[image phoneImg]"; images without an id print nothing.
            System.out.println(indent + "[image " + id.substring(0, id.length() - 2) + (((ImageView) view).getDrawable() == null ? ", empty]" : "]"));
        } else if (view instanceof ViewGroup) {
            // Other groups are walked at the same indent, so the layout's nesting does not show in
            // the output.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
