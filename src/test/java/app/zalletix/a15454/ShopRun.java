/*
 * Shared helpers for the Robolectric tests. signIn starts the local shop server once, points the
 * API client at it and stores a customer, so it must run before an activity is built. call and
 * await turn the client's asynchronous replies into blocking results by pumping the main looper.
 * texts gathers what a screen shows.
 */
package app.zalletix.a15454;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.common.LocalStore;
import com.android.laidianyi.common.Session;
import com.android.laidianyi.model.CustomerModel;
import com.android.laidianyi.model.GuideModel;
import com.android.volley.VolleyError;
import com.u1city.module.common.RequestListener;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

import org.json.JSONObject;

import shopserver.ShopServer;

/**
 * What the runs share: the shop server replacement on loopback, a signed-in customer, and waiting
 * for replies.
 */
public class ShopRun {
    /**
     * Static, so every test in the JVM reuses one server and its data.
     */
    private static String server;

    /** Starts the server once, points the app at it and signs the customer in as sign-in would. */
    public static void signIn(int customerId) throws Exception {
        if (server == null) {
            // The value start returns becomes the port in the base address.
            server = "http://127.0.0.1:" + ShopServer.start(0, "stubs/shopserver/seed.json");
        }
        // Set on every call, not just the first, so a test that pointed the property elsewhere is
        // undone for the next sign-in.
        System.setProperty(ShopApi.SERVER_PROPERTY, server);
        // Every signed-in customer gets the same guide, business and store.
        GuideModel guide = new GuideModel();
        guide.setBusinessId("1");
        guide.setBusinessName("潮品生活馆");
        guide.setGuiderId(10);
        guide.setStoreId("1");
        CustomerModel customer = new CustomerModel();
        customer.setCustomerId(customerId);
        customer.setGuideModel(guide);
        LocalStore.from(App.getContext()).saveCustomer(customer);
        Session.reload(App.getContext());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        // Up to 500 rounds of a 20 ms real sleep, which gives other threads time to answer, then
        // 20 ms of main-looper time so callbacks posted there run; 500 × 20 ms is the ten seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("no reply in time", condition.getAsBoolean());
    }

    /** Sends a request through the app's API client and waits for the reply. */
    public static JSONObject call(Consumer<RequestListener> request) {
        // A one-element array, because the anonymous listener can only write through an
        // effectively final reference.
        JSONObject[] reply = new JSONObject[1];
        request.accept(new RequestListener(null) {
            @Override
            public void onSuccess(JSONObject response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(VolleyError error) {
                // A failure stores an empty object, which ends the wait early; callers then find
                // no "Result" in it.
                reply[0] = new JSONObject();
            }
        });
        await(() -> reply[0] != null);
        return reply[0];
    }

    /** The texts of the visible TextViews in the view. */
    public static void texts(View view, List<String> texts) {
        // An invisible group's children are skipped too, so walking down from the root leaves out
        // everything under a hidden ancestor.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their non-empty text counts as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so texts come in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
