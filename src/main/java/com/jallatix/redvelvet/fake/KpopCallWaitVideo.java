/*
 * Reuses the voice call screen's layout and hang-up button, changing only the status string shown.
 */
package com.jallatix.redvelvet.fake;

/**
 * The video call screen: the voice call screen with the video call's status.
 */
public class KpopCallWaitVideo extends KpopCallWait {

    @Override
    public int getCallStatus() {
        return R.string.video_call_waiting;
    }
}
