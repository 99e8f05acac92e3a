// Stand-in for the Meridian indoor-map SDK (com.arubanetworks.meridian), which no package
// registry serves. Subclasses customise the map through the overridable callbacks below.
package com.arubanetworks.meridian.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.arubanetworks.meridian.editor.EditorKey;
import com.arubanetworks.meridian.editor.Placemark;

/**
 * Shows the map named by its arguments (made with Builder) in a MapView.
 */
public class MapFragment extends Fragment {

    private static final String ARG_MAP_KEY = "meridian.MapKey";
    private static final String ARG_MAP_OPTIONS = "meridian.MapOptions";

    private MapView mapView;

    /**
     * The map view; null before onCreateView and after onDestroyView.
     */
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext(), this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mapView.setMapKey((EditorKey) arguments.getSerializable(ARG_MAP_KEY));
        }
        return mapView;
    }

    /**
     * The map loads once its view exists: onMapLoadStart now, onMapLoadFinish once it is laid
     * out.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onMapLoadStart();
        view.post(new Runnable() {
            @Override
            public void run() {
                if (mapView != null) {
                    onMapLoadFinish();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView = null;
    }

    /**
     * A marker was tapped. Returns true when handled; otherwise the map shows it as selected.
     */
    public boolean onMarkerSelect(Marker marker) {
        return false;
    }

    /**
     * The map's location button was tapped. Returns true when handled; by default the map centres
     * on the user's known position.
     */
    public boolean onLocationButtonClick() {
        if (mapView != null && mapView.getUserLocation() != null) {
            mapView.updateForLocation(mapView.getUserLocation());
        }
        return false;
    }

    /**
     * The marker to draw for a placemark, or null for the default one.
     */
    public Marker markerForPlacemark(Placemark placemark) {
        return null;
    }

    public void onMapLoadStart() {
    }

    public void onMapLoadFinish() {
    }

    /**
     * Makes a MapFragment whose arguments name the map to show.
     */
    public static class Builder {
        private EditorKey mapKey;
        private MapOptions mapOptions;

        public Builder setMapKey(EditorKey mapKey) {
            this.mapKey = mapKey;
            return this;
        }

        public Builder setMapOptions(MapOptions mapOptions) {
            this.mapOptions = mapOptions;
            return this;
        }

        public MapFragment build() {
            MapFragment fragment = new MapFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable(ARG_MAP_KEY, mapKey);
            arguments.putSerializable(ARG_MAP_OPTIONS, mapOptions != null ? mapOptions : MapOptions.getDefaultOptions());
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
