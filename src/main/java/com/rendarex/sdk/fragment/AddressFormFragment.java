/*
 * Shows an address form, saves it to the server and then either returns the updated basket to the
 * launching activity or moves on to card payment. onCreate injects the API service and preferences
 * and reads the basket, purchase response and address-request flag from the intent. onCreateView
 * binds the fields, fills them from the basket's delivery address, wires the country picker and
 * save actions, and starts the country download. The country array and selectedCountry are shared
 * by the download callback, the picker and the save call; saving chooses update or register and
 * routes the reply to presentAddressResponse.
 */
package com.rendarex.sdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.AddressResponse;
import com.rendarex.data.client.model.CountryResponse;
import com.rendarex.data.client.model.PurchaseBasketResponse;
import com.rendarex.data.client.model.PurchaseResponse;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Address;
import com.rendarex.data.model.Country;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.payment.CardPaymentActivity;
import com.rendarex.sdk.adapter.CountryAdapter;
import com.rendarex.sdk.navigation.SdkManager;

import javax.inject.Inject;

import io.reactivex.Flowable;

/**
 * Fragment that collect customer delivery address
 *
 */
public class AddressFormFragment extends CliveFragment {
    @Inject
    AlriZaApiService alriZaApiService;
    @Inject
    Preferences preferences;
    /**
     * Starts empty, so the picker opens with no rows until the country download replaces it;
     * positions in this array are the picker's row positions.
     */
    private Country[] countries = new Country[]{};
    private View rootView;
    private EditText name;
    private EditText address1;
    private EditText address2;
    private EditText city;
    private EditText county;
    private EditText country;
    private EditText postcode;
    private EditText phone;
    private Button saveButton;

    /**
     * Stays null until the download matches a country id or the user picks one; a save made then
     * sends null as the country id.
     */
    private Country selectedCountry = null;
    /**
     * Taken from the basket's delivery address; its id decides between update and register, and
     * presentAddressResponse creates or overwrites it with the form values.
     */
    private Address address;
    private PurchaseBasketResponse mPurchaseBasketResponse;
    private PurchaseResponse mPurchaseResponse;
    /**
     * Set in onCreate with a false default, so it is not null by the time presentAddressResponse
     * unboxes it.
     */
    private Boolean isAddressRequest;
    private ProgressDialog progressDialog;
    /**
     * Holds only the latest save so onDestroyView can dispose it while in flight.
     */
    private io.reactivex.subscribers.DisposableSubscriber<AddressResponse> saveSubscriber;

    /**
     * Empty constructor required for fragments
     */
    public AddressFormFragment() {

    }

