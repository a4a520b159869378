/*
 * Holds the models behind a list and reports count, item and id from them; subclasses supply
 * getView, using the inflater and context the constructor stored. setData replaces the list and
 * addModel appends to it, and each calls notifyDataSetChanged so the view redraws.
 */
package com.u1city.module.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of models.
 */
public abstract class U1CityAdapter<T> extends BaseAdapter {
    protected List<T> datas = new ArrayList<T>();
    protected LayoutInflater inflater;
    protected Context context;

    public U1CityAdapter() {
    }

    public U1CityAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public U1CityAdapter(Context context, List<T> datas) {
        this(context);
        // The given list is kept, not copied, so later addModel calls add to the caller's list
        // too.
        this.datas = datas;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getModels() {
        return datas;
    }

    /** Shows the given list in place of the current one. */
    public void setData(List<T> list) {
        datas = list;
        notifyDataSetChanged();
    }

    /** Adds the given models after the current ones. */
    public void addModel(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes when rows move.
        return position;
    }
}
