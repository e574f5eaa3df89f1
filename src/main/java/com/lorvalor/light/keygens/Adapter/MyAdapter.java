/*
 * Shows the history of activation codes, each row with code, mobile number, IMEI, created, used
 * and expiry dates, validity and a locker label. Binding fills a row from the DataModel at its
 * position and sets three click handlers. The share icon sends a text with the row's link and code
 * through the system chooser, and tapping the code or the IMEI copies that text to the clipboard.
 */
package com.lorvalor.light.keygens.Adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.ModelClass.DataModel;
import com.lorvalor.light.keygens.R;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    /**
     * Stored by reference from the constructor, so later changes by the caller appear on the next
     * bind.
     */
    private ArrayList<DataModel> dataArray;
    private Activity context;

    public MyAdapter(ArrayList<DataModel> dataArray, Activity context) {
        this.dataArray = dataArray;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_app_history, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.txtCode.setText(dataArray.get(position).getCode());
        holder.txtMobile.setText(dataArray.get(position).getMobile());
        holder.txtImei.setText(dataArray.get(position).getImei());
        holder.txtDatecreated.setText(dataArray.get(position).getDatecreated());
        holder.txtDateused.setText(dataArray.get(position).getDateused());
        holder.txtDateExpire.setText(dataArray.get(position).getDateexpire());
        holder.txtValidity.setText(dataArray.get(position).getValidity());

        // Codes with the QR locker hide the share button. For others the share button shows, and
        // the label reads "Finance Locker" when the locker flag is 1, else it is empty.
        if (dataArray.get(position).isIs_qrfl_installed() == 1) {
            holder.text_abstore.setText("Finance Locker (QR)");
            holder.share.setVisibility(View.GONE);
        } else {
            holder.share.setVisibility(View.VISIBLE);
            // The flags are ints compared with 1; any other value counts as not installed and
            // clears the label.
            if (dataArray.get(position).isIs_fl_installed() == 1) {
                holder.text_abstore.setText("Finance Locker");
            } else {
                holder.text_abstore.setText("");
            }
        }
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The body joins a fixed message, the row's URL and its code, and the subject
                    // is set empty. Any exception while building or starting the intent is printed
                    // instead of thrown.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBodyText =
                            "Dear customer, Thank you for choosing Nimbus Guard. This app is valid for Lifetime on one handset. Click this link " +
                                    dataArray.get(position).getUrl() +
                                    " to download the app. Your activation code is  " +
                                    dataArray.get(position).getCode();

                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                    // setFlags replaces any flags already on the intent rather than adding to
                    // them. The chooser wrapping this intent is what actually gets started.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.txtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // Both copy handlers use the clip label "IMEI Copied"; only the toast text tells
                // the code and the IMEI apart.
                ClipData clip = ClipData.newPlainText("IMEI Copied",
                        holder.txtCode.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();
            }
        });

        holder.txtImei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("IMEI Copied",
                        holder.txtImei.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "IMEI Copied", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCode, txtMobile, txtImei, txtDatecreated;
        public TextView txtDateused, txtDateExpire, txtValidity, text_abstore;
        ImageView share;

        public MyViewHolder(View v) {
            super(v);
            txtCode = v.findViewById(R.id.txt_codeApps);
            txtMobile = v.findViewById(R.id.txt_mobileApps);
            txtImei = v.findViewById(R.id.txt_imei);
            txtDatecreated = v.findViewById(R.id.txt_dateCreated);
            txtDateused = v.findViewById(R.id.txt_dateUsed);
            txtDateExpire = v.findViewById(R.id.txt_dateExpire);
            txtValidity = v.findViewById(R.id.txt_validity);
            text_abstore = v.findViewById(R.id.text_abstore);
            share = v.findViewById(R.id.share_img);
        }
    }
}
