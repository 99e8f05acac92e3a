/*
 * Top-level injection contract, with two accessors for shared objects, factories for five
 * subcomponents, and inject methods for the login, player, offers, location, loyalty and tickets
 * targets. DaggerSdkComponent implements it, and its Builder's build() is the way to obtain an
 * instance.
 */
package com.rendarex.sdk.component;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.activity.login.LoginActivity;
import com.rendarex.sdk.activity.player.PlayerActivity;
import com.rendarex.sdk.adapter2.LocationItem;
import com.rendarex.sdk.fragment.login.LoginFragment;
import com.rendarex.sdk.fragment.loginClive.LoginCLiveFragment;
import com.rendarex.sdk.fragment.offers.OffersPresenter;
import com.rendarex.sdk.login.di.Placeholder;
import com.rendarex.sdk.view.loyalty.LoyaltyPresenter;
import com.rendarex.sdk.view.tickets.TicketsPresenter;

public interface SdkComponent {

    /**
     * The implementation asks the common component on every call and throws NullPointerException
     * rather than return null.
     */
    Preferences preferences();

    AlriZaApiService alriZaApiService();

    PaymentSubcomponent paymentSubcomponent();

    EventDetailSubcomponent eventDetailSubcomponent();

    OfferSubcomponent offerSubcomponent();

    SeatSelectionSubcomponent seatSelectionSubcomponent();

    /**
     * The only subcomponent factory that takes an argument. The implementation rejects a null
     * module with NullPointerException.
     */
    ReceiptSubcomponent receiptSubcomponent(Placeholder module);

    void injectLoginActivity(LoginActivity loginActivity);

    void injectPlayerActivity(PlayerActivity playerActivity);

    void injectLoginFragment(LoginFragment loginFragment);

    void injectLoginCLiveFragment(LoginCLiveFragment loginCLiveFragment);

    void injectOffersPresenter(OffersPresenter offersPresenter);

    void injectSessionHolder(LocationItem locationItem);

    void injectLoyaltyView(LoyaltyPresenter loyaltyPresenter);

    void injectTicketsPresenter(TicketsPresenter ticketsPresenter);
}
