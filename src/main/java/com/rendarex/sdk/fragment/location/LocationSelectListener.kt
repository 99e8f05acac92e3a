/*
 * Single-method callback: whoever opens the location dialog implements it to be handed the chosen
 * Location.
 */
package com.rendarex.sdk.fragment.location

import com.rendarex.data.client.model.v2.response.Location

/**
 * Receives the location picked in LocationDialogFragment.
 */
interface LocationSelectListener {

    fun onLocationSelected(location: Location)
}
