/*
 * Every server call goes through one private post method, which builds a JSON body from
 * alternating name/value arguments. It sends the body with Volley as a POST to the configured
 * server plus the call's name, and gives both the reply and any error to the caller's
 * RequestListener. One shared instance holds one request queue for the whole app, made on the
 * first post. Requests are tagged with the listener's context so that a screen can cancel its own
 * through cancelRequests.
 */
package com.android.laidianyi.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.u1city.module.common.RequestListener;

import app.zalletix.a15454.App;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop server's API. Each call posts its parameters as JSON to SERVER + the call's name, and
 * the reply comes in HttpResult's form. SERVER is the one setting: the system property "shop.server".
 */
public class ShopApi {
    /**
     * The property is read again on every post, so a change to it redirects later calls without a
     * restart.
     */
    public static final String SERVER_PROPERTY = "shop.server";
    /**
     * getInstance creates this on its first call and is synchronized so that two threads cannot
     * create two instances.
     */
    private static ShopApi instance;
    /**
     * Stays null until the first post, then is built from the application context so it outlives
     * any one screen, which needs App.onCreate to have run.
     */
    private RequestQueue queue;

    public static synchronized ShopApi getInstance() {
        if (instance == null) {
            instance = new ShopApi();
        }
        return instance;
    }

    /**
     * params must alternate a String name and its value. For example, ("code", "x", "customerId",
     * 7) gives {"code":"x","customerId":7}.
     */
    private void post(String method, RequestListener listener, Object... params) {
        JSONObject body = new JSONObject();
        try {
            // Because i steps by two, params[i] is always a name and params[i + 1] is always its
            // value.
            for (int i = 0; i < params.length; i += 2) {
                // org.json removes a key that is put with a null value, so a null argument is left
                // out of the body instead of being sent.
                body.put((String) params[i], params[i + 1]);
            }
        } catch (JSONException e) {
            // org.json rejects values such as NaN or infinite doubles, and the caller then gets an
            // unchecked IllegalArgumentException instead of a checked exception.
            throw new IllegalArgumentException(e);
        }
        if (queue == null) {
            queue = Volley.newRequestQueue(App.getContext());
        }
        // When the property is unset, a local default is used, and the call's name becomes the
        // last path segment.
        String url = System.getProperty(SERVER_PROPERTY, "http://localhost:8080") + "/" + method;
        // The same listener receives both the success reply and the failure.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, listener, listener);
        // Volley keys its cache and its in-flight requests by URL alone, and each call posts its own body.
        request.setShouldCache(false);
        // A request without a tag can only end by finishing, because cancelAll(context) never
        // matches it.
        if (listener.getContext() != null) {
            request.setTag(listener.getContext());
        }
        queue.add(request);
    }

    /** Cancels the requests of the given screen. */
    public void cancelRequests(Context context) {
        if (queue != null) {
            // While the queue is null nothing has ever been queued, so there is nothing to cancel.
            queue.cancelAll(context);
        }
    }

    /** The store that a six-character code stands for. */
    public void getBusinessInfoByCode(String code, int customerId, RequestListener listener) {
        // customerId is sent as a JSON number here, while most calls pass it as a string.
        post("getBusinessInfoByCode", listener, "code", code, "customerId", customerId);
    }

    /** Where a returned order line is sent. */
    public void getRefundInfo(String customerId, String tid, String goodsId, RequestListener listener) {
        post("getRefundInfo", listener, "customerId", customerId, "tid", tid, "goodsId", goodsId);
    }

    /** Provinces with their cities and regions. */
    public void getAreaList(String customerId, RequestListener listener) {
        post("getAreaList", listener, "customerId", customerId);
    }

    /** Saves a delivery address; deliveryId 0 makes a new one. */
    public void saveDeliveryAddress(String customerId, String provinceName, String cityName, String regionName, String provinceCode,
                  String cityCode, String regionCode, String detailAddress, int isDefault, int deliveryId,
                  String receiverName, String receiverMobile, RequestListener listener) {
        // The body's names are exactly what is sent, so detailAddress travels under
        // "detailAdress".
        post("saveDeliveryAddress", listener, "customerId", customerId, "provinceName", provinceName,
                "cityName", cityName, "regionName", regionName, "provinceCode", provinceCode, "cityCode", cityCode,
                "regionCode", regionCode, "detailAdress", detailAddress, "isDefault", isDefault,
                "deliveryId", deliveryId, "receiverName", receiverName, "receiverMobile", receiverMobile);
    }

