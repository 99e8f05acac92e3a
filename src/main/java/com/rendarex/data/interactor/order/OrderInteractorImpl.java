/*
 * Turns the user's order response into order lists, redemption groups, filtered and sorted order
 * item lists, and a count of items to collect. Each query reaches fetchOrders afresh, so each call
 * makes its own request, and only for a logged-in user. Item queries go through
 * getOrderItemStream, which flattens orders into items, stamps an order code on each and drops
 * items already referenced in the local database.
 */
package com.rendarex.data.interactor.order;

import android.content.Context;

import com.rendarex.data.R;
import com.rendarex.data.api.type.DeliveryType;
import com.rendarex.data.client.CacheMode;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.OrderResponse;
import com.rendarex.data.database.model.OrderItemDbReference;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Order;
import com.rendarex.data.model.OrderItem;
import com.rendarex.data.model.RedemptionGroup;
import com.rendarex.data.repository.orderItem.OrderItemRepository;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderInteractorImpl implements OrderInteractor {

    AlriZaApiService alriZaApiService;

    Preferences preferences;

    Context context;

    private final OrderItemRepository orderItemRepository;

    /**
     * Injection fills context, preferences and the API service, which every query reads; the
     * repository is created here rather than injected.
     */
    public OrderInteractorImpl() {
        RendaRexData.getComponent().inject(this);

        orderItemRepository = new OrderItemRepository();
    }


    /**
     * We first want to get data from the cache, and then fetch from the network.
     */
    private Maybe<OrderResponse> fetchOrders() {
        // One response: the cached one while it is at most 10 s stale (SHORT_CACHE), else a
        // fresh network response for the same user and currency.
        Single<OrderResponse> cachedFlowable;
        Single<OrderResponse> networkFlowable;

        // A logged-out user triggers no request. getOrderList and getRedemptionGroupList then
        // complete without a value, item list queries yield an empty list, and the collect count
        // is 0.
        if (preferences.isUserLoggedIn()) {
            cachedFlowable = alriZaApiService.ordersRequest(CacheMode.SHORT_CACHE, preferences.getUserId(), context.getString(R.string.app_currency));
            networkFlowable = alriZaApiService.ordersRequest(CacheMode.FORCE_NETWORK, preferences.getUserId(), context.getString(R.string.app_currency));

            // Any error from the cached request, not only a cache miss, falls back to the network
            // request; an error from the network is passed on.
            return cachedFlowable.onErrorResumeNext(networkFlowable).toMaybe();
        }

        return Maybe.empty();
    }

    private Flowable<OrderItem> getOrderItemStream() {
        // References are read once, when the stream is built rather than when it is subscribed,
        // and keyed by item id; a duplicate id does not matter because only key presence is
        // tested.
        final Map<Integer, OrderItemDbReference> referencesById = new HashMap<>();
        List<OrderItemDbReference> orderItemDbReferenceInDb = orderItemRepository.getOrderItemDbReferenceInDb();
        if (orderItemDbReferenceInDb != null) {
            for (OrderItemDbReference dbReference : orderItemDbReferenceInDb) {
                referencesById.put(dbReference.getItemId(), dbReference);
            }
        }

        return getOrderList()
                .flatMapPublisher(new Function<List<Order>, Flowable<? extends Order>>() {
                    @Override
                    public Flowable<? extends Order> apply(List<Order> orders) throws Exception {
                        return Flowable.fromIterable(orders);
                    }
                })
                .flatMap(new Function<Order, Flowable<? extends OrderItem>>() {
                    @Override
                    public Flowable<? extends OrderItem> apply(Order order) throws Exception {
                        for (OrderItem item : order.getItemsList()) {
                            // The code is formatted from a string resource with the order's id, so
                            // all items of one order share it.
                            item.setOrderCode(context.getString(R.string.order_code_prefix, order.getOrderId()));
                        }
                        return Flowable.fromIterable(order.getItemsList());
                    }
                })
                .filter(new Predicate<OrderItem>() {
                    @Override
                    public boolean test(OrderItem orderItem) throws Exception {
                        return orderItem != null;
                    }
                })
                .filter(new Predicate<OrderItem>() {
                    @Override
                    public boolean test(OrderItem orderItem) throws Exception {
                        // Items with a database reference are left out. For example, with
                        // references for ids 7 and 9, items 7 and 9 never reach any query.
                        return !referencesById.containsKey(orderItem.getId());
                    }
                });

    }

    @Override
    public Maybe<List<OrderItem>> getOrderItemListObservable(final int itemType) {
        return getOrderItemStream()
                .filter(new Predicate<OrderItem>() {
                    @Override
                    public boolean test(OrderItem orderItem) throws Exception {
                        return itemType == orderItem.getItemType();
                    }
                })
                .filter(new Predicate<OrderItem>() {
                    @Override
                    public boolean test(OrderItem orderItem) throws Exception {
                        // Status rules by type, ignoring case: 0 needs PROCESSING plus a non-empty
                        // pin list or a non-zero redemption group id; 1 takes PROCESSING or
                        // COMPLETED; 3 takes COMPLETED; any other type takes PROCESSING. For
                        // example, a type-0 "processing" item with no pins and group 4 is kept,
                        // while the same item with group 0 is dropped.
                        switch (itemType) {
                            case 0:
                                return (orderItem.getNewStatus().equalsIgnoreCase("PROCESSING") && ((orderItem.getPinArray() != null && !orderItem.getPinArray().isEmpty()) || (orderItem.getRedemptionGroupId() != 0)));

                            case 1:
                                return (orderItem.getNewStatus().equalsIgnoreCase("PROCESSING") || orderItem.getNewStatus().equalsIgnoreCase("COMPLETED"));

                            case 3:
                                return (orderItem.getNewStatus().equalsIgnoreCase("COMPLETED"));

                            default:
                                return (orderItem.getNewStatus().equalsIgnoreCase("PROCESSING"));
                        }
                    }
                })
                .toSortedList()
                .toMaybe();
    }

    @Override
    public Single<Integer> getOrderItemsToCollectCount() {
        return getOrderItemStream()
                .filter(new Predicate<OrderItem>() {
                    @Override
                    public boolean test(OrderItem orderItem) throws Exception {
                        return orderItem.getNewStatus().equalsIgnoreCase("PROCESSING") && orderItem.getDeliveryType().name().equalsIgnoreCase(DeliveryType.COLLECT.name());
                    }
                })
                .toList()
                .map(new Function<List<OrderItem>, Integer>() {
                    @Override
                    public Integer apply(List<OrderItem> orderItemList) throws Exception {
                        // Sums quantities, not items: two matching items with quantities 2 and 3
                        // give 5.
                        int count = 0;
                        for (OrderItem orderItem : orderItemList) {
                            count += orderItem.getQuantity();
                        }
                        return count;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends Integer>>() {
                    @Override
                    public SingleSource<? extends Integer> apply(Throwable throwable) throws Exception {
                        return Single.just(0);
                    }
                });
    }

    @Override
    public Maybe<List<Order>> getOrderList() {
        // fetchOrders gives one response, cached or from the network, so this gives one list.
        return fetchOrders().map(new Function<OrderResponse, List<Order>>() {
            @Override
            public List<Order> apply(OrderResponse orderResponse) throws Exception {
                return orderResponse.getOrderList();
            }
        });
    }

    @Override
    public Maybe<List<RedemptionGroup>> getRedemptionGroupList() {
        // Makes its own request, separate from getOrderList's, and is empty for a logged-out user.
        return fetchOrders().map(new Function<OrderResponse, List<RedemptionGroup>>() {
            @Override
            public List<RedemptionGroup> apply(OrderResponse orderResponse) throws Exception {
                return orderResponse.getRedemptionGroupList();
            }
        });
    }

}
