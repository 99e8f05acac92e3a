package com.belrelia.sdk.ui.activities.flashseats;

import com.belrelia.sdk.ui.activities.BaseActivity;

/**
 * Base of the marketplace (FlashSeats) screens.
 */
public class FlashSeatsActivity extends BaseActivity {
}
