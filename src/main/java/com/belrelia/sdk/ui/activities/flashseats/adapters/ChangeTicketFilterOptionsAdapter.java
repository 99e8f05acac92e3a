/*
 * Drives an expandable list of ticket-search filters: group 0 is quantity, group 1 is price range
 * and group 2 is sections. Each group header shows the current value read from the
 * FindTicketOptions singleton, formatted into a string resource and rendered as HTML. Each group
 * has a single child whose view hosts the matching filter fragment inside R.id.expandedContent.
 * Only the first numberOfRows groups are shown, two by default, so the sections group appears only
 * after setNumberOfRows(3). The context must be a FlashSeatsActivity, because child views use its
 * support fragment manager.
 */
package com.belrelia.sdk.ui.activities.flashseats.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.Section;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.fragments.marketplace.FindTicketsPriceRangeFragment;
import com.belrelia.sdk.ui.fragments.marketplace.FindTicketsQuantityFragment;
import com.belrelia.sdk.ui.fragments.marketplace.FindTicketsSectionsSelectionFragment;

import java.util.List;

public class ChangeTicketFilterOptionsAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group count; values above 3 produce groups whose header text is empty and whose child gets
     * no fragment.
     */
    private int numberOfRows = 2;

    public ChangeTicketFilterOptionsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children carry no data object; their content comes from the fragment added in
        // getChildView.
        return new Object();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
        if (childView == null) {
            childView = LayoutInflater.from(context).inflate(R.layout.fs_ticket_options_expanded_row, null);
        }

        // Throws ClassCastException unless the context is a FlashSeatsActivity.
        FragmentTransaction fragmentTransaction = ((FlashSeatsActivity)context).getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        // 4097: open-fragment transition
        fragmentTransaction.setTransition(4097);
        // A new fragment replaces the one in R.id.expandedContent on every call, including when a
        // recycled view is reused.
        switch (groupPosition) {
            case 0:
                fragment = new FindTicketsQuantityFragment();
                fragmentTransaction.replace(R.id.expandedContent, fragment);
                break;
            case 1:
                fragment = new FindTicketsPriceRangeFragment();
                fragmentTransaction.replace(R.id.expandedContent, fragment);
                break;
            case 2:
                fragment = new FindTicketsSectionsSelectionFragment();
                fragmentTransaction.replace(R.id.expandedContent, fragment);
                break;
            default:
                break;
        }
        // commit() schedules the replacement asynchronously, so the fragment is attached after
        // this view has been returned.
        fragmentTransaction.commit();

        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Exactly one child per group, serving as the container for that group's filter fragment.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        String groupText = "";

        // Values are re-read from the singleton on every call, so headers show the latest
        // selection whenever the list redraws.
        FindTicketOptions filterOptions = FindTicketOptions.getInstance();

        switch (groupPosition) {
            case 0:
                groupText = String.format(context.getString(R.string.ticket_quantity), filterOptions.getSelectedQuantity());
                break;
            case 1:
                groupText = String.format(context.getString(R.string.price_range), filterOptions.getMinPrice(), filterOptions.getSelectedPrice());
                break;
            case 2:
                List<Section> selectedSections = filterOptions.getSelectedSections();
                String sectionsString = "";
                // Titles are joined with commas and no spaces: sections titled 101, 102 and 103
                // give "101,102,103"; one section gives its title alone, and none gives an empty
                // string.
                if (selectedSections.size() == 1) {
                    sectionsString = selectedSections.get(0).getSectionTitle();
                } else if (selectedSections.size() > 1){
                    for (Section section: selectedSections) {
                        if (sectionsString.length() > 0) {
                            sectionsString = sectionsString + "," + section.getSectionTitle();
                        } else {
                            sectionsString = section.getSectionTitle();
                        }
                    }
                }
                groupText = String.format(context.getString(R.string.section_selected), sectionsString);
                break;
            default:
                break;
        }
        // Parses the formatted text as HTML, so markup in the string resources is rendered rather
        // than shown literally.
        return Html.fromHtml(groupText);
    }

    @Override
    public int getGroupCount() {
        return numberOfRows;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
        if (groupView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            groupView = infalInflater.inflate(R.layout.fs_ticket_options_row, null);
        }

        TextView groupInfoText = (TextView) groupView.findViewById(R.id.txtGroupInfo);
        // getGroup returns the Spanned from Html.fromHtml, so this cast matches.
        groupInfoText.setText((Spanned)getGroup(groupPosition));

        ImageView arrowImage = (ImageView) groupView.findViewById(R.id.image_expandable);

        // Tints the expand arrow with the SDK's primary color on every bind.
        int color = ContextCompat.getColor(context, R.color.axsSdkPrimaryColor);
        arrowImage.setColorFilter(color);

        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are the positions themselves, which stay stable because each group's meaning is
        // fixed by its index.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public int getNumberOfRows() {
        return numberOfRows;
    }

    public void setNumberOfRows(int numberOfRows) {
        this.numberOfRows = numberOfRows;
        // Refreshes the list so groups are added or removed right away.
        this.notifyDataSetChanged();
    }
}
