/*
 * Lists stores in a pull-to-refresh list managed by BaseAbsActivity, in one of two modes picked by
 * the "APPLYSTOREBUSINESSTYPE" extra. Type 0 asks for the stores that apply to the given recordId
 * and adds an extra header. Any other type asks for all stores of storeId and businessId. Both
 * requests share standardCallBack, which sets the header count and hands the parsed list to the
 * base class. Coordinates are seeded from the App context and then updated by OnceLocation, and
 * tapping a row opens SubbranchMapActivity with that store.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.zalletix.a15454.App;
import app.zalletix.a15454.R;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.common.OnceLocation;
import com.android.laidianyi.common.Session;
import com.android.laidianyi.model.SubbranchInfoModel;
import com.u1city.module.base.BaseAbsActivity;
import com.u1city.module.common.HttpResult;
import com.u1city.module.common.ModelParser;
import com.u1city.module.common.StandardCallback;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 适用门店
 */
public class ApplyStoreActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener,
        OnceLocation.OnLocationListener {

    private LayoutInflater inflater;
    private TextView headTitle;
    private int typeFrom;
    /**
     * Saved in onDataPrepare and passed back on success, so the base class gets the same flag that
     * started the request.
     */
    private boolean isDrawDown = true;
    /**
     * Both being 0 is read as "no position", and onGetView then hides the distance.
     */
    private double latitude, longitude;
    private OnceLocation onceLocation = new OnceLocation();
    private String storeId;
    private String businessId;
    private String recordId;
    /**
     * Type 0 selects the applicable-store mode, and it is also the value kept when the activity
     * has no extras.
     */
    private int businessType = 0;

    //全部门店
    private StandardCallback standardCallBack = new StandardCallback(this) {
        @Override
        public void onResult(HttpResult result) throws Exception {
            ModelParser<SubbranchInfoModel> jsonParser = new ModelParser<>();
            List<SubbranchInfoModel> storeList = jsonParser.parseList(result.getResultString("storeList"), SubbranchInfoModel.class);
            headTitle.setText("全部" + result.getTotal() + "家门店");
            executeOnLoadDataSuccess(storeList, result.getTotal(), isDrawDown);
        }

        @Override
        public void onError(int errorCode) {
            // Failures only end the loading state and leave the current list as it is.
            executeOnLoadFinish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_simple_list_with_emptyview_grey, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getIntent().getExtras();
        TextView title = (TextView) this.findViewById(R.id.tv_title);
        inflater = LayoutInflater.from(this);
        // Without extras, the title text and mode-specific fields stay unset and typeFrom stays 0.
        if (bundle != null) {
            typeFrom = bundle.getInt("typeFrom");
            storeId = bundle.getString("storeId");
            businessId = bundle.getString("businessId");
            businessType = bundle.getInt("APPLYSTOREBUSINESSTYPE");

            if (businessType == 0) {
                recordId = getIntent().getStringExtra("recordId");
                title.setText("适用门店");
                //适用门店
                View headView = inflater.inflate(R.layout.head_apply_store, null);
                // This header is added before the one from initHeadView, so type 0 shows two
                // headers above the stores.
                pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);
            } else {
                title.setText("全部门店");
            }
        }
        title.setTextSize(20.0f);
        this.findViewById(R.id.ibt_back).setOnClickListener(this);
        initHeadView();
        initLocation();
        initAdapter();
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);
    }

    /**
     * 初始化HeadView
     */
    private void initHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.item_store_list_head, null);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);
        headTitle = (TextView) headView.findViewById(R.id.store_list_head_title);
        // Only typeFrom 1 or 2 changes the header's visibility; any other value keeps the layout's
        // default.
        if (typeFrom == 1) {
            headTitle.setVisibility(View.GONE);
        } else if (typeFrom == 2) {
            headTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-shot locator and cancels requests tied to this activity, so no reply
        // reaches the released views.
        onceLocation.stop();
        ShopApi.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Session.customer is dereferenced in onDataPrepare, so it is reloaded when it has been
        // cleared.
        if (Session.customer == null) {
            Session.reload(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (position >= 2 && position - 2 >= adapter.getCount()) {
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        SubbranchInfoModel subbranchInfo = (SubbranchInfoModel) adapter.getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_voucher_apply_store, null);
        }
        TextView tvStoreName = ViewHolder.get(convertView, R.id.tv_storeName);
        TextView tvDistance = ViewHolder.get(convertView, R.id.tv_distance);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address);
        // Uses the activity's own coordinates, while type 1 requests send the App context's
        // coordinates.
        if (latitude == 0 && longitude == 0) {
            tvDistance.setVisibility(View.GONE);
        } else {
            tvDistance.setText(StringUtil.formatDistance(subbranchInfo.getDistance()));
            tvDistance.setVisibility(View.VISIBLE);
        }
        StringUtil.setText(tvStoreName, subbranchInfo.getStoreName());
        StringUtil.setText(tvAddress, subbranchInfo.getAddress());
        View layout = ViewHolder.get(convertView, R.id.voucher_apply_store_ll);
        // Views are reused, so the position tag and click listener are set again on every bind;
        // onClick uses the tag to find the store.
        layout.setTag(R.id.tag_position, position);
        layout.setOnClickListener(this);
        return convertView;
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // Nothing is requested unless Session.hasGuider() returns true, so the list stays empty.
        if (Session.hasGuider()) {
            if (businessType == 0) {
                // Uses the current field values, which may still be the seeded App coordinates if
                // no location fix has arrived yet.
                ShopApi.getInstance().getApplyStoreList(recordId, Session.customer.getGuideModel().getBusinessId(), longitude, latitude, Session.customer.getCustomerId() + "", standardCallBack);
            } else {
                // The all-stores request sends the App context's coordinates as strings, not the
                // fields updated by onLocation.
                ShopApi.getInstance().getAllStoreList(storeId, businessId, String.valueOf(App.getContext().customerLng), String.valueOf(App.getContext().customerLat), standardCallBack);
            }
        }
    }

    private void initLocation() {
        onceLocation.setOnLocationListener(this);
        // Seeded before start, so a request made before the first fix still carries coordinates.
        latitude = App.getContext().customerLat;
        longitude = App.getContext().customerLng;
        onceLocation.start(this);
    }

    @Override
    public void onLocation(double latitude, double longitude, String address) {
        // Only stores the fix; nothing reloads, so it affects later requests and rows bound after
        // this point.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voucher_apply_store_ll:
                Integer position = (Integer) view.getTag(R.id.tag_position);
                SubbranchInfoModel subbranchInfo = (SubbranchInfoModel) adapter.getItem(position);
                Intent mapIntent = new Intent();
                mapIntent.setClass(this, SubbranchMapActivity.class);
                Bundle mapBundle = new Bundle();
                mapBundle.putSerializable("detail_subbranch_info", subbranchInfo);
                mapIntent.putExtras(mapBundle);
                startActivity(mapIntent);
                break;
            case R.id.ibt_back:
                this.finishAnimation();
                break;
        }
    }
}
