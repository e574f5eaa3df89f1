package com.lorvalor.light.keygens.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.Adapter.MyAdapter;
import com.lorvalor.light.keygens.ModelClass.DataModel;
import com.lorvalor.light.keygens.Utility.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The codes that the signed-in retailer generated.
 */
public class AppsHistory extends ServerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadForRetailer(CommonUtils.apps_history);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(JSONArray rows) throws JSONException {
        ArrayList<DataModel> codes = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            codes.add(new DataModel(rows.getJSONObject(i)));
        }
        return new MyAdapter(codes, this);
    }
}
