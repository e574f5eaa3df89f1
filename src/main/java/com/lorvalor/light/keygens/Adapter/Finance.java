/*
 * Lists financed codes with email, assignee, code, lock state, full name and used date, and opens
 * KeygenDetailActivity for a tapped row. The click handler passes that row's code id, IMEI,
 * installed flag, version and app-lock status as intent extras.
 */
package com.lorvalor.light.keygens.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.Activity.KeygenDetailActivity;
import com.lorvalor.light.keygens.ModelClass.FinanceModal;
import com.lorvalor.light.keygens.R;

import java.util.ArrayList;

public class Finance extends RecyclerView.Adapter<Finance.MyViewHolder> {

    private Context context;
    /**
     * Static, so every Finance adapter shares it. Each constructor call replaces the list that all
     * instances bind from and count.
     */
    public static ArrayList<FinanceModal> codes = new ArrayList<>();

    public Finance(Context context, ArrayList<FinanceModal> codes) {
        this.context = context;
        this.codes = codes;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.finance_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.email.setText(codes.get(position).getEmail());
        holder.assigned_to.setText(codes.get(position).getAssigned_to());
        holder.code.setText(codes.get(position).getCode_name());

        // The label rules match EmiDueAdapter's. All three branches set white text, one colour
        // from the app's resources and two from the platform's. Any other installed value leaves
        // both text and colour as they were.
        if (codes.get(position).getIs_fl_installed().equalsIgnoreCase("1")) {
            if (codes.get(position).getStatus().equalsIgnoreCase("0")) {
                holder.status.setText(" (Unlocked)");
                holder.status.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.status.setText(" (Locked)");
                holder.status.setTextColor(context.getResources().getColor(android.R.color.white));
            }
        } else if (codes.get(position).getIs_fl_installed().equalsIgnoreCase("0")) {
            holder.status.setText(" (Software Removed)");
            holder.status.setTextColor(context.getResources().getColor(android.R.color.white));
        }
        holder.FullName.setText(codes.get(position).getFullName());
        holder.purchase_date.setText(codes.get(position).getUsed_date());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started from the application context, which is not an activity,
                // so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
                Intent intent = new Intent(context.getApplicationContext(), KeygenDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra keys have to match the names KeygenDetailActivity reads, including the
                // case of "Fl_version".
                intent.putExtra("code_id", codes.get(position).getCode_id());
                intent.putExtra("imei_no", codes.get(position).getImei());
                intent.putExtra("is_fl_installed", codes.get(position).getIs_fl_installed());
                intent.putExtra("Fl_version", codes.get(position).getFl_version());
                intent.putExtra("applock_status", codes.get(position).getApplock_status());

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView status, email, assigned_to, code;
        public TextView FullName, purchase_date;

        public MyViewHolder(View v) {
            super(v);
            status = v.findViewById(R.id.status);
            email = v.findViewById(R.id.email);
            assigned_to = v.findViewById(R.id.assigned_to);
            code = v.findViewById(R.id.code);
            FullName = v.findViewById(R.id.FullName);
            purchase_date = v.findViewById(R.id.purchase_date);
        }
    }
}
