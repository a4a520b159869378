/*
 * Exercises the shop-joining screen, the applicable-store list and the two map screens under
 * Robolectric, with customer 1 signed in before every test. Codes are entered by touching keys on
 * the screen's own KeyboardView and read back by joining the input boxes, so the tests see what a
 * user would type and see. The store-list tests open ApplyStoreActivity and wait for its head
 * title to fill. They then read rows from the pull-to-refresh list, whose adapter count includes
 * its header views. The map tests read markers and the camera straight from the MapView's AMap.
 */
package app.zalletix.activity;

import static app.zalletix.a15454.ShopRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15454.App;
import app.zalletix.a15454.R;
import app.zalletix.a15454.ShopRun;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.android.laidianyi.model.TmallShopModel;
import com.u1city.module.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Before
    public void signIn() throws Exception {
        ShopRun.signIn(1);
    }

    /** Taps the key of the on-screen keyboard that types the given character. */
    private static void type(Activity activity, char character) {
        KeyboardView keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == character) {
                long time = SystemClock.uptimeMillis();
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                keyboardView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboardView.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + character);
    }

    /**
     * Joins the boxes' texts in child order, so an empty result means every box was cleared.
     */
    private static String boxes(Activity activity) {
        LinearLayout boxes = (LinearLayout) activity.findViewById(R.id.llyt_input);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            code.append(((TextView) boxes.getChildAt(i)).getText());
        }
        return code.toString();
    }

    @Test
    public void typedKnownCodeOpensShopJoinAndUnknownCodeClearsTheBoxes() throws Exception {
        AddShopActivity activity = Robolectric.buildActivity(AddShopActivity.class).setup().get();
        View button = activity.findViewById(R.id.btn_login);
        for (char character : "AB12C".toCharArray()) {
            type(activity, character);
            // The login button stays disabled until the sixth character is in.
            assertFalse(button.isEnabled());
        }
        assertEquals("AB12C", boxes(activity));
        type(activity, 'D');
        assertTrue(button.isEnabled());
        // A known code makes the screen start ShopJoinActivity and finish, so the started intent
        // is read only after finishing.
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopJoinActivity.class.getName(), next.getComponent().getClassName());
        // The shop model passed on holds the full six-character code and the store the code
        // resolved to, store 1.
        TmallShopModel shop = (TmallShopModel) next.getSerializableExtra("EXTRA_TMALLSHOP_MESSAGE");
        assertEquals("AB12CD", shop.getShopCode());
        assertEquals(1, shop.getStoreId());

        AddShopActivity second = Robolectric.buildActivity(AddShopActivity.class).setup().get();
        for (char character : "ZZZZZZ".toCharArray()) {
            type(second, character);
        }
        View msg = second.findViewById(R.id.tv_msg);
        await(() -> msg.getVisibility() == View.VISIBLE);
        // An unknown code shows the message, empties every box and leaves the screen open.
        assertEquals("", boxes(second));
        assertFalse(second.isFinishing());
    }

    @Test
    public void scanResultFillsTheBoxesAndLooksTheCodeUp() throws Exception {
        AddShopActivity activity = Robolectric.buildActivity(AddShopActivity.class).setup().get();
        // The scan icon starts the capture screen for a result, and receiveResult feeds replies
        // back to that same request.
        activity.findViewById(R.id.iv_share).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CustomCaptureActivity.class.getName(), scan.getComponent().getClassName());

        // A scanned value that is not a shop link is rejected with a toast, and no lookup follows.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "bad"));
        assertEquals("门店码错误", ShadowToast.getTextOfLatestToast());

        // The code is taken from the link's code parameter. It fills the boxes and is looked up
        // like a typed code, this time resolving to store 2.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("code", "https://shop.example/add?code=123456"));
        assertEquals("123456", boxes(activity));
        await(activity::isFinishing);
        TmallShopModel shop = (TmallShopModel) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra("EXTRA_TMALLSHOP_MESSAGE");
        assertEquals(2, shop.getStoreId());
    }

    /**
     * Returns once the head title has text, which the tests take as the store list having loaded.
     */
    private static ApplyStoreActivity openStores(Intent intent) throws Exception {
        ApplyStoreActivity activity = Robolectric.buildActivity(ApplyStoreActivity.class, intent).setup().get();
        TextView head = (TextView) activity.findViewById(R.id.store_list_head_title);
        await(() -> head.getText().length() > 0);
        return activity;
    }

    @Test
    public void applicableStoresListNearestFirstAndOpenTheMap() throws Exception {
        // 669m fits a store at 30.2741, 120.1551: from the customer at 30.27, 120.15 that is about
        // 455 m north and 490 m east.
        App.getContext().customerLat = 30.27;
        App.getContext().customerLng = 120.15;
        ApplyStoreActivity activity = openStores(new Intent(App.getContext(), ApplyStoreActivity.class)
                .putExtra("APPLYSTOREBUSINESSTYPE", 0).putExtra("recordId", "R1"));
        TextView head = (TextView) activity.findViewById(R.id.store_list_head_title);
        assertEquals("全部3家门店", head.getText().toString());
        PullToRefreshBase pull = (PullToRefreshBase) activity.findViewById(R.id.pull_to_refresh_adapter_view);
        ListView list = pull.getRefreshableView();
        // The adapter counts two header views ahead of the three stores, so position 2 is the
        // first store.
        assertEquals(2 + 3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        List<String> texts = new ArrayList<>();
        ShopRun.texts(row, texts);
        assertEquals(Arrays.asList("潮品生活馆西湖店", "669m", "杭州市西湖区文三路100号"), texts);

        // The title is cleared so the await below passes only after the pull has started a fresh
        // load.
        head.setText("");
        long time = SystemClock.uptimeMillis();
        // A drag from y 10 to y 400 within 100 ms pulls the list far enough down to start a
        // refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        await(() -> head.getText().length() > 0);

        // Tapping the store starts the map screen. Building SubbranchMapActivity from that intent
        // shows the store as the first marker at its latitude.
        row.findViewById(R.id.voucher_apply_store_ll).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        SubbranchMapActivity mapActivity = Robolectric.buildActivity(SubbranchMapActivity.class, map).setup().get();
        AMap aMap = ((MapView) mapActivity.findViewById(R.id.map)).getMap();
        assertEquals("潮品生活馆西湖店", aMap.markers.get(0).title);
        assertEquals(30.2741, aMap.markers.get(0).position.latitude, 0);
    }

    @Test
    public void allStoresOfTheBusinessWithoutAPositionHideTheDistance() throws Exception {
        ApplyStoreActivity activity = openStores(new Intent(App.getContext(), ApplyStoreActivity.class)
                .putExtra("APPLYSTOREBUSINESSTYPE", 1).putExtra("businessId", "1").putExtra("storeId", "1"));
        assertEquals("全部5家门店", ((TextView) activity.findViewById(R.id.store_list_head_title)).getText().toString());
        ListView list = ((PullToRefreshBase) activity.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
        // This list has one header, so position 1 is the first of the five stores. With no
        // customer position set, its distance is hidden.
        assertEquals(1 + 5, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_distance).getVisibility());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        // Simulating a network fix and idling the looper lets the screen store the fix as the
        // customer position before getData(true) fetches the list again.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120.1551, App.getContext().customerLng, 0);
        activity.getData(true);
        // The fix sits at the first store's position, so its distance reads 0m once the reload has
        // finished.
        await(() -> "0m".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_distance))
                .getText().toString()));
    }

    @Test
    public void basicMapShowsOneMarkerAtZoom16() {
        // The intent alone supplies the point and the title, and the screen centres on that point
        // at zoom 16 with a single marker.
        Intent intent = new Intent(App.getContext(), BasicMapActivity.class)
                .putExtra("AMAP_LAT", 30.1).putExtra("AMAP_LNG", 120.2).putExtra("AMAP_ADDRESS", "西湖店");
        BasicMapActivity activity = Robolectric.buildActivity(BasicMapActivity.class, intent).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        assertEquals(1, map.markers.size());
        assertEquals("西湖店", map.markers.get(0).title);
        assertEquals(30.1, map.markers.get(0).position.latitude, 0);
        assertEquals(120.2, map.camera.target.longitude, 0);
        assertEquals(16, map.camera.zoom, 0);
    }
}
