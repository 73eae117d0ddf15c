/*
 * Checks how often the two interstitials show as the user sends messages and taps the call icons,
 * counting log lines containing "shown" under each ad tag in Robolectric's captured log. Each test
 * resets the static messageCount, serves the sample config and launches the chat before acting.
 */
package com.jallatix.redvelvet.fake;

import static org.junit.Assert.assertEquals;

import confighost.ConfigHost;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private KpopChambrechatting chat;

    @Before
    public void launch() throws Exception {
        // messageCount is static, so it outlives the previous test's activity and would shift the
        // counts if not reset.
        KpopChambrechatting.messageCount = 0;
        ConfigHost.serve(new File(ConfigHost.SAMPLE), 200);
        chat = (KpopChambrechatting) ChatRun.launch();
    }

    /** How often each interstitial has shown: Audience Network's, then the mobile-ads one. */
    private static String shown() {
        return count("AudienceNetwork") + " " + count("MobileAds");
    }

    private static long count(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains("shown")).count();
    }

    @Test
    public void sendsShowEachInterstitialOncePerCycleOfFour() {
        // Entry i is the tally after send i+1: Audience Network's shows only at the second send,
        // the mobile-ads one at the fourth and eighth.
        String[] afterEachSend = {"0 0", "1 0", "1 0", "1 1", "1 1", "1 1", "1 1", "1 2"};
        for (String expected : afterEachSend) {
            ChatRun.send(chat, "hi");
            assertEquals(expected, shown());
        }
        // Audience Network's listener logs under the chat's tag; the mobile-ads one reloads on close.
        assertEquals(1, ShadowLog.getLogsForTag("appdata").stream().filter(log -> log.msg.startsWith("Interstitial displayed")).count());
        assertEquals(3, ShadowLog.getLogsForTag("MobileAds").stream().filter(log -> log.msg.contains("loaded")).count());
    }

    @Test
    public void phoneTapsAndCameraTapsFromCountTwoShowTheMobileAdsInterstitial() {
        // Each phone tap shows the mobile-ads interstitial, so two taps give "0 2" without
        // touching messageCount.
        ChatRun.tap(chat, "phoneImg");
        ChatRun.tap(chat, "phoneImg");
        assertEquals("0 2", shown());
        // Camera taps raise messageCount without showing anything until it has reached two: taps
        // one and two leave "0 2", the third shows the ad and sets the count back to 0.
        ChatRun.tap(chat, "cameraImg");
        ChatRun.tap(chat, "cameraImg");
        assertEquals(2, KpopChambrechatting.messageCount);
        assertEquals("0 2", shown());
        ChatRun.tap(chat, "cameraImg");
        assertEquals(0, KpopChambrechatting.messageCount);
        assertEquals("0 3", shown());
    }
}
