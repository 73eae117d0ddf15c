/*
 * Drives the chat screen to check which call screens it starts and how they behave: phone and
 * camera taps, the "call me" message and its delayed call, a chat opened for another hero, and the
 * call screens' text and hang-up. Started activities are read from the chat's Robolectric shadow,
 * where each getNextStartedActivity takes one queued intent.
 */
package com.jallatix.redvelvet.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import confighost.ConfigHost;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    private KpopChambrechatting chat;

    @Before
    public void launch() throws Exception {
        ConfigHost.serve(new File(ConfigHost.SAMPLE), 200);
        chat = (KpopChambrechatting) ChatRun.launch();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneTapStartsTheVoiceCallWithHeroZero() {
        ChatRun.tap(chat, "phoneImg");
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(KpopCallWait.class.getName(), started.getComponent().getClassName());
        // -1 is the default, so a missing calling_hero extra fails instead of passing as 0.
        assertEquals(0, started.getIntExtra("calling_hero", -1));
    }

    @Test
    public void callMeIsAnsweredAtTwoSecondsAndCallsAtSix() {
        ChatRun.send(chat, "call me");
        ChatRun.pass(2000);
        // Child 1 is the answer row, child 0 being the sent "call me"; column 0 of a row holds the
        // message text.
        TableRow answer = (TableRow) ((LinearLayout) chat.findViewById(R.id.msgContainer)).getChildAt(1);
        assertEquals(chat.getString(R.string.recive_msg20_text) + " plz wait 2s..", ((TextView) answer.getChildAt(0)).getText().toString());
        // Frames drawn meanwhile may move the app's clock on a little: half a second is left.
        ChatRun.pass(3500);
        // At 5.5 s of app time no call has started yet; the next 0.5 s reaches the sixth second,
        // where it does.
        assertNull(shadowOf(chat).getNextStartedActivity());
        ChatRun.pass(500);
        assertEquals(KpopCallWait.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraTapStartsTheVideoCall() {
        ChatRun.tap(chat, "cameraImg");
        assertEquals(KpopCallWaitVideo.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherHeroStartsNoCall() throws Exception {
        // The chat_hero extra 2 picks a hero other than 0, for which none of the three call
        // triggers starts anything.
        chat = (KpopChambrechatting) ChatRun.launch(ChatRun.launcherIntent().putExtra("chat_hero", 2));
        ChatRun.tap(chat, "phoneImg");
        ChatRun.tap(chat, "cameraImg");
        ChatRun.send(chat, "call me");
        // 7 s covers the 6 s at which hero 0's "call me" would start a call.
        ChatRun.pass(7000);
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void callScreensShowHeroAndStatusAndHangUpCloses() throws Exception {
        // Each pair is the id to tap and the status text its call screen must show.
        String[][] calls = {{"phoneImg", chat.getString(R.string.voice_call_waiting)},
            {"cameraImg", chat.getString(R.string.video_call_waiting)}};
        for (String[] call : calls) {
            ChatRun.tap(chat, call[0]);
            // The started intent is built into its activity, so the call screen's own onCreate
            // runs with the intent the chat sent.
            Activity screen = ChatRun.start(shadowOf(chat).getNextStartedActivity());
            assertEquals(chat.getString(R.string.hero_name), text(screen, R.id.call_hero_name));
            assertEquals(call[1], text(screen, R.id.call_status));
            ChatRun.tap(screen, "hang_up");
            // Under Robolectric finish() marks the activity as finishing, which isFinishing
            // reports.
            assertTrue(screen.isFinishing());
        }
    }
}
