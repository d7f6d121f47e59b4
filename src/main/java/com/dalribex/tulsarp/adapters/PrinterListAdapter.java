/*
 * Shows a list of Printers as rows with each model name and reports taps by their position. The
 * host registers an OnClickListener through setOnClickListener, and each bind attaches a click
 * handler to the row that passes the row's position to it. The adapter keeps a reference to the
 * caller's list, so getItemCount follows that list's current size.
 */
package com.dalribex.tulsarp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalribex.tulsarp.R;
import com.dalribex.tulsarp.models.Printers;

import java.util.ArrayList;

public class PrinterListAdapter extends RecyclerView.Adapter<PrinterListAdapter.ViewHolder> {

    private ArrayList<Printers> listdata;
    private ViewHolder holder;
    private Context context;

    public PrinterListAdapter(ArrayList<Printers> listdata, Context context) {
        this.listdata = listdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.printerreportitems, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Printers myListData = listdata.get(position);

        holder.textViewPrinterModelName.setText(myListData.getModelName());
        // The handler captures the position given to this bind, so it reports the index the row
        // had when it was last bound; every rebind replaces it.
        holder.printerRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is registered are ignored.
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewPrinterModelName;
        public RelativeLayout printerRelativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textViewPrinterModelName = itemView.findViewById(R.id.printerModelNameId);
            this.printerRelativeLayout = itemView.findViewById(R.id.printerItemLayoutId);
        }
    }

    /**
     * Receives the index of the tapped row in the list passed to the constructor.
     */
    public interface OnClickListener {
        void onClick(int position);
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
