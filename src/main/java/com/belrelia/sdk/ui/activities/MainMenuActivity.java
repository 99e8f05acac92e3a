/*
 * Main menu with three buttons. My events and seat upgrades open their screens only for a
 * signed-in user and otherwise open SignInActivity. Settings always opens. Sign-in is launched
 * with FLAG_ACTIVITY_NO_HISTORY, so it is not kept on the back stack once the user leaves it. For
 * seat upgrades it also carries a flag extra that marks the sign-in as part of that flow.
 */
package com.belrelia.sdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.models.UserPreference;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.login.SignInActivity;

public class MainMenuActivity extends BaseActivity {

    /**
     * Extra key sent to SignInActivity. The value is spelled as it is here, and any reader must
     * use the same string.
     */
    private static final String IS_SEAT_UPGRADES_FLOW = "isSeatUpagresFlow";

    private void addMyEventsListener() {
        Button eventsButton = (Button) findViewById(R.id.my_events);

        eventsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is checked on each tap, not when the listener is attached.
                if(UserPreference.getInstance().isUserLoggedIn()){
                    showMyEventsActivity();
                }else{
                    showSignInActivity(false);
                }
            }
        });
    }

    private void addSeatUpgradesListener() {
        Button seatUpgradesButton = (Button) findViewById(R.id.seat_upgrades);

        seatUpgradesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserPreference.getInstance().isUserLoggedIn()){
                    showSeatUpgradesActivity();
                }else{
                    showSignInActivity(true);
                }
            }
        });
    }

    private void addSettingsListener() {
        Button settingsButton = (Button) findViewById(R.id.settings);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettingsActivity();
            }
        });
    }

    /**
     * Each helper looks up its button by id, so this must run after setContentView.
     */
    private void setUpButtonListeners() {
        addMyEventsListener();
        addSettingsListener();
        addSeatUpgradesListener();
    }

    private void showMyEventsActivity() {
        AnalyticsManager.getInstance().trackAction("menu page", "tapped", "menu_my_events");
        Intent intent = new Intent(getApplicationContext(), MyEventsActivity.class);
        startActivity(intent);
    }

    /**
     * Unlike the other two actions, this one records no analytics action.
     */
    private void showSeatUpgradesActivity() {
        Intent intent = new Intent(getApplicationContext(), SeatUpgradesActivity.class);
        startActivity(intent);
    }

    private void showSettingsActivity() {
        AnalyticsManager.getInstance().trackAction("menu page", "tapped", "menu_settings");
        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(intent);
    }

    private void showSignInActivity(Boolean seatUpgradesFlow) {
        Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The extra is added only when the flag is true; when it is absent, the sign-in is not
        // part of the seat upgrades flow.
        if (seatUpgradesFlow){
            intent.putExtra(IS_SEAT_UPGRADES_FLOW, true);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance().trackPageView("menu page");
        // The page view is recorded before the layout is inflated and the listeners are attached.
        setContentView(R.layout.activity_main_menu);
        setUpButtonListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_menu, menu);
        return true;
    }
}
