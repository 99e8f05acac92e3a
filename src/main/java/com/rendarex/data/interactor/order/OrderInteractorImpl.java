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

import io.reactivex.aa;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.g;
import io.reactivex.k;
import io.reactivex.w;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderInteractorImpl implements OrderInteractor {

    AlriZaApiService alriZaApiService;

    Preferences preferences;

    Context context;

    private final OrderItemRepository orderItemRepository;

    public OrderInteractorImpl() {
        // Injection must run before any method reads context, preferences or the API service.
        RendaRexData.getComponent().inject(this);

        orderItemRepository = new OrderItemRepository();
    }


    /**
     * We first want to get data from the cache, and then fetch from the network.
     */
    private k<OrderResponse> fetchOrders() {
        // Emits the cached response first, then a fresh network response for the same user and
        // currency.
        k<OrderResponse> cachedFlowable;
        k<OrderResponse> networkFlowable;

        // Logged-out users get an empty stream with no requests made.
        if (preferences.isUserLoggedIn()) {
            cachedFlowable = alriZaApiService.ordersRequest(CacheMode.SHORT_CACHE, preferences.getUserId(), context.getString(R.string.app_currency));
            networkFlowable = alriZaApiService.ordersRequest(CacheMode.FORCE_NETWORK, preferences.getUserId(), context.getString(R.string.app_currency));

            return cachedFlowable.a(networkFlowable).c();
        }

        return k.a();
    }

    private g<OrderItem> getOrderItemStream() {
        // Items whose id already has a stored reference are excluded from the stream.
        final Map<String, OrderItemDbReference> referencesById = new HashMap<>();
        List<OrderItemDbReference> orderItemDbReferenceInDb = orderItemRepository.getOrderItemDbReferenceInDb();
        if (orderItemDbReferenceInDb != null) {
            for (OrderItemDbReference dbReference : orderItemDbReferenceInDb) {
                referencesById.put(dbReference.getItemId(), dbReference);
            }
        }

        return getOrderList()
                .a(new Function<List<Order>, g<? extends Order>>() {
                    @Override
                    public g<? extends Order> apply(List<Order> orders) throws Exception {
                        return g.a(orders);
                    }
                })
                .b(new Function<Order, g<? extends OrderItem>>() {
                    @Override
                    public g<? extends OrderItem> apply(Order order) throws Exception {
                        // Every item is stamped with a code built from its parent order's id
                        // before being emitted.
                        for (OrderItem item : order.getItemsList()) {
                            item.setOrderCode(context.getString(R.string.order_code_prefix, order.getOrderId()));
                        }
                        return g.a(order.getItemsList());
                    }
                })
                .a(new Predicate<OrderItem>() {
                    @Override
                    public boolean test(OrderItem orderItem) throws Exception {
                        // Null entries in an order's item list are dropped before the id lookup
                        // below.
                        return orderItem != null;
                    }
                })
                .a(new Predicate<OrderItem>() {
                    @Override
                    public boolean test(OrderItem orderItem) throws Exception {
                        return !referencesById.containsKey(orderItem.getId());
                    }
                });

    }

    @Override
    public k<List<OrderItem>> getOrderItemListObservable(final int itemType) {
        return getOrderItemStream()
                .a(new Predicate<OrderItem>() {
                    @Override
                    public boolean test(OrderItem orderItem) throws Exception {
                        return itemType == orderItem.getItemType();
                    }
                })
                .a(new Predicate<OrderItem>() {
                    @Override
                    public boolean test(OrderItem orderItem) throws Exception {
                        // Type 0 needs PROCESSING plus either a non-empty pin list or a non-zero
                        // redemption group; type 1 takes PROCESSING or COMPLETED; type 3 only
                        // COMPLETED; any other type only PROCESSING.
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
                .m()
                .c();
    }

    @Override
    public w<Integer> getOrderItemsToCollectCount() {
        return getOrderItemStream()
                .a(new Predicate<OrderItem>() {
                    @Override
                    public boolean test(OrderItem orderItem) throws Exception {
                        // Counts only PROCESSING items with COLLECT delivery, matched by enum name
                        // ignoring case.
                        return orderItem.getNewStatus().equalsIgnoreCase("PROCESSING") && orderItem.getDeliveryType().name().equalsIgnoreCase(DeliveryType.COLLECT.name());
                    }
                })
                .k()
                .c(new Function<List<OrderItem>, Integer>() {
                    @Override
                    public Integer apply(List<OrderItem> orderItemList) throws Exception {
                        // Sums quantities, not items: two items of quantity 3 and 1 give 4.
                        int count = 0;
                        for (OrderItem orderItem : orderItemList) {
                            count += orderItem.getQuantity();
                        }
                        return count;
                    }
                })
                .e(new Function<Throwable, aa<? extends Integer>>() {
                    @Override
                    public aa<? extends Integer> apply(Throwable throwable) throws Exception {
                        // Any error yields 0 instead of failing.
                        return w.a(0);
                    }
                });
    }

    @Override
    public k<List<Order>> getOrderList() {
        // Maps every emitted response, so cached and network results each produce a list.
        return fetchOrders().b(new Function<OrderResponse, List<Order>>() {
            @Override
            public List<Order> apply(OrderResponse orderResponse) throws Exception {
                return orderResponse.getOrderList();
            }
        });
    }

    @Override
    public k<List<RedemptionGroup>> getRedemptionGroupList() {
        return fetchOrders().b(new Function<OrderResponse, List<RedemptionGroup>>() {
            @Override
            public List<RedemptionGroup> apply(OrderResponse orderResponse) throws Exception {
                return orderResponse.getRedemptionGroupList();
            }
        });
    }

}
