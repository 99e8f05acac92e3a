/*
 * Shows Location names as one tappable text row each and reports a tap to a registered listener by
 * the name shown. Rows are added one at a time through addCountry, and each addition triggers a
 * full list refresh. getItemCount and binding both read the same list.
 */
package com.rendarex.sdk.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rendarex.data.client.model.v2.response.Location
import com.rendarex.sdk.AppResources

class CountryListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be set through setOnCountrySelectedListener before any row is tapped, or reading this
     * lateinit field throws.
     */
    private lateinit var countryClickListener: CountryClickListener
    private val countries = mutableListOf<Location>()

    fun inflateHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            AppResources.LayoutRes.item_country,
            parent,
            false
        )
        return CountryViewHolder(itemView)
    }

    /**
     * Returns the adapter's own list, so it reflects later addCountry calls.
     */
    fun getCountries(): List<Location> {
        return countries
    }

    fun addCountry(location: Location) {
        countries.add(location)
        notifyDataSetChanged()
    }

    fun setOnCountrySelectedListener(listener: CountryClickListener) {
        this.countryClickListener = listener
    }

    fun bindCountry(holder: CountryViewHolder, position: Int) {
        holder.getNameView().setText(countries[position].getName())
        holder.getNameView().setOnClickListener {
            // The listener gets the row's displayed text, not the Location, so two locations with
            // the same name cannot be told apart.
            countryClickListener.onCountrySelected((it as TextView).text.toString())
        }
    }

    override fun getItemCount() : Int {
        return countries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        bindCountry(holder as CountryListAdapter.CountryViewHolder, pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int) : RecyclerView.ViewHolder {
        return inflateHolder(parent, type)
    }

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(AppResources.IdRes.country_name)

        fun getNameView(): TextView {
            return nameView
        }
    }

    interface CountryClickListener {
        fun onCountrySelected(name: String)
    }
}
