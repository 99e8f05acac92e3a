/*
 * Shows contact methods in a grid, each cell holding the method's name and a selected or
 * unselected icon. Items are built with getAdapterItemList and replaced with setAdapterItemList,
 * which refreshes the grid. The adapter reads each method's selected flag when drawing and does
 * not change it.
 */
package com.belrelia.sdk.ui.activities.flashseats.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.models.flashseats.ContactMethod;
import com.belrelia.sdk.ui.utilities.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactMethodsGridAdapter extends BaseAdapter {

    /**
     * The only item type, attached to every wrapped ContactMethod.
     */
    private static final int CONTACT_METHOD_VIEW = 1;

    private Context context;

    private List<EventAdapterItem> adapterItemList;

    public ContactMethodsGridAdapter(List<EventAdapterItem> items, Context context) {
        this.context = context;
        this.adapterItemList = items;
    }

    @Override
    public int getCount() {
        return adapterItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // A new row is inflated on every call; the recycled view passed in is not reused.
        View itemView = inflater.inflate(R.layout.findticket_section_row, null);

        TextView sectionNameTV = (TextView)itemView.findViewById(R.id.section_name);
        ImageView checkBoxIV = (ImageView)itemView.findViewById(R.id.checkBox);

        // Content is cast to ContactMethod, so items must come from getAdapterItemList or
        // otherwise hold ContactMethod objects.
        ContactMethod contactMethod = (ContactMethod)adapterItemList.get(i).getContent();
        sectionNameTV.setText(contactMethod.getName());
        if (contactMethod.isSelected()) {
            // setBackground exists from API 16 (Jelly Bean) onward; older devices use
            // setBackgroundDrawable with the resource's drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                checkBoxIV.setBackground(DrawableUtils.getDrawable(context.getResources(), R.drawable.ic_contact_selected));
            } else {
                checkBoxIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_contact_selected));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                checkBoxIV.setBackground(DrawableUtils.getDrawable(context.getResources(), R.drawable.ic_contact_unselected));
            } else {
                checkBoxIV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_contact_unselected));
            }
        }
        return itemView;
    }

    /**
     * Wraps each method in input order; an empty list yields an empty grid.
     */
    public static List<EventAdapterItem> getAdapterItemList(List<ContactMethod> contactMethodList) {
        List<EventAdapterItem> adapterItems = new ArrayList<>();

        for (ContactMethod method : contactMethodList) {
            EventAdapterItem eventAdapterItem = new EventAdapterItem(CONTACT_METHOD_VIEW, method);
            adapterItems.add(eventAdapterItem);
        }
        return adapterItems;
    }

    public void setAdapterItemList(List<EventAdapterItem> newItems) {
        // Replaces the list reference and redraws every cell.
        adapterItemList = newItems;
        notifyDataSetChanged();
    }
}
