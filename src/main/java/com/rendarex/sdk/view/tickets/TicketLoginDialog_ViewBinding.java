/*
 * Connects TicketLoginDialog's four view fields to views found under a given root view, and clears
 * them again on unbind.
 */
package com.rendarex.sdk.view.tickets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class TicketLoginDialog_ViewBinding implements Unbinder {

    private TicketLoginDialog target;

    public TicketLoginDialog_ViewBinding(TicketLoginDialog target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.ticket_progress, "field 'progressBar'", ProgressBar.class);
        target.ticketEmail = Utils.findRequiredViewAsType(source, R.id.ticket_email, "field 'ticketEmail'", MaterialEditText.class);
        target.ticketPassword = Utils.findRequiredViewAsType(source, R.id.ticket_password, "field 'ticketPassword'", MaterialEditText.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.ticket_login_linear_layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TicketLoginDialog target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.ticketEmail = null;
        target.ticketPassword = null;
        target.layout = null;
    }
}
