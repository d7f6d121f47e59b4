/*
 * Shows WaitingTreeDialog over a TimeSlipActivity and checks that its tree image starts at tree1,
 * changes frame as time passes, and stops changing once the dialog is hidden.
 */
package com.dalribex.tulsarp.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.dalribex.tulsarp.R;
import com.dalribex.tulsarp.Views.TimeSlipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WaitingTreeDialogTest {

    /**
     * Reads which drawable resource the ImageView's current image was created from.
     */
    private static int frame(ImageView tree) {
        return shadowOf(tree.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheTreeFramesAsTimePassesUntilHidden() throws Exception {
        Activity activity = Robolectric.buildActivity(TimeSlipActivity.class).setup().get();
        WaitingTreeDialog waiting = new WaitingTreeDialog(activity);
        waiting.showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView tree = dialog.findViewById(R.id.waitingTreeId);
        assertEquals(R.drawable.tree1, frame(tree));

        // Each sleep lets real time pass, and idling the main looper then runs whatever is due.
        // Two checks 400 ms apart must each see a new frame.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        int shown = frame(tree);
        assertNotEquals(R.drawable.tree1, shown);
        Thread.sleep(400);
        ShadowLooper.idleMainLooper();
        assertNotEquals(shown, frame(tree));

        waiting.hideDialog();
        assertFalse(dialog.isShowing());
        // The frame read right after hideDialog must still be the one shown 800 ms later, so frame
        // changes must stop once the dialog is hidden.
        shown = frame(tree);
        Thread.sleep(800);
        ShadowLooper.idleMainLooper();
        assertEquals(shown, frame(tree));
    }
}
