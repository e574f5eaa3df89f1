package com.lorvalor.light.keygens.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.Adapter.EMI_details_adapter;
import com.lorvalor.light.keygens.ModelClass.FinanceModal;
import com.lorvalor.light.keygens.Utility.CommonUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * One financed code, opened from its row with the extras that the Finance adapter puts: its IMEI
 * and its EMI instalments.
 */
public class KeygenDetailActivity extends ServerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header.setText("IMEI: " + getIntent().getStringExtra("imei_no"));
        header.setVisibility(View.VISIBLE);
        load(CommonUtils.emi_details, new BasicNameValuePair("code_id", getIntent().getStringExtra("code_id")));
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(JSONArray rows) throws JSONException {
        ArrayList<FinanceModal> emis = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            emis.add(new FinanceModal(rows.getJSONObject(i)));
        }
        return new EMI_details_adapter(this, emis);
    }
}
