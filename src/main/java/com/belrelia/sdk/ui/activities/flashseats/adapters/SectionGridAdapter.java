/*
 * Shows sections as a grid of titled rows, each with a checkbox image that reflects the section's
 * selected flag. The static getAdapterItemList wraps each Section in an EventAdapterItem. The
 * constructor or setAdapterItemList stores that list, and getView reads the Section back by
 * position to draw its row. A selected row's checkbox is tinted with the primary color.
 */
package com.belrelia.sdk.ui.activities.flashseats.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrelia.sdk.core.models.flashseats.Section;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.utilities.ColorUtils;
import com.belrelia.sdk.ui.utilities.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class SectionGridAdapter extends BaseAdapter {

    /**
     * The only item type this adapter produces; getView never checks it and casts every item's
     * content to Section.
     */
    private static final int SECTION_VIEW = 1;
    private Context context;
    private List<EventAdapterItem> adapterItemList;

    public SectionGridAdapter(List<EventAdapterItem> adapterItemList, Context context) {
        this.context = context;
        this.adapterItemList = adapterItemList;
    }

    /**
     * One item per section, in input order, with no filtering.
     */
    public static List<EventAdapterItem> getAdapterItemList(List<Section> sections) {
        List<EventAdapterItem> adapterItems = new ArrayList<EventAdapterItem>();
        for (Section section : sections) {
            EventAdapterItem sectionAdapterItem = new EventAdapterItem(SECTION_VIEW, section);
            adapterItems.add(sectionAdapterItem);
        }
        return adapterItems;
    }

    public int getCount() {
        return adapterItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // Each call inflates a fresh row, so the returned view carries no state from earlier rows.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.findticket_section_row, null);
        TextView title = (TextView) view.findViewById(R.id.section_name);
        ImageView checkBox = (ImageView) view.findViewById(R.id.checkBox);
        Section section = (Section) adapterItemList.get(position).getContent();
        title.setText(section.getSectionTitle());

        if (section.getIsSelected()) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground needs API 16 (JELLY_BEAN); older versions use
                // setBackgroundDrawable with the same resource.
                checkBox.setBackground(DrawableUtils.getDrawable(context.getResources(), R.drawable.ic_checkbox_selected));
            } else {
                checkBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox_selected));
            }
            // Only the selected drawable is tinted; the unselected one keeps its own colors.
            checkBox.getBackground().setColorFilter(ColorUtils.getColor(context.getResources(), R.color.axsSdkPrimaryColor), PorterDuff.Mode.SRC_ATOP);
        } else {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                checkBox.setBackground(DrawableUtils.getDrawable(context.getResources(), R.drawable.ic_checkbox_unselected));
            } else {
                checkBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox_unselected));
            }
        }
        return view;
    }

    public void setAdapterItemList(List<EventAdapterItem> adapterItemList) {
        // notifyDataSetChanged makes the grid call getView again for the new list.
        this.adapterItemList = adapterItemList;
        this.notifyDataSetChanged();
    }
}
