/*
 * When Firebase refreshes the instance ID token, reads the current token, logs it and registers it
 * for push through DefaultPushInteractor; a null token is logged but skips registration.
 */
package com.rendarex.sdk.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.rendarex.data.interactor.push.DefaultPushInteractor;

public class CliveInstanceIDListenerService extends FirebaseInstanceIdService
{
    @Override
    public void onTokenRefresh()
    {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.i("CliveInstanceIDListener", "InstanceID Token: " + refreshedToken);
        if (refreshedToken != null)
        {
            new DefaultPushInteractor().registerForPush(refreshedToken);
        }
    }
}
