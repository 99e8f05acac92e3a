package com.rendarex.sdk.activity.credit;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.sdk.Screens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The credit balance and its history, from the wallet's Credit tile. */
@RunWith(BackendTestRunner.class)
public class CreditTest {
    @Test
    public void theWalletsCreditTileShowsTheBalanceAndHistory() throws Exception {
        Screens.logIn("alex@example.com", "Password1!");
        Activity main = Screens.mainTab("Wallet");
        Screens.tap(main, "Credit");
        Intent next = Screens.next(main);
        assertEquals(CreditActivity.class.getName(), next.getComponent().getClassName());
        Activity credit = Screens.start(next);
        List<String> texts = Screens.waitForText(credit, "£7.50");
        assertTrue(texts.toString(), texts.containsAll(List.of("Welcome credit", "Order AC-9001")));
        // Money out ("-") is not coloured like money in ("+").
        assertNotEquals(((TextView) Screens.find(Screens.root(credit), "+")).getCurrentTextColor(),
                ((TextView) Screens.find(Screens.root(credit), "-")).getCurrentTextColor());
    }

    @Test
    public void signedOutThereIsNoCredit() throws Exception {
        Screens.waitForText(Screens.start(new Intent(Screens.app(), CreditActivity.class)), "£0.00");
    }
}
