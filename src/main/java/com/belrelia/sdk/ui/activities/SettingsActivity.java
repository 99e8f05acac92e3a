/*
 * Shows a single account row: when a user is logged in, the row holds the title and email joined
 * by a comma; otherwise it is a prompt to link an account. Swiping the row left either opens an
 * unlink confirmation dialog (logged in) or starts sign-in with a handler that rewrites the row
 * once linking succeeds (logged out). Every change clears the shared values list, adds one entry
 * and notifies the adapter. The swipe callbacks record the swiped position in currentItemPosition,
 * and the dialog's cancel action reads it back to redraw that row.
 */
package com.belrelia.sdk.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.managers.AXSLoginManager;
import com.belrelia.sdk.core.models.UserPreference;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.login.SignInActivity;
import com.belrelia.sdk.ui.adapters.LinkedAccountsAdapter;
import com.belrelia.sdk.ui.interfaces.LinkedAccountHandler;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity {

    /**
     * Swipes on the row at adapter position 1 are ignored and get no red background; because
     * values only ever holds one entry, the single row sits at position 0 and is not excluded.
     */
    private static final int SWIPE_TO_LEFT_POSITION = 1; // row position excluded from swipe actions

    // UI fields
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    private LinkedAccountsAdapter linkedAccountAdapter;
    private RecyclerView linkedAccountsList;

    /**
     * Written by both onSwiped and onChildDraw; the unlink dialog's cancel button uses it to
     * redraw the row that was swiped.
     */
    private int currentItemPosition = 0; // holds currently swiped row's position
    /**
     * Row strings given to the adapter; each update clears this list, adds exactly one entry, then
     * notifies the adapter.
     */
    private ArrayList<String> values;


    /**
     * Set up linkedAccountsList view.
     */
    private void setUpListView() {

        linkedAccountsList = (RecyclerView) findViewById(android.R.id.list);

        values = new ArrayList<>();

        // rows to be displayed
        values.add(UserPreference.getInstance().isUserLoggedIn() ? this.getResources().getString(R.string.title_row_my_accounts) + "," + UserPreference.getInstance().getEmail()
                : this.getResources().getString(R.string.title_row_linked_account));

        // Using a linear layout manager
        linkedAccountsList.setLayoutManager(new LinearLayoutManager(this));

        // Set adapter data
        linkedAccountAdapter = new LinkedAccountsAdapter(this, this.values);
        linkedAccountsList.setAdapter(linkedAccountAdapter);

        // no drag directions, swipe to the left only
        android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback(0, 4) {

            // Returning false rejects every move; the drag directions passed to the callback are
            // zero, so no drag starts anyway.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                currentItemPosition = viewHolder.getAdapterPosition();

                // on swipe, unlink the account if logged in, otherwise open the login screen to link one
                if (currentItemPosition != SWIPE_TO_LEFT_POSITION) {

                    // Logged in means the swipe asks to unlink; logged out means it opens sign-in
                    // to link an account.
                    if (UserPreference.getInstance().isUserLoggedIn()) {

                        // display unlink dialog
                        unlinkAccount();

                    } else {

                        // The intent is started from the application context rather than the
                        // activity, which is why FLAG_ACTIVITY_NEW_TASK is added; the platform
                        // rejects an activity start from a non-activity context without that flag.
                        Intent signInIntent = SignInActivity.createIntent(getApplicationContext(), true);
                        signInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Registered through a static setter before the launch so it is in place
                        // when sign-in calls refreshListData, which replaces the single row with
                        // the logged-in title and email.
                        SignInActivity.setLinkedAccountHandler(new LinkedAccountHandler() {
                            @Override
                            public void refreshListData() { // account is linked
                                values.clear();
                                values.add(getApplicationContext().getResources().getString(R.string.title_row_my_accounts) + ","
                                        + UserPreference.getInstance().getEmail());
                                linkedAccountAdapter.notifyDataSetChanged();
                            }
                        });

                        // launch sign-in activity
                        getApplicationContext().startActivity(signInIntent);
                    }
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                                    boolean isCurrentlyActive) {

                currentItemPosition = viewHolder.getAdapterPosition();

                // actionState 1 is the swipe state
                if (UserPreference.getInstance().isUserLoggedIn() && actionState == 1 && currentItemPosition != SWIPE_TO_LEFT_POSITION) {

                    // Gap in pixels between the icon's right edge and the row's right edge.
                    final int SWIPE_ICON_RIGHT_PADDING = 96;
                    View itemView = viewHolder.itemView;

                    // Red fill for the revealed area: dX is negative during a left swipe, so the
                    // rectangle spans from right + dX to right. For example, right 1080 and dX
                    // -200 gives a fill from 880 to 1080.
                    Paint p = new Paint();
                    p.setColor(getResources().getColor(android.R.color.holo_red_light));

                    // Decoded on every draw callback. Its left edge is at right - width - 96 (for
                    // example, 1080 - 48 - 96 = 936), which does not depend on dX, so the icon
                    // stays put while the red area grows under it.
                    Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.ic_remove_circle_white_24dp);

                    // icon size and vertical offset
                    int height = icon.getHeight();
                    float width = (float) icon.getWidth();
                    // Both halves use integer division before subtracting: a 120-pixel row with a
                    // 48-pixel icon gives 60 - 24 = 36, which centres the icon vertically.
                    float iconVTranslation = (float) (itemView.getHeight() / 2 - height / 2);

                    // draw background on swipe
                    c.drawRect(itemView.getRight() + dX, itemView.getTop(),
                            itemView.getRight(), itemView.getBottom(), p);

                    // draw icon on top of background
                    c.drawBitmap(icon, itemView.getRight() - width - SWIPE_ICON_RIGHT_PADDING, itemView.getTop() + iconVTranslation, null);

                    // Called after the background and icon are painted, so the row, shifted by dX,
                    // is drawn over them.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

            }
        };

        // Attaching binds the callback to the list; until this runs, no swipe is detected.
        itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(linkedAccountsList);

    }

    /**
     * setContentView must run before setUpListView, which looks up the list by the platform list
     * id inside that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // track screen open action
        setTrackPageName("linked accounts page");
        // setup content view
        setContentView(R.layout.activity_linked_accounts);
        // setup listview
        setUpListView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_linked_accounts, menu);
        return true;
    }

    /**
     * Display account unlinking confirmation dialog.
     */
    public void unlinkAccount() {

        // The dialog is not cancelable, so it closes only through one of its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(
                this.getResources().getString(R.string.title_unlink_account_alert))
                .setCancelable(false)
                .setMessage(
                        this.getResources().getString(R.string.title_unlink_account_message)
                                + UserPreference.getInstance().getEmail())
                .setPositiveButton(
                        this.getResources().getString(R.string.title_unlink_account_button),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                // Confirming records the tap, resets the single row to the link
                                // prompt and redraws the list before calling logout.
                                AnalyticsManager.getInstance().trackAction("linked accounts page", "tapped", "unlink_account");

                                values.clear();
                                values.add(getResources().getString(R.string.title_row_linked_account));

                                linkedAccountAdapter.notifyDataSetChanged();

                                AXSLoginManager.getInstance().logout();

                            }
                        })
                .setNegativeButton(
                        this.getResources().getString(R.string.button_title_cancel),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                // The data stays unchanged, but notifying the swiped row makes it
                                // rebind and slide back into view instead of staying swiped off.
                                linkedAccountAdapter.notifyItemChanged(currentItemPosition);
                            }
                        }).setIcon(R.drawable.ic_account_circle_black_24dp);

        AlertDialog alert = builder.create();
        alert.show();
    }

}
