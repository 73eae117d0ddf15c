/*
 * Checks how the promotion config reaches the back-press dialog: a fetched config is cached in
 * appdata.json, its Setting picks the single-app or the multiple-apps dialog, and a failed fetch
 * falls back to the cache. Each test has ConfigHost serve a config file with an HTTP status,
 * launches the chat and presses back; edited() writes a changed copy of a config into a temporary
 * folder to try other settings.
 */
package com.jallatix.redvelvet.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import confighost.ConfigHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoConfigTest {
    private static final File SAMPLE = new File(ConfigHost.SAMPLE);
    /**
     * multiple.json sits in the same folder as the sample file.
     */
    private static final File MULTIPLE = new File(SAMPLE.getParentFile(), "multiple.json");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private KpopChambrechatting launch(File config, int status) throws Exception {
        ConfigHost.serve(config, status);
        return (KpopChambrechatting) ChatRun.launch();
    }

    private static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the app sees the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A copy of config with one text replaced. */
    private File edited(File config, String from, String to) throws Exception {
        File copy = folder.newFile();
        // replace changes every occurrence of from; a text that does not occur leaves the copy
        // identical to the original.
        Files.writeString(copy.toPath(), Files.readString(config.toPath()).replace(from, to));
        return copy;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void assertStorePage(String packageName, Intent started) {
        // Only the market: URI is checked, so these tests expect the first store intent, not the
        // web fallback.
        assertEquals("market://details?id=" + packageName, started.getDataString());
    }

    @Test
    public void fetchedConfigIsCachedAndBackShowsTheSingleAppDialog() throws Exception {
        KpopChambrechatting chat = launch(SAMPLE, 200);
        // The fetched body is already written to appdata.json in the app's files directory once
        // the launch returns.
        assertTrue(Files.readString(new File(chat.getFilesDir(), "appdata.json").toPath()).contains("\"Star Quiz\""));

        ChatRun.back(chat);
        Dialog dialog = ChatRun.dialogOnTop(chat);
        assertEquals("Star Quiz", text(dialog, R.id.appName_sin));
        assertEquals("Test what you know about your idols", text(dialog, R.id.title_sin));
        ChatRun.tap(chat, "install_app_sin");
        assertStorePage("com.example.starquiz", shadowOf(chat).getNextStartedActivity());
        // Install opens the store page and closes the dialog; the next back shows it again.
        assertFalse(dialog.isShowing());

        ChatRun.back(chat);
        // The cover image is a second way to the same store page.
        ChatRun.tap(chat, "cover_ad");
        assertStorePage("com.example.starquiz", shadowOf(chat).getNextStartedActivity());

        ChatRun.back(chat);
        ChatRun.tap(chat, "close_dialog_sin");
        assertFalse(dialog.isShowing());
        // Closing the dialog also finishes the chat, so leaving takes back and then close.
        assertTrue(chat.isFinishing());
    }

    @Test
    public void otherSettingShowsTheAppsInThreeColumns() throws Exception {
        // A fourth app after idolpuzzle makes three columns need a second row holding one item.
        File fourApps = edited(MULTIPLE, "\"com.example.idolpuzzle\"}", "\"com.example.idolpuzzle\"}, "
                + "{\"AppName_mult\": \"Song Game\", \"AppIcon_mult\": \"\", \"AppLink_mult\": \"com.example.songgame\"}");
        // Two other Setting rows build the dialog twice; it still lists each app once.
        KpopChambrechatting chat = launch(edited(fourApps, "{\"SingleOrMultiple_chat\": \"2\"}",
                "{\"SingleOrMultiple_chat\": \"2\"}, {\"SingleOrMultiple_chat\": \"3\"}"), 200);

        ChatRun.back(chat);
        ViewGroup grid = (ViewGroup) ChatRun.dialogOnTop(chat).findViewById(R.id.recyclerView);
        ViewGroup firstRow = (ViewGroup) grid.getChildAt(0);
        // Four apps at three per row give rows of 3 and 1.
        assertEquals(2, grid.getChildCount());
        assertEquals(3, firstRow.getChildCount());
        assertEquals(1, ((ViewGroup) grid.getChildAt(1)).getChildCount());
        assertEquals("Dance Steps", ((TextView) firstRow.getChildAt(1).findViewById(R.id.app_name_mult)).getText().toString());

        firstRow.getChildAt(1).performClick();
        // The adapter starts its pages from its own context, so the intent is read from the
        // application here, not from the chat.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertStorePage("com.example.dancesteps", started);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not an
        // activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ChatRun.tap(chat, "close_dialog_sin");
        assertTrue(chat.isFinishing());
    }

    @Test
    public void failedFetchRefusedConnectionOrNoNetworkReadsTheCache() throws Exception {
        launch(SAMPLE, 200);

        // Status 500 with a different file still shows the first launch's Star Quiz, so a failed
        // response does not replace the cache.
        KpopChambrechatting chat = launch(MULTIPLE, 500);
        ChatRun.back(chat);
        assertEquals("Star Quiz", text(ChatRun.dialogOnTop(chat), R.id.appName_sin));

        // With the server stopped the connection is refused, and the cache answers again.
        ConfigHost.stop();
        chat = (KpopChambrechatting) ChatRun.launch();
        ChatRun.back(chat);
        assertEquals("Star Quiz", text(ChatRun.dialogOnTop(chat), R.id.appName_sin));

        goOffline();
        chat = (KpopChambrechatting) ChatRun.launch();
        ChatRun.back(chat);
        assertEquals("Star Quiz", text(ChatRun.dialogOnTop(chat), R.id.appName_sin));
    }

    @Test
    public void withoutAUsablePromoBackClosesAtOnce() throws Exception {
        // Two ways to make the sample unusable: main_activity set to false, and the single app's
        // link key renamed so AppLink_sin is missing.
        File[] unusable = {
            edited(SAMPLE, "\"main_activity\": \"true\"", "\"main_activity\": \"false\""),
            edited(SAMPLE, "\"AppLink_sin\"", "\"Link\""),
        };
        for (File config : unusable) {
            KpopChambrechatting chat = launch(config, 200);
            ChatRun.back(chat);
            assertNull(ChatRun.dialogOnTop(chat));
            assertTrue(chat.isFinishing());
        }
        goOffline();
        // Offline with no cache file at all, there is no promo to show, so back closes the chat at
        // once.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "appdata.json").delete();
        KpopChambrechatting chat = (KpopChambrechatting) ChatRun.launch();
        ChatRun.back(chat);
        assertTrue(chat.isFinishing());
    }
}
