/*
 * Keeps the page state for a list screen: indexPage and total live here, while the subclass
 * fetches rows in onDataPrepare and reports back through executeOnLoadDataSuccess or
 * executeOnLoadFinish. BaseActivity's onCreate runs initView before initData, so the
 * pull-to-refresh view is found and wired before page 1 is asked for. A subclass must also install
 * an adapter with initAdapter before the first reply arrives, because the finish steps read it.
 * The type parameter only sets what the found view is cast to.
 */
package com.u1city.module.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.zalletix.a15454.R;

import com.u1city.module.pulltorefresh.PullToRefreshBase;

import java.util.List;

/**
 * A screen showing a paged list: initData() loads page 1, pulling down reloads it, reaching the
 * end loads the next page while the total says there are more, and an empty list shows the
 * layout's empty_view.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseAbsActivity<T extends PullToRefreshBase> extends BaseActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {
    protected T pullToRefreshAdapterViewBase;
    protected U1CityAdapter adapter;
    protected int indexPage = 1;
    private int total;

    @Override
    public void initView() {
        pullToRefreshAdapterViewBase = (T) findViewById(R.id.pull_to_refresh_adapter_view);
        pullToRefreshAdapterViewBase.setOnRefreshListener(this);
        pullToRefreshAdapterViewBase.getRefreshableView().setEmptyView(findViewById(R.id.empty_view));
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        getData(true);
    }

    @Override
    public void onRefresh(boolean isDrawDown) {
        getData(isDrawDown);
    }

    public void getData(boolean isDrawDown) {
        // Runs before onDataPrepare so the subclass reads the page to fetch from getIndexPage(): a
        // pull-down resets it to 1, and reaching the end after two pages moves it from 2 to 3.
        indexPage = isDrawDown ? 1 : indexPage + 1;
        onDataPrepare(isDrawDown);
    }

    /** Rows come from onGetView. */
    public void initAdapter() {
        initAdapter(new U1CityAdapter<Object>(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return onGetView(position, convertView, parent);
            }
        });
    }

    public void initAdapter(U1CityAdapter adapter) {
        this.adapter = adapter;
        pullToRefreshAdapterViewBase.setAdapter(adapter);
    }

    public abstract View onGetView(int position, View convertView, ViewGroup parent);

    protected abstract void onDataPrepare(boolean isDrawDown);

    public void executeOnLoadDataSuccess(List list, int total, boolean isDrawDown) {
        // Kept for the has-more check; a reply with no Total gives 0 through HttpResult.getTotal,
        // which stops further paging.
        this.total = total;
        if (isDrawDown) {
            adapter.setData(list);
        } else {
            adapter.addModel(list);
        }
        executeOnLoadFinish();
    }

    public void executeOnLoadFinish() {
        // Example: 40 rows shown with a total of 45 leaves paging on; after the third page 45 is
        // not below 45, so reaching the end no longer asks for more.
        pullToRefreshAdapterViewBase.setHasMore(adapter.getCount() < total);
        pullToRefreshAdapterViewBase.onRefreshComplete();
        stopLoading();
    }

    public List getModels() {
        return adapter.getModels();
    }

    public int getPageSize() {
        return 20;
    }

    public int getIndexPage() {
        return indexPage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
