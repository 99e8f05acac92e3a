package com.rendarex.sdk.activity.payment;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.sdk.R;
import com.rendarex.sdk.Screens;
import com.rendarex.sdk.activity.OfferDetailActivity;
import com.rendarex.sdk.activity.basket.BasketActivity;
import com.rendarex.sdk.activity.purchase.OrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.Billing;

/** Checkout from the basket: payment choice, the card form, the billing answer, the confirmation. */
@RunWith(BackendTestRunner.class)
public class CheckoutTest {
    @Test
    public void aCardPaymentIsRefusedUntilBillingApprovesThenTheOrderIsConfirmed() throws Exception {
        Activity card = cardFormForAProgramme();
        fill(card, "Sam Lee", "4111111111111111", "04/30", "123", "N1 7GU");
        Screens.click(card, R.id.buttonValidation);
        Screens.waitForText(card, "Your payment was declined. Please try another card.");
        assertFalse(card.isFinishing());

        Billing.setApproved(true);
        Screens.click(card, R.id.buttonValidation);
        BackendTestRunner.idleUntil(card::isFinishing);
        Intent confirmation = Screens.next(card);
        assertEquals(PaymentConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        Screens.waitForText(Screens.start(confirmation), "sam@example.com");
        assertTrue(new BasketInteractorImpl().getActiveBasketItems().isEmpty());
        assertEquals(1, Billing.charges().stream().filter(c -> c.approved).count());
        // Sam had no orders; the new one shows in the orders list.
        Screens.waitForText(Screens.start(new Intent(Screens.app(), OrdersActivity.class)), "Matchday programme");
    }

    @Test
    public void theCardFormChecksItsFieldsBeforeSending() throws Exception {
        Activity card = cardFormForAProgramme();
        fill(card, "", "4111111111111111", "04/30", "123", "N1 7GU");
        Screens.click(card, R.id.buttonValidation);
        assertNotNull(((EditText) card.findViewById(R.id.editTextCardName)).getError());

        fill(card, "Sam Lee", "1234 5678", "04/30", "123", "N1 7GU");
        Screens.click(card, R.id.buttonValidation);
        assertNotNull(((EditText) card.findViewById(R.id.editTextCardNumber)).getError());

        fill(card, "Sam Lee", "4111111111111111", "04/30", "1", "N1 7GU");
        Screens.click(card, R.id.buttonValidation);
        assertNotNull(((EditText) card.findViewById(R.id.editTextCVC)).getError());
        assertTrue(Billing.charges().isEmpty());
    }

    @Test
    public void theSavedCardPaysInOneStepOnceBillingApproves() throws Exception {
        Activity basket = checkOutAProgramme("alex@example.com", "Password1!");
        Screens.waitForText(basket, "VISA ending in 4242");
        payWithTheSavedCard(basket, "123");
        BackendTestRunner.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your payment was declined. Please try another card.", ShadowToast.getTextOfLatestToast());

        Billing.setApproved(true);
        payWithTheSavedCard(basket, "012"); // a security code may begin with 0
        assertEquals(PaymentConfirmationActivity.class.getName(), nextScreen(basket).getComponent().getClassName());
        assertTrue(new BasketInteractorImpl().getActiveBasketItems().isEmpty());
    }

    @Test
    public void payPalTakesOverWithTheOrdersAmount() throws Exception {
        Activity basket = checkOutAProgramme("sam@example.com", "Secret123");
        Screens.tap(basket, "Pay with PayPal");
        Screens.tap(basket, "Agree");
        Intent payPal = nextScreen(basket);
        assertEquals(PaymentActivity.class.getName(), payPal.getComponent().getClassName());
        PayPalPayment payment = payPal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertEquals("4.00", payment.toJSONObject().getString("amount"));
        assertTrue(payment.isProcessable());
    }

    @Test
    public void aPostedOrderAsksForTheDeliveryAddressBeforeTheCard() throws Exception {
        Screens.logIn("sam@example.com", "Secret123");
        Screens.chooseEvent(101, 1);
        Activity offer = Screens.start(new Intent(Intent.ACTION_VIEW, Uri.parse("academy://offer/302"))
                .setClass(Screens.app(), OfferDetailActivity.class));
        Screens.waitForText(offer, "Festival T-shirt");
        ((Spinner) offer.findViewById(R.id.offer_detail_spinner_collection)).setSelection(1);
        Screens.waitForText(offer, "Post to my address");
        Screens.click(offer, R.id.offer_detail_add_to_bag_button);
        Activity basket = Screens.start(new Intent(Screens.app(), BasketActivity.class));
        Screens.tap(basket, "Checkout");
        Screens.tap(basket, "Pay by card");
        Screens.tap(basket, "Agree");
        Intent next = nextScreen(basket);
        assertEquals(AddressFormActivity.class.getName(), next.getComponent().getClassName());

        Activity form = Screens.start(next);
        Screens.waitForText(form, "United Kingdom");
        ((EditText) form.findViewById(R.id.address_name)).setText("Sam Lee");
        ((EditText) form.findViewById(R.id.address_line_1)).setText("3 Mill Lane");
        ((EditText) form.findViewById(R.id.address_post_code)).setText("M1 2AB");
        Screens.click(form, R.id.buttonSave); // no city
        Screens.waitForText(form, "Missing parameter city");
        Screens.tap(form, "Close");
        ((EditText) form.findViewById(R.id.address_city)).setText("Manchester");
        Screens.click(form, R.id.buttonSave);
        assertEquals(CardPaymentActivity.class.getName(), nextScreen(form).getComponent().getClassName());
    }

    /** Sam (no saved card) puts a programme in the basket, checks out and chooses to pay by card. */
    private static Activity cardFormForAProgramme() throws Exception {
        Activity basket = checkOutAProgramme("sam@example.com", "Secret123");
        Screens.tap(basket, "Pay by card");
        Screens.tap(basket, "Agree");
        Intent next = nextScreen(basket);
        assertEquals(CardPaymentActivity.class.getName(), next.getComponent().getClassName());
        return Screens.start(next);
    }

    /** Signed in, a programme from its offer screen into the basket, and Checkout tapped there. */
    private static Activity checkOutAProgramme(String email, String password) throws Exception {
        Screens.logIn(email, password);
        Screens.chooseEvent(103, 2);
        Activity offer = Screens.start(new Intent(Intent.ACTION_VIEW, Uri.parse("academy://offer/304"))
                .setClass(Screens.app(), OfferDetailActivity.class));
        Screens.waitForText(offer, "Matchday programme");
        offer.findViewById(R.id.offer_detail_add_to_bag_button).performClick();

        Activity basket = Screens.start(new Intent(Screens.app(), BasketActivity.class));
        Screens.tap(basket, "Checkout");
        return basket;
    }

    private static void payWithTheSavedCard(Activity basket, String securityCode) throws InterruptedException {
        Screens.tap(basket, "Pay now");
        Screens.waitForText(basket, "Confirm your purchase");
        Screens.first(Screens.root(basket), EditText.class).setText(securityCode);
        Screens.tap(basket, "Pay now");
    }

    private static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        BackendTestRunner.idleUntil(() -> (next[0] = Screens.next(activity)) != null);
        return next[0];
    }

    private static void fill(Activity card, String name, String number, String expiry, String cvc, String postcode) {
        ((EditText) card.findViewById(R.id.editTextCardName)).setText(name);
        ((EditText) card.findViewById(R.id.editTextCardNumber)).setText(number);
        ((EditText) card.findViewById(R.id.editTextCardExpires)).setText(expiry);
        ((EditText) card.findViewById(R.id.editTextCVC)).setText(cvc);
        ((EditText) card.findViewById(R.id.editTextPostCode)).setText(postcode);
    }
}
