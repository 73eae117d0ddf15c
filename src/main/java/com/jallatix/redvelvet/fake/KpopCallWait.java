/*
 * Shows a call screen whose status text comes from getCallStatus, so a subclass changes only the
 * status by overriding that one method. The hang-up button finishes the activity.
 */
package com.jallatix.redvelvet.fake;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The voice call screen: the calling hero, the call's status and a hang-up button. Only hero 0
 * calls, so the layout shows its picture and name.
 */
public class KpopCallWait extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_wait);
        TextView callStatus = findViewById(R.id.call_status);
        // setText(int) reads the value as a string resource id, so an override must return an
        // R.string id rather than text.
        callStatus.setText(getCallStatus());
        findViewById(R.id.hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public int getCallStatus() {
        return R.string.voice_call_waiting;
    }
}
