/*
 * Drives the evaluation centre and the return-shipping screen under Robolectric and checks what
 * they display and which screens their taps start. Each test signs a customer in through ShopRun
 * and builds the activity. It then awaits until replies have filled the views, reads texts through
 * the text helpers and inspects started intents through the activity's shadow. The express helper
 * builds an order intent from a tid and a goods id, so one test can open the shipping screen twice
 * with different orders.
 */
package app.zalletix.activity;

import static app.zalletix.a15454.ShopRun.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15454.App;
import app.zalletix.a15454.R;
import app.zalletix.a15454.ShopRun;

import com.android.laidianyi.model.OrderEvaluateModel;
import com.android.laidianyi.model.OrderModel;
import com.u1city.module.pulltorefresh.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Searches from the window's decor view, so any view in the activity's layout can be found.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Gives null for a view that is GONE or INVISIBLE, so tests can assert a hidden field as null
     * instead of reading text the user cannot see. The id must name a TextView because of the
     * cast.
     */
    private static String text(View parent, int id) {
        View view = parent.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so repeated calls walk through the
     * started activities in order.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void evaluationTabsShowCountsRowsAndLeadOn() throws Exception {
        ShopRun.signIn(1);
        EvaluatsCenterActivity activity = Robolectric.buildActivity(EvaluatsCenterActivity.class).setup().get();
        ListView list = ((PullToRefreshBase) activity.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
        // All three pending rows must have arrived before the tab counts and the first row are
        // read.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("待评价(3)", text(activity, R.id.tv_sales_productanalysis));
        assertEquals("已评价(2)", text(activity, R.id.tv_views_productanalysis));
        assertEquals("评价最高可赚20积分", text(activity, R.id.tv_max_point));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("运动跑鞋 黑色 42", text(row, R.id.tv_msg) + " " + text(row, R.id.tv_sku));
        // A row that still awaits evaluation keeps its points mark hidden.
        assertEquals(null, text(row, R.id.tv_mark));
        row.findViewById(R.id.btn_to_evaluate).performClick();
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateDetailActivity.class.getName(), evaluate.getComponent().getClassName());
        // The evaluation extra carries the row's localItemId "3", the same item sent as itemId 3
        // when the goods area is tapped.
        assertEquals("3", ((OrderEvaluateModel) evaluate.getSerializableExtra("orderEvaluate")).getLocalItemId());
        row.findViewById(R.id.rl_goods).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, goods.getIntExtra("itemId", 0));
        assertEquals(1, goods.getIntExtra("storeId", 0));

        // A broadcast with Code "000" triggers the refresh. Idling the main looper delivers it
        // before the tab count is checked, and the list reload is then awaited on its own.
        activity.sendBroadcast(new Intent("action_refresh_evaluate_list").putExtra("Code", "000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("待评价(2)", text(activity, R.id.tv_sales_productanalysis));
        await(() -> list.getAdapter().getCount() == 2);
        // After the refresh the first row is an evaluated one, so its points mark shows and its
        // evaluate button is hidden.
        View evaluated = list.getAdapter().getView(0, null, list);
        assertEquals("已获得10积分", text(evaluated, R.id.tv_mark));
        assertEquals(null, text(evaluated, R.id.btn_to_evaluate));
        evaluated.findViewById(R.id.btn_public_order).performClick();
        Intent publicEvaluations = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProEvalutionListActivity.class.getName(), publicEvaluations.getComponent().getClassName());
        assertEquals(1, publicEvaluations.getIntExtra("EXTRA_PRO_ID", 0));
    }

    @Test
    public void noItemsToEvaluateShowTheEmptyText() throws Exception {
        ShopRun.signIn(2);
        EvaluatsCenterActivity activity = Robolectric.buildActivity(EvaluatsCenterActivity.class).setup().get();
        activity.findViewById(R.id.rl_no_evaluater).performClick();
        ((TextView) activity.findViewById(R.id.textNoneData)).setText("");
        await(() -> "您还没有待评价商品".equals(text(activity, R.id.textNoneData)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    /**
     * Signs customer 1 in, opens the shipping screen for an order with the given tid and goods id,
     * and returns once the receivers text is non-empty.
     */
    private static ExpressInfoActivity express(String tid, String goodsId) throws Exception {
        ShopRun.signIn(1);
        OrderModel order = new OrderModel();
        order.setCustomerId(1);
        order.setTid(tid);
        order.setGoodsId(goodsId);
        Intent intent = new Intent(App.getContext(), ExpressInfoActivity.class).putExtra("model_order", order);
        ExpressInfoActivity activity = Robolectric.buildActivity(ExpressInfoActivity.class, intent).setup().get();
        await(() -> text(activity, R.id.activity_express_info_receivers_tv).length() > 0);
        return activity;
    }

    @Test
    public void returnShippingShowsTheReceiverAndTheExpress() throws Exception {
        ExpressInfoActivity activity = express("T1001", "G1");
        assertEquals("售后部 退货说明：包裹内附订单号", text(activity, R.id.activity_express_info_receivers_tv) + " "
                + text(activity, R.id.activity_express_info_receivers_receiver_remark_tv));
        assertEquals("快递单号：SF1234567890", text(activity, R.id.activity_express_info_odd_num_tv));
        // The carrier line is a Spanned whose colour span starts at 5, the length of the
        // five-character label, so only the carrier name after it is coloured.
        Spanned express = (Spanned) ((TextView) activity.findViewById(R.id.activity_express_info_receivers_express_tv)).getText();
        assertEquals("退货快递：顺丰速运", express.toString());
        ForegroundColorSpan colour = express.getSpans(0, express.length(), ForegroundColorSpan.class)[0];
        assertEquals(5, express.getSpanStart(colour));

        // The second order has no remark and hides the whole express block.
        activity = express("T1002", "G2");
        assertEquals(null, text(activity, R.id.activity_express_info_receivers_receiver_remark_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.activity_express_info_express_main_ll).getVisibility());
    }
}