    /**
     * Fetches the country list for the current basket and user and hands it to onCountriesLoaded
     * on the main thread; a failure only shows a snackbar and leaves countries empty.
     */
    private void callPopulateCountriesWS() {
        // With no basket in the intent the request carries a null basket id.
        String basketId = mPurchaseBasketResponse != null ? mPurchaseBasketResponse.getBasketId() : null;

        alriZaApiService.addressCountry(basketId, preferences.getUserId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.subscribers.DisposableSubscriber<CountryResponse>() {

                    @Override
                    public void onNext(CountryResponse countryResponse) {
                        onCountriesLoaded(countryResponse);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The reply can arrive after the fragment has been removed, so the
                        // snackbar is only shown while it is still added.
                        if (isAdded()) {
                            Snackbar.make(rootView, t.getLocalizedMessage(), Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the form to the server, updating the address when an id is given and registering a new
     * one otherwise, both tagged PRIMARY. In both branches any reply dismisses the progress
     * dialog, success goes to presentAddressResponse and failure shows an alert with the error
     * message.
     */
    private void callSaveAddressWS(Integer addressId) {

        //Show dialog while waiting for response
        progressDialog = ProgressDialog.show(
                getActivity(),
                getString(AppResources.StringRes.address_verification),
                getString(AppResources.StringRes.please_wait),
                true
        );
        progressDialog.setCancelable(false); //This will make dialog not close when hit back button
        progressDialog.show();

        //set country id
        String countryId = null;
        // The country field shows a display name, so the id comes from selectedCountry instead;
        // with no selection null is sent.
        if (selectedCountry != null) {
            countryId = selectedCountry.getId();
        }

        Flowable<AddressResponse> request;
        io.reactivex.subscribers.DisposableSubscriber<AddressResponse> subscriber;

        if (addressId != null) {

            //used to update the address on the server
            request = alriZaApiService.addressUpdate(
                    addressId,
                    preferences.getUserId(),
                    "PRIMARY",
                    name.getText().toString(),
                    address1.getText().toString(),
                    address2.getText().toString(),
                    city.getText().toString(),
                    county.getText().toString(),
                    countryId,
                    postcode.getText().toString(),
                    phone.getText().toString()
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

            subscriber = new io.reactivex.subscribers.DisposableSubscriber<AddressResponse>() {

                @Override
                public void onNext(AddressResponse addressResponse) {
                    handleAddressResponse(addressResponse);
                }

                @Override
                public void onError(Throwable e) {
                    progressDialog.dismiss();
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(AppResources.StringRes.error_please_try_again))
                            .setMessage(e.getLocalizedMessage())
                            .setNegativeButton(AppResources.StringRes.close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }

                @Override
                public void onComplete() {
                }

                private void handleAddressResponse(AddressResponse addressResponse) {

                    progressDialog.dismiss();

                    presentAddressResponse(addressResponse);
                }
            };

            //used to add a new address
        } else {
            request = alriZaApiService.addressRegister(
                    preferences.getUserId(),
                    "PRIMARY",
                    name.getText().toString(),
                    address1.getText().toString(),
                    address2.getText().toString(),
                    city.getText().toString(),
                    county.getText().toString(),
                    countryId,
                    postcode.getText().toString(),
                    phone.getText().toString()
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

            subscriber = new io.reactivex.subscribers.DisposableSubscriber<AddressResponse>() {

                @Override
                public void onNext(AddressResponse addressResponse) {
                    handleAddressResponse(addressResponse);
                }

                @Override
                public void onError(Throwable e) {

                    progressDialog.dismiss();

                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(AppResources.StringRes.error_please_try_again))
                            .setMessage(e.getLocalizedMessage())
                            .setNegativeButton(AppResources.StringRes.close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }

                @Override
                public void onComplete() {
                }

                private void handleAddressResponse(AddressResponse addressResponse) {

                    progressDialog.dismiss();

                    presentAddressResponse(addressResponse);
                }
            };
        }

        // Stored before subscribing so the request can be disposed from onDestroyView even while
        // it is in flight.
        saveSubscriber = subscriber;
        request.subscribe(subscriber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before onCreateView, which uses the service and preferences for the
        // country request.
        SdkManager.getSdkComponent().paymentSubcomponent().injectAddressFormFragment(this);

        // Either extra may be absent, leaving the field null; mPurchaseBasketResponse is
        // null-checked where used, while mPurchaseResponse is forwarded as it is.
        mPurchaseBasketResponse = getActivity().getIntent().getParcelableExtra("purchase");
        mPurchaseResponse = getActivity().getIntent().getParcelableExtra("purchase_response");
        isAddressRequest = getActivity().getIntent().getBooleanExtra("address_request", false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.LayoutRes.fragment_address_form, container, false);
        name = (EditText) rootView.findViewById(AppResources.IdRes.address_name);
        address1 = (EditText) rootView.findViewById(AppResources.IdRes.address_line_1);
        address2 = (EditText) rootView.findViewById(AppResources.IdRes.address_line_2);
        city = (EditText) rootView.findViewById(AppResources.IdRes.address_city);
        county = (EditText) rootView.findViewById(AppResources.IdRes.address_county);
        country = (EditText) rootView.findViewById(AppResources.IdRes.address_country);
        postcode = (EditText) rootView.findViewById(AppResources.IdRes.address_post_code);
        phone = (EditText) rootView.findViewById(AppResources.IdRes.address_phone);
        saveButton = (Button) rootView.findViewById(AppResources.IdRes.buttonSave);

        if (mPurchaseBasketResponse != null) {
            address = mPurchaseBasketResponse.getDeliveryAddress();
        }

        if (address != null) {
            name.setText(address.getName());
            address1.setText(address.getAddress1());
            address2.setText(address.getAddress2());
            city.setText(address.getCity());
            county.setText(address.getCounty());
            // Puts the country id, not its name, into the field; onCountriesLoaded later matches
            // this text against ids and swaps in the display name.
            country.setText(address.getCountryId());
            postcode.setText(address.getPostcode());
            phone.setText(address.getPhone());

            /*
              * Set the save button to be focusable. This will ensure that the
              * keyboard does not get shown when this fragment loads
              */
            saveButton.setFocusableInTouchMode(true);
            saveButton.requestFocus();
        }


        country.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                CountryAdapter adapter = new CountryAdapter(getActivity(), AppResources.LayoutRes.country_row_layout);

                // Reads the array at click time, so opening the picker before the download
                // finishes shows an empty list.
                adapter.addAll(countries);

                builder.setTitle(getString(AppResources.StringRes.select_country))
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // The tapped row index is used directly as an index into
                                // countries, which relies on the adapter listing them in array
                                // order.
                                country.setText(countries[which].getName());
                                selectedCountry = countries[which];

                            }
                        });

                builder.create().show();

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no address from the basket a new address is registered; otherwise its id
                // makes this an update.
                callSaveAddressWS(address == null ? null : address.getId());
            }
        });

        phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Pressing Done on the phone field saves just as the button does; other keyboard
                // actions keep their default handling because false is returned.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveButton.callOnClick();
                    return true;
                }
                return false;
            }

        });

