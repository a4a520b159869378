package com.android.laidianyi.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.zalletix.a15454.R;

import com.android.laidianyi.model.ProvinceModel;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses a province, then one of its cities, then one of that city's regions. Confirming hands
 * the three names and codes to the listener; cancelling closes the dialog.
 */
public class PaddingDataCityChoose extends BaseDialog {

    public interface CityChooseListener {
        void onConfirm(String provinceName, String cityName, String regionName, String provinceId, String cityId,
                       String regionId);

        void onCancel();
    }

    private CityChooseListener cityChooseListener;
    private List<ProvinceModel> provinceModels;
    private ProvinceModel province;
    private ProvinceModel.CityModel city;
    private ProvinceModel.RegionModel region;
    private ListView cityListView;
    private ListView regionListView;

    public PaddingDataCityChoose(Context context, int style, CityChooseListener listener,
                                 List<ProvinceModel> provinceModels) {
        super(context, R.layout.dialog_city_choose, style);
        this.cityChooseListener = listener;
        this.provinceModels = provinceModels;
        init();
    }

    public void setCityChooseListener(CityChooseListener listener) {
        this.cityChooseListener = listener;
    }

    @Override
    public void initView() {
        ListView provinceListView = (ListView) findViewById(R.id.lv_province);
        cityListView = (ListView) findViewById(R.id.lv_city);
        regionListView = (ListView) findViewById(R.id.lv_region);
        List<String> names = new ArrayList<String>();
        for (ProvinceModel model : provinceModels) {
            names.add(model.getProvinceName());
        }
        show(provinceListView, names);
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                province = provinceModels.get(position);
                city = null;
                region = null;
                List<String> names = new ArrayList<String>();
                for (ProvinceModel.CityModel model : province.getCityList()) {
                    names.add(model.getCityName());
                }
                show(cityListView, names);
                show(regionListView, new ArrayList<String>());
            }
        });
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city = province.getCityList().get(position);
                region = null;
                List<String> names = new ArrayList<String>();
                for (ProvinceModel.RegionModel model : city.getRegionList()) {
                    names.add(model.getRegionName());
                }
                show(regionListView, names);
            }
        });
        regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                region = city.getRegionList().get(position);
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void show(ListView listView, List<String> names) {
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, names));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            cityChooseListener.onCancel();
        } else if (region == null) {
            ToastUtil.showShort(getContext(), "请选择省市区");
        } else {
            cityChooseListener.onConfirm(province.getProvinceName(), city.getCityName(), region.getRegionName(),
                    province.getProvinceCode(), city.getCityCode(), region.getRegionCode());
        }
    }
}
