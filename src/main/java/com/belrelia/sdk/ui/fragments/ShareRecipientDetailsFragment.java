/*
 * Collects a share recipient's first name, last name, email and an optional message, and can
 * prefill the first three from a contact chosen in the system contacts picker. Tapping the
 * contact-list button asks the hosting BaseActivity for READ_CONTACTS. On grant it clears all four
 * fields, records a page view and starts the picker, whose answer comes back in onActivityResult.
 * The host reads the values through the getters. Through setOnChangeListener it can also get
 * validateForm's result each time a name or email field changes focus or receives an IME key. The
 * view fields are only set in onCreateView, so the getters and validateForm need the view to
 * exist, and setOnChangeListener attaches nothing before then.
 */
package com.belrelia.sdk.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.BaseActivity;
import com.belrelia.sdk.ui.activities.flashseats.TicketEditText;
import com.belrelia.sdk.ui.listeners.OnFormFieldChangeListener;
import com.belrelia.sdk.ui.listeners.PermissionCallback;
import com.belrelia.sdk.ui.utilities.FormValidator;

public class ShareRecipientDetailsFragment extends Fragment {

    private TicketEditText txtFirstName;
    private TicketEditText txtLastName;
    private TicketEditText txtEmailAddress;
    private EditText txtMessage;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the contact picker's answer.
     */
    private final int PICK_CONTACT = 1;

    private static final String[] PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.DATA};

    public static ShareRecipientDetailsFragment newInstance() {
        ShareRecipientDetailsFragment fragment = new ShareRecipientDetailsFragment();
        return fragment;
    }

    public ShareRecipientDetailsFragment() {
    }

    // Returns the string for the email address entered
    public String getEmail() {
        return txtEmailAddress.getText().toString();
    }

    // Returns the string for the first name entered
    public String getFirstName() {
        return txtFirstName.getText().toString();
    }

    // Returns the string for the last name entered
    public String getLastName() {
        return txtLastName.getText().toString();
    }

    // Returns the string for the message entered
    public String getMessage() {
        return txtMessage.getText().toString();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Results for any other request code are ignored. A cancelled pick (not RESULT_OK) leaves
        // the fields as they were cleared just before the picker opened.
        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                    // Get the URI that points to the selected contact
                    Uri contactUri = data.getData();
                    // Queries the picked contact's own row with all columns; that row supplies the
                    // display name and the contact id used for the email lookup below.
                    Cursor cursor = ShareRecipientDetailsFragment.this.getContext().getContentResolver()
                            .query(contactUri, null, null, null, null);

                    // Fill in the name from the selected contact, then look up its first email
                    if (cursor != null && cursor.moveToFirst()) {
                        // Declared outside the try so the id survives closing the first cursor and
                        // can drive the second query.
                        String contactId = null;
                        try {
                            int displayNameColIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
                            String displayName = cursor.getString(displayNameColIndex);
                            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                            if (!TextUtils.isEmpty(displayName)) {
                                // Splits on single spaces: the first token becomes the first name
                                // and the last token the last name, with middle tokens dropped.
                                // For example "First Middle Last" gives "First" and "Last". A
                                // one-word name fills only the first name, so the last name stays
                                // empty and validateForm fails until the user types one.
                                String[] splitName = displayName.split(" ");
                                if (splitName.length == 1) {
                                    txtFirstName.setText(splitName[0]);
                                } else if (splitName.length > 1) {
                                    txtFirstName.setText(splitName[0]);
                                    txtLastName.setText(splitName[splitName.length - 1]);
                                }
                            }
                        } finally {
                            // Closing in finally releases the cursor even when
                            // getColumnIndexOrThrow throws because the column is missing.
                            cursor.close();
                        }

                        // Email is a separate query on the email data table filtered by
                        // CONTACT_ID. Only the first returned row is read, so a contact with
                        // several addresses fills in whichever the provider returns first. An
                        // empty address leaves the email field blank.
                        if (!TextUtils.isEmpty(contactId)) {
                            cursor = ShareRecipientDetailsFragment.this.getContext().getContentResolver()
                                    .query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                            new String[]{contactId}, null);

                            if (cursor != null && cursor.moveToFirst()) {
                                try {
                                    int emailColIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA);
                                    String emailGuest = cursor.getString(emailColIndex);
                                    if (!TextUtils.isEmpty(emailGuest)) {
                                        txtEmailAddress.setText(emailGuest);
                                    }
                                } finally {
                                    cursor.close();
                                }
                            }
                        }

                    }
                }
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_share_form, container, false);
        // The casts require the layout to use TicketEditText for these three ids; the message
        // field is a plain EditText.
        txtFirstName = (TicketEditText)rootView.findViewById(R.id.txtFirstName);
        txtLastName = (TicketEditText)rootView.findViewById(R.id.txtLastName);
        txtEmailAddress = (TicketEditText)rootView.findViewById(R.id.txtEmailAddress);
        txtMessage = (EditText)rootView.findViewById(R.id.txtMessage);

        ((TextView)rootView.findViewById(R.id.btnContactList)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)getActivity()).requestPermission(Manifest.permission.READ_CONTACTS, new PermissionCallback() {
                    @Override
                    public void onResult(boolean permissionGranted) {
                        if (permissionGranted) {
                            // Fields are cleared before the picker opens, so earlier input is lost
                            // even if the user then cancels the pick.
                            txtFirstName.setText("");
                            txtLastName.setText("");
                            txtEmailAddress.setText("");
                            txtMessage.setText("");
                            String pageNameForAnalytics = "fs add contacts";
                            AnalyticsManager.getInstance().trackPageView(pageNameForAnalytics);
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, PICK_CONTACT);
                        }
                    }
                });
            }
        });
        return rootView;
    }

    /**
     * One focus listener and one IME listener are shared by the three fields. The message field is
     * not wired, so editing it never triggers validation.
     */
    public void setOnChangeListener(final OnFormFieldChangeListener onFormFieldChangeListener) {
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onFormFieldChangeListener.onFieldChange(validateForm());
            }
        };

        TicketEditText.KeyImeChange keyImeChangeListener = new TicketEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                onFormFieldChangeListener.onFieldChange(validateForm());
            }
        };

        if (txtFirstName != null) {
            txtFirstName.setOnFocusChangeListener(onFocusChangeListener);
            txtFirstName.setKeyImeChangeListener(keyImeChangeListener);
        }

        if (txtLastName != null) {
            txtLastName.setOnFocusChangeListener(onFocusChangeListener);
            txtLastName.setKeyImeChangeListener(keyImeChangeListener);
        }

        if (txtEmailAddress != null) {
            txtEmailAddress.setOnFocusChangeListener(onFocusChangeListener);
            txtEmailAddress.setKeyImeChangeListener(keyImeChangeListener);
        }

    }

    /**
     * The form is valid only when FormValidator accepts the email and both names are non-empty;
     * the message is optional. TextUtils.isEmpty checks only length, so a name of just spaces
     * counts as filled.
     */
    public boolean validateForm() {
        boolean valid = true;

        valid = FormValidator.isValidEmail(txtEmailAddress.getText().toString());

        if (TextUtils.isEmpty(txtFirstName.getText().toString())) {
            valid = false;
        }

        if (TextUtils.isEmpty(txtLastName.getText().toString())) {
            valid = false;
        }

        return valid;
    }
}
