/*
 * Lists codes with an instalment due, showing email, assignee, code, IMEI, a lock state and the
 * days between the due date and today. It also lets the user send a due alert for a code or copy
 * the code. Binding fills each row from the FinanceModal at its position. The alert text opens one
 * of two dialogs, chosen by the row's version field, and both end in CommonApi.sendAlert with the
 * adapter's activity, the shared progress bar and the code name. Only the amount dialog passes an
 * amount; the plain dialog passes null after checking for a connection.
 */
package com.lorvalor.light.keygens.Adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.ModelClass.FinanceModal;
import com.lorvalor.light.keygens.R;
import com.lorvalor.light.keygens.Utility.CommonApi;
import com.lorvalor.light.keygens.Utility.CommonMethod;

import java.util.ArrayList;
import java.util.Date;

public class EmiDueAdapter extends RecyclerView.Adapter<EmiDueAdapter.MyViewHolder> {

    private Activity context;
    /**
     * The codes that this adapter lists.
     */
    public ArrayList<FinanceModal> codes = new ArrayList<>();
    /**
     * A single progress bar for the whole list, handed to every sendAlert call rather than one bar
     * per row.
     */
    private ProgressBar pb;

    /**
     * The list is stored by reference, so changes the caller makes to it appear on the next bind.
     */
    public EmiDueAdapter(Activity context, ArrayList<FinanceModal> codes, ProgressBar pb) {
        this.context = context;
        this.codes = codes;
        this.pb = pb;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.emi_due_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.email.setText(codes.get(position).getEmail());
        holder.assigned_to.setText(codes.get(position).getAssigned_to());
        holder.code.setText(codes.get(position).getCode_name());
        holder.imei.setText(codes.get(position).getImei());

        // The label depends on two string flags. Installed "1" with status "0" reads Unlocked,
        // installed "1" with any other status reads Locked, and installed "0" reads Software
        // Removed. Any other installed value leaves the label as it was before.
        if (codes.get(position).getIs_fl_installed().equalsIgnoreCase("1")) {
            if (codes.get(position).getStatus().equalsIgnoreCase("0")) {
                holder.status.setText(" (Unlocked)");
            } else {
                holder.status.setText(" (Locked)");
            }
        } else if (codes.get(position).getIs_fl_installed().equalsIgnoreCase("0")) {
            holder.status.setText(" (Software Removed)");
        }

        try {
            String emiDate = codes.get(position).getEmi_date();
            // Today's date is taken from the model rather than from the device clock.
            String currentDate = codes.get(position).getToday_date();

            // android.icu.text.SimpleDateFormat exists only from API 24, so older devices skip the
            // count and show "last day remaining".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date d1 = simpleDateFormat.parse(emiDate);
                Date d2 = simpleDateFormat.parse(currentDate);
                // The gap is absolute, so a due date three days past gives the same count as one
                // three days ahead. Whole days come from rounding, as a day across a daylight-saving
                // change is an hour shorter or longer: a due date 5 days from today gives
                // 5 × 86,400,000 ms / 86,400,000 = 5, which shows "5 days remaining". The same
                // date gives 0.
                long diff = Math.abs(d1.getTime() - d2.getTime());
                long days = Math.round(diff / (24 * 60 * 60 * 1000.0));
                // Because diff is absolute, days is never negative, so this branch is reached only
                // when the count rounds to 0.
                if (days <= 0) {
                    holder.days.setText("last day remaining");
                } else {
                    holder.days.setText(days + " days remaining");
                }
            } else {
                holder.days.setText("last day remaining");
            }
        } catch (Exception ex) {
            // A null or wrongly formatted date makes parse throw; the row then shows "last day
            // remaining" and the message is logged.
            holder.days.setText("last day remaining");
            Log.e("RESPONSE", "Exception: " + ex.getMessage());
        }

        holder.alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // fl_version is parsed as an integer. A value of 31 or more opens the dialog
                    // with an amount field, and a lower value opens a plain yes/no dialog. A value
                    // that is not a number throws, the outer catch prints it, and no dialog
                    // appears.
                    if (Integer.parseInt(codes.get(position).getFl_version()) >= 31) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View dialogView = context.getLayoutInflater().inflate(R.layout.dialog_remark, null);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        Button btnsave = dialogView.findViewById(R.id.btn_save);
                        TextView EMIAmount = dialogView.findViewById(R.id.editText_emiAmount);
                        // The field is prefilled only when the stored amount is non-null,
                        // non-empty and not the text "null"; otherwise it starts blank.
                        if (codes.get(position).getEmi_amt() != null && !codes.get(position).getEmi_amt().isEmpty() && !codes.get(position).getEmi_amt().equals("null")) {
                            EMIAmount.setText(codes.get(position).getEmi_amt());
                        }
                        btnsave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String emiAmount = EMIAmount.getText().toString();
                                // A zero or negative amount is sent as an empty string, and an
                                // empty field stays empty. Both mean the alert goes without an
                                // amount. What is no number keeps the dialog open.
                                try {
                                    if (!emiAmount.isEmpty() && Double.parseDouble(emiAmount) <= 0) {
                                        emiAmount = "";
                                    }
                                } catch (NumberFormatException e) {
                                    Toast.makeText(context, "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The dialog closes only once the amount has passed the check
                                // above, so a rejected entry can be corrected in place.
                                alertDialog.dismiss();
                                new CommonApi().sendAlert(context, pb, codes.get(position).getCode_name(), emiAmount);
                            }
                        });
                        Button btncancel = dialogView.findViewById(R.id.btn_cancel);
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else {
                        // Here too the "No" label sits on the positive button and "Yes" on the
                        // negative one, whose handler sends the alert.
                        new AlertDialog.Builder(context)
                                .setIcon(R.drawable.bell)
                                .setTitle("EMI Due Alert!")
                                .setMessage("Do you want to send EMI Due Alert?")
                                .setCancelable(false)
                                .setPositiveButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        // Only this path checks connectivity before sending. With
                                        // no connection it shows a long toast and sends nothing.
                                        if (CommonMethod.isInternetAvailable(context)) {
                                            new CommonApi().sendAlert(context, pb, codes.get(position).getCode_name(), null);
                                        } else {
                                            Toast.makeText(context, "No Internet Connection. Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                                        }
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        holder.code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // Tapping the code copies its displayed text as plain text, then confirms with a
                // toast.
                ClipData clip = ClipData.newPlainText("IMEI Copied", holder.code.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView status, email, assigned_to, code;
        public TextView imei, alert, days;

        public MyViewHolder(View v) {
            super(v);
            status = v.findViewById(R.id.status);
            email = v.findViewById(R.id.email);
            assigned_to = v.findViewById(R.id.assigned_to);
            code = v.findViewById(R.id.code);
            imei = v.findViewById(R.id.imei);
            days = v.findViewById(R.id.days);
            alert = v.findViewById(R.id.alert);
        }
    }
}
