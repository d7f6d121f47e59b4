/*
 * Shows the Qualifications list built by QualificationReportActivity as report rows with event,
 * session and class name, and stripes every second row. The activity passes its own
 * allQualificationReports list, so this adapter reads that same list object. Each holder gets one
 * click handler at creation, which finds the current item when tapped. A tap opens ShowPdfView
 * with the item's qualification report URL as the "pdfUrl" extra.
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
import com.dalribex.tulsarp.models.Qualifications;

import java.util.ArrayList;

public class qualificationListAdapter extends RecyclerView.Adapter<qualificationListAdapter.ViewHolder> {

    private ArrayList<Qualifications> listdata;
    private ViewHolder holder;
    private Context context;

    public qualificationListAdapter(ArrayList<Qualifications> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.qualificationreportitems, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);

        // The listener is installed once per holder instead of on every bind; the item is found at
        // tap time from getAdapterPosition, and a tap is dropped when that returns NO_POSITION, as
        // it does for a row being removed or while an update is pending.
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                final Qualifications clickedItem = listdata.get(position);

                // Only URLs longer than ten characters open the viewer, so an empty or very short
                // value leaves the row inert; a length of 10 is skipped and 11 is opened.
                if (clickedItem.getQualificationReportUrl().length() > 10) {
                    Intent intent = new Intent(context, ShowPdfView.class);
                    // The context is the activity that built the adapter, and NEW_TASK also allows
                    // the start from a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("pdfUrl", clickedItem.getQualificationReportUrl());
                    context.startActivity(intent);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Qualifications myListData = listdata.get(position);

        holder.textViewEventName.setText(myListData.getEventName());
        holder.textViewQualificationName.setText(myListData.getQualificationSession());
        holder.textViewQualificationClassDescription.setText(myListData.getQualificationClassName());

        // Even indices (0, 2, 4, ...) get the striped drawable and odd ones a fully transparent
        // color; setting both cases matters because a recycled row otherwise keeps the stripe from
        // an earlier even position.
        if (position % 2 == 0) {
            holder.qualificationItemLayout.setBackgroundResource(R.drawable.reportalternatelinebackground);
        } else {
            holder.qualificationItemLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewEventName;
        public TextView textViewQualificationName;
        public TextView textViewQualificationClassDescription;
        public RelativeLayout qualificationItemLayout;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textViewEventName = itemView.findViewById(R.id.qualificationEventNameId);
            this.textViewQualificationName = itemView.findViewById(R.id.qualificationNameId);
            this.textViewQualificationClassDescription = itemView.findViewById(R.id.qualificationDescriptionId);
            this.qualificationItemLayout = itemView.findViewById(R.id.qualificationItemLayoutId);
            this.relativeLayout = itemView.findViewById(R.id.qualificationtrackItemLayoutId);
        }
    }
}
