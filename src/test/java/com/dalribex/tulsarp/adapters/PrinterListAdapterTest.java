/*
 * Binds a two-printer list through PrinterListAdapter and checks two things: each row shows its
 * model name, and a tap on the row's layout passes that row's position to the click listener.
 */
package com.dalribex.tulsarp.adapters;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.dalribex.tulsarp.models.Printers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrinterListAdapterTest {

    @Test
    public void showsEachModelNameAndReportsTheTappedPosition() {
        ArrayList<Printers> printers = new ArrayList<>(Arrays.asList(
                new Printers("TSP100IV", "00:11:62:00:00:01"), new Printers("mC-Print3", "00:11:62:00:00:02")));
        PrinterListAdapter adapter = new PrinterListAdapter(printers, RuntimeEnvironment.getApplication());
        List<Integer> tapped = new ArrayList<>();
        adapter.setOnClickListener(tapped::add);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals(2, adapter.getItemCount());
        for (int position = 0; position < 2; position++) {
            // A fresh holder is made for each position, with view type 0 and a plain FrameLayout
            // as parent. Clicks are collected in tap order, so the list must read 0 then 1.
            PrinterListAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, position);
            assertEquals(printers.get(position).getModelName(), holder.textViewPrinterModelName.getText().toString());
            holder.printerRelativeLayout.performClick();
        }
        assertEquals(Arrays.asList(0, 1), tapped);
    }
}
