/*
 * Shows a modal, transparent-backed Dialog holding a tree ImageView and animates it by swapping
 * ten drawables on a java.util.Timer. showDialog builds the dialog, resets the frame counter and
 * starts the timer; each tick advances timerCount on the timer thread and then posts a UI-thread
 * runnable that picks the drawable for the current count. hideDialog cancels the timer and
 * dismisses the dialog. Call hideDialog before calling showDialog again, because each show
 * replaces the only stored timer and dialog references.
 */
package com.dalribex.tulsarp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalribex.tulsarp.R;

import java.util.Timer;
import java.util.TimerTask;

public class WaitingTreeDialog extends AppCompatActivity {
    Context context;
    Dialog dialog;
    ImageView treeImage;
    Timer treeTimer;
    /**
     * Frame index in the range 0 to 9, written by the timer thread and read by the posted UI
     * runnable.
     */
    int timerCount;

    public WaitingTreeDialog (Context context) {
        this.context = context;
    }

    public void showDialog () {


        dialog = new Dialog(context);
        dialog.setContentView(R.layout.waitingdialog);
        // A transparent window background leaves only the layout's own content visible around the
        // tree.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        treeImage = dialog.findViewById(R.id.waitingTreeId);
        // Starts each show from zero; the first tick raises it to 1, so the first swapped frame is
        // tree2.
        timerCount = 0;
        dialog.create();
        dialog.show();

        treeTimer = new Timer();
        // Runs after 350 ms and then every 350 ms, so one pass through all ten frames takes 10 ×
        // 350 = 3500 ms.
        treeTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                timerCount++;
                // Wraps the counter: after 9 (tree10) the next tick makes it 10, which resets to 0
                // and shows tree1 again.
                if (timerCount > 9) {
                    timerCount = 0;
                }
                // The ImageView may only be changed on the UI thread; the runnable reads
                // timerCount when it runs, not when it was posted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        switch (timerCount) {
                            case 0:
                                treeImage.setImageResource(R.drawable.tree1);
                                break;
                            case 1:
                                treeImage.setImageResource(R.drawable.tree2);
                                break;
                            case 2:
                                treeImage.setImageResource(R.drawable.tree3);
                                break;
                            case 3:
                                treeImage.setImageResource(R.drawable.tree4);
                                break;
                            case 4:
                                treeImage.setImageResource(R.drawable.tree5);
                                break;
                            case 5:
                                treeImage.setImageResource(R.drawable.tree6);
                                break;
                            case 6:
                                treeImage.setImageResource(R.drawable.tree7);
                                break;
                            case 7:
                                treeImage.setImageResource(R.drawable.tree8);
                                break;
                            case 8:
                                treeImage.setImageResource(R.drawable.tree9);
                                break;
                            case 9:
                                treeImage.setImageResource(R.drawable.tree10);
                                break;
                        }
                    }
                });
            }
        }, 350, 350);

    }

    public void hideDialog () {
        // The null checks let hideDialog run before any show, or twice in a row, without failing.
        if (treeTimer != null) {
            treeTimer.cancel();
            treeTimer = null;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
