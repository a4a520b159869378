/*
 * Runs the same paging cycle as BaseAbsActivity inside a support Fragment. The layout is inflated
 * by the onCreateView overload, which the subclass calls from its own onCreateView, and views are
 * looked up in that root afterwards. Replies go to executeOnLoadDataSuccess, which only stores
 * rows, and the subclass calls executeOnLoadFinish when the page is done. The fragment can also
 * listen for broadcasts on the host activity until onDestroy, and it manages one list footer at a
 * time.
 */
package com.u1city.module.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.zalletix.a15454.R;

import com.u1city.module.pulltorefresh.PullToRefreshBase;
import com.u1city.module.util.NetworkUtil;
import com.u1city.module.util.ToastUtil;

import java.util.List;

/**
 * A fragment showing a paged list, as BaseAbsActivity does. A page may wait for several replies,
 * so the subclass says when loading is over with executeOnLoadFinish(); viewHandler() follows.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseAbsFragment<T extends PullToRefreshBase> extends Fragment
        implements PullToRefreshBase.OnRefreshListener {
    protected T pullToRefreshAdapterViewBase;
    protected U1CityAdapter adapter;
    protected int indexPage = 1;
    private int total;
    private View rootView;
    private View footer;
    private BroadcastReceiver receiver;

    /** Inflates the layout, then runs initView(), and initData() too when loadOnCreate is true. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutId, boolean attachToRoot,
                             boolean loadOnCreate) {
        // findViewById below reads rootView, so it works only after this line; this is why
        // initView must come after it.
        rootView = inflater.inflate(layoutId, container, attachToRoot);
        initView();
        if (loadOnCreate) {
            initData();
        }
        return rootView;
    }

    /** The broadcasts of the filter reach onReceiveBroadCast until the fragment is destroyed. */
    public void setIntentFilter(IntentFilter filter) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadCast(context, intent);
            }
        };
        // The receiver is registered on the host activity, so the fragment must be attached when
        // this runs; onDestroy unregisters it.
        getActivity().registerReceiver(receiver, filter);
    }

    public void onReceiveBroadCast(Context context, Intent intent) {
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void initView() {
        pullToRefreshAdapterViewBase = (T) findViewById(R.id.pull_to_refresh_adapter_view);
        pullToRefreshAdapterViewBase.setOnRefreshListener(this);
    }

    /** Loads page 1, or calls onNetNotAvailable() when there is no network. */
    public void initData() {
        // With the network down, page 1 is not requested, so indexPage and the list stay as they
        // were.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            getData(true);
        } else {
            onNetNotAvailable();
        }
    }

    public void onNetNotAvailable() {
        ToastUtil.showNoNetwork(getActivity());
    }

    @Override
    public void onRefresh(boolean isDrawDown) {
        // A subclass that overrides the no-argument onRefresh changes only what a reload does,
        // while reaching the end still pages forward directly.
        if (isDrawDown) {
            onRefresh();
        } else {
            getData(false);
        }
    }

    public void onRefresh() {
        getData(true);
    }

    public void getData(boolean isDrawDown) {
        indexPage = isDrawDown ? 1 : indexPage + 1;
        onDataPrepare(isDrawDown);
    }

    protected abstract void onDataPrepare(boolean isDrawDown);

    public abstract View onGetView(int position, View convertView, ViewGroup parent);

    public void initAdapter(U1CityAdapter adapter) {
        this.adapter = adapter;
        pullToRefreshAdapterViewBase.setAdapter(adapter);
    }

    public void executeOnLoadDataSuccess(List list, int total, boolean isDrawDown) {
        // Unlike the activity, this leaves the has-more flag and the refreshing guard untouched,
        // so the list starts no further load until executeOnLoadFinish runs.
        this.total = total;
        if (isDrawDown) {
            adapter.setData(list);
        } else {
            adapter.addModel(list);
        }
    }

    public void executeOnLoadFinish() {
        // Example: 20 rows of a total of 20 turns paging off, and a total of 0 does the same even
        // for a non-empty list.
        pullToRefreshAdapterViewBase.setHasMore(adapter.getCount() < total);
        pullToRefreshAdapterViewBase.onRefreshComplete();
        viewHandler();
    }

    protected void viewHandler() {
    }

    public int getTotalCount() {
        return total;
    }

    public int getPageSize() {
        return 20;
    }

    public void setFooter(View view) {
        ListView listView = pullToRefreshAdapterViewBase.getRefreshableView();
        // A second call swaps footers instead of stacking them.
        if (footer != null) {
            listView.removeFooterView(footer);
        }
        footer = view;
        // isSelectable is false, so taps on the footer are not reported as list item clicks.
        listView.addFooterView(view, null, false);
    }

    public void setFooter(int layoutId) {
        setFooter(LayoutInflater.from(getActivity()).inflate(layoutId, null));
    }

    public void setFooterViewBgColor(int colorRes) {
        // A footer must be set first; colorRes is a colour resource id, resolved against the
        // fragment's resources.
        footer.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void startActivity(Intent intent, boolean isFinish) {
        startActivity(intent);
        if (isFinish) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
