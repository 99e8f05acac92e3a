/*
 * Shows a dialog of countries that are fed in one Location at a time through addLocation. The
 * first addition swaps the progress view for the list. Tapping a country passes every Location
 * with that name to the listener set by setPresenter and then closes the dialog. addLocation
 * touches the dialog's views, so it needs the view to have been created.
 */
package com.rendarex.sdk.fragment.location

import android.app.DialogFragment
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendarex.data.client.model.v2.response.Location
import com.rendarex.sdk.R
import com.rendarex.sdk.adapter.CountryListAdapter
import kotlinx.android.synthetic.main.location_dialog_layout.*
import kotlinx.android.synthetic.main.location_dialog_layout.view.*

class LocationDialogFragment : DialogFragment() {

    // Stays null until setPresenter is called. Without it, selections only dismiss the dialog.
    private var presenter: LocationSelectListener? = null
    // Created with the fragment, so it holds locations independently of the view.
    val adapter: CountryListAdapter = CountryListAdapter()


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflates with the SDK's dark-action-bar theme regardless of the host activity's theme.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.RendaRexAppTheme_Variant_DarkActionBar)
        // clone the inflater using the ContextThemeWrapper
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        return localInflater.inflate(R.layout.location_dialog_layout, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView? = view.location_dialog_list


        adapter.setOnCountrySelectedListener(object : CountryListAdapter.CountryClickListener {
            override fun onCountrySelected(countryName: String) {

                // Every stored location whose name equals the tapped name is reported, so
                // duplicate names notify once each, and the dialog is dismissed once.
                for (location in adapter.getCountries()) {
                    if (countryName == location.name) {
                        presenter?.onLocationSelected(location)
                    }
                }


                this@LocationDialogFragment.dismiss()
            }
        })

        recyclerView?.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter

        location_dialog_close_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

              dismiss()
            }

        })


    }

    fun setPresenter(presenter: LocationSelectListener) {
        this.presenter = presenter
    }


    // Each call appends one country and makes sure the list is visible.
    fun addLocation(location: Location) {

        adapter.addCountry(location)

        showList()

    }

    private fun showList() {

        val progressView = location_dialog_progress
        // Switches only while the progress view is still visible, so calls after the first change
        // nothing.
        if (progressView.visibility == View.VISIBLE) {
            location_dialog_progress.visibility = View.GONE
            location_dialog_list.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * Takes no arguments, and the listener has to be supplied separately through setPresenter.
         */
        fun newInstance(): LocationDialogFragment {

            val fragment = LocationDialogFragment()

            return fragment
        }
    }
}
