/*
 * Shows the screen that follows a completed payment and starts background refreshes of orders,
 * offers and credit balance. onCreate sets the layout, then injects fields through the SDK's
 * payment subcomponent, then binds views; this order matters because the email lookup needs both
 * preferences and the bound TextView. The three buttons first log a tap event and then finish the
 * screen, open the orders screen, or show a web dialog about collection.
 */
package com.rendarex.sdk.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.common.base.DialogUtils;
import com.rendarex.common.base.HtmlUtil;
import com.rendarex.common.base.ThemeUtils;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.api.UrlFactory;
import com.rendarex.data.api.type.PageFormat;
import com.rendarex.data.api.type.PageType;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.credit.CreditInteractor;
import com.rendarex.data.interactor.credit.CreditInteractorImpl;
import com.rendarex.data.interactor.offer.OfferInteractor;
import com.rendarex.data.interactor.offer.OfferInteractorImpl;
import com.rendarex.data.interactor.order.OrderInteractor;
import com.rendarex.data.interactor.order.OrderInteractorImpl;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.data.util.CacheUtil;
import com.rendarex.sdk.R;
import com.rendarex.sdk.navigation.Navigator;
import com.rendarex.sdk.navigation.SdkManager;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Cache;

public class PaymentConfirmationActivity extends CliveAppCompatActivity {
    AlriZaApiService alriZaApiService;
    Preferences preferences;
    Cache cache;
    @BindView(R.id.confirm_icon)
    ImageView confirmationIcon;
    @BindView(R.id.confirmation_title)
    TextView title;
    @BindView(R.id.confirmation_subtitle)
    TextView subtitle;
    @BindView(R.id.confirmation_email)
    TextView email;

    static {
        // Runs once when the class loads, before any instance inflates its layout, and lets
        // AppCompat load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, PaymentConfirmationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirmation);
        // Must run before preferences is read below, because until then the injected fields are
        // null.
        SdkManager.getSdkComponent().paymentSubcomponent().injectPaymentConfirmationActivity(this);
        // Bind after setContentView, since binding looks up the views in the inflated layout.
        ButterKnife.bind(this);

        OrderInteractor orderInteractor = new OrderInteractorImpl();
        OfferInteractor offerInteractor = new OfferInteractorImpl();
        CreditInteractor creditInteractor = new CreditInteractorImpl();
        forceOrderRefresh(orderInteractor);
        forceOfferRefresh(offerInteractor);
        forceCreditRefresh(creditInteractor);

        // Tints the status bar with the colour that the current theme assigns to colorAccentDark.
        HtmlUtil.setStatusBarColor(getWindow(), ThemeUtils.getThemeAttrValue((Context) this, R.attr.colorAccentDark));

        if (preferences.getUserProfile() != null) {
            String emailAddress = preferences.getUserProfile().getEmail();
            if (email != null) {
                email.setText(emailAddress);
            }
        }
    }

    @Override
    protected void onStart() {
        // Because the animations start here rather than in onCreate, they replay each time the
        // activity becomes visible again, for example on return from another screen.
        super.onStart();
        animateHeader();
        animateContentIn();
    }

    /**
     * Starts the icon's drawable only when it implements Animatable; any other drawable type stays
     * static.
     */
    private void animateHeader() {
        if (confirmationIcon != null) {
            Drawable drawable = confirmationIcon.getDrawable();
            if (drawable != null && drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    /**
     * Delay the animation of the title, subtitle and email by 1 second.
     */
    private void animateContentIn() {
        // All three views share one Animation instance, so they fade and zoom in together.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_and_zoom);
        title.setAnimation(animation);
        subtitle.setAnimation(animation);
        email.setAnimation(animation);
        animation.setStartOffset(1000);
        animation.start();
    }

    /**
     * Force Refresh the order list to contain the latest order data
     */
    private void forceOrderRefresh(OrderInteractor orderInteractor) {
        // The cached entry for the path is cleared before the request is subscribed. The
        // subscription discards every emitted value, and it both subscribes and observes on the io
        // scheduler, so no work reaches the main thread.
        CacheUtil cacheUtil = new CacheUtil();
        cacheUtil.clearCacheUrl("/order");
        orderInteractor.getOrderList()
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Force Refresh the Offers
     */
    private void forceOfferRefresh(OfferInteractor offerInteractor) {
        CacheUtil cacheUtil = new CacheUtil();
        cacheUtil.clearCacheUrl("/offer");
        // Uses the same clear-then-subscribe pattern as forceOrderRefresh, and its results are
        // also discarded.
        offerInteractor.getOfferObservable(true)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Refresh the credit balance
     */
    private void forceCreditRefresh(CreditInteractor creditInteractor) {
        CacheUtil cacheUtil = new CacheUtil();
        cacheUtil.clearCacheUrl("/credit/history");
        creditInteractor.creditBalance(true)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe();
    }

    @OnClick(R.id.button_continue_shopping)
    public void continueShopping() {
        trackAction(DataTracker.ActionType.TAP, TrackingExtra.single(
                TrackingExtra.ExtraName.BUTTON_ID, TrackingExtra.ButtonId.CONTINUE_SHOPPING));
        finish();
    }

    @OnClick(R.id.button_redeem_items)
    public void continueToRedemption() {
        trackAction(DataTracker.ActionType.TAP, TrackingExtra.single(
                TrackingExtra.ExtraName.BUTTON_ID, TrackingExtra.ButtonId.COLLECT_ITEMS));

        // The orders screen opens first and this one then finishes, so Back from orders does not
        // return here.
        Navigator.openOrders(this);
        finish();
    }

    @OnClick(R.id.where_to_collect)
    public void whereToCollectClicked() {
        trackAction(DataTracker.ActionType.TAP, TrackingExtra.single(
                TrackingExtra.ExtraName.BUTTON_ID, TrackingExtra.ButtonId.WHERE_COLLECT));

        // Builds the URL for the default collection content page in HTML form, with null as the
        // third argument.
        UrlFactory urlFactory = new UrlFactory(getApplicationContext());
        String url = urlFactory.callContentPageURLBuilder(PageType.COLLECT_DEFAULT, PageFormat.HTML, null);
        // Shows the page in a web dialog titled with the where-to-collect string and a close
        // button; the remaining arguments are null or false.
        DialogUtils.showWebDialog(this,
                getString(R.string.where_do_i_collect),
                getString(R.string.close),
                null,
                null,
                null,
                url,
                false
        );
    }
}
