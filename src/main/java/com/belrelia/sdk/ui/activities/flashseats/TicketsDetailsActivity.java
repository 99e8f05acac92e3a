/*
 * Shows the scannable mobile id barcode for one stored order, together with its event, a seat
 * summary and sell and transfer actions. onCreate looks up the order from the intent and binds the
 * views. It fetches the barcode on a worker thread and starts a background timer that refetches it
 * about once a minute. It then fills the seat summary, menu buttons and tracking data.
 * setupEventDetails must run before setUpMenuActions, because it sets gateInfo, which decides
 * whether the location button appears. onDestroy interrupts the timer thread to stop the refresh
 * loop.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.TicketSellActivity;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;

public class TicketsDetailsActivity extends FlashSeatsActivity {

    private CountDownTimer barcodeCountDownTimer;
    /**
     * Set by setupBarcodeTimer and interrupted in onDestroy; it stays null until the timer is set
     * up.
     */
    private Thread barcodeTimerThread;
    private ImageView barcodeImage;
    private TextView barcodeTimer;

    private TextView quantity;

    private TextView section;

    private TextView row;

    private TextView seat;

    private LinearLayout seatsContainer;

    private RelativeLayout quantityContainer;

    /**
     * First non-empty external seat info among the available tickets, or null if none has any;
     * filled by setupEventDetails.
     */
    private String gateInfo;

    private Order order;

    private Button sellButton;

    private Button transferButton;

    /**
     * True while this window is forced to full brightness; flipped by toggleBrightnessLevel.
     */
    boolean isScreenBrightnessToggled = false;

    private void gotoSellTicketsActivity() {
        Intent intent = new Intent(this, TicketSellActivity.class);
        // The order id is passed as a long extra under the "selectedOrder" key.
        intent.putExtra("selectedOrder", this.order.getOrderId());
        this.startActivity(intent);
    }

    private void gotoShareTicketsActivity() {
        Intent intent = new Intent(this, ShareTicketsActivity.class);
        intent.putExtra("selectedOrder", this.order.getOrderId());
        this.startActivity(intent);
    }

    private void gotoTicketListActivity() {
        // TicketListActivity reads this long extra under the same key to load the order.
        Intent intent = new Intent(this, TicketListActivity.class);
        intent.putExtra("selectedOrder", this.order.getOrderId());
        this.startActivity(intent);
    }

    private void prepareForTracking() {
        // Only sets the page name, type and event context here; no page view is sent from this
        // class.
        setTrackPageName("fs mobile id");
        setTrackPageType("fs scan");
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForEvent(order.getEvent()));
    }

    private void setUpMenuActions() {
        ImageView brightnessButton = (ImageView) this.findViewById(R.id.btnBrightnessToggle);
        // Each button is looked up in the content layout and wired only if it is present, so
        // layouts without it still work.
        if (brightnessButton != null) {
            brightnessButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleBrightnessLevel();
                }
            });
        }

        ImageView btnInfo = (ImageView) this.findViewById(R.id.btnInfo);
        if (btnInfo != null) {
            btnInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TicketsDetailsActivity.this);
                    TextView portraitView = new TextView(builder.getContext());
                    // The note is an HTML string resource, rendered into a padded TextView that
                    // serves as the dialog's body.
                    portraitView.setText(Html.fromHtml(getResources().getString(R.string.note_Info)));
                    portraitView.setPadding(30, 30, 30, 30);
                    builder
                            .setTitle("")
                            .setCancelable(false)
                            .setView(portraitView)
                            .setPositiveButton(getResources().getString(R.string.title_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).show();
                }
            });
        }

        // The location button is revealed only when gateInfo was found, and its dialog shows that
        // text.
        if (gateInfo != null) {
            ImageView btnLocation = (ImageView) this.findViewById(R.id.btnLocation);
            if (btnLocation != null) {
                btnLocation.setVisibility(View.VISIBLE);
                btnLocation.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(TicketsDetailsActivity.this)
                                .setTitle("")
                                .setCancelable(false)
                                .setMessage(gateInfo)
                                .setPositiveButton(getResources().getString(R.string.title_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                }).show();

                    }
                });
            }
        }

    }

    /**
     * Counts down from 60 seconds once per second and reloads the barcode when the count reaches
     * zero. The loop stops only on interrupt, which onDestroy sends.
     */
    private void setupBarcodeTimer() {
        Thread t = new Thread() {
            int ticks = 60;

            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Starting at 60, the first pass shows 59. The pass that reaches 0 resets
                        // the count to 60 and starts a reload. After that the label cycles from 60
                        // down to 1, with one reload per cycle.
                        ticks--;
                        if (ticks <= 0) {
                            ticks = 60;
                            // loadBarcodeImage starts its own thread, so this loop does not wait
                            // for the fetch to finish.
                            loadBarcodeImage();
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                barcodeTimer.setText(String.format("Mobile Id will refresh in %s seconds", ticks));
                            }
                        });
                        // An interrupt during sleep throws InterruptedException, which ends the
                        // loop through the catch below.
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        barcodeTimerThread = t;
        t.start();
    }

    private void setupEventDetails() {
        Event event = this.order.getEvent();

        EventDetailsFragment details = (EventDetailsFragment) this.getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
        if (details != null) {
            details.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(), false);
        }
        // Only tickets in the Available state are counted and scanned below; the list is requested
        // twice, once for the count and once for the loop.
        int quantity = this.order.getTickets(TicketState.Available).size();
        String seat = "";
        String section = "";
        String row = "";
        Boolean splitSections = false;
        Boolean splitRows = false;
        Boolean sellTickets = false;
        Boolean transferTickets = false;


        // Split detection compares each ticket with the one before it. Sections 101, 101, 102 set
        // splitSections on the third ticket. The first ticket never sets it, because section
        // starts empty.
        for (Ticket ticket : this.order.getTickets(TicketState.Available)) {
            if (ticket.isCanSell()) {
                sellTickets = true;
            }
            if (ticket.isCanTransfer()) {
                transferTickets = true;
            }
            String ticketSection = String.valueOf(ticket.getSection());
            String ticketRow = String.valueOf(ticket.getRow());

            if (!section.isEmpty() && !section.equals(ticketSection)) {
                splitSections = true;
            }
            if (!row.isEmpty() && !row.equals(ticketRow)) {
                splitRows = true;
            }

            // Seats are joined only for one or two tickets, so seats 5 and 6 give "5,6". With more
            // tickets the seat text stays empty and the quantity view is shown instead.
            if (quantity <= 2) {
                if (seat.length() == 0) {
                    seat = String.valueOf(ticket.getSeat());
                } else {
                    seat += "," + ticket.getSeat();
                }

                // With exactly two tickets, the seats header switches to its plural title.
                if (quantity > 1) {
                    // Multiple seats
                    TextView txtSeatSection = (TextView) this.findViewById(R.id.seats_header);
                    if (txtSeatSection != null) {
                        txtSeatSection.setText(this.getResources().getString(R.string.title_ticket_sharing_seats));
                    }
                }
            }

            // Keeps the first non-empty external seat info; later tickets do not overwrite it.
            if (gateInfo == null) {
                if (ticket.getExternalSeatInfo() != null && !ticket.getExternalSeatInfo().equals("")) {
                    gateInfo = ticket.getExternalSeatInfo();
                }
            }

            section = ticketSection;
            row = ticketRow;
        }

        // A split shows the fixed split or multiple text at size 20. A single value shows the last
        // ticket's section or row at size 25.
        if (splitSections) {
            this.section.setText(R.string.split_sections);
            this.section.setTextSize(20);
        } else {
            this.section.setText(section);
            this.section.setTextSize(25);
        }

        if (splitRows) {
            this.row.setText(R.string.multiple);
            this.row.setTextSize(20);
        } else {
            this.row.setText(row);
            this.row.setTextSize(25);
        }

        this.seat.setText(seat);
        // More than two tickets show a tappable count that opens the full ticket list; otherwise
        // the seat numbers are shown.
        if (quantity > 2) {
            this.quantityContainer.setVisibility(View.VISIBLE);
            this.seatsContainer.setVisibility(View.GONE);
            this.quantityContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoTicketListActivity();
                }
            });


            this.quantity.setText(Integer.toString(quantity));
        } else {
            this.seatsContainer.setVisibility(View.VISIBLE);
            this.quantityContainer.setVisibility(View.GONE);
        }

        // Buttons are only hidden here, never shown, so the marketplace setting checked in
        // onCreate can still hide the sell button even when a ticket allows selling.
        if (!sellTickets) {
            this.sellButton.setVisibility(View.GONE);
        }
        if (!transferTickets) {
            this.transferButton.setVisibility(View.GONE);
        }
    }

    void loadBarcodeImage() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The barcode is fetched off the main thread at size 400 and posted back to
                    // the UI thread. Any failure is printed, and the image view keeps whatever it
                    // showed before.
                    final Bitmap bcBitmap = UserManager.getInstance().getMobileIdImage(400);
                    TicketsDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            barcodeImage.setImageBitmap(bcBitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_flash_seats_tickets_details);

        // Defaults to 0 when the extra is absent.
        Long selectedOrderId = this.getIntent().getLongExtra("selectedOrder", 0);
        this.order = UserManager.getInstance().getOrder(selectedOrderId);

        this.barcodeImage = (ImageView) this.findViewById(R.id.barcodeImage);
        this.barcodeTimer = (TextView) this.findViewById(R.id.barcodeTimer);

        this.quantityContainer = (RelativeLayout) this.findViewById(R.id.quantity_Container);
        this.quantity = (TextView) this.findViewById(R.id.quantity);
        this.section = (TextView) this.findViewById(R.id.section);
        this.row = (TextView) this.findViewById(R.id.row);
        this.seat = (TextView) this.findViewById(R.id.seats);
        this.seatsContainer = (LinearLayout) this.findViewById(R.id.seatsContainer);
        this.sellButton = (Button) this.findViewById(R.id.btnSell);
        this.transferButton = (Button) this.findViewById(R.id.btnTransfer);

        // Load barcode
        this.loadBarcodeImage();

        // start barcode timer
        this.setupBarcodeTimer();

        TextView userEmail = (TextView) this.findViewById(R.id.user_email);
        if (userEmail != null) {
            userEmail.setText(UserManager.getInstance().getUser().getEmail());
        }

        // Button handlers are attached before setupEventDetails, which may later hide these
        // buttons.
        if (this.transferButton != null) {
            this.transferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoShareTicketsActivity();
                }
            });
        }
        if (this.sellButton != null) {
            // With the marketplace disabled, the sell button is hidden whatever the tickets allow.
            if (Settings.getInstance().getEnableFlashSeatsMarketPlace()) {
                this.sellButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoSellTicketsActivity();
                    }
                });
            } else {
                this.sellButton.setVisibility(View.GONE);
            }
        }

        this.setupEventDetails();

        this.setUpMenuActions();

        this.prepareForTracking();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_tickets_page, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the sleeping timer thread and ends its loop before the activity is
        // torn down.
        if (barcodeTimerThread != null) {
            barcodeTimerThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Switches between full brightness 1.0 and the system brightness. This changes only this
     * window, not the system setting.
     */
    void toggleBrightnessLevel() {
        float currentBrightness = 1.0f;
        boolean isMax = true;
        // On the first press the flag is false, so full brightness 1.0 is applied and the flag is
        // set. On the second press BRIGHTNESS_OVERRIDE_NONE hands control back to the system
        // brightness and the flag is cleared.
        if (isScreenBrightnessToggled) {
            currentBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            isMax = false;
        }
        isScreenBrightnessToggled = isMax;
        // The attributes must be written back with setAttributes for the change to take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = currentBrightness;
        getWindow().setAttributes(lp);
    }
}
