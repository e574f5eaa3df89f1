/*
 * Lists the instalments of one code, each row showing amount, due date, status and payment date,
 * and lets the user mark an unpaid instalment as paid. Binding fills a row from the FinanceModal
 * at its position and attaches a confirmation dialog to the status text. Confirming starts an
 * update_emi_status task with that row's code id, the status "paid" and the instalment id. The
 * task shows the row's progress bar, posts the three values to the server off the main thread,
 * then hides the bar and reports the server's answer in a toast through the adapter's activity.
 */
package com.lorvalor.light.keygens.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.ModelClass.FinanceModal;
import com.lorvalor.light.keygens.R;
import com.lorvalor.light.keygens.Utility.CommonUtils;
import com.lorvalor.light.keygens.Utility.RestJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EMI_details_adapter extends RecyclerView.Adapter<EMI_details_adapter.MyViewHolder> {

    /**
     * Used to build the confirmation dialog and, from the inner task, to show the result toasts,
     * so it has to stay a live activity while a request runs.
     */
    private Activity activity;
    /**
     * The instalments of this adapter's code.
     */
    public ArrayList<FinanceModal> emis = new ArrayList<>();

    /**
     * The list is stored by reference, so changes the caller makes to it appear on the next bind.
     */
    public EMI_details_adapter(Activity activity, ArrayList<FinanceModal> emis) {
        this.activity = activity;
        this.emis = emis;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.emai_details_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.emaiamt.setText(emis.get(position).getAmt());
        holder.emidate.setText(emis.get(position).getEmi_date());
        holder.emistatus.setText(emis.get(position).getEmi_status());
        holder.paydate.setText(emis.get(position).getPayment_date());
        // Only an exact, case-sensitive "paid" gets the first colour; every other status text gets
        // the second.
        if (holder.emistatus.getText().equals("paid")) {
            holder.emistatus.setTextColor(Color.parseColor("#00FF00"));
        } else {
            holder.emistatus.setTextColor(Color.parseColor("#FF0000"));
        }
        // Hidden on each bind, so a reused holder starts without the spinner of an earlier
        // request.
        holder.ProgressBar.setVisibility(View.GONE);
        holder.emistatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // In this dialog the button labelled "No" is the positive button and "Yes" is the
                // negative one, so the update runs from the negative-button handler.
                new AlertDialog.Builder(activity)
                        .setIcon(R.drawable.icon)
                        .setTitle("Update Paid Remark")
                        .setMessage("Are you sure want to update paid remark?")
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
                                // The status is read back from the text view rather than the
                                // model, so it is whatever this row was last bound with. Only
                                // "unpaid", in any letter case, starts a request. Any other text,
                                // such as "paid", just shows "Already Paid".
                                String status = String.valueOf(holder.emistatus.getText());
                                if (status.equalsIgnoreCase("unpaid")) {
                                    String emi_id = String.valueOf(emis.get(position).getEmi_id());
                                    String coddId = emis.get(position).getCode_id();
                                    // The arguments go in the order the task reads them: code id,
                                    // new status, instalment id. The row's own progress bar is
                                    // passed so the spinner appears in the tapped row.
                                    new update_emi_status(holder.ProgressBar)
                                            .execute(coddId, "paid", emi_id);
                                } else {
                                    Toast.makeText(activity, "Already Paid", Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return emis.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView emaiamt, emidate, emistatus, paydate;
        public ProgressBar ProgressBar;

        public MyViewHolder(View v) {
            super(v);
            emaiamt = v.findViewById(R.id.emi_amount);
            emidate = v.findViewById(R.id.emi_date);
            emistatus = v.findViewById(R.id.emi_status);
            paydate = v.findViewById(R.id.pay_date);
            ProgressBar = v.findViewById(R.id.ProgressBar);
        }
    }

    /**
     * Posts a status change for one instalment off the main thread. onPreExecute shows the
     * progress bar, doInBackground sends the form, and onPostExecute hides the bar and shows the
     * outcome. As an inner class it reaches the adapter's activity for its toasts.
     */
    public class update_emi_status extends AsyncTask<String, String, JSONObject> {
        /**
         * Stays null when the post throws, and onPostExecute then shows "Error".
         */
        private JSONObject json;
        private ProgressBar progressBar;

        public update_emi_status(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                // endpoint for updating the EMI status
                String url = CommonUtils.BASE_URL + "update_emi_status";
                List<NameValuePair> postParams = new ArrayList<NameValuePair>();
                // params[0] to params[2] are code_id, status and emi_id. A null entry is left out
                // of the form rather than sent empty. Fewer than three arguments throw inside the
                // try, which leaves json null.
                if (params[0] != null)
                    postParams.add(new BasicNameValuePair("code_id", params[0]));
                if (params[1] != null)
                    postParams.add(new BasicNameValuePair("status", params[1]));
                if (params[2] != null)
                    postParams.add(new BasicNameValuePair("emi_id", params[2]));

                // getting JSON string from URL
                json = RestJsonClient.post(url, postParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            progressBar.setVisibility(View.GONE);
            // A missing reply, or one without a "response" key, shows "Error". When the key is
            // there, "success" shows a fixed message, "failure" shows the server's "message"
            // field, and any other value shows a generic one; all comparisons ignore case. If a
            // "failure" reply has no "message", getString throws and the catch prints it, so no
            // toast appears.
            if (json != null && json.has("response")) {
                try {
                    if (json.getString("response").equalsIgnoreCase("success")) {
                        Toast.makeText(activity, "Status Update successfully", Toast.LENGTH_SHORT).show();
                    } else if (json.getString("response").equalsIgnoreCase("failure")) {
                        Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
