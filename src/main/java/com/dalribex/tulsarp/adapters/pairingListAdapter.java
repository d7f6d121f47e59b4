/*
 * Shows a list of Pairings as report rows with event, session and class name, and stripes
 * alternate rows. The click handler is attached once per holder in onCreateViewHolder and resolves
 * the tapped item only when the tap happens. It then opens ShowPdfView with the pairing report URL
 * as the "pdfUrl" extra. The adapter reads from the caller's list, not a copy, so getItemCount
 * tracks its size.
 */
package com.dalribex.tulsarp.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalribex.tulsarp.R;
import com.dalribex.tulsarp.Views.ShowPdfView;
import com.dalribex.tulsarp.models.Pairings;

import java.util.ArrayList;

public class pairingListAdapter extends RecyclerView.Adapter<pairingListAdapter.ViewHolder> {

    private ArrayList<Pairings> listdata;
    private ViewHolder holder;
    private Context context;

    public pairingListAdapter(ArrayList<Pairings> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.pairingreportitems, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);

        // Because the holder is reused for different items, the position is read at tap time
        // through getAdapterPosition; NO_POSITION, which appears while the row is leaving or the
        // data awaits a layout pass, aborts the tap.
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                final Pairings clickedItem = listdata.get(position);

                // Report URLs of length 10 or less, an empty string among them, are treated as
                // missing: a length of 0 or 10 is ignored, while 11 starts the viewer.
                if (clickedItem.getPairingReportUrl().length() > 10) {
                    Intent intent = new Intent(context, ShowPdfView.class);
                    // The NEW_TASK flag allows starting the viewer from a context that may not be
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("pdfUrl", clickedItem.getPairingReportUrl());
                    context.startActivity(intent);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Pairings myListData = listdata.get(position);

        holder.textViewEventName.setText(myListData.getEventName());
        holder.textViewPairingName.setText(myListData.getPairingSession());
        holder.textViewPairingClassDescription.setText(myListData.getPairingClassName());

        // Position 0 and every even index get the striped drawable and odd indices a fully
        // transparent color; setting both cases clears the background a recycled row kept from an
        // earlier even position.
        if (position % 2 == 0) {
            holder.pairingItemLayout.setBackgroundResource(R.drawable.reportalternatelinebackground);
        } else {
            holder.pairingItemLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewEventName;
        public TextView textViewPairingName;
        public TextView textViewPairingClassDescription;
        public RelativeLayout pairingItemLayout;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textViewEventName = itemView.findViewById(R.id.pairingEventNameId);
            this.textViewPairingName = itemView.findViewById(R.id.pairingNameId);
            this.textViewPairingClassDescription = itemView.findViewById(R.id.pairingDescriptionId);
            this.pairingItemLayout = itemView.findViewById(R.id.pairingItemLayoutId);
            this.relativeLayout = itemView.findViewById(R.id.pairingtrackItemLayoutId);
        }
    }
}
