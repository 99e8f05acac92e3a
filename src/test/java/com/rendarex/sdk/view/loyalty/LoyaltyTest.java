/*
 * Before each test, logs in, opens the wallet tab, taps the Loyalty tile and waits for the group's
 * description, so the dialog is showing. apply types into the first two fields of that dialog and
 * taps Apply. The tests then wait for the server's success text or its error message.
 */
package com.rendarex.sdk.view.loyalty;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.sdk.R;
import com.rendarex.sdk.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The wallet's Loyalty tile: the venue's group, its fields, and the server's answer to an entry. */
@RunWith(BackendTestRunner.class)
public class LoyaltyTest {
    private Activity main;

    @Before
    public void openTheLoyaltyDialog() throws Exception {
        Screens.logIn("alex@example.com", "Password1!");
        main = Screens.mainTab("Wallet");
        Screens.tap(main, "Loyalty");
        // Waiting on the description means the loyalty group has loaded and its fields exist
        // before apply reads them.
        Screens.waitForText(main, "Members get lounge access and 10% off.");
    }

    @Test
    public void aMembersEntryIsAccepted() throws Exception {
        apply("12345678", "Morgan");
        // The success text joins the welcome line to the group's description.
        Screens.waitForText(main, "Welcome to Riverside Members. Members get lounge access and 10% off.");
    }

    @Test
    public void aWrongEntryShowsTheServersError() throws Exception {
        apply("1234", "Morgan");
        // The server refuses the short number, and its message is shown as it was sent.
        Screens.waitForText(main, "Membership number is not valid");
    }

    private void apply(String number, String surname) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The fields are read by position within loyalty_fields: index 0 takes the number, index 1
        // the surname.
        LinearLayout fields = dialog.findViewById(R.id.loyalty_fields);
        ((EditText) fields.getChildAt(0)).setText(number);
        ((EditText) fields.getChildAt(1)).setText(surname);
        Screens.tap(main, "Apply");
    }
}