        // Started after the fields are filled, so onCountriesLoaded can read a prefilled country
        // id from the field.
        callPopulateCountriesWS();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops save callbacks from running after the view is gone, and the progress
        // dialog is dismissed so it does not outlive the view.
        if (saveSubscriber != null) {
            saveSubscriber.dispose();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Stores the list and resolves which country to show: the server default when the field is
     * empty, otherwise the field text read as an id. Matching ignores case, so field text abc
     * matches id ABC and is replaced by that country's name. The loop does not stop at a match, so
     * with duplicate ids the last one wins; with no match the field and selection stay unchanged.
     */
    private void onCountriesLoaded(CountryResponse countryResponse) {
        countries = countryResponse.getCountriesArray();

        String countryId;
        if (country.getText().toString().isEmpty()) {
            countryId = countryResponse.getDefaultCountryId();
        } else {
            countryId = country.getText().toString();
        }
        for (Country c : countries) {
            if (c.getId().equalsIgnoreCase(countryId)) {
                country.setText(c.getName());
                selectedCountry = c;
            }
        }
    }

    /**
     * With the address-request flag, the server id and form values go into the address, which
     * becomes the basket's delivery address, and the basket is returned as purchase_response with
     * RESULT_OK before the activity finishes. Without it, both purchase objects are forwarded to
     * CardPaymentActivity.
     */
    private void presentAddressResponse(AddressResponse addressResponse) {
        if (isAddressRequest) {

            Intent data = new Intent();

            int addressId = addressResponse.getId();

            String shortAddress = addressResponse.getShortAddress();

            if (address == null) {
                address = new Address();
            }

            address.setId(addressId);
            address.setName(name.getText().toString());
            address.setAddress1(address1.getText().toString());
            address.setAddress2(address2.getText().toString());
            address.setCity(city.getText().toString());
            address.setCounty(county.getText().toString());
            // The stored country id follows selectedCountry, not the field text, so an unmatched
            // country field stores null.
            address.setCountryId(selectedCountry == null ? null : selectedCountry.getId());
            address.setPostcode(postcode.getText().toString());
            address.setPhone(phone.getText().toString());
            address.setShortAddress(shortAddress);

            // Without a basket the address is built but not attached, and the returned extra is
            // null.
            if (mPurchaseBasketResponse != null) {
                mPurchaseBasketResponse.setDeliveryAddress(address);
            }

            data.putExtra("purchase_response", mPurchaseBasketResponse);

            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), CardPaymentActivity.class);
            intent.putExtra("purchase_response", mPurchaseResponse);
            intent.putExtra("purchase", mPurchaseBasketResponse);
            startActivity(intent);
        }
    }

}
