/*
 * Lists ticket offers in a RecyclerView, one row per OfferList showing section, row, quantity and
 * per-ticket price. Callers build the rows with getAdapterItemList and can swap them later through
 * setAdapterItems. Tapping a row stores its offer in the shared FindTicketOptions singleton and
 * opens ReviewSeatsActivity. When the adapter's context is an AvailableTicketsActivity, that
 * activity's getOffer() result is also sent along as JSON under "selectedOffer".
 */
package com.belrelia.sdk.ui.activities.flashseats.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.OfferList;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.AvailableTicketsActivity;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.ReviewSeatsActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AvailableTicketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type used; every item built by getAdapterItemList carries it.
     */
    private static final int OFFER_DETAILS = 1;

    private List<EventAdapterItem> adapterItemList;

    private Context context;

    public AvailableTicketListAdapter(List<EventAdapterItem> itemList, Context context) {
        this.context = context;
        adapterItemList = itemList;
    }

    /**
     * Wraps each offer, in input order, as an OFFER_DETAILS item; an empty list gives no rows.
     */
    public static List<EventAdapterItem> getAdapterItemList(List<OfferList> offerList) {
        List<EventAdapterItem> itemsCost = new ArrayList<>();

        for (OfferList offer : offerList) {
            EventAdapterItem eventAdapterItem = new EventAdapterItem(OFFER_DETAILS, offer);
            itemsCost.add(eventAdapterItem);
        }
        return itemsCost;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtSection;
        TextView txtRow;
        TextView txtQuantity;
        TextView txtPricePerTicket;


        public CustomViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            txtSection = (TextView) itemView.findViewById(R.id.txtSection);
            txtRow = (TextView) itemView.findViewById(R.id.txtRow);
            txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            txtPricePerTicket = (TextView) itemView.findViewById(R.id.txtPricePerTicket);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION (-1) while the row is being removed; such taps are
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            EventAdapterItem adapterItem = adapterItemList.get(position);
            OfferList offerList = (OfferList)adapterItem.getContent();
            // The tapped offer is passed on only through the FindTicketOptions singleton, not as
            // an intent extra.
            FindTicketOptions.getInstance().setSelectedOfferList(offerList);

            Intent reviewSeatsIntent = new Intent(context, ReviewSeatsActivity.class);
            // Any other context starts ReviewSeatsActivity without the selectedOffer extra.
            if (context instanceof AvailableTicketsActivity) {
                Gson gson = new Gson();
                reviewSeatsIntent.putExtra("selectedOffer", gson.toJson(((AvailableTicketsActivity) context).getOffer()));
            }
            context.startActivity(reviewSeatsIntent);
        }
    }

    @Override
    public int getItemCount() {
        return adapterItemList.size();
    }

    @Override
    public int getItemViewType (int position){
        return adapterItemList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder returns a CustomViewHolder for every view type, so this cast holds.
        final CustomViewHolder holder = (CustomViewHolder) viewHolder;
        OfferList data = (OfferList)adapterItemList.get(position).getContent();

        // Formatting uses the default locale; for example askPrice 12.5 shows as "$12.50" and
        // quantityAvailable 4.0 as "4".
        holder.txtPricePerTicket.setText(String.format("$%.2f", data.askPrice));
        holder.txtQuantity.setText(String.format("%.0f", data.quantityAvailable));
        holder.txtSection.setText(data.sectionName);
        holder.txtRow.setText(data.rowName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the layout's own root layout params are dropped; the next
        // lines set full-width, wrap-height params for the RecyclerView instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fs_available_ticket_row, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new CustomViewHolder(view);
    }

    public void setAdapterItems(List<EventAdapterItem> newItems) {
        // The list reference is replaced, not copied, and notifyDataSetChanged rebinds every
        // visible row.
        adapterItemList = newItems;
        notifyDataSetChanged();
    }

}
