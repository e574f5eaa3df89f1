/*
 * Lists top-ups as rows of date and amount taken from DataModelMyTopup, with no click handling.
 */
package com.lorvalor.light.keygens.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.ModelClass.DataModelMyTopup;
import com.lorvalor.light.keygens.R;

import java.util.ArrayList;

public class MyAdapterMyTopup extends RecyclerView.Adapter<MyAdapterMyTopup.MyViewHolder>{

    /**
     * Set only by the constructor and read by binding and the item count. It is stored by
     * reference, so the caller's later changes appear on the next bind.
     */
    private ArrayList<DataModelMyTopup> dataArray;


    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_mytopup, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both values are placed in the text views exactly as the model returns them, with no
        // formatting.
        holder.txtDate.setText(dataArray.get(position).getDate());
        holder.txtAmount.setText(dataArray.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    public MyAdapterMyTopup(ArrayList<DataModelMyTopup> data) {
        this.dataArray = data;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView txtDate,txtAmount;
        public MyViewHolder(View v) {
            super(v);
            txtDate =  v.findViewById(R.id.date_mytopup);
            txtAmount = v.findViewById(R.id.amount_mytopup);
        }
    }
}
