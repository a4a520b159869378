/*
 * Tests MainActivity's home page under Robolectric, with customer 1 signed in at 30.27, 120.15.
 * open builds the activity and waits until the list has more than eight rows and a footer. It then
 * keeps the pull view, its list and the wrapped HomeGoodsAdapter in fields every test shares, and
 * a test that reopens the page repoints them. find locates views on the page or in the list's
 * header rows, and tap reports which activity the shadow recorded. Network conditions are changed
 * through the connectivity shadow and the server property to reach the failure and offline paths.
 */
package com.android.laidianyi.fragment;

import static app.zalletix.a15454.ShopRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15454.App;
import app.zalletix.a15454.R;
import app.zalletix.a15454.ShopRun;
import app.zalletix.activity.ActivityNewsActivity;
import app.zalletix.activity.GoodsDetailActivity;
import app.zalletix.activity.IntegralParadiseActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.ProHotSaleActivity;
import app.zalletix.activity.ProNewArrivalActivity;
import app.zalletix.activity.ProSearchActivity;
import app.zalletix.activity.ShopCartActivity;
import app.zalletix.activity.SignInActivity;
import app.zalletix.activity.SpecialSalesActivity;
import app.zalletix.activity.VouchersActivity;
import app.zalletix.activity.WayStationActivity;
import app.zalletix.activity.WebPageActivity;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.adapter.HomeGoodsAdapter;
import com.android.laidianyi.common.im.IMManager;
import com.u1city.module.pulltorefresh.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private MainActivity activity;
    private PullToRefreshBase pull;
    private ListView list;
    /**
     * Unwrapped from the HeaderViewListAdapter, so its count and positions cover goods only,
     * without headers or footer.
     */
    private HomeGoodsAdapter goods;

    private MainActivity open() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment's list appears only after setup, so it is awaited before being looked up.
        await(() -> home.findViewById(R.id.pull_to_refresh_adapter_view) != null);
        pull = (PullToRefreshBase) home.findViewById(R.id.pull_to_refresh_adapter_view);
        list = pull.getRefreshableView();
        // More than eight rows plus a footer is taken as both the headers and the first goods page
        // having arrived.
        await(() -> list.getAdapter().getCount() > 8 && list.getFooterViewsCount() > 0);
        goods = (HomeGoodsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return home;
    }

    @Before
    public void openHome() throws Exception {
        ShopRun.signIn(1);
        App.getContext().customerLat = 30.27;
        App.getContext().customerLng = 120.15;
        activity = open();
    }

    /** The view of the home page or of its list's headers with the id. */
    private View find(int id) {
        View view = activity.findViewById(id);
        // For header positions a HeaderViewListAdapter returns the header views themselves, so
        // clicks on a view found here reach the real header.
        for (int i = 0; view == null && i < list.getHeaderViewsCount(); i++) {
            view = list.getAdapter().getView(i, null, list).findViewById(id);
        }
        return view;
    }

    /**
     * Returns the started activity's class, or null when the tap started nothing, as happens
     * without a network.
     */
    private String tap(int id) {
        find(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** README's start: prints what the home screen shows. */
    @Test
    public void homeShowsStoreGuiderAndGoods() throws Exception {
        await(() -> activity.findViewById(R.id.shop_car_message_note_tv).getVisibility() == View.VISIBLE);
        List<String> texts = new ArrayList<>();
        ShopRun.texts(activity.findViewById(R.id.tv_title), texts);
        ShopRun.texts(activity.findViewById(R.id.shop_car_message_note_tv), texts);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ShopRun.texts(list.getAdapter().getView(i, null, list), texts);
        }
        System.out.println("Home screen:\n  " + String.join("\n  ", texts));
        // The first five texts are the title, the cart count 3, the guider's name, the store's
        // name and its distance of 669m.
        assertEquals(Arrays.asList("潮品生活馆", "3", "小美", "潮品生活馆西湖店", "669m"), texts.subList(0, 5));
        assertTrue(texts.containsAll(Arrays.asList("9+", "99+", "西湖店周年庆全场八折", "更多", "纯棉圆领T恤", "￥79.00", "8.0折")));
        assertEquals(3, ((ViewPager) find(R.id.head_home_fragment_banner_bvp)).getAdapter().getCount());
        assertEquals(View.VISIBLE, find(R.id.head_home_fragment_indicator).getVisibility());
        assertEquals(2, ((ViewPager) find(R.id.layout_news_arrival_viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, find(R.id.llyt_ad).getVisibility());
        assertEquals(20, goods.getCount());

        // Selecting a row near the end makes the list load the next page, taking the goods from 20
        // to 25.
        list.setSelection(list.getAdapter().getCount() - 2);
        await(() -> goods.getCount() == 25);
    }

    @Test
    public void pullingDownWithFailingRepliesStopsAfterBothWithOneToast() throws Exception {
        // Pointing the server property at an unreachable endpoint makes both home requests fail.
        // The refresh must end only after both have failed and show a single toast.
        System.setProperty(ShopApi.SERVER_PROPERTY, "http://127.0.0.1:1");
        long time = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue(pull.isRefreshing());
        await(() -> !pull.isRefreshing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheSavedRepliesAreShown() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and an unreachable server, the reopened page must fall back to
        // the replies saved by the load in openHome.
        shadowOf(manager).setActiveNetworkInfo(null);
        System.setProperty(ShopApi.SERVER_PROPERTY, "http://127.0.0.1:1");
        activity = open();
        assertEquals(20, goods.getCount());
        assertEquals("小美", ((TextView) find(R.id.item_home_shop_guide_name_tv)).getText().toString());
    }

    @Test
    public void broadcastsRefreshAsRegistered() throws Exception {
        // Emptying the adapter first makes any reload visible in its count.
        goods.setData(new ArrayList<>());
        activity.sendBroadcast(new Intent("ACTION_REFRESH_FAVOR_NUM"));
        // Twenty waits of about 20 ms each give the favourites broadcast time to act. The
        // assertion below expects it to leave the goods empty.
        for (int i = 0; i < 20; i++) {
            await(() -> true);
            Thread.sleep(20);
        }
        assertEquals(0, goods.getCount());
        // The customer-home broadcast reloads the full first page of 20 goods.
        activity.sendBroadcast(new Intent("ACTION_REFRESH_CUSTOMER_HOME"));
        await(() -> goods.getCount() == 20);

        TextView cart = (TextView) activity.findViewById(R.id.shop_car_message_note_tv);
        // The count is cleared so that only a fresh fetch can set it back to 3.
        cart.setText("");
        activity.sendBroadcast(new Intent("ACTION_REFRESH_SHOP_CAR_NUM"));
        await(() -> "3".equals(cart.getText().toString()));

        tap(R.id.item_home_contact_guider_btn);
        // Contacting the guider opens a conversation with guider10. The re-init broadcast closes
        // it but keeps that account signed in.
        assertEquals("guider10", IMManager.getInstance().getConversation());
        activity.sendBroadcast(new Intent("ACTION_IM_REINIT"));
        await(() -> IMManager.getInstance().getConversation() == null);
        assertEquals("guider10", IMManager.getInstance().getSignedInAccount());
    }

    @Test
    public void tapsOpenTheirScreens() throws Exception {
        assertEquals(ProSearchActivity.class.getName(), tap(R.id.iv_share));
        assertEquals(ShopCartActivity.class.getName(), tap(R.id.iv_shop_car));
        assertEquals(SpecialSalesActivity.class.getName(), tap(R.id.head_home_fragment_special_sales_banner_iv));
        assertEquals(ProHotSaleActivity.class.getName(), tap(R.id.hot_sale_more_tv));
        assertEquals(ProNewArrivalActivity.class.getName(), tap(R.id.layout_news_arrival_ll));
        assertEquals(VouchersActivity.class.getName(), tap(R.id.item_home_shop_guide_cash_coupon_tv));
        // Tapping the coupons entry hides its message badge.
        assertEquals(View.GONE, find(R.id.item_home_shop_guide_cash_coupon_message_tv).getVisibility());
        assertEquals(IntegralParadiseActivity.class.getName(), tap(R.id.item_home_shop_guide_activity_tv));
        assertEquals(SignInActivity.class.getName(), tap(R.id.item_home_shop_guide_check_in_tv));
        find(R.id.hot_news_ll).performClick();
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityNewsActivity.class.getName(), news.getComponent().getClassName());
        // The news screen is asked to refresh when it opens.
        assertTrue(news.getBooleanExtra("EXTRA_HAS_TO_CALL_REFREASH", false));
        assertEquals(WayStationActivity.class.getName(), tap(R.id.item_home_shop_guide_dymatic_tv));

        find(R.id.item_hot_sale_goods_ll).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("itemId", 0));
        ViewPager banners = (ViewPager) find(R.id.head_home_fragment_banner_bvp);
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        Intent goodsDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goodsDetail.getComponent().getClassName());
        assertEquals(13, goodsDetail.getIntExtra("itemId", 0));
        ((View) banners.getAdapter().instantiateItem(banners, 1)).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/new", web.getStringExtra("url"));

        ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a network the check-in tap starts nothing and shows a toast instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertNull(tap(R.id.item_home_shop_guide_check_in_tv));
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    private static String text(View row, int id) {
        View view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void goodsRowsShowPricesAndDiscountsAndToggleLikes() throws Exception {
        // Row 0 shows 79.00 with an 8.0 discount, row 3 shows 8.5 and row 4 none. Row 2 has no VIP
        // price, so it shows its 399.00 price and no discount.
        View computed = goods.getView(0, null, list);
        assertEquals("￥79.00", text(computed, R.id.item_home_goods_price_tv));
        assertEquals("8.0折", text(computed, R.id.item_home_goods_discount_tv));
        assertEquals("8.5折", text(goods.getView(3, null, list), R.id.item_home_goods_discount_tv));
        assertNull(text(goods.getView(4, null, list), R.id.item_home_goods_discount_tv));
        View withoutVip = goods.getView(2, null, list);
        assertEquals("￥399.00", text(withoutVip, R.id.item_home_goods_price_tv));
        assertNull(text(withoutVip, R.id.item_home_goods_discount_tv));
        assertEquals("预售", text(goods.getView(5, null, list), R.id.item_home_goods_yushou_tv));

        assertEquals("2", text(withoutVip, R.id.item_home_goods_like_tv));
        // Each tap toggles the like, so 2 becomes 3 and then 2 again. The first broadcast sent is
        // ACTION_REFRESH_FAVOR_NUM. The row is fetched again after each change to read the updated
        // count.
        withoutVip.findViewById(R.id.item_home_goods_like_tv).performClick();
        await(() -> "3".equals(text(goods.getView(2, null, list), R.id.item_home_goods_like_tv)));
        assertEquals("ACTION_REFRESH_FAVOR_NUM", shadowOf(App.getContext()).getBroadcastIntents().get(0).getAction());
        goods.getView(2, null, list).findViewById(R.id.item_home_goods_like_tv).performClick();
        await(() -> "2".equals(text(goods.getView(2, null, list), R.id.item_home_goods_like_tv)));

        withoutVip.findViewById(R.id.item_home_goods_ll).performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("itemId", 0));
    }

    @Test
    public void signingInShowsTheSignedInIcon() throws Exception {
        ShopRun.signIn(2);
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        TextView checkIn = (TextView) find(R.id.item_home_shop_guide_check_in_tv);
        // The top compound drawable is index 1 of left, top, right, bottom. It is compared by
        // ConstantState because each getDrawable call returns a new Drawable sharing the
        // resource's state. It must differ before signIn and match afterwards.
        Drawable.ConstantState signed = activity.getResources().getDrawable(R.drawable.ic_signed_in).getConstantState();
        assertTrue(signed != checkIn.getCompoundDrawables()[1].getConstantState());
        fragment.signIn();
        await(() -> signed == checkIn.getCompoundDrawables()[1].getConstantState());
    }
}
