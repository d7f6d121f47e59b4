/*
 * Shows a list of Ladders as report rows with event, session and class name, and stripes every
 * other row. Each row's click handler is installed once, when its holder is created, and looks up
 * the item at tap time. A tap opens ShowPdfView with that item's report URL. The adapter keeps a
 * reference to the caller's list, so changes to it show up after a notify or rebind.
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
import com.dalribex.tulsarp.models.Ladders;

import java.util.ArrayList;

public class ladderListAdapter extends RecyclerView.Adapter<ladderListAdapter.ViewHolder> {

    private ArrayList<Ladders> listdata;
    private ViewHolder holder;
    private Context context;

    public ladderListAdapter(ArrayList<Ladders> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.ladderreportitems, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);

        // The listener is set once per holder rather than on every bind; getAdapterPosition
        // returns the row's current index, and NO_POSITION, returned while the row is being
        // removed or an update is pending, ends the tap.
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                final Ladders clickedItem = listdata.get(position);

                // A URL of ten characters or fewer, including an empty one, counts as absent and
                // the tap does nothing; lengths 0 and 10 are skipped, while 11 opens the viewer.
                if (clickedItem.getLadderReportUrl().length() > 10) {
                    Intent intent = new Intent(context, ShowPdfView.class);
                    // NEW_TASK lets startActivity work even when the stored context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("pdfUrl", clickedItem.getLadderReportUrl());
                    context.startActivity(intent);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Ladders myListData = listdata.get(position);

        holder.textViewEventName.setText(myListData.getEventName());
        holder.textViewLadderName.setText(myListData.getLadderSession());
        holder.textViewLadderClassDescription.setText(myListData.getLadderClassName());

        // Even positions (0, 2, 4, ...) get the striped drawable and odd ones a fully transparent
        // color; both branches are needed because a recycled view keeps whatever background its
        // previous position gave it.
        if (position % 2 == 0) {
            holder.ladderItemLayout.setBackgroundResource(R.drawable.reportalternatelinebackground);
        } else {
            holder.ladderItemLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewEventName;
        public TextView textViewLadderName;
        public TextView textViewLadderClassDescription;
        public RelativeLayout ladderItemLayout;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textViewEventName = itemView.findViewById(R.id.ladderEventNameId);
            this.textViewLadderName = itemView.findViewById(R.id.ladderNameId);
            this.textViewLadderClassDescription = itemView.findViewById(R.id.ladderDescriptionId);
            this.ladderItemLayout = itemView.findViewById(R.id.ladderItemLayoutId);
            this.relativeLayout = itemView.findViewById(R.id.laddertrackItemLayoutId);
        }
    }
}
