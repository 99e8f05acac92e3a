// Stand-in for the Meridian indoor-map SDK (com.arubanetworks.meridian), which no package
// registry serves. The map is drawn plainly: a floor, the placemarks' markers, the user's
// position and a button that asks for it; map coordinates are drawn as pixels around the centre.
package com.arubanetworks.meridian.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.arubanetworks.meridian.editor.EditorKey;
import com.arubanetworks.meridian.editor.Placemark;
import com.arubanetworks.meridian.location.MeridianLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one map with its placemarks and the user's position. Each placemark gets the marker its
 * fragment makes for it (MapFragment.markerForPlacemark), or a plain dot; tapping a marker tells
 * the fragment (MapFragment.onMarkerSelect).
 */
public class MapView extends FrameLayout {

    private static final float MARKER_RADIUS = 24f;

    private final MapFragment fragment;
    private final List<Placemark> placemarks = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final Paint floorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint userPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private EditorKey mapKey;
    private MeridianLocation userLocation;
    private boolean showsUserLocation;
    private Marker selectedMarker;
    private float centerX;
    private float centerY;

    MapView(Context context, MapFragment fragment) {
        super(context);
        this.fragment = fragment;
        setWillNotDraw(false);
        floorPaint.setColor(Color.rgb(236, 236, 228));
        markerPaint.setColor(Color.rgb(214, 69, 65));
        selectedPaint.setColor(Color.rgb(244, 160, 0));
        userPaint.setColor(Color.rgb(66, 133, 244));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(36f);

        ImageButton locationButton = new ImageButton(context);
        locationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        locationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapView.this.fragment.onLocationButtonClick();
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        addView(locationButton, params);
    }

    void setMapKey(EditorKey mapKey) {
        this.mapKey = mapKey;
        invalidate();
    }

    public EditorKey getMapKey() {
        return mapKey;
    }

    /**
     * Puts a placemark on the map, with the marker the fragment makes for it.
     */
    public void addPlacemark(Placemark placemark) {
        Marker marker = fragment.markerForPlacemark(placemark);
        if (marker == null) {
            marker = new PlacemarkMarker.Builder(getContext(), placemark).build();
        }
        placemarks.add(placemark);
        markers.add(marker);
        invalidate();
    }

    public List<Placemark> getPlacemarks() {
        return Collections.unmodifiableList(placemarks);
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * Tells the fragment a marker was picked; unless the fragment handles it, the marker is
     * shown as selected.
     */
    public void selectMarker(Marker marker) {
        if (!fragment.onMarkerSelect(marker)) {
            selectedMarker = marker;
            invalidate();
        }
    }

    public Marker getSelectedMarker() {
        return selectedMarker;
    }

    /**
     * Takes the user's new position and centres the map on it.
     */
    public void updateForLocation(MeridianLocation location) {
        userLocation = location;
        if (location != null) {
            centerX = location.getX();
            centerY = location.getY();
        }
        invalidate();
    }

    /**
     * The user's last known position, or null.
     */
    public MeridianLocation getUserLocation() {
        return userLocation;
    }

    public boolean isShowsUserLocation() {
        return showsUserLocation;
    }

    public void setShowsUserLocation(boolean showsUserLocation) {
        this.showsUserLocation = showsUserLocation;
        invalidate();
    }

    private float toViewX(float mapX) {
        return getWidth() / 2f + mapX - centerX;
    }

    private float toViewY(float mapY) {
        return getHeight() / 2f + mapY - centerY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), floorPaint);
        if (mapKey != null) {
            canvas.drawText(mapKey.getId(), 32f, 64f, textPaint);
        }
        for (Marker marker : markers) {
            float x = toViewX(marker.getX());
            float y = toViewY(marker.getY());
            Drawable icon = marker.getIconResource() != 0
                    ? getResources().getDrawable(marker.getIconResource(), getContext().getTheme())
                    : null;
            if (icon != null) {
                int r = (int) MARKER_RADIUS;
                icon.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
                icon.draw(canvas);
            } else {
                canvas.drawCircle(x, y, MARKER_RADIUS / 2,
                        marker == selectedMarker ? selectedPaint : markerPaint);
            }
        }
        if (showsUserLocation && userLocation != null) {
            canvas.drawCircle(toViewX(userLocation.getX()), toViewY(userLocation.getY()),
                    MARKER_RADIUS / 2, userPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (Marker marker : markers) {
                float dx = event.getX() - toViewX(marker.getX());
                float dy = event.getY() - toViewY(marker.getY());
                if (dx * dx + dy * dy <= MARKER_RADIUS * MARKER_RADIUS) {
                    selectMarker(marker);
                    return true;
                }
            }
        }
        return true;
    }
}
