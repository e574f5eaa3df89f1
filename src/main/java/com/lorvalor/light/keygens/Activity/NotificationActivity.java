package com.lorvalor.light.keygens.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.Adapter.EmiDueAdapter;
import com.lorvalor.light.keygens.ModelClass.FinanceModal;
import com.lorvalor.light.keygens.Utility.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The codes with an EMI falling due, the same list that the dashboard's badge counts, with their
 * EMI due alerts.
 */
public class NotificationActivity extends ServerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadForRetailer(CommonUtils.emiDueList);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(JSONArray rows) throws JSONException {
        ArrayList<FinanceModal> due = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            due.add(new FinanceModal(rows.getJSONObject(i)));
        }
        return new EmiDueAdapter(this, due, progressBar);
    }
}
