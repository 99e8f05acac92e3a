/*
 * Lists the user's account link state in a RecyclerView and turns a left swipe on a row into
 * either unlinking or signing in. The values list is shared with LinkedAccountsAdapter and always
 * holds one entry: when signed in, the "my accounts" title and the email joined by a comma;
 * otherwise, the linked-account title. While signed in, the swipe callback paints a red strip and
 * a remove icon, and the swipe itself opens the unlink confirmation. While signed out, the swipe
 * opens SignInActivity with a handler that rewrites the row once sign-in completes. Each change to
 * values is followed by an adapter notify so the row redraws.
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

public class LinkedAccountsActivity extends BaseActivity {
    /**
     * Rows at this adapter position are neither painted nor acted on when swiped.
     */
    private static final int SWIPE_TO_LEFT_POSITION = 1;
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    private ArrayList<String> values;
    private RecyclerView linkedAccountsList;
    /**
     * Adapter position of the row last drawn or swiped, used later to rebind that row when a
     * dialog is cancelled.
     */
    private int currentItemPosition = 0;
    private LinkedAccountsAdapter linkedAccountAdapter;

    private void setUpListView() {

        linkedAccountsList = (RecyclerView) findViewById(android.R.id.list);
        values = new ArrayList<>();

        if(UserPreference.getInstance().isUserLoggedIn()) {
            values.add(getResources().getString(R.string.title_row_my_accounts) + "," + UserPreference.getInstance().getEmail());
        } else {
            values.add(getResources().getString(R.string.title_row_linked_account));
        }

        // use a linear layout manager
        RecyclerView.LayoutManager linkedAccountLayout = new LinearLayoutManager(this);
        linkedAccountsList.setLayoutManager(linkedAccountLayout);

        // specify an adapter
        linkedAccountAdapter = new LinkedAccountsAdapter(this, values);
        linkedAccountsList.setAdapter(linkedAccountAdapter);

        // no drag directions, swipe to the left (4)
        android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback callback = new android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback(0, 4) {
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // When signed out, this returns before super.onChildDraw, so the default swipe
                // translation is not drawn.
                currentItemPosition = viewHolder.getAdapterPosition();

                if (!UserPreference.getInstance().isUserLoggedIn()) {
                    return;
                }

                // action state 1 is a swipe
                if (actionState == 1 && currentItemPosition != SWIPE_TO_LEFT_POSITION) {
                    View itemView = viewHolder.itemView;
                    Paint paint = new Paint();
                    paint.setColor(getResources().getColor(android.R.color.holo_red_light));

                    Bitmap bitmapIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_remove_circle_white_24dp);
                    // Top offset that centers the icon vertically in the row; both halves use
                    // integer division.
                    float verticalDifference = (itemView.getHeight() / 2) - (bitmapIcon.getHeight() / 2);

                    float iconWidth = bitmapIcon.getWidth();
                    // Places the icon with its right side 96 px in from the row's right edge.
                    float startXDrawAt = itemView.getRight() - iconWidth - 96;

                    // The strip runs from the right edge plus dX to the right edge; dX is negative
                    // on a left swipe, so the strip widens with the swipe. For example, with right
                    // = 1080 and dX = -200, it covers x 880 to 1080.
                    c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), paint);
                    c.drawBitmap(bitmapIcon, startXDrawAt, itemView.getTop() + verticalDifference, null);

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Rows cannot be dragged to reorder.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                currentItemPosition = viewHolder.getAdapterPosition();
                if (currentItemPosition != SWIPE_TO_LEFT_POSITION) {
                    if(UserPreference.getInstance().isUserLoggedIn()) {
                        // Unlinking waits for the dialog. A cancel there rebinds the swiped row.
                        unlinkAccount();
                    } else {
                        Intent notificationIntent = SignInActivity.createIntent(getApplicationContext(), true);
                        // The activity is started from the application context, which Android only
                        // allows with FLAG_ACTIVITY_NEW_TASK.
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SignInActivity.setLinkedAccountHandler(new LinkedAccountHandler() {
                            @Override
                            public void refreshListData() {
                                // Replaces the single row with the signed-in form after
                                // SignInActivity calls back.
                                values.clear();
                                values.add(getApplicationContext().getResources().getString(R.string.title_row_my_accounts) + "," + UserPreference.getInstance().getEmail());
                                linkedAccountAdapter.notifyDataSetChanged();
                            }
                        });
                        getApplicationContext().startActivity(notificationIntent);
                        // Rebinds the swiped row so it can be swiped again if sign-in is abandoned.
                        linkedAccountAdapter.notifyItemChanged(currentItemPosition);
                    }
                }
            }
        };
        itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(linkedAccountsList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance().trackPageView("linked accounts page");
        // The layout must be set before setUpListView, which looks up the RecyclerView by id.
        setContentView(R.layout.activity_linked_accounts);
        setUpListView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_linked_accounts, menu);
        return true;
    }

    /**
     * Asks before unlinking. The email is appended directly after the message text.
     */
    public void unlinkAccount() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.title_unlink_account_alert))
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.title_unlink_account_message) + UserPreference.getInstance().getEmail())
                .setPositiveButton(getResources().getString(R.string.title_unlink_account_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsManager.getInstance().trackAction("linked accounts page", "tapped", "unlink_account");
                        // The row is reset to the signed-out form before logout is called.
                        values.clear();
                        values.add(getResources().getString(R.string.title_row_linked_account));
                        linkedAccountAdapter.notifyDataSetChanged();
                        AXSLoginManager.getInstance().logout();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.button_title_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebinds the swiped row so it slides back into view instead of staying
                        // swiped away.
                        linkedAccountAdapter.notifyItemChanged(currentItemPosition);
                    }
                })
                .setIcon(R.drawable.ic_account_circle_black_24dp)
                .show();
    }
}
