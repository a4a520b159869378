/*
 * Lists delivery addresses and, in manage mode, keeps a set of selected delivery ids. That set
 * drives the screen's delete button and the id list used for deletion. getView binds each row, and
 * one shared click handler either toggles a selection or opens an address for editing, finding the
 * row through a position tag. Every change to the selection redraws the list and turns the button
 * on or off.
 */
package com.android.laidianyi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.zalletix.a15454.R;
import app.zalletix.activity.AddressDetailActivity;

import com.android.laidianyi.model.AddressModel;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolder;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The customer's delivery addresses. In manage mode each row has a checkbox, and the screen's
 * delete button is enabled while any address is selected.
 */
public class AddressAdapter extends U1CityAdapter<AddressModel> implements View.OnClickListener {
    /**
     * The value 1 shows the row checkboxes and any other value hides them, and leaving manage mode
     * keeps the selection as it was.
     */
    private int isManager;
    /**
     * Keyed by delivery id rather than position and kept in insertion order, so no id repeats and
     * getDeleteIds lists the ids in the order they were picked.
     */
    private Set<Integer> selectedIds = new LinkedHashSet<Integer>();

    public AddressAdapter(Context context) {
        super(context);
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
        notifyDataSetChanged();
    }

    /** 1 selects every address, 0 none. */
    public void setAllSelected(int allSelected) {
        selectedIds.clear();
        // With addresses whose ids are 3, 5 and 9, the value 1 leaves {3, 5, 9} selected, and any
        // other value leaves the set empty.
        if (allSelected == 1) {
            for (AddressModel model : datas) {
                selectedIds.add(model.getDeliveryId());
            }
        }
        onSelectionChanged();
    }

    /** The selected addresses' ids, comma-separated. */
    public String getDeleteIds() {
        StringBuilder ids = new StringBuilder();
        for (Integer id : selectedIds) {
            // The separator goes before every id except the first, so ids 5 then 9 give "5,9" and
            // an empty set gives "".
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        return ids.toString();
    }

    private void onSelectionChanged() {
        // The host must be an Activity whose layout holds btn_selected_delete, and the button
        // stays enabled exactly while at least one id is selected.
        notifyDataSetChanged();
        ((Activity) context).findViewById(R.id.btn_selected_delete).setEnabled(!selectedIds.isEmpty());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old listeners and tags, and all of them are set again below, so
        // reuse shows the right row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_address, parent, false);
        }
        AddressModel model = datas.get(position);
        StringUtil.setText(ViewHolder.get(convertView, R.id.tv_receiver_name), model.getReceiverName());
        StringUtil.setText(ViewHolder.get(convertView, R.id.tv_receiver_mobile), model.getReceiverMobile());
        StringUtil.setText(ViewHolder.get(convertView, R.id.tv_receiver_address), model.getProvinceName() + " " + model.getCityName()
                + " " + model.getRegionName() + " " + model.getDetailAdress());
        ViewHolder.get(convertView, R.id.tv_default).setVisibility(model.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
        CheckBox checkBox = ViewHolder.get(convertView, R.id.cb_select);
        checkBox.setVisibility(isManager == 1 ? View.VISIBLE : View.GONE);
        // The checked state comes from the set and not from the recycled view, so scrolling cannot
        // move a tick to another row.
        checkBox.setChecked(selectedIds.contains(model.getDeliveryId()));
        // This position tag is what lets the single onClick find this row's model.
        checkBox.setTag(R.id.tag_position, position);
        checkBox.setOnClickListener(this);
        View edit = ViewHolder.get(convertView, R.id.tv_edit);
        edit.setTag(R.id.tag_position, position);
        edit.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        AddressModel model = datas.get((Integer) v.getTag(R.id.tag_position));
        if (v.getId() == R.id.cb_select) {
            // remove returns false when the id was not selected, and the id is then added, so one
            // tap toggles the selection.
            if (!selectedIds.remove(model.getDeliveryId())) {
                selectedIds.add(model.getDeliveryId());
            }
            onSelectionChanged();
        } else {
            // Any click that is not on the checkbox comes from the edit view, and it opens the
            // address screen with this row's model.
            Intent intent = new Intent(context, AddressDetailActivity.class);
            intent.putExtra("key_addressInfo", model);
            ((BaseActivity) context).startActivity(intent, false);
        }
    }
}
