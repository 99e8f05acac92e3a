/*
 * Fills a list or spinner with Country rows. getView inflates the layout given to the constructor
 * only when no view is recycled, and caches the name TextView in a CountryViewHolder kept as the
 * view's tag. Every bind, recycled or not, then sets that text from the country at the position.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rendarex.common.base.HtmlUtil;
import com.rendarex.data.model.Country;
import com.rendarex.sdk.AppResources;

public class CountryAdapter extends ArrayAdapter<Country> {

    /**
     * The same resource id is handed to ArrayAdapter. It is the row layout inflated here, and it
     * must contain the country_name view.
     */
    private final int layoutResId;

    public CountryAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.layoutResId = textViewResourceId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CountryViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(layoutResId, null);

            viewHolder = new CountryViewHolder();
            viewHolder.nameText = convertView.findViewById(AppResources.IdRes.country_name);

            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder set when it was first inflated, so the
            // view lookup is not repeated.
            viewHolder = (CountryViewHolder) convertView.getTag();
        }

        Country country = getItem(position);
        viewHolder.nameText.setText(HtmlUtil.fromHtml(country.getName()));

        return convertView;
    }

    static class CountryViewHolder {
        TextView nameText;
    }
}
