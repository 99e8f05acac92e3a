/*
 * Fetches the signed-in user's orders page by page and mirrors them into CacheManager, from which
 * getCachedOrders serves them. getOrderList checks login and connectivity first, builds the path
 * from the stored user id and runs a GET through HttpRequest. The reply is read as a generic Gson
 * map, and each entry of its orders array becomes an Order. Failures at any step reach the
 * caller's Callback as exceptions.
 */
package com.belrelia.sdk.core.managers;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.R;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.TargetAPIType;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.http.HttpRequest;
import com.belrelia.sdk.core.http.HttpUtils;
import com.belrelia.sdk.core.models.Order;
import com.belrelia.sdk.core.models.UserPreference;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The signed-in user's ticket orders. Pages are fetched from the order history host
 * ("users/{userId}/orders?perPage&page", a JSON object whose "orders" array holds the orders) and
 * kept in CacheManager, which the screens read from.
 */
public final class OrderHistoryManager {

    /**
     * Key, inside the reply map, of the array that holds the order entries.
     */
    private static final String ORDERS_KEY = "orders";

    private static final OrderHistoryManager instance = new OrderHistoryManager();

    private OrderHistoryManager() {
    }

    public static OrderHistoryManager getInstance() {
        return instance;
    }

    /**
     * The orders fetched so far, newest first; empty when none are cached.
     */
    public ArrayList<Order> getCachedOrders() {
        return CacheManager.getInstance().getOrders();
    }

    /**
     * Fetches one page of orders (pages start at 1) and caches them; the first page replaces the
     * cache, so orders gone from the account disappear. The callback gets the orders of the page.
     */
    public void getOrderList(int perPage, final int page, final Callback callback) {
        // Both the logged-in flag and a user id are required because the id is part of the path;
        // if either is missing the call fails at once, without a request.
        if (!UserPreference.getInstance().isUserLoggedIn() || UserPreference.getInstance().getUserId() == null) {
            callback.onFailure(new Exception(getString(R.string.error_user_not_logged_in)));
            return;
        }

        // Offline calls fail before any request is made and leave the cache untouched.
        if (!ConnectionManager.getInstance().isConnected()) {
            callback.onFailure(new Exception(getString(R.string.error_message_no_network)));
            return;
        }

        HashMap<String, Object> query = new HashMap<>();
        query.put("perPage", perPage);
        query.put("page", page);

        // The user id comes from UserPreference, e.g. id 42 gives the path users/42/orders.
        String path = String.format("users/%s/orders", UserPreference.getInstance().getUserId());
        String host = HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeOrderHistory);

        // Object.class makes Gson parse the reply into plain maps and lists, which is why the
        // callback checks for LinkedTreeMap.
        HttpRequest request = new HttpRequest(path, query, Object.class, TargetAPIType.TargetAPITypeOrderHistory, host,
                new HttpClientCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        List<Order> orders = new ArrayList<>();
                        // Only a map whose orders value is a list yields orders; any other
                        // non-null reply is treated as an empty page.
                        if (response instanceof LinkedTreeMap && ((LinkedTreeMap) response).get(ORDERS_KEY) instanceof List) {
                            for (Object order : (List) ((LinkedTreeMap) response).get(ORDERS_KEY)) {
                                orders.add(new Order((LinkedTreeMap) order));
                            }
                        } else if (response == null) {
                            // Only a null reply is reported as a failure.
                            callback.onFailure(new Exception(getString(R.string.generic_message)));
                            return;
                        }

                        // The check is page <= 1, so page 0 or a negative page also clears the
                        // whole order cache before saving.
                        if (page <= 1) {
                            CacheManager.getInstance().clearAllData();
                        }
                        // Saving runs even for an empty page, so an empty first page leaves the
                        // cache empty.
                        CacheManager.getInstance().saveOrderData(orders);

                        // The callback gets only the orders of this page, not the cached total.
                        callback.onSuccess(orders);
                    }

                    @Override
                    public void onFailure(NetworkException exception) {
                        callback.onFailure(exception);
                    }
                });
        // Nothing is returned here; the outcome arrives later through the callback.
        request.performGetRequest();
    }

    /**
     * Resolves message text through the context held by Settings.
     */
    private String getString(int resId) {
        return Settings.getInstance().getContext().getResources().getString(resId);
    }
}
