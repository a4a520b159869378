package com.android.laidianyi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15454.App;
import app.zalletix.a15454.R;
import app.zalletix.activity.ActivityNewsActivity;
import app.zalletix.activity.IntegralParadiseActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.ProHotSaleActivity;
import app.zalletix.activity.ProNewArrivalActivity;
import app.zalletix.activity.ProSearchActivity;
import app.zalletix.activity.SignInActivity;
import app.zalletix.activity.SpecialSalesActivity;
import app.zalletix.activity.VouchersActivity;
import app.zalletix.activity.WayStationActivity;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.adapter.BannerAdapter;
import com.android.laidianyi.adapter.HomeGoodsAdapter;
import com.android.laidianyi.adapter.NewsArrivalPagerAdapter;
import com.android.laidianyi.common.LocalStore;
import com.android.laidianyi.common.OnceLocation;
import com.android.laidianyi.common.Session;
import com.android.laidianyi.common.ShopCartHelper;
import com.android.laidianyi.common.im.IMLogin;
import com.android.laidianyi.common.im.IMManager;
import com.android.laidianyi.common.im.UnreadHelper;
import com.android.laidianyi.model.ArticleInfoModel;
import com.android.laidianyi.model.GuideModel;
import com.android.laidianyi.model.HomeContentModel;
import com.android.laidianyi.model.HomeHeadModel;
import com.android.laidianyi.model.HotSaleGoodsModel;
import com.android.laidianyi.model.NewArrivalModel;
import com.android.laidianyi.util.DisplayOptionsUtil;
import com.android.laidianyi.util.Navigator;
import com.android.laidianyi.util.StoreUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.HttpResult;
import com.u1city.module.common.LogUtil;
import com.u1city.module.common.ModelParser;
import com.u1city.module.common.StandardCallback;
import com.u1city.module.model.BaseModel;
import com.u1city.module.pulltorefresh.PullToRefreshBase;
import com.u1city.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.u1city.module.util.FastClickAvoider;
import com.u1city.module.util.NetworkUtil;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.PreferenceUtil;
import com.u1city.module.util.ScreenUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.widget.BannerViewPager;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseAbsFragment<PullToRefreshStaggeredGridView> implements View.OnClickListener,
        OnceLocation.OnLocationListener {
    protected static final String TAG = "HomeFragment";
    private View bannerView, guiderView, hotNewsView, specialSaleView, newArrivalView, goodsTitleView, hotSaleView;
    /**
     * Header order follows this list, not the letters: E001 (new arrivals) is added before D001
     * (special sale). Splitting on "," leaves leading spaces in " D001" and " F001"; initPageView
     * matches with contains(), so the spaces do no harm.
     */
    private String moduleList = "A001,B001,C001,E001, D001, F001";
    private NewArrivalModel specialModel;

    private double latitude, longitude;
    private UnreadHelper unreadHelper;
    /**
     * 首页店铺部分缓存
     */
    private JSONObject customerCache = null;
    /**
     * 首页客户部分缓存
     */
    private JSONObject customerInfoCache = null;
    /**
     * One flag per home request. checkAndStopRefresh and checkAndToastError act only once both are
     * false, that is, after both responses (success or error) have come back. hasHomeError keeps
     * a failure of either request until then.
     */
    private boolean isGettingCustomerHome = false, isGettingCustomerInfoHome = false, hasHomeError = false;
    private OnceLocation onceLocation = new OnceLocation();
    /**
     * true表示从顶部下拉刷新，false表示加载更多
     */
    private boolean isDrawDown = true;
    private int shopActiveNum = 0;
    private int dynamicNum = 0;
    private DisplayImageOptions guiderOption = DisplayOptionsUtil.getOptions(R.drawable.img_default_guider);
    private DisplayImageOptions imageOptions = DisplayOptionsUtil.getOptions(R.drawable.list_loading_special_banner);
    private boolean isPause = false;
    public FastClickAvoider fastClickAvoider = new FastClickAvoider();
    /**
     * 标识是否第一次加载数据
     */
    private boolean firstLoadingData = true;

    /**
     * Clears its flag before loading so that the checkAndStopRefresh call at the end of
     * loadCustomerInfoData sees this request as finished.
     */
    private StandardCallback customerInfoHomeCallBack = new StandardCallback(this) {
        @Override
        public void onResult(HttpResult response) throws Exception {
            isGettingCustomerInfoHome = false;
            loadCustomerInfoData(response.getResponse());
        }

        @Override
        public void onError(int errorCode) {
            isGettingCustomerInfoHome = false;
            hasHomeError = true;
            checkAndStopRefresh();
            checkAndToastError();
        }
    };

    private StandardCallback newCustomerCallBack = new StandardCallback(this) {
        @Override
        public void onResult(HttpResult response) throws Exception {
            // Same flag rule as customerInfoHomeCallBack: clear before loading, so the later
            // checkAndStopRefresh can fire.
            isGettingCustomerHome = false;
            IMLogin.signIn(response);
            loadCustomerData(response.getResponse());
        }

        @Override
        public void onError(int errorCode) {
            isGettingCustomerHome = false;
            hasHomeError = true;
            checkAndStopRefresh();
            checkAndToastError();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_im_has_read");
        intentFilter.addAction("ACTION_REFRESH_VOUCHERS");
        intentFilter.addAction("ACTION_REFRESH_CUSTOMER_HOME");
        intentFilter.addAction("ACTION_REFRESH_FAVOR_NUM");
        intentFilter.addAction("ACTION_REFRESH_SHOP_CAR_NUM");
        intentFilter.addAction("ACTION_IM_REINIT");
        intentFilter.addAction("ACTION_REFRESH_MAINACTIVITY");
        intentFilter.addAction("ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM");
        setIntentFilter(intentFilter);
        return super.onCreateView(inflater, container, R.layout.fragment_main, false, true);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        pullToRefreshAdapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initAdapter(new HomeGoodsAdapter(getActivity()));
        initPageView();
        initLocation();

        unreadHelper = new UnreadHelper(null);
        unreadHelper.setCounting(true);
        if (StoreUtil.hasStoreChanged()) {
            reInitIM();
        } else {
            IMManager.getInstance().addUnreadHelper(unreadHelper);
            IMManager.getInstance().addPushListener(unreadHelper);
        }
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        if (Session.hasGuider()) {
            if (!StringUtil.isBlank(Session.customer.getGuideModel().getBusinessName())) {
                TextView title = (TextView) findViewById(R.id.tv_title);
                if (title != null) {
                    title.setText(Session.customer.getGuideModel().getBusinessName());
                }
            }
            GuideModel guideModel = Session.customer.getGuideModel();
            // The first request sends the current coordinates, so a location fix that arrives
            // later only affects the next refresh.
            ShopApi.getInstance().getCustomerHome(Session.customer.getCustomerId(), guideModel.getBusinessId(),
                    guideModel.getGuiderId(), longitude, latitude, newCustomerCallBack);
            // Each flag is set right after its request is issued. Both must be true before either
            // callback clears its own.
            isGettingCustomerHome = true;

            // The second request carries indexPage and getPageSize(), so it is the one that pages
            // the goods grid.
            ShopApi.getInstance().getCustomerInfoHome(Session.customer.getCustomerId(), guideModel.getBusinessId(),
                    guideModel.getGuiderId(), indexPage, getPageSize(), customerInfoHomeCallBack);
            isGettingCustomerInfoHome = true;
        }
    }

    /**
     * 设置首页各种模块
     */
    private void initPageView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        bannerView = inflater.inflate(R.layout.item_main_banner, null);
        guiderView = inflater.inflate(R.layout.layout_dymatic_item, null);
        hotNewsView = inflater.inflate(R.layout.layout_hotnews_home, null);
        specialSaleView = inflater.inflate(R.layout.item_main_ad, null);
        newArrivalView = inflater.inflate(R.layout.layout_news_arrival, null);
        goodsTitleView = inflater.inflate(R.layout.header_home_choice, null);
        hotSaleView = inflater.inflate(R.layout.item_hot_sale, null);

        // Headers can only be added here, once, before any data loads. Later responses only show
        // or hide the parts inside each header.
        String list[] = moduleList.split(",");

        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                String module = list[i];
                if (module.contains("A00")) {
                    pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(bannerView);
                } else if (module.contains("B00")) {
                    pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(guiderView);
                } else if (module.contains("C00")) {
                    pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(hotNewsView);
                } else if (module.contains("E00")) {
                    pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(newArrivalView);
                } else if (module.contains("D00")) {
                    pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(specialSaleView);
                } else if (module.contains("F00")) {
                    pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(hotSaleView);
                }
            }
        }
        //精选好货
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(goodsTitleView);
    }

    /**
     * 设置专题广告位
     */
    private void initSpecialSale(List<NewArrivalModel> models) {
        // The whole block starts hidden and becomes visible only when at least one model exists.
        // models must not be null, because size() is called on it.
        LinearLayout ll_special_sales = (LinearLayout) specialSaleView.findViewById(R.id.llyt_ad);
        ll_special_sales.setVisibility(View.GONE);
        ImageView special_sales_image = (ImageView) specialSaleView
                .findViewById(R.id.head_home_fragment_special_sales_banner_iv);
        // Height is a third of the returned size. For example, 1080 gives 360.
        special_sales_image.getLayoutParams().height = ScreenUtil.getScreenWidth(getActivity()) / 3;
        special_sales_image.setOnClickListener(this);
        if (models.size() > 0) {
            // Only the first model is shown. onClick reads it back from specialModel.
            specialModel = models.get(0);
            ll_special_sales.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(specialModel.getBannerUrl(), special_sales_image, imageOptions);
        } else {
            ll_special_sales.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        /*
         * 错误提示由checkAndToastError统一处理
         */
        customerInfoHomeCallBack.setEnableToastError(false);
        newCustomerCallBack.setEnableToastError(false);
        super.initData();
    }

    private void initLocation() {
        /*
         * 初始化位置，首页用到这些数据以返回距离
         */
        onceLocation.setOnLocationListener(this);
        // Seeds the coordinates from App before onLocation fires, so the first request already
        // carries a position. A pair of 0, 0 is treated as "no location" in initGuiderAndTabs.
        latitude = App.getContext().customerLat;
        longitude = App.getContext().customerLng;
        onceLocation.start(getActivity());
    }

    @Override
    protected void viewHandler() {
        super.viewHandler();
        // With no goods, an empty TextView replaces the footer and the "fine goods" title image is
        // hidden.
        if (getTotalCount() <= 0) {
            setFooter(new TextView(getActivity()));
            goodsTitleView.findViewById(R.id.fine_goods_title_iv).setVisibility(View.GONE);
        } else {
            setFooter(R.layout.footer_adapterview_none_data);
            setFooterViewBgColor(R.color.white);
            goodsTitleView.findViewById(R.id.fine_goods_title_iv).setVisibility(View.VISIBLE);
        }
    }

    private void initTitle() {
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_shop_car).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.error(TAG, "resume");
        isPause = false;
        IMManager.getInstance().refreshUnread(unreadHelper);
    }

    /**
     * 延迟使列表滚动到顶部
     */
    public void scrollToTop() {
        // Delayed 200 ms before scrolling to 0, 0.
        pullToRefreshAdapterViewBase.getRefreshableView().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshAdapterViewBase.getRefreshableView().scrollTo(0, 0);
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onceLocation.stop();
        if (unreadHelper != null) {
            IMManager.getInstance().removePushListener(unreadHelper);
        }
    }

    /**
     * 设置店员信息
     */
    private void setGuider(HomeHeadModel data) {
        guiderView.findViewById(R.id.item_home_shop_guide_message_rl).setOnClickListener(this);
        ImageView guiderIcon = (ImageView) guiderView.findViewById(R.id.item_home_shop_guide_iv);
        guiderIcon.setOnClickListener(this);
        guiderView.findViewById(R.id.item_home_shop_guide_rl).setOnClickListener(this);
        guiderView.findViewById(R.id.item_home_contact_guider_btn).setOnClickListener(this);

        //缓存导购店铺信息
        GuideModel guideModel = new GuideModel();
        guideModel.setGuiderLogo(data.getGuiderLogo());
        guideModel.setGuiderNick(data.getGuiderNick());
        guideModel.setGuiderBack(data.getGuiderBack());

        guideModel.setBusinessId(data.getBusinessId());
        guideModel.setBusinessName(data.getBusinessName());
        guideModel.setBusinessLogo(data.getBusinessLogo());

        guideModel.setGuiderId(data.getGuiderId());

        // Appending "" turns the store id into the String that setStoreName's sibling setter
        // expects.
        guideModel.setStoreId(data.getStoreId() + "");
        guideModel.setStoreName(data.getStoreName());
        StringUtil.setText((TextView) (guiderView
                .findViewById(R.id.item_home_shop_guide_shop_name_tv)), guideModel.getStoreName());
        LocalStore guideModelSharedPreHelper = LocalStore.from(getActivity());
        guideModelSharedPreHelper.saveGuideModel(guideModel);
        //重设im
        if (!firstLoadingData && Session.hasGuider()) {
            if (guideModel.getGuiderId() != Session.customer.getGuideModel().getGuiderId()) {
                reInitIM();
            }
        }
        Session.reload(getActivity());
        TextView guiderName = (TextView) (guiderView
                .findViewById(R.id.item_home_shop_guide_name_tv));
        if (Session.hasGuider()) {
            ImageLoader.getInstance().displayImage(Session.customer.getGuideModel().getGuiderLogo(), guiderIcon, guiderOption);
            if (!StringUtil.isBlank(Session.customer.getGuideModel().getGuiderNick())) {
                guiderName.setText(Session.customer.getGuideModel().getGuiderNick());
            } else {
                guiderName.setText("");
            }
        }
    }

    /**
     * 登陆成功或者切换店铺时需要重新实例化IM
     */
    private void reInitIM() {
        // Does nothing when no IM account is signed in.
        if (IMManager.getInstance().getSignedInAccount() != null) {
            IMManager.getInstance().signOut();
            IMManager.getInstance().signIn(App.getContext());
            IMManager.getInstance().addUnreadHelper(unreadHelper);
            IMManager.getInstance().addPushListener(unreadHelper);
            IMManager.getInstance().refreshUnread(unreadHelper);
            // This fragment receives its own broadcast too. onReceiveBroadCast reloads on it only
            // when the current tab is not 0.
            getActivity().sendBroadcast(new Intent("ACTION_REFRESH_MAINACTIVITY"));

        }
    }

    /**
     * 加载客户部分数据，如特卖等等
     */
    private void loadCustomerInfoData(JSONObject response) {
        HttpResult result = new HttpResult(response);
        HomeContentModel homeContentModel = new ModelParser<HomeContentModel>().parse(
                result.getResult(), HomeContentModel.class);
        // Kept so checkAndStopRefresh can store it with customerCache for offline use in getCache.
        customerInfoCache = response;
        initNewsArrival(homeContentModel);
        initSpecialSale(homeContentModel.getBannerUrlList());
        initHotSale(homeContentModel);

        // isDrawDown is the value passed to the last onDataPrepare call, so it tells the base
        // class whether to replace or append.
        executeOnLoadDataSuccess(homeContentModel.getLocalItems(), homeContentModel.getLocalItemsTotal(), isDrawDown);
        checkAndStopRefresh();
        checkAndToastError();
    }

    private void initHotSale(HomeContentModel homeContentModel) {

        LinearLayout ll_item_hot_sale = (LinearLayout) hotSaleView.findViewById(R.id.hot_sale_ll);
        LinearLayout ll_hot_sale_goods = (LinearLayout) hotSaleView.findViewById(R.id.hot_sale_scroll_ll);
        TextView hot_sale_more_tv = (TextView) hotSaleView.findViewById(R.id.hot_sale_more_tv);
        hot_sale_more_tv.setOnClickListener(this);
        //erase previous goods
        ll_hot_sale_goods.removeAllViews();
        int totalhotSaleProduct = homeContentModel.getTotalhotSaleProduct();
        if (totalhotSaleProduct > 0) {
            ll_item_hot_sale.setVisibility(View.VISIBLE);
        } else {
            ll_item_hot_sale.setVisibility(View.GONE);
        }
        // "More" appears only beyond three products. INVISIBLE keeps its space in the row, so the
        // layout does not shift.
        if (totalhotSaleProduct > 3) {
            hot_sale_more_tv.setVisibility(View.VISIBLE);
        } else {
            hot_sale_more_tv.setVisibility(View.INVISIBLE);
        }
        List<HotSaleGoodsModel> hotSaleProductList = homeContentModel.getHotSaleProductList();
        if (hotSaleProductList != null) {
            for (int i = 0; i < hotSaleProductList.size(); i++) {
                // Null entries are skipped rather than inflated.
                if (hotSaleProductList.get(i) != null) {
                    ll_hot_sale_goods.addView(getHotSaleGoodsView(hotSaleProductList.get(i)));
                }
            }
        }
    }

    private View getHotSaleGoodsView(HotSaleGoodsModel goodsModel) {
        View hotSaleGoodsView = LayoutInflater.from(getActivity()).inflate(R.layout.item_hot_sale_goods, null);
        ImageView hot_sale_goods_iv = (ImageView) hotSaleGoodsView.findViewById(R.id.hot_sale_goods_iv);
        TextView hot_sale_goods_title_tv = (TextView) hotSaleGoodsView.findViewById(R.id.hot_sale_goods_title_tv);
        TextView hot_sale_goods_price_tv = (TextView) hotSaleGoodsView.findViewById(R.id.hot_sale_goods_price_tv);
        ImageLoader.getInstance().displayImage(goodsModel.getPicUrl(), hot_sale_goods_iv, DisplayOptionsUtil.getOptions(R.drawable.list_loading_goods2));
        StringUtil.setText(hot_sale_goods_title_tv, goodsModel.getTitle());
        // A member price of 0 counts as "none", and the regular price is shown.
        if (goodsModel.getMemberPrice() != 0) {
            hot_sale_goods_price_tv.setText("￥" + goodsModel.getMemberPrice());
        } else {
            hot_sale_goods_price_tv.setText("￥" + goodsModel.getPrice());
        }
        // The model travels in the tag. The item_hot_sale_goods_ll case in onClick casts it back.
        hotSaleGoodsView.findViewById(R.id.item_hot_sale_goods_ll).setTag(goodsModel);
        hotSaleGoodsView.findViewById(R.id.item_hot_sale_goods_ll).setOnClickListener(this);
        return hotSaleGoodsView;
    }

    private void initNewsArrival(HomeContentModel homeContentModel) {
        LinearLayout linearLayout = (LinearLayout) newArrivalView.findViewById(R.id.layout_news_arrival_ll);
        TextView newArrivalMoreTv = (TextView) newArrivalView.findViewById(R.id.tv_news_arrival_more);
        if (homeContentModel.getIsNewProduct() == 1) {
            linearLayout.setOnClickListener(this);
            newArrivalMoreTv.setVisibility(View.VISIBLE);
        } else {
            newArrivalMoreTv.setVisibility(View.GONE);
        }

        LinePageIndicator linePageIndicator = (LinePageIndicator) newArrivalView.findViewById(R.id.layout_news_arrival_indicator);
        NewsArrivalPagerAdapter adapter = new NewsArrivalPagerAdapter((BaseActivity) getActivity());
        ViewPager vp = (ViewPager) newArrivalView.findViewById(R.id.layout_news_arrival_viewpager);
        // Integer math, multiplied before dividing to avoid truncating early. For example, (1080 -
        // 90) * 35 / 69 = 34650 / 69 = 502.
        vp.getLayoutParams().height = (ScreenUtil.getScreenWidth(getActivity())
                - ScreenUtil.dpToPx(getActivity(), 30.0F)) * 35 / 69;
        vp.setAdapter(adapter);
        // getNewLocalItems() must not be null, because size() is called on it.
        if (homeContentModel.getNewLocalItems().size() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            adapter.setNewArrivalModels(homeContentModel.getNewLocalItems());
            vp.setAdapter(adapter);
            vp.setCurrentItem(0);
            linePageIndicator.setViewPager(vp);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        // The indicator shows only with two or more pages. INVISIBLE keeps the header height
        // steady.
        if (homeContentModel.getNewLocalItems().size() > 1) {
            linePageIndicator.setVisibility(View.VISIBLE);
        } else {
            linePageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private void checkAndToastError() {
        if (!isGettingCustomerHome && !isGettingCustomerInfoHome && hasHomeError) {
            hasHomeError = false;
            ToastUtil.showLoadFailed(getActivity());
        }
    }

    /**
     * 停止刷新并保存缓存
     */
    private void checkAndStopRefresh() {
        // Runs after both requests finish, even if one failed. Either cache may then be null, and
        // getCache checks each one separately.
        if (!isGettingCustomerHome && !isGettingCustomerInfoHome) {
            executeOnLoadFinish();
            LocalStore.from(getActivity()).saveHomeCache(
                    customerCache, customerInfoCache);
            // Set even when the round ended in errors, so a later setGuider may call reInitIM.
            firstLoadingData = false;
        }
    }

    /**
     * 首页客户信息区数据
     */
    private void loadCustomerData(JSONObject response) {
        HttpResult result = new HttpResult(response);
        HomeHeadModel data = new ModelParser<HomeHeadModel>().parse(result.getResult(),
                HomeHeadModel.class);
        customerCache = response;

        try {
            JSONObject jsonResult = new JSONObject(result.getResult());
            // getJSONArray throws if "storeBannerListModel" is missing. The catch then skips only
            // the banner, and the rest of this method still runs.
            JSONArray jsonArray = jsonResult.getJSONArray("storeBannerListModel");

            ArrayList<BaseModel> models = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {

                // opt returns null for a missing slot. Those slots are skipped below.
                JSONObject subJsonObject = (JSONObject) jsonArray.opt(i);

                if (subJsonObject != null) {
                    BaseModel model = new BaseModel();
                    model.setType(subJsonObject.optInt("advertisementType"));
                    model.setId(subJsonObject.optInt("itemType"));
                    model.setPicUrl(subJsonObject.optString("bannerUrl"));
                    // linkId is read twice. The non-blank string becomes the url, and optInt gives
                    // its numeric form, which is 0 when the value is not a number.
                    if(!StringUtil.isBlank(subJsonObject.optString("linkId")))
                        model.setUrl(subJsonObject.optString("linkId"));
                    model.setLinkId(subJsonObject.optInt("linkId"));
                    model.setTitle(subJsonObject.optString("title"));
                    model.setLinkValue(subJsonObject.optString("linkValue"));
                    models.add(model);
                }
            }

            initBanner(models);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initHotNews(data.getHotStoreActiveList());
        StoreUtil.saveStoreId(getActivity(), data.getStoreId());
        getShopCartCount();
        initGuiderAndTabs(data);
        // Only after the first load, so later refreshes keep the user's scroll position.
        if (firstLoadingData) {
            scrollToTop();
        }
        checkAndStopRefresh();
        checkAndToastError();
    }

    private void initGuiderAndTabs(HomeHeadModel data) {
        shopActiveNum = data.getShopActiveNum();
        // A value of -1 shows the signed-in icon. Any other value shows the plain sign icon.
        boolean canSign = data.getSignPointNum() == -1;
        toggleSignStatus(canSign);
        setCouponNum(data.getCouponNum());
        guiderView.findViewById(R.id.item_home_shop_guide_activity_tv).setOnClickListener(this);
        dynamicNum = data.getDynmaicNum();
        setNoticeNum(dynamicNum);
        setGuider(data);
        TextView distanceView = (TextView) (guiderView
                .findViewById(R.id.item_home_shop_guide_distance_tv));
        View distanceBorderView = guiderView.findViewById(R.id.item_home_shop_guide_border_view);
        String distance = "";
        // Exactly 0, 0 is treated as no fix, and no distance is shown.
        boolean openLocation = !(latitude == 0 && longitude == 0);
        distance = data.getDistance();
        if (openLocation) {
            if (!StringUtil.isBlank(distance)) {
                distance = StringUtil.formatDistance(NumberUtil.toDouble(distance));
                // The formatted distance is also passed on under the key "distance".
                PreferenceUtil.putString(getActivity(), "distance", distance);
                distanceView.setText(distance);
                distanceBorderView.setVisibility(View.VISIBLE);
            } else {
                distanceView.setText("");
                distanceBorderView.setVisibility(View.GONE);
            }
        } else {
            distanceView.setText("");
            distanceBorderView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化banner
     */
    private void initBanner(ArrayList<BaseModel> baseModels) {
        // Three fifths of the returned size. For example, 1080 gives 648.
        int bannerHeight = ScreenUtil.getScreenWidth(getActivity()) * 3 / 5;
        BannerAdapter bannerAdapter = new BannerAdapter(getActivity(), bannerHeight);
        BannerViewPager bannerVp = (BannerViewPager) bannerView
                .findViewById(R.id.head_home_fragment_banner_bvp);
        ViewGroup.LayoutParams params = bannerVp.getLayoutParams();
        params.height = bannerHeight;
        bannerVp.setLayoutParams(params);
        bannerAdapter.setBanners(baseModels);
        bannerVp.setAdapter(bannerAdapter);
        // This indicator is found in guiderView, not bannerView.
        LinePageIndicator vi = (LinePageIndicator) guiderView
                .findViewById(R.id.head_home_fragment_indicator);
        vi.setViewPager(bannerVp);
        // Hidden for one banner or none, while still keeping its space.
        if (bannerAdapter.getCount() > 1) {
            vi.setVisibility(View.VISIBLE);
        } else {
            vi.setVisibility(View.INVISIBLE);
        }
    }

    private void setNoticeNum(int num) {
        guiderView.findViewById(R.id.item_home_shop_guide_dymatic_tv).setOnClickListener(this);
        TextView noticeNumTv = (TextView) (guiderView
                .findViewById(R.id.item_home_shop_guide_dymatic_message_tv));
        // Values up to 99 are shown as is, above that "99+". Zero or negative values hide the
        // badge.
        if (num > 0) {
            noticeNumTv.setVisibility(View.VISIBLE);
            if (num <= 99) {
                noticeNumTv.setText(num + "");
            } else {
                noticeNumTv.setText("99+");
            }
        } else {
            noticeNumTv.setVisibility(View.GONE);
        }
    }

    private void setCouponNum(int num) {
        guiderView.findViewById(R.id.item_home_shop_guide_cash_coupon_tv).setOnClickListener(this);
        TextView couponNumTv = (TextView) (guiderView
                .findViewById(R.id.item_home_shop_guide_cash_coupon_message_tv));
        // This badge caps at "9+". Zero or negative values hide it.
        if (num > 0) {
            couponNumTv.setVisibility(View.VISIBLE);
            if (num <= 9) {
                couponNumTv.setText(num + "");
            } else {
                couponNumTv.setText("9+");
            }
        } else {
            couponNumTv.setVisibility(View.GONE);
        }
    }

    /**
     * 店铺新动态，热点新闻
     */
    private void initHotNews(ArrayList<ArticleInfoModel> hotStoreActiveList) {
        LinearLayout linearLayout = (LinearLayout) hotNewsView.findViewById(R.id.hot_news_ll);
        linearLayout.setOnClickListener(this);
        TextView messageTv = (TextView) hotNewsView.findViewById(R.id.hot_news_message_tv);
        // Null or empty hides the row. Only the first article's title is shown.
        if (hotStoreActiveList == null || hotStoreActiveList.size() == 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            StringUtil.setText(messageTv, hotStoreActiveList.get(0).getTitle());
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                MobclickAgent.onEvent(getActivity(), "storeSearchEvent");
                startActivity(new Intent(getActivity(), ProSearchActivity.class), false);
                break;
            case R.id.head_home_fragment_special_sales_banner_iv:
                if (specialModel != null) {
                    // Type 4 opens the special sales list. Other types are rebuilt as a BaseModel
                    // and routed through Navigator.toAdvertisement.
                    if (specialModel.getAdvertisementType() == 4) {
                        startActivity(new Intent(getActivity(), SpecialSalesActivity.class), false);
                    } else {
                        BaseModel baseModel = new BaseModel();
                        baseModel.setTitle(specialModel.getTitle());
                        baseModel.setPicUrl(specialModel.getBannerUrl());
                        baseModel.setId(specialModel.getItemType());
                        baseModel.setType(specialModel.getAdvertisementType());
                        if (specialModel.getAdvertisementType() == 3) {
                            baseModel.setUrl(specialModel.getLinkId());
                        } else if (specialModel.getAdvertisementType() == 1
                                || specialModel.getAdvertisementType() == 2 || specialModel.getAdvertisementType() == 5) {
                            // Types 1, 2 and 5 need a numeric linkId, because Integer.parseInt
                            // throws on anything else.
                            baseModel.setLinkId(Integer.parseInt(specialModel.getLinkId()));
                        }
                        Navigator.toAdvertisement((BaseActivity) getActivity(), baseModel);
                    }
                }
                break;
            case R.id.hot_sale_more_tv:
                startActivity(new Intent(getActivity(), ProHotSaleActivity.class), false);
                break;
            case R.id.item_hot_sale_goods_ll:
                HotSaleGoodsModel goodsModel = (HotSaleGoodsModel) view.getTag();
                Navigator.toGoodsDetail((BaseActivity) getActivity(),
                        NumberUtil.toInt(goodsModel.getLocalItemId()), 1);
                break;
            case R.id.item_home_shop_guide_check_in_tv:
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // The tap is ignored when fastClickAvoider.isFastClick() returns true.
                    if (!fastClickAvoider.isFastClick()) {
                        startActivity(new Intent(getActivity(), SignInActivity.class), false);
                        MobclickAgent.onEvent(getActivity(), "storeRegistrationEvent");
                    }
                } else {
                    ToastUtil.showNoNetwork(getActivity());
                }
                break;
            case R.id.item_home_shop_guide_cash_coupon_tv:
                // The badge is cleared locally before VouchersActivity opens. The next home
                // response sets it again.
                setCouponNum(0);
                MobclickAgent.onEvent(getActivity(), "storeCouponEvent");
                startActivity(new Intent(getActivity(), VouchersActivity.class), false);
                break;
            case R.id.item_home_shop_guide_activity_tv:
                MobclickAgent.onEvent(getActivity(), "storePointEvent");
                startActivity(new Intent(getActivity(), IntegralParadiseActivity.class), false);
                break;
            case R.id.item_home_shop_guide_dymatic_tv:
                MobclickAgent.onEvent(getActivity(), "storeGuiderSmallEvent");
                startShopGuideActivity();
                break;
            case R.id.item_home_shop_guide_rl:
            case R.id.item_home_contact_guider_btn:
                //跳转店员IM聊天
                MobclickAgent.onEvent(getActivity(), "storeWangwangEvent");
                IMManager.getInstance().contactGuider(getActivity(), unreadHelper);
                break;
            case R.id.item_home_shop_guide_iv:
            case R.id.item_home_shop_guide_message_rl:
                //跳转店员IM聊天
                MobclickAgent.onEvent(getActivity(), "storeGuiderEvent");
                MobclickAgent.onEvent(getActivity(), "storeWangwangEvent");
                IMManager.getInstance().contactGuider(getActivity(), unreadHelper);
                break;
            case R.id.hot_news_ll:
                Intent intent = new Intent(getActivity(), ActivityNewsActivity.class);
                // Tells the news screen to refresh only when the home response reported shop
                // activities.
                intent.putExtra("EXTRA_HAS_TO_CALL_REFREASH", shopActiveNum > 0 ? true : false);
                startActivity(intent, false);
                break;
            case R.id.layout_news_arrival_ll:
                startActivity(new Intent(getActivity(), ProNewArrivalActivity.class), false);
                break;
            case R.id.iv_shop_car:
                MobclickAgent.onEvent(getActivity(), "storeCartEvent");
                Navigator.toShopCart((BaseActivity) getActivity());
                break;
        }
    }

    private void startShopGuideActivity() {
        Intent intent = new Intent(getActivity(), WayStationActivity.class);
        intent.putExtra("EXTRA_HAS_TO_CALL_REFREASH", dynamicNum > 0 ? true : false);
        startActivity(intent, false);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void onNetNotAvailable() {
        // Offline, the last saved responses are replayed through the same loaders the network
        // callbacks use.
        getCache();
    }

    private void getCache() {
        SparseArray<JSONObject> cache = LocalStore.from(App.getContext()).getHomeCache();
        // These locals shadow the fields of the same name. The loaders set the fields themselves.
        JSONObject customerCache = cache.get(0);
        JSONObject customerInfoCache = cache.get(1);
        if (customerCache != null) {
            LogUtil.error(TAG, "getCache:" + customerCache.toString());
            // Customer data is loaded before the info part. Each loader calls checkAndStopRefresh,
            // and with both flags false that call saves the caches again.
            loadCustomerData(customerCache);
        }
        if (customerInfoCache != null) {
            LogUtil.error(TAG, "getCache:" + customerInfoCache.toString());
            loadCustomerInfoData(customerInfoCache);
        }
    }

    /**
     * 获取购物车数量
     */
    private void getShopCartCount() {
        // Skipped when Session.hasGuider() is false.
        if (Session.hasGuider()) {
            ShopCartHelper shopCartHelper = new ShopCartHelper();
            TextView countTv = (TextView) findViewById(R.id.shop_car_message_note_tv);
            shopCartHelper.showCartCount(getActivity(), countTv,
                    NumberUtil.toInt(Session.customer.getGuideModel().getBusinessId()),
                    StoreUtil.getStoreId(getActivity()));
        }
    }

    public void signIn() {
        // Only success changes the UI, by showing the signed-in icon. Errors are ignored.
        ShopApi.getInstance().signIn(Session.customer.getCustomerId(), new StandardCallback(this, true) {
            @Override
            public void onResult(HttpResult response) {
                toggleSignStatus(true);
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    private void toggleSignStatus(boolean isSign) {
        int drawableId = R.drawable.ic_sign;
        if (isSign) {
            drawableId = R.drawable.ic_signed_in;
        }
        Drawable drawableSign = getResources().getDrawable(drawableId);
        // setCompoundDrawables draws using the drawable's bounds, so without setBounds the icon
        // would not appear.
        drawableSign.setBounds(0, 0, drawableSign.getMinimumWidth(), drawableSign.getMinimumHeight());

        TextView signIn = (TextView) (guiderView.findViewById(R.id.item_home_shop_guide_check_in_tv));
        signIn.setOnClickListener(this);
        signIn.setCompoundDrawables(null, drawableSign, null, null);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {

        String action = intent.getAction();
        // The host must be a MainActivity, because the cast here fails otherwise.
        int currentTab = ((MainActivity) getActivity()).getCurrentTab();
        // The favorites change reloads only when home is not on screen, meaning another tab is
        // current or this tab is paused.
        boolean isFavorAction = "ACTION_REFRESH_FAVOR_NUM".equals(action)
                && (currentTab != 0 || (currentTab == 0 && isPause));
        boolean isVouchersAction = "ACTION_REFRESH_VOUCHERS".equals(action);
        boolean isCustomerHomeAction = "ACTION_REFRESH_CUSTOMER_HOME".equals(action);
        boolean isRefreshMainActivityAction = action.equals("ACTION_REFRESH_MAINACTIVITY");
        boolean isIMReInitAction = action.equals("ACTION_IM_REINIT");
        boolean isShopCarExceptChangeLineAction = action.equals("ACTION_REFRESH_SHOP_CAR_NUM");
        boolean isShopCarOnlyChangeLineAction = action.equals("ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM");
        if (isShopCarExceptChangeLineAction || isShopCarOnlyChangeLineAction) {
            getShopCartCount();
        }
        // ACTION_REFRESH_MAINACTIVITY reloads only when home is not the current tab. reInitIM
        // sends this action itself.
        if (isFavorAction || isVouchersAction || isCustomerHomeAction
                || (isRefreshMainActivityAction && ((MainActivity) getActivity()).getCurrentTab() != 0)) {
            initData();
        }
        if (isIMReInitAction) {
            reInitIM();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.error(TAG, "onPause");
        isPause = true;
    }

    @Override
    public void onLocation(double latitude, double longitude, String currentCity) {
        // Stores the fix for the next onDataPrepare. It does not trigger a reload itself.
        this.latitude = latitude;
        this.longitude = longitude;
        PreferenceUtil.putString(getActivity(), "CurrentLocation", latitude + "," + longitude);
        PreferenceUtil.putString(getActivity(), "currentCity", currentCity);
    }


}
