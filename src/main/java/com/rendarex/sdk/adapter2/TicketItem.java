/*
 * Shows one ticket in a ticket layout. Binding copies the ticket's text fields into the views,
 * parses the session date string and reformats it for display, then points three WebViews at the
 * ticket's QR code URL. The context taken from the bound view is kept in a field because the
 * WebView client reads it on every resource load to check connectivity. The cache mode is switched
 * each time between cache-first when offline and default caching when online.
 */
package com.rendarex.sdk.adapter2;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.a.a.d;
import com.rendarex.data.client.model.v2.response.Ticket;
import com.rendarex.data.util.DateUtil;
import com.rendarex.data.util.NetworkUtil;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.binding.TicketBinding;

import java.util.Date;

public class TicketItem extends d<TicketBinding>
{
    /**
     * Set during binding and read later by the WebViewClient callbacks, so it holds the context of
     * the most recently bound view.
     */
    private Context context;

    private Ticket ticket;

    public TicketItem(Ticket ticket)
    {
        this.ticket = ticket;
    }

    @Override
    public void a(TicketBinding binding, int position)
    {
        // The pattern ends in Z, so the session date string must carry a numeric zone offset such
        // as +0000.
        Date date = DateUtil.stringToDate(ticket.getSessionDate(), "yyyy-MM-dd'T'HH:mm:ssZ");
        binding.barcodeText.setText(ticket.getBarCode());
        binding.venueNameText.setText(ticket.getVenueName());
        binding.startTimeText.setText(DateUtil.dateToString(date, "EEE dd MMM - HH:mm"));
        binding.eventNameText.setText(ticket.getTitle());
        binding.seatText.setText(ticket.getSeat());
        binding.ticketNameText.setText(ticket.getClientName());

        // Must be assigned before configureQrWebView, because the cache mode choice at the end of
        // that method already needs it.
        context = binding.getRoot().getContext();
        configureQrWebView(binding.qrOne);
        configureQrWebView(binding.qrTwo);
        configureQrWebView(binding.qrThree);
    }

    private void configureQrWebView(WebView webview)
    {
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning false lets the WebView load every URL itself rather than handing it to
                // another app.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url)
            {
                // Fall back to the cached QR code while offline
                if (NetworkUtil.isNetworkUnavailable(context))
                {
                    webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
                else
                {
                    webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                }
                super.onLoadResource(view, url);
                // Each loaded resource makes the WebView visible; nothing in this class hides it,
                // so its visibility before the first load comes from the layout.
                webview.setVisibility(View.VISIBLE);
            }
        });
        // The first cache mode has to be chosen here, before loadUrl, since onLoadResource only
        // runs once loading has begun.
        webview.getSettings().setCacheMode(NetworkUtil.isNetworkUnavailable(context) ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
        webview.loadUrl(ticket.getQrCodeUrl());
    }


    @Override
    public int d()
    {
        return AppResources.LayoutRes.widget_item_ticket;
    }
}
