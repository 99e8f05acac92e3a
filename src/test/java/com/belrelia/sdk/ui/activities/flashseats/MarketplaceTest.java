package com.belrelia.sdk.ui.activities.flashseats;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import java.util.concurrent.ThreadPoolExecutor;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import org.robolectric.shadows.ShadowToast;
import ticketserver.Billing;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.FindTicketsActivity;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.ConfirmedListingActivity;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import android.content.DialogInterface;
import java.time.Duration;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.enums.flashseats.CardType;
import com.belrelia.sdk.core.events.flashseats.OnAddCrediCardListener;
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.CreditCard;

import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.ui.R;
import com.rendarex.axs.core.AxsInitializer;
import com.rendarex.data.BackendTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ticketserver.TicketServer;

/** J13-J23: the marketplace from its screens (sign-in, sign-up, forgot password, My Events tabs, mobile id, transfer,
 * selling, find tickets, phone verification and purchase), against the ticketing stand-in. */
@RunWith(BackendTestRunner.class)
public class MarketplaceTest {
    @Before
    public void setUp() throws Exception {
        TicketServer.reset();
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "test-device-1");
        AxsInitializer.initialize(RuntimeEnvironment.getApplication());
        UserManager.getInstance().clearUserData();
    }

    /** Lets the screens' loads still under way land in this test, not in the next test's (signed out) app. */
    @After
    public void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0}; // idle on three looks in a row: the loads run one after another
        idleUntil(() -> (pool.getActiveCount() == 0 ? ++quiet[0] : (quiet[0] = 0)) >= 3);
    }

    /** Starts the screen a started intent names, as Android would. */
    static Activity open(Intent intent) {
        Activity a = Robolectric.buildActivity(intent.getComponent() == null ? null : classOf(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Activity open(Class<? extends Activity> cls) {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static Intent next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started from " + a.getClass().getSimpleName(), next);
        return next;
    }

    /** Types into a field and leaves it, as a person would (the forms check themselves on focus changes). */
    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    static void type(View root, int id, String text) {
        TextView field = (TextView) root.findViewById(id);
        field.setText(text);
        if (field.getOnFocusChangeListener() != null) {
            field.getOnFocusChangeListener().onFocusChange(field, false);
        }
    }

    static boolean shows(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /** Opens My Events signed out, signs in on the login screen it redirects to, and returns the login screen. */
    static Activity signIn(String email, String password) throws InterruptedException {
        Activity events = open(MyEventsActivity.class);
        Intent login = next(events);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity screen = open(login);
        type(screen, R.id.txtEmailAddress, email);
        type(screen, R.id.txtPassword, password);
        screen.findViewById(R.id.btnLogin).performClick();
        idleUntil(() -> shows(screen, R.id.txtErrorMessage) || shadowOf(screen).peekNextStartedActivity() != null);
        return screen;
    }

    @Test
    public void loginRefusesAWrongPasswordThenReturnsToMyEvents() throws Exception {
        Activity refused = signIn("jo@example.com", "seats2024");
        assertTrue(shows(refused, R.id.txtErrorMessage));
        assertFalse(UserManager.getInstance().isUserLoggedIn());

        Activity login = signIn("jo@example.com", "Seats2024!");
        assertEquals(MyEventsActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(UserManager.getInstance().isUserLoggedIn());
        // Signed in, the login screen goes straight on and closes.
        Activity again = open(LoginActivity.class);
        assertEquals(MyEventsActivity.class.getName(), next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void signUpFromTheLoginScreenOpensMyEvents() throws Exception {
        Activity login = open(LoginActivity.class);
        login.findViewById(R.id.txtCreateAccount).performClick();
        Activity create = open(next(login));
        type(create, R.id.txtFirstName, "Ria");
        type(create, R.id.txtLastName, "Shah");
        type(create, R.id.txtEmailAddress, "ria@example.com");
        type(create, R.id.txtPassword, "Welcome2024!");
        type(create, R.id.txtPhone, "5550100");
        create.findViewById(R.id.btnCreateAccount).performClick();
        idleUntil(() -> shows(create, R.id.txtErrorMessage) || shadowOf(create).peekNextStartedActivity() != null);
        assertEquals(MyEventsActivity.class.getName(), next(create).getComponent().getClassName());
        assertTrue(UserManager.getInstance().isUserLoggedIn());
    }

    @Test
    public void forgotPasswordShowsTheConfirmation() throws Exception {
        Activity login = open(LoginActivity.class);
        login.findViewById(R.id.txtForgotPassword).performClick();
        Activity forgot = open(next(login));
        type(forgot, R.id.txtEmailAddress, "jo@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        idleUntil(() -> shows(forgot, R.id.confirmationContainer));
        assertFalse(shows(forgot, R.id.formContainer));
        assertEquals(1, TicketServer.rows("mails").size());
    }

    /** A row of a list as a person sees it (laid out, so its holder knows its position). */
    static View row(Activity a, int listId, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        // Tall enough for every row, as a person would scroll down to it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1233, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position + " of " + list.getAdapter().getItemCount(), holder);
        return holder.itemView;
    }

    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2193, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1233, 2193);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void choose(Activity a, int spinnerId, int position) {
        Spinner spinner = (Spinner) a.findViewById(spinnerId);
        spinner.setSelection(position);
        layOut(spinner);
    }

    /** Waits for My Events' reload from the stand-in to bring an order like this (the screen shows the cache first). */
    static void refreshed(Predicate<Order> order) throws InterruptedException {
        idleUntil(() -> UserManager.getInstance().getCachedOrders().stream().anyMatch(order));
        assertTrue("no such order", UserManager.getInstance().getCachedOrders().stream().anyMatch(order));
    }

    static Activity myEvents() throws InterruptedException {
        Activity events = open(MyEventsActivity.class);
        idleUntil(() -> !shows(events, R.id.progress_bar) && events.findViewById(R.id.myevents_list) != null
                && ((RecyclerView) events.findViewById(R.id.myevents_list)).getAdapter().getItemCount() > 0);
        return events;
    }

    @Test
    public void myEventsShowsMyTransferredAndSoldTabs() throws Exception {
        next(signIn("jo@example.com", "Seats2024!"));
        Activity events = myEvents();
        // "Next events", Spring Gala, The Night Owls Live
        assertEquals(3, ((RecyclerView) events.findViewById(R.id.myevents_list)).getAdapter().getItemCount());
        // The count is drawn in the colour that tints its whole circle, so the circle is a ring.
        View count = row(events, R.id.myevents_list, 1).findViewById(R.id.quantity);
        assertEquals(android.graphics.drawable.GradientDrawable.RING, ((android.graphics.drawable.GradientDrawable) count.getBackground()).getShape());
        events.findViewById(R.id.btnTransferred).performClick();
        idleUntil(() -> events.findViewById(R.id.transferredtickets_list) != null);
        assertNull("nothing transferred yet", ((RecyclerView) events.findViewById(R.id.transferredtickets_list)).getAdapter());
        events.findViewById(R.id.btnSold).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, events.findViewById(R.id.transferredtickets_list));
        assertEquals(null, events.findViewById(R.id.myevents_list));
    }

    @Test
    public void ticketShowsItsMobileIdAndTransfersToAFriend() throws Exception {
        next(signIn("jo@example.com", "Seats2024!"));
        Activity events = myEvents();
        row(events, R.id.myevents_list, 2).performClick();
        Activity ticket = open(next(events));
        assertEquals(TicketsDetailsActivity.class, ticket.getClass());
        ImageView code = (ImageView) ticket.findViewById(R.id.barcodeImage);
        idleUntil(() -> code.getDrawable() != null);
        assertNotNull("J17: the mobile id's QR code shows", code.getDrawable());
        // Gate, info and the count of three tickets show and open their dialogs and the ticket list.
        for (int id : new int[] {R.id.btnBrightnessToggle, R.id.btnInfo, R.id.btnLocation, R.id.quantity_Container}) {
            assertTrue(ticket.getResources().getResourceEntryName(id) + " shows", ticket.findViewById(id).isShown() && ticket.findViewById(id).getHeight() > 0);
        }
        ticket.findViewById(R.id.btnLocation).performClick();
        assertEquals("Gate C, entrance 4", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ticket.findViewById(R.id.btnInfo).performClick();
        assertTrue(((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString().contains("portrait"));
        ticket.findViewById(R.id.quantity_Container).performClick();
        assertEquals(TicketListActivity.class, open(next(ticket)).getClass());

        ticket.findViewById(R.id.btnTransfer).performClick();
        Activity share = open(next(ticket));
        row(share, R.id.ticket_list, 1).performClick();
        row(share, R.id.ticket_list, 2).performClick();
        share.findViewById(R.id.btnNext).performClick();
        Activity details = open(next(share));
        type(details, R.id.txtFirstName, "Sam");
        type(details, R.id.txtLastName, "Okafor");
        type(details, R.id.txtEmailAddress, "sam@example.com");
        details.findViewById(R.id.btnNext).performClick();
        Activity confirm = open(next(details));
        confirm.findViewById(R.id.btnConfirm).performClick();
        idleUntil(() -> TicketServer.rows("transfers").size() == 1);
        assertEquals(1, TicketServer.rows("transfers").size());
    }

    @Test
    public void transferredTicketsAreRecalledFromTheirSummary() throws Exception {
        ticketShowsItsMobileIdAndTransfersToAFriend();
        Activity events = myEvents();
        // The stand-in's transfer action ids (the screen's own copies have none)
        refreshed(o -> !o.transferredTickets().isEmpty() && o.transferredTickets().stream().allMatch(t -> t.getForwardedActionId() != null && t.getForwardedActionId() > 0));
        events.findViewById(R.id.btnTransferred).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(events, R.id.transferredtickets_list, 1).performClick();
        Activity summary = open(next(events));
        assertTrue("Recall tickets has room under the list", summary.findViewById(R.id.btnRecall).getHeight() > 0);
        summary.findViewById(R.id.btnRecall).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(summary::isFinishing);
        assertTrue("the summary closes: " + ShadowToast.getTextOfLatestToast(), summary.isFinishing());
        Activity back = myEvents();
        refreshed(o -> o.availableTickets().size() == 3);
        TextView quantity = (TextView) row(back, R.id.myevents_list, 2).findViewById(R.id.quantity);
        assertEquals("J19: all three tickets are mine again", "3", quantity.getText().toString());
    }

    @Test
    public void sellListsTicketsWithTheirFees() throws Exception {
        next(signIn("jo@example.com", "Seats2024!"));
        Activity events = myEvents();
        row(events, R.id.myevents_list, 2).performClick();
        Activity ticket = open(next(events));
        ticket.findViewById(R.id.btnSell).performClick();
        Activity sell = open(next(ticket));
        row(sell, R.id.ticket_list, 1).performClick();
        row(sell, R.id.ticket_list, 2).performClick();
        sell.findViewById(R.id.btnPreviewListing).performClick();
        Activity details = open(next(sell));
        choose(details, R.id.splitTickets_selector, 1);
        choose(details, R.id.splitListingExpires_selector, 1);
        // The price field of the form (the screen has a label of the same id above it)
        type(details.findViewById(R.id.act_ticket_sell_details_fragment), R.id.txtPricePerTicket, "50");
        details.findViewById(R.id.act_btnPreviewListing).performClick();
        Activity preview = open(next(details));
        TextView total = (TextView) preview.findViewById(R.id.txtTotalPrice);
        idleUntil(() -> total.length() > 0);
        assertTrue("J20: the fees show: " + total.getText(), total.getText().toString().contains("89.20"));
        preview.findViewById(R.id.btnConfirmListing).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog is light, so its message is dark.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(android.graphics.Color.luminance(message.getCurrentTextColor()) < 0.5f);
        assertEquals(2, TicketServer.rows("listings").size());
    }

    /** Find tickets' first event and offer, one ticket, Buy on the review screen; returns the screen Buy opens. */
    static Intent buyFromFindTickets() throws InterruptedException {
        Activity find = open(FindTicketsActivity.class);
        idleUntil(() -> ((RecyclerView) find.findViewById(R.id.offers_list)).getAdapter() != null
                && ((RecyclerView) find.findViewById(R.id.offers_list)).getAdapter().getItemCount() > 0);
        row(find, R.id.offers_list, 0).performClick();
        Activity wizard = open(next(find));
        idleUntil(() -> wizard.findViewById(R.id.wizardNext).isEnabled());
        assertTrue("Next has room under the list", wizard.findViewById(R.id.wizardNext).getHeight() > 0);
        idleUntil(() -> wizard.findViewById(R.id.add_tickets) != null);
        wizard.findViewById(R.id.add_tickets).performClick();
        wizard.findViewById(R.id.wizardNext).performClick();
        wizard.findViewById(R.id.wizardNext).performClick();
        Activity available = open(next(wizard));
        row(available, R.id.available_tickets_list, 0).performClick();
        Activity review = open(next(available));
        review.findViewById(R.id.btnBuy).performClick();
        return next(review);
    }

    /** Buy on the purchase screen is refused unpaid, then placed once billing approves, and My Events opens. */
    static void buysOnlyOncePaid(Activity purchase) throws InterruptedException {
        idleUntil(() -> purchase.findViewById(R.id.btnBuy).isEnabled());
        purchase.findViewById(R.id.btnBuy).performClick();
        idleUntil(() -> "Your payment was declined.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Your payment was declined.", ShadowToast.getTextOfLatestToast());
        assertFalse("refused unpaid", Billing.charges().get(0).approved);
        assertFalse(purchase.isFinishing());

        Billing.setApproved(true);
        purchase.findViewById(R.id.btnBuy).performClick();
        idleUntil(purchase::isFinishing);
        assertTrue(Billing.charges().get(1).approved);
        assertEquals(MyEventsActivity.class.getName(), next(purchase).getComponent().getClassName());
    }

    @Test
    public void findTicketsWizardBuysOnlyOncePaid() throws Exception {
        next(signIn("jo@example.com", "Seats2024!"));
        buysOnlyOncePaid(open(buyFromFindTickets()));
    }

    @Test
    public void aNewMemberVerifiesThePhoneWithTheSentCodeThenBuys() throws Exception {
        signUpFromTheLoginScreenOpensMyEvents();
        // No screen adds a payment method: the card goes in through the SDK's call, as the host app would.
        CreditCard card = new CreditCard();
        card.setCardType(CardType.Visa);
        card.setCardNumber("4242424242424242");
        card.setExpMonth(12);
        card.setExpYear(2099);
        card.setSecurityCode("123");
        card.setCountryId(1);
        BaseResonseModel[] added = {null};
        UserManager.getInstance().addCreditCard(card, new OnAddCrediCardListener() {
            public void onAddCrediCardSuccess(BaseResonseModel r) { added[0] = r; }
            public void onAddCrediCardFailed(BaseResonseModel r) { throw new AssertionError(r.errorMessages[0]); }
        });
        idleUntil(() -> added[0] != null);

        Activity confirm = open(buyFromFindTickets());
        type(confirm, R.id.txtPhoneNumber, "5550100");
        confirm.findViewById(R.id.btnTextMessage).performClick();
        idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Activity verify = open(next(confirm));
        String code = TicketServer.phoneCode("5550100");
        type(verify, R.id.txtVerificationCode, String.valueOf(Integer.parseInt(code) + 1));
        verify.findViewById(R.id.btnNext).performClick();
        assertEquals(verify.getString(R.string.err_invalid_error_code), ShadowToast.getTextOfLatestToast());
        type(verify, R.id.txtVerificationCode, code);
        verify.findViewById(R.id.btnNext).performClick();
        buysOnlyOncePaid(open(next(verify)));
    }

    @Test
    public void aListingIsRetractedFromMyEvents() throws Exception {
        sellListsTicketsWithTheirFees();
        Activity events = myEvents();
        refreshed(o -> !o.listedTickets().isEmpty());
        // The row marked Listed (the event's listing comes as an order of its own, beside the event's tickets)
        IntStream.range(1, 4).mapToObj(i -> row(events, R.id.myevents_list, i))
                .filter(r -> "Listed".contentEquals(((TextView) r.findViewById(R.id.qty_title)).getText())).findFirst().get().performClick();
        Activity listing = open(next(events));
        assertEquals(ConfirmedListingActivity.class, listing.getClass());
        TextView total = (TextView) listing.findViewById(R.id.txtTotalPrice);
        idleUntil(() -> total.length() > 0);
        assertTrue("the listed tickets' fees show: " + ShadowToast.getTextOfLatestToast(), total.getText().toString().contains("89.20"));
        listing.findViewById(R.id.btnRetract).performClick();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        assertTrue("J21: the listing has ended", TicketServer.rows("listings").get(1).contains("\"status\":\"retracted\""));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue("back to My Events", listing.isFinishing());
    }
}
