/*
 * Shows a form for creating a delivery address or editing an existing one, and saves it to the
 * server. The mode is chosen by the "key_addressInfo" extra. An existing AddressModel fills the
 * form, and without it a fresh model with id 0 is used. The province, city and region list loads
 * in initData and feeds the bottom-sheet area picker, which writes names and codes straight into
 * addressModel. On save, name, mobile and detail text are copied from the inputs into the same
 * model and sent in one request. On success, a refresh broadcast is sent and the screen closes.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.zalletix.a15454.R;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.common.Session;
import com.android.laidianyi.model.AddressModel;
import com.android.laidianyi.model.ProvinceModel;
import com.android.laidianyi.util.EmojiFilter;
import com.android.laidianyi.widget.PaddingDataCityChoose;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.HttpResult;
import com.u1city.module.common.ModelParser;
import com.u1city.module.common.StandardCallback;
import com.u1city.module.util.FastClickAvoider;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressDetailActivity extends BaseActivity implements View.OnClickListener {
    private EditText etReceiverName;
    private EditText etAddressDetail;
    private EditText etTelNum;
    private TextView title;
    private TextView rightBtn;
    private TextView tvArea;
    private TextView tvLocation;
    /**
     * The single model that is both edited and sent. Area fields reach it only through the picker
     * or the edit extra, and the remaining text fields are copied in by saveAddress.
     */
    private AddressModel addressModel;
    /**
     * Starts empty and is replaced, not filled, when the area list arrives.
     */
    private List<ProvinceModel> provinceModels = new ArrayList<>();
    private FastClickAvoider fastClickAvoider = new FastClickAvoider();
    private TextView tvSetDefault;
    /**
     * Set in initView to the edit or create message and shown only after a successful save.
     */
    private String saveTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_address_detail, R.layout.title_default);
    }

    @Override
    public void initView() {
        etReceiverName = (EditText) findViewById(R.id.et_receiver_name);
        // Emoji are filtered out, and the receiver name is capped at 10 characters. The detail
        // field below is capped at 50.
        etReceiverName.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(10)});

        etAddressDetail = (EditText) findViewById(R.id.et_address_detail);
        etAddressDetail.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(50)});

        tvArea = (TextView) findViewById(R.id.tv_area);

        etTelNum = (EditText) findViewById(R.id.et_tel_num);
        tvLocation = (TextView) findViewById(R.id.tv_location);

        tvSetDefault = (TextView) findViewById(R.id.tv_set_address_default);

        // Must run before the branch below, because it assigns title, which the branch then sets.
        initTitle();
        if (getIntent().getSerializableExtra("key_addressInfo") != null) {
            title.setText("编辑收货地址");
            addressModel = (AddressModel) getIntent().getSerializableExtra("key_addressInfo");
            etReceiverName.setText(addressModel.getReceiverName());
            etTelNum.setText(addressModel.getReceiverMobile());
            tvArea.setText(addressModel.getProvinceName() + " " + addressModel.getCityName() + " " + addressModel.getRegionName());
            etAddressDetail.setText(addressModel.getDetailAdress());
            saveTip = "修改成功!";
            // The set-default toggle is made visible only for an address that is not yet default,
            // though its click listener is attached in every edit.
            if (addressModel.getIsDefault() == 0) {//非默认时
                tvSetDefault.setSelected(false);
                tvSetDefault.setVisibility(View.VISIBLE);//设为默认的按钮默认隐藏
            }
            tvSetDefault.setOnClickListener(this);
        } else {
            title.setText("新增收货地址");
            saveTip = "保存成功!";
            addressModel = new AddressModel();
            addressModel.setDeliveryId(0);//新增时ID为0
        }


        tvArea.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
    }


    private void initTitle() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setTextSize(20);

        ImageButton Back = (ImageButton) findViewById(R.id.ibt_back);
        Back.setOnClickListener(this);

        rightBtn = (TextView) findViewById(R.id.tv_rightBtn);
        rightBtn.setText("保存");
        rightBtn.setTextSize(16);
        rightBtn.setTextColor(getResources().getColor(R.color.tab_press_color));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Until this response arrives, provinceModels is the empty list from the field
        // initializer, so opening the area dialog early gets no data. An error leaves it empty.
        ShopApi.getInstance().getAreaList(Session.getCustomerId(this), new StandardCallback(this) {
            @Override
            public void onResult(HttpResult result) throws Exception {
                String data = result.getResult();
                JSONObject jsonObject = new JSONObject(data);
                String areaListStr = jsonObject.optString("areaList");
                ModelParser<ProvinceModel> mItemsModel = new ModelParser<>();
                // Assigns a new list. A dialog already holding the old reference does not see this
                // data.
                provinceModels = mItemsModel.parseList(areaListStr, ProvinceModel.class);

                stopLoading();

            }

            @Override
            public void onError(int errorType) {
                stopLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_rightBtn:
                if (!fastClickAvoider.isFastClick()) {
                    saveAddress();
                }
                break;
            case R.id.tv_area:
                if (!fastClickAvoider.isFastClick()) {
                    // Passes the list reference current at click time. A picker opened before the
                    // area list arrives stays empty even after loading finishes.
                    showCityChooseDialog(provinceModels);
                }
                break;
            case R.id.tv_location:
                Intent intent = new Intent(this, BasicMapActivity.class);
                startActivity(intent, false);
                break;

            case R.id.tv_set_address_default:
                // Flips between 1 and 0 and keeps the view's selected state in step. For example,
                // isDefault 0 becomes 1 with the view selected, and a second tap returns both.
                if (addressModel.getIsDefault() == 1) {//选中时
                    tvSetDefault.setSelected(false);//放开选中
                    addressModel.setIsDefault(0);
                } else {
                    tvSetDefault.setSelected(true);
                    addressModel.setIsDefault(1);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Checks run in a fixed order (name, mobile present, mobile format, area, detail), and only
     * the first failure is shown as a toast. The request is sent only when all of them pass.
     */
    private void saveAddress() {
        final String mobileStr = etTelNum.getText().toString().trim();
        final String userNameStr = etReceiverName.getText().toString().trim();
        final String areaStr = tvArea.getText().toString();
        final String addressStr = etAddressDetail.getText().toString().trim();
        if (StringUtil.isBlank(userNameStr.trim())) {
            ToastUtil.showShort(this, "请填写收货人信息");
        } else if (StringUtil.isEmpty(mobileStr)) {
            ToastUtil.showShort(this, "请填写手机号码");
        } else if (!StringUtil.isMobile(mobileStr)) {
            ToastUtil.showShort(this, "手机号码格式不正确");
        } else if (StringUtil.isBlank(areaStr)) {
            ToastUtil.showShort(this, "请选择省市区");
        } else if (StringUtil.isBlank(addressStr.trim())) {
            ToastUtil.showShort(this, "请填写详细地址");
        } else {
            // Only these three fields come from the inputs. isDefault, deliveryId and the area
            // fields are already on the model.
            addressModel.setReceiverMobile(mobileStr);
            addressModel.setReceiverName(userNameStr);
            addressModel.setDetailAdress(addressStr);
            ShopApi.getInstance().saveDeliveryAddress(Session.getCustomerId(this), addressModel.getProvinceName(), addressModel.getCityName(),
                    addressModel.getRegionName(), addressModel.getProvinceCode(), addressModel.getCityCode(), addressModel.getRegionCode(),
                    addressModel.getDetailAdress(), addressModel.getIsDefault(), addressModel.getDeliveryId(),
                    addressModel.getReceiverName(), addressModel.getReceiverMobile(), new StandardCallback(this) {

                        @Override
                        public void onResult(HttpResult result) throws Exception {
                            // Tells any listener for this action to reload the delivery list
                            // before the screen closes.
                            sendBroadcast(new Intent("ACTION_REFRESH_DELIVERYLIST"));
                            ToastUtil.showShort(AddressDetailActivity.this, saveTip);
                            AddressDetailActivity.this.finishAnimation();

                        }

                        @Override
                        public void onError(HttpResult result) {
                            // A server-side error is only logged. No toast appears and the form
                            // stays open for another try.
                            Log.i(BaseActivity.TAG, result.getResponseString("Message").toString());
                        }

                        @Override
                        public void onError(int errorType) {
                        }
                    });
        }
    }


    private void showCityChooseDialog(final List<ProvinceModel> provinceModels) {
        final PaddingDataCityChoose dialog = new PaddingDataCityChoose(this, R.style.FullScreenDialog,
                null, provinceModels);

        dialog.setCityChooseListener(new PaddingDataCityChoose.CityChooseListener() {

            @Override
            public void onConfirm(String provinceName, String cityName,
                                  String regionName, String provinceId, String cityId, String regionId) {

                // Uses the same "province city region" spacing as the edit-mode label set in
                // initView.
                tvArea.setText(provinceName + " " + cityName + " " + regionName);

                addressModel.setCityName(cityName);
                addressModel.setCityCode(cityId);
                addressModel.setProvinceName(provinceName);
                addressModel.setProvinceCode(provinceId);
                addressModel.setRegionName(regionName);
                addressModel.setRegionCode(regionId);

                // The dialog is dismissed only after all six model fields are written, so a save
                // sees a complete area.
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        Window mWind = dialog.getWindow();
        mWind.setWindowAnimations(R.style.PopupAnimation);
        // Bottom gravity, zero decor padding and MATCH_PARENT width make the picker a full-width
        // sheet at the screen bottom, sized to its content.
        mWind.setGravity(Gravity.BOTTOM);
        mWind.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lay = mWind.getAttributes();

        lay.width = WindowManager.LayoutParams.MATCH_PARENT;
        lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWind.setAttributes(lay);
        dialog.show();
    }
}
