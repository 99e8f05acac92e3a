package com.belrelia.sdk.ui.fragments.marketplace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.Section;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.adapters.SectionGridAdapter;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.ChangeTicketFilterOptionsActivity;

import java.util.List;

/**
 * Lets the user pick sections in a grid, where position 0 is "All Sections" and the remaining
 * positions are individual sections.
 */
public class FindTicketsSectionsSelectionFragment extends Fragment {

    private FindTicketOptions ticketOptions;

    //UI Widgets
    private View view;
    private GridView sectionGrid;
    private SectionGridAdapter sectionGridAdapter;

    public FindTicketsSectionsSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FindTicketsSectionsSelectionFragment.
     */

    public static FindTicketsSectionsSelectionFragment newInstance() {
        FindTicketsSectionsSelectionFragment fragment = new FindTicketsSectionsSelectionFragment();
        return fragment;
    }

    private void setUpSectionsGrid(View view) {

        // The adapter is built once per view; later resumes only refresh its items so the grid
        // keeps its listener and scroll position.
        if (this.sectionGridAdapter == null || this.sectionGrid != view.findViewById(R.id.gridview)) {

            this.sectionGrid = (GridView) view.findViewById(R.id.gridview);
            // The grid needs ticketOptions, so this runs from onResume rather than onCreateView.
            this.sectionGridAdapter = new SectionGridAdapter(SectionGridAdapter.getAdapterItemList(ticketOptions.getSections()), this.getActivity());
            this.sectionGrid.setAdapter(this.sectionGridAdapter);
            this.sectionGrid.setOnItemClickListener(sectionGridOnItemClickListener);
        }

        else {

            // When the adapter exists, the grid was bound in an earlier call and only the item
            // list is replaced.
            if (this.sectionGrid != null) {

                this.sectionGridAdapter.setAdapterItemList(SectionGridAdapter.getAdapterItemList(ticketOptions.getSections()));

            }
        }
    }

    final AdapterView.OnItemClickListener sectionGridOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // This assumes the sections list shares its order with the grid, with "All Sections"
            // first; positions index the list directly.
            List<Section> sectionList = ticketOptions.getSections();

            //Clicked on "All Sections"
            if (position == 0) {

                //Set "All Sections" to "Selected"
                sectionList.get(0).setIsSelected(true);

                //Set all other sections to be unselected
                for (int i=1; i< sectionList.size(); i++) {

                    Section section = sectionList.get(i);
                    section.setIsSelected(false);
                }
            }

            else {
                //Set "All Sections" to "UnSelected" - Only relevant after user selects All Sections and then selects from one of the other sections
                sectionList.get(0).setIsSelected(false);

                //Obtain the section that was clicked
                Section section = sectionList.get(position);

                //Toggle its value
                section.setIsSelected(section.getIsSelected() ? false: true);
            }

            // The edited list is stored back and the adapter rebuilt, so the grid reflects the new
            // selection states.
            ticketOptions.setSections(sectionList);
            sectionGridAdapter.setAdapterItemList(SectionGridAdapter.getAdapterItemList(ticketOptions.getSections()));
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.view = inflater.inflate(R.layout.fragment_find_tickets_sections_selection, container, false);
        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Use the host activity's copy of the options if it has one, otherwise the shared instance
        if (getActivity() instanceof ChangeTicketFilterOptionsActivity) {
            // Options are refreshed on every resume before the grid is built or refreshed.
            ticketOptions = ((ChangeTicketFilterOptionsActivity)getActivity()).getTicketOptions();
        }

        else {
            ticketOptions = FindTicketOptions.getInstance();
        }


        // view comes from onCreateView, which always runs before onResume in the fragment
        // lifecycle.
        setUpSectionsGrid(this.view);
    }
}
