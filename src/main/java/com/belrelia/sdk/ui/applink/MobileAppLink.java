/*
 * Handles incoming app link URIs by reading the barcode_token query parameter. A non-empty token
 * is stored through UserPreference.saveBarcode. For a signed-in user, updateUserPreferences then
 * pushes it at once.
 */
package com.belrelia.sdk.ui.applink;

import android.net.Uri;
import android.util.Log;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.models.UserPreference;

/**
 * Links that open the SDK's screens. A link may carry a barcode token, which is kept and sent with
 * the next preferences update, right away when the user is signed in.
 */
public final class MobileAppLink {

    private static final String TAG = MobileAppLink.class.getSimpleName();
    private static final String BARCODE_TOKEN_PARAM = "barcode_token";

    private MobileAppLink() {
    }

    public static void handleApplicationURI(Uri uri) {
        // Opaque URIs have no query parameters to read, so they give no token.
        String barcodeToken = uri.isHierarchical() ? uri.getQueryParameter(BARCODE_TOKEN_PARAM) : null;
        if (barcodeToken == null || barcodeToken.isEmpty()) {
            return;
        }
        UserPreference.saveBarcode(barcodeToken);
        if (UserPreference.getInstance().isUserLoggedIn()) {
            updateUserPreferences();
        }
    }

    /**
     * Sends the preferences, with the saved barcode token, to the server.
     */
    public static void updateUserPreferences() {
        UserPreference.getInstance().updateUserPreferences(new Callback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(Exception exception) {
                // Failures are only logged; this method does not retry.
                Log.w(TAG, "Preferences update failed: " + exception.getMessage());
            }
        });
    }
}
