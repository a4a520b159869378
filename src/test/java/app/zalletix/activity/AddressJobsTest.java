/*
 * Drives the address list and address form through Robolectric against the local shop server, each
 * test under its own customer id so the lists it counts hold only its own addresses. add and saved
 * call ShopApi directly, to set up data before a screen opens and to check what the screen wrote
 * back. openList builds the list screen and blocks until its rows or its empty view appear.
 * Customer 1 already has three addresses before any test adds one. Customer 5 is used twice, but
 * only one of those tests saves.
 */
package app.zalletix.activity;

import static app.zalletix.a15454.ShopRun.await;
import static app.zalletix.a15454.ShopRun.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15454.R;
import app.zalletix.a15454.ShopRun;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.model.AddressModel;
import com.android.laidianyi.widget.DeleteTipDialog;
import com.android.laidianyi.widget.PaddingDataCityChoose;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Every address gets the same region and mobile, with "文三路" plus the name as its street, so
     * tests tell addresses apart by name; the reply is not checked here.
     */
    private static void add(String customerId, String name) throws Exception {
        call(listener -> ShopApi.getInstance().saveDeliveryAddress(customerId, "浙江省", "杭州市", "西湖区", "330000", "330100", "330106", "文三路" + name, 0, 0,
                name, "13800000001", listener));
    }

    /**
     * Page 1 with 50 per page covers the most any test creates (21), so the array is the
     * customer's whole list.
     */
    private static JSONArray saved(String customerId) {
        JSONObject reply = call(listener -> ShopApi.getInstance().getDeliveryAddressList(customerId, 1, 50, listener));
        return reply.optJSONObject("Result").optJSONArray("deliveryDetailList");
    }

    /**
     * setup() runs the activity through resume, which starts the load. With count 0 the adapter
     * may never be set or may hold no rows, so the visible empty layout is the signal instead.
     */
    private static AddressManageActivity openList(int count) throws Exception {
        AddressManageActivity activity = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        ListView list = list(activity);
        await(() -> count > 0 ? list.getAdapter() != null && list.getAdapter().getCount() == count
                : activity.findViewById(R.id.data_none_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static ListView list(AddressManageActivity activity) {
        return (ListView) activity.findViewById(R.id.address_swipe_list_view);
    }

    /** Taps after the one-second guard against double taps. */
    private static void tap(View view) {
        // 1100 ms clears the one-second guard with 100 ms to spare; without it, the form test's
        // loop would tap save too soon, and the assertion would read the previous toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Customer 1's addresses: the default must come first in the list, and the first one the
     * server returns must end up default there as well.
     */
    @Test
    public void listPutsTheDefaultFirstAndMakesTheFirstDefault() throws Exception {
        ShopRun.signIn(1);
        ListView list = list(openList(3));
        AddressModel first = (AddressModel) list.getAdapter().getItem(0);
        assertEquals(1, first.getIsDefault());
        // saved makes a full round trip on each check, so this polls the server until the app's
        // update lands, nesting one looper loop inside another.
        await(() -> saved("1").optJSONObject(0).optInt("isDefault") == 1);
        // A fresh row from getView(0) reflects the first item, so its default tag must show.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_default).getVisibility());
    }

    @Test
    public void noAddressesShowTheEmptyViewAndARefreshLoadsPagesOfTwenty() throws Exception {
        // Customer 3 starts with no addresses, so the empty view shows and the manage button stays
        // hidden.
        ShopRun.signIn(3);
        AddressManageActivity activity = openList(0);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_rightBtn).getVisibility());
        // 21 addresses are one more than a page of 20, so the second page must hold exactly one.
        for (int i = 0; i < 21; i++) {
            add("3", "收货人" + i);
        }
        // This broadcast makes the open list fetch page 1 again, now with the added rows.
        activity.sendBroadcast(new Intent("ACTION_REFRESH_DELIVERYLIST"));
        ListView list = list(activity);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        String server = System.getProperty(ShopApi.SERVER_PROPERTY);
        // Pointing the client at port 1 on loopback makes the next page request fail, as the
        // load-failed toast then shows, without reopening the screen.
        System.setProperty(ShopApi.SERVER_PROPERTY, "http://127.0.0.1:1");
        // Reaching the last loaded row, index 19, is what asks for the next page.
        list.setSelection(19);
        await(() -> "加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty(ShopApi.SERVER_PROPERTY, server);
        // Going back to the top first, so that reaching row 19 again sends a new page request; 20
        // + 1 gives 21.
        list.setSelection(0);
        list.setSelection(19);
        await(() -> list.getAdapter().getCount() == 21);
    }

    @Test
    public void manageModeDeletesTheSelectedAddressesAndASwipeDeletesOne() throws Exception {
        ShopRun.signIn(4);
        for (int i = 0; i < 3; i++) {
            add("4", "收货人" + i);
        }
        AddressManageActivity activity = openList(3);
        ListView list = list(activity);
        View row = list.getChildAt(0);
        long time = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // A leftward drag from x 300 to x 50 through the row's vertical centre, lasting 100 ms,
        // opens the row's swipe menu.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50, y, 0));
        // In a row, child 0 is the content and child 1 the swipe menu, whose first child is its
        // delete button.
        View menu = ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((android.view.ViewGroup) menu).getChildAt(0).performClick();
        // Delete asks first, and only the dialog's submit button sends the request.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeleteTipDialog);
        dialog.findViewById(R.id.dialog_submit_btn).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());

        TextView manage = (TextView) activity.findViewById(R.id.tv_rightBtn);
        // The right title button toggles manage mode, its text switching between "管理" and "取消".
        assertEquals("管理", manage.getText().toString());
        manage.performClick();
        assertEquals("取消", manage.getText().toString());
        View delete = activity.findViewById(R.id.btn_selected_delete);
        View content = ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, content.findViewById(R.id.cb_select).getVisibility());
        content.findViewById(R.id.cb_select).performClick();
        // One ticked box is enough to enable the bulk delete.
        assertTrue(delete.isEnabled());
        // Select all then ticks both remaining addresses, so the confirmed delete empties the list
        // and leaves the button disabled.
        activity.findViewById(R.id.tv_select_all).performClick();
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit_btn).performClick();
        await(() -> activity.findViewById(R.id.data_none_layout).getVisibility() == View.VISIBLE);
        assertFalse(delete.isEnabled());
        // The server, not only the screen, must have no addresses left.
        assertEquals(0, saved("4").length());
    }

    @Test
    public void newAddressIsCheckedFieldByFieldThenSaved() throws Exception {
        ShopRun.signIn(5);
        AddressDetailActivity activity = Robolectric.buildActivity(AddressDetailActivity.class).setup().get();
        assertEquals("新增收货地址", text(activity, R.id.tv_title));
        View save = activity.findViewById(R.id.tv_rightBtn);
        // Each step fills one more field and taps save, expecting the prompt for the first field
        // still wrong: no name, then no phone, then "123" badly formatted, then a valid phone but
        // no region.
        String[][] steps = {{"", "请填写收货人信息"}, {"王五", "请填写手机号码"}, {"123", "手机号码格式不正确"},
                {"13912345678", "请选择省市区"}};
        // fields[i] goes with steps[i]; 0 means tap without typing, and the phone field is written
        // twice.
        int[] fields = {0, R.id.et_receiver_name, R.id.et_tel_num, R.id.et_tel_num};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) {
                ((EditText) activity.findViewById(fields[i])).setText(steps[i][0]);
            }
            tap(save);
            assertEquals(steps[i][1], ShadowToast.getTextOfLatestToast());
        }
        // Region data arrives asynchronously, so the area field is tapped again on each round
        // until the newest chooser's province column has rows; each tap also idles 1.1 s.
        await(() -> {
            tap(activity.findViewById(R.id.tv_area));
            return ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_province)).getCount() > 0;
        });
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof PaddingDataCityChoose);
        // Row 0 of each column is picked in turn, which here gives 浙江省, 杭州市 and 西湖区, joined with
        // spaces in the area field.
        for (int id : new int[]{R.id.lv_province, R.id.lv_city, R.id.lv_region}) {
            ListView column = (ListView) chooser.findViewById(id);
            column.performItemClick(null, 0, 0);
        }
        chooser.findViewById(R.id.btn_confirm).performClick();
        assertEquals("浙江省 杭州市 西湖区", text(activity, R.id.tv_area));
        // The detail line is still missing, so save stops at its prompt.
        tap(save);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_address_detail)).setText("文一路1号");
        tap(save);
        // A successful save finishes the form.
        await(activity::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // Index 0 is this address, because customer 5's other test never saves.
        JSONObject address = saved("5").getJSONObject(0);
        // The four fields are joined with spaces so that one assertion checks them all.
        assertEquals("王五 13912345678 西湖区 文一路1号", address.getString("receiverName") + " "
                + address.getString("receiverMobile") + " " + address.getString("regionName") + " "
                + address.getString("detailAdress"));
    }

    @Test
    public void editingPrefillsTogglesTheDefaultAndShowsTheChange() throws Exception {
        ShopRun.signIn(6);
        add("6", "赵一");
        add("6", "钱二");
        AddressManageActivity list = openList(2);
        // Robolectric records the intent started by the edit button rather than launching it, so
        // the form is built from that intent with the extras the list put in.
        ListView listView = list(list);
        ((android.view.ViewGroup) listView.getAdapter().getView(1, null, listView)).getChildAt(0)
                .findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        AddressDetailActivity activity = Robolectric.buildActivity(AddressDetailActivity.class, edit).setup().get();
        // Opened with an address, the form shows the edit title and that address's fields.
        assertEquals("编辑收货地址", text(activity, R.id.tv_title));
        assertEquals("钱二", text(activity, R.id.et_receiver_name));
        assertEquals("浙江省 杭州市 西湖区", text(activity, R.id.tv_area));
        View setDefault = activity.findViewById(R.id.tv_set_address_default);
        // The set-default switch shows in edit mode, and a click selects it.
        assertEquals(View.VISIBLE, setDefault.getVisibility());
        setDefault.performClick();
        assertTrue(setDefault.isSelected());
        ((EditText) activity.findViewById(R.id.et_receiver_name)).setText("钱二二");
        tap(activity.findViewById(R.id.tv_rightBtn));
        await(activity::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        // Now default, the edited address moves to row 0 of the still-open list with its new name.
        await(() -> "钱二二".equals(((AddressModel) listView.getAdapter().getItem(0)).getReceiverName()));

        activity.findViewById(R.id.tv_location).performClick();
        assertEquals(BasicMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nameAndDetailDropEmojiThenKeepTheirLengthCaps() throws Exception {
        ShopRun.signIn(5);
        AddressDetailActivity activity = Robolectric.buildActivity(AddressDetailActivity.class).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.et_receiver_name);
        // The emoji pair is dropped first, leaving 11 characters, and then the 10-character cap
        // cuts the last one; capping first would have kept only 8 after the emoji went.
        name.setText("王\uD83D\uDE00五一二三四五六七八九");
        assertEquals("王五一二三四五六七八", name.getText().toString());
        EditText detail = (EditText) activity.findViewById(R.id.et_address_detail);
        detail.setText("路".repeat(60));
        // 60 characters are cut to the 50 the detail field allows.
        assertEquals(50, detail.getText().length());
    }
}
