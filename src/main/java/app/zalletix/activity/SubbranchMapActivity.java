/*
 * Turns the store passed in "detail_subbranch_info" into the AMAP_LAT, AMAP_LNG and AMAP_ADDRESS
 * extras, and leaves the rest to BasicMapActivity.
 */
package app.zalletix.activity;

import android.os.Bundle;

import com.android.laidianyi.model.SubbranchInfoModel;

/**
 * The store of "detail_subbranch_info" on the map.
 */
public class SubbranchMapActivity extends BasicMapActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SubbranchInfoModel store = (SubbranchInfoModel) getIntent().getSerializableExtra("detail_subbranch_info");
        // The extras are written before super.onCreate so that inherited start-up already finds
        // them, and the "detail_subbranch_info" extra must be present or this line throws.
        getIntent().putExtra("AMAP_LAT", store.getLatitude()).putExtra("AMAP_LNG", store.getLongitude())
                .putExtra("AMAP_ADDRESS", store.getStoreName());
        super.onCreate(savedInstanceState);
    }
}
