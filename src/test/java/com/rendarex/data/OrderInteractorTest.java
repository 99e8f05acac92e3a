/*
 * Checks that an order item with a reference saved in OrderItemRepository drops out of
 * OrderInteractorImpl's item list while the other items stay. Each test sets up the data layer and
 * logs in first, because the lists are built from the signed-in user's orders. items wraps the
 * list call in run so the main looper keeps turning while it loads.
 */
package com.rendarex.data;

import static com.rendarex.data.DataLayerTest.run;
import static org.junit.Assert.*;

import android.content.Context;

import com.rendarex.data.interactor.order.OrderInteractorImpl;
import com.rendarex.data.model.OrderItem;
import com.rendarex.data.repository.orderItem.OrderItemRepository;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** OrderInteractorImpl's item lists over alex's orders 9001 (item 1, to collect) and 9002 (item 2, a ticket). */
@RunWith(BackendTestRunner.class)
public class OrderInteractorTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = DataLayerTest.startBackendAndData();
        DataLayerTest.logIn(context);
    }

    @Test
    public void anItemWithAStoredReferenceIsLeftOutTheOthersStay() throws Exception {
        // Before any reference is stored, the interval list holds exactly one item, item 1.
        assertEquals(1, items(OrderItem.TYPE_INTERVAL).size());

        // Stores reference "ref" for item id 1 only; from then on item 1 must be missing from the
        // interval list.
        new OrderItemRepository().saveItemToDB("key", Collections.singletonList(1), "ref", false, null);

        assertTrue(items(OrderItem.TYPE_INTERVAL).isEmpty());
        // Item 2 has no stored reference, so it stays in the digital list with its order code.
        List<OrderItem> tickets = items(OrderItem.TYPE_DIGITAL);
        assertEquals(1, tickets.size());
        assertEquals(2, tickets.get(0).getId());
        assertEquals("AC-9002", tickets.get(0).getOrderCode());
    }

    private static List<OrderItem> items(int type) throws InterruptedException {
        return run(new OrderInteractorImpl().getOrderItemListObservable(type).toSingle()).values().get(0);
    }
}