    public void getDeliveryAddressList(String customerId, int pageIndex, int pageSize, RequestListener listener) {
        post("getDeliveryAddressList", listener, "customerId", customerId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void setDefaultDeliveryAddress(String customerId, int deliveryId, int isDefault, RequestListener listener) {
        post("setDefaultDeliveryAddress", listener, "customerId", customerId, "deliveryId", deliveryId,
                "isDefault", isDefault);
    }

    /** Deletes the addresses of the comma-separated ids. */
    public void deleteDeliveryAddress(String customerId, String deliveryIds, RequestListener listener) {
        // The ids come in the form AddressAdapter.getDeleteIds builds, for example "5,9".
        post("deleteDeliveryAddress", listener, "customerId", customerId, "deliveryIds", deliveryIds);
    }

    /** The stores where a voucher record applies, nearest first. */
    public void getApplyStoreList(String recordId, String businessId, Double lng, Double lat, String customerId, RequestListener listener) {
        // lng and lat are boxed here, so a null coordinate is dropped from the body instead of
        // being sent as zero.
        post("getApplyStoreList", listener, "recordId", recordId, "businessId", businessId, "lng", lng, "lat", lat,
                "customerId", customerId);
    }

    /** All stores of the business, nearest first. */
    public void getAllStoreList(String storeId, String businessId, String lng, String lat, RequestListener listener) {
        // Here lng and lat are strings and travel as JSON strings, not as numbers.
        post("getAllStoreList", listener, "storeId", storeId, "businessId", businessId, "lng", lng, "lat", lat);
    }

    /** dataType 0: items still to evaluate, 1: evaluated ones. */
    public void getOrderEvaluationList(String customerId, int dataType, int pageSize, int pageIndex, RequestListener listener) {
        post("getOrderEvaluationList", listener, "customerId", customerId, "dataType", dataType,
                "pageSize", pageSize, "pageIndex", pageIndex);
    }

    public void getDynamicCommentList(String customerId, int pageSize, int pageIndex, String dynamicId, RequestListener listener) {
        post("getDynamicCommentList", listener, "customerId", customerId, "pageSize", pageSize,
                "pageIndex", pageIndex, "dynamicId", dynamicId);
    }

    public void submitDynamicComment(String customerId, String dynamicId, String content, RequestListener listener) {
        post("submitDynamicComment", listener, "customerId", customerId, "dynamicId", dynamicId, "content", content);
    }

    /** Replies to a comment (commentType 1) or to a reply. */
    public void submitDynamicReply(String customerId, long commentId, int commentType, String content, RequestListener listener) {
        // commentId is a long and is sent as a JSON number.
        post("submitDynamicReply", listener, "customerId", customerId, "commentId", commentId,
                "commentType", commentType, "content", content);
    }

    public void deleteDynamicComment(String customerId, String commentId, RequestListener listener) {
        post("deleteDynamicComment", listener, "customerId", customerId, "commentId", commentId);
    }

    public void deleteDynamicReply(String customerId, String replyId, RequestListener listener) {
        post("deleteDynamicReply", listener, "customerId", customerId, "replyId", replyId);
    }

    /** status 1 likes the item, 0 takes the like back. */
    public void likeItem(int type, String customerId, String localItemId, int status, int storeId, RequestListener listener) {
        // localItemId is sent as a string, while type, status and storeId are sent as numbers.
        post("likeItem", listener, "type", type, "customerId", customerId, "localItemId", localItemId,
                "status", status, "storeId", storeId);
    }

    /** The home page's head: store, guider, banners, counts and the distance from lng/lat. */
    public void getCustomerHome(int customerId, String businessId, int guiderId, double lng, double lat, RequestListener listener) {
        // A NaN lng or lat makes post throw IllegalArgumentException before anything is sent.
        post("getCustomerHome", listener, "customerId", customerId, "businessId", businessId, "guiderId", guiderId,
                "lng", lng, "lat", lat);
    }

    /** The home page's content, with a page of the goods list. */
    public void getCustomerInfoHome(int customerId, String businessId, int guiderId, int pageIndex, int pageSize, RequestListener listener) {
        post("getCustomerInfoHome", listener, "customerId", customerId, "businessId", businessId,
                "guiderId", guiderId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /** Today's check-in. */
    public void signIn(int customerId, RequestListener listener) {
        post("signIn", listener, "customerId", customerId);
    }

    /** How many items are in the customer's cart at the store. */
    public void getShopCartCount(int customerId, int businessId, int storeId, RequestListener listener) {
        // ShopCartHelper is the caller here, passing the signed-in customer's id.
        post("getShopCartCount", listener, "customerId", customerId, "businessId", businessId, "storeId", storeId);
    }
}
