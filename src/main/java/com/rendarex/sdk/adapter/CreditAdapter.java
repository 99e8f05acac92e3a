/*
 * Shows credit transactions in a RecyclerView, one item_credit row each, with name, long-form
 * date, formatted type and amount, coloured by transaction type. setTransactions replaces the
 * whole list and clear empties it. Each change calls notifyDataSetChanged so every visible row is
 * rebound, and getItemCount and onBindViewHolder both read that same list.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendarex.common.base.ThemeUtils;
import com.rendarex.data.model.CreditTransaction;
import com.rendarex.data.util.DateUtil;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.util.PriceUtils;

import java.util.ArrayList;
import java.util.List;

public class CreditAdapter extends RecyclerView.Adapter<CreditAdapter.CreditViewHolder> {

    private List<CreditTransaction> transactions = new ArrayList<>();
    /**
     * Kept for formatting the amount and resolving theme colours in onBindViewHolder.
     */
    private Context context;

    public CreditAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CreditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.item_credit, parent, false);
        return new CreditViewHolder(view);
    }

    /**
     * Empties the stored list in place, so a list handed to setTransactions is emptied for its
     * caller as well.
     */
    public void clear() {
        transactions.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CreditViewHolder holder, int position) {
        CreditTransaction transaction = transactions.get(position);
        holder.titleText.setText(transaction.getName());
        // The pattern gives the full month name, the day without padding and a four-digit year.
        holder.dateText.setText(DateUtil.dateToString(transaction.getDate(), "MMMM d, yyyy"));
        holder.typeText.setText(transaction.getTypeFormatted());
        holder.valueText.setText(PriceUtils.formatPrice(context, transaction.getAmount()));

        // Money out takes the plain text colour; money in and refunds the positive accent.
        int colour = transaction.getType().equalsIgnoreCase("credit_out") ? AppResources.AttrRes.colorContrast : AppResources.AttrRes.colorAccentPositive;
        holder.valueText.setTextColor(ThemeUtils.getThemeAttrValue(context, colour));
        holder.typeText.setTextColor(ThemeUtils.getThemeAttrValue(context, colour));
    }

    public void setTransactions(List<CreditTransaction> transactions) {
        // A null list becomes an empty one, so getItemCount and binding never dereference null. A
        // non-null list is kept by reference, not copied.
        this.transactions = transactions == null ? new ArrayList<>() : transactions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public class CreditViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, dateText, typeText, valueText;

        public CreditViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(AppResources.IdRes.title);
            dateText = itemView.findViewById(AppResources.IdRes.date);
            typeText = itemView.findViewById(AppResources.IdRes.type);
            valueText = itemView.findViewById(AppResources.IdRes.value);
        }
    }
}
