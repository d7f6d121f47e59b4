/*
 * Follows the app from its launcher entry. The launch intent must name SplashScreenActivity and
 * the app object must be Globals. Once set up, the splash screen must start TimeSlipActivity, and
 * each of that screen's three buttons must start its own report screen.
 */
package com.dalribex.tulsarp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import com.dalribex.tulsarp.Views.LadderReportActivity;
import com.dalribex.tulsarp.Views.PairingReportActivity;
import com.dalribex.tulsarp.Views.QualificationReportActivity;
import com.dalribex.tulsarp.Views.SplashScreenActivity;
import com.dalribex.tulsarp.Views.TimeSlipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheMainScreenWhoseButtonsOpenTheReports() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Globals.class, context.getClass());

        // setup() takes the activity through create, start and resume. The intent it starts is
        // then read from its shadow instead of being launched.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(TimeSlipActivity.class.getName(), main.getComponent().getClassName());

        Activity timeSlip = Robolectric.buildActivity(TimeSlipActivity.class, main).setup().get();
        int[] buttons = {R.id.ladderReportsButton, R.id.pairingReportsButton, R.id.qualificationReportsButton};
        Class<?>[] screens = {LadderReportActivity.class, PairingReportActivity.class, QualificationReportActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity removes the intent from the queue, so each check sees only
            // the intent its own click started. Buttons and screens are paired by index.
            timeSlip.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(timeSlip).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
