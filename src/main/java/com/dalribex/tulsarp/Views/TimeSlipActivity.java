/*
 * Shows the main screen and wires its three buttons so that each one starts its own report
 * activity.
 */
package com.dalribex.tulsarp.Views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalribex.tulsarp.R;

public class TimeSlipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeslip);

        opens(R.id.ladderReportsButton, LadderReportActivity.class);
        opens(R.id.pairingReportsButton, PairingReportActivity.class);
        opens(R.id.qualificationReportsButton, QualificationReportActivity.class);
    }

    /**
     * The listener keeps the class it was given and builds a fresh explicit intent on every click.
     * The id must exist in activity_timeslip, because findViewById returns null otherwise.
     */
    private void opens(int buttonId, final Class<?> activity) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TimeSlipActivity.this, activity));
            }
        });
    }
}
