package com.lorvalor.light.keygens.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.Adapter.MyAdapterMyTopup;
import com.lorvalor.light.keygens.ModelClass.DataModelMyTopup;
import com.lorvalor.light.keygens.Utility.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The signed-in retailer's top-ups, date and amount.
 */
public class MyTopupHistory extends ServerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadForRetailer(CommonUtils.topup_history);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(JSONArray rows) throws JSONException {
        ArrayList<DataModelMyTopup> topups = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            topups.add(new DataModelMyTopup(rows.getJSONObject(i)));
        }
        return new MyAdapterMyTopup(topups);
    }
}
