/*
 * Extends the Meridian map fragment to always show the user's position and to recenter on it. The
 * location button uses the map's known location, or else makes a one-time LocationRequest whose
 * answer arrives in onResult. Placemarks of the types "bar" and "exit" get a custom icon marker,
 * and other types get a null marker. newInstance builds the fragment's arguments from a map key
 * and the default map options.
 */
package com.rendarex.sdk.fragment.map

import android.util.Log
import com.arubanetworks.meridian.editor.EditorKey
import com.arubanetworks.meridian.editor.Placemark
import com.arubanetworks.meridian.location.LocationRequest
import com.arubanetworks.meridian.location.MeridianLocation
import com.arubanetworks.meridian.maps.MapFragment
import com.arubanetworks.meridian.maps.MapOptions
import com.arubanetworks.meridian.maps.Marker
import com.arubanetworks.meridian.maps.PlacemarkMarker
import com.rendarex.sdk.R
import com.rendarex.sdk.util.meridian.MeridianKeys

class ArubaMapFragment : MapFragment(), LocationRequest.LocationRequestListener {


    /**
     * Only logs the marker and keeps the default selection behaviour.
     */
    override fun onMarkerSelect(marker: Marker?): Boolean {
        Log.d("ArubaFragment", "marker selected is $marker")

        return super.onMarkerSelect(marker)
    }

    /**
     * A failed location request is only logged, and the map is not moved.
     */
    override fun onError(type: LocationRequest.ErrorType?) {
        Log.d("ArubaFragment", "something went wrong $type")
    }

    /**
     * Receives the answer to the request made in onLocationButtonClick and centers the map on it.
     */
    override fun onResult(location: MeridianLocation) {
        mapView.updateForLocation(location)
    }

    /**
     * Either path still calls the superclass handler and returns its result.
     */
    override fun onLocationButtonClick(): Boolean {
        val location = mapView.userLocation

        if (location != null) {

            mapView.updateForLocation(location)
        } else {

            LocationRequest.requestCurrentLocation(
                activity?.applicationContext, MeridianKeys.appKey(), this
            )
        }

        return super.onLocationButtonClick()
    }


    override fun markerForPlacemark(placemark: Placemark?): Marker? {

        // Returns null while the fragment is detached from its activity, because the marker
        // builder needs the activity.
        return if (activity == null) null else createMarker(placemark)
    }

    private fun createMarker(placemark: Placemark?): PlacemarkMarker? {
        // The !! throws if the placemark is null. "bar" and "exit" currently share the same icon.
        return when (placemark!!.type) {
            "bar" -> PlacemarkMarker.Builder(activity, placemark).setIcon(R.drawable.ic_done).build()
            "exit" -> PlacemarkMarker.Builder(activity, placemark).setIcon(R.drawable.ic_done).build()
            else -> null
        }
    }

    override fun onMapLoadStart() {
        // The user-location flag is set both when loading starts and when it finishes.
        mapView.isShowsUserLocation = true
        super.onMapLoadStart()
    }

    override fun onMapLoadFinish() {
        mapView.isShowsUserLocation = true
        super.onMapLoadFinish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(mapKey: EditorKey): ArubaMapFragment {

            val fragment = ArubaMapFragment()
            val mapOptions: MapOptions? = MapOptions.getDefaultOptions()
            // Only the arguments of the builder's result are copied onto the new fragment.
            val args = MapFragment.Builder().setMapKey(mapKey).setMapOptions(mapOptions).build()

            fragment.arguments = args.arguments

            return fragment
        }
    }
}
