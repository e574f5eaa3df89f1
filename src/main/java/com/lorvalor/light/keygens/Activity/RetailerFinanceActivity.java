package com.lorvalor.light.keygens.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.Adapter.Finance;
import com.lorvalor.light.keygens.ModelClass.FinanceModal;
import com.lorvalor.light.keygens.Utility.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The signed-in retailer's financed codes. A tap on one opens its EMI instalments.
 */
public class RetailerFinanceActivity extends ServerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadForRetailer(CommonUtils.finance_list);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(JSONArray rows) throws JSONException {
        ArrayList<FinanceModal> codes = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            codes.add(new FinanceModal(rows.getJSONObject(i)));
        }
        return new Finance(this, codes);
    }
}
