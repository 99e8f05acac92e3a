package uk.co.o2.android.academy;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alriza.core.activity.MapActivity;
import com.arubanetworks.meridian.editor.EditorKey;
import com.arubanetworks.meridian.editor.Placemark;
import com.arubanetworks.meridian.location.LocationRequest;
import com.arubanetworks.meridian.location.MeridianLocation;
import com.arubanetworks.meridian.maps.MapView;
import com.arubanetworks.meridian.maps.Marker;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Venue;
import com.rendarex.sdk.activity.aruba.ArubaMapActivity;
import com.rendarex.sdk.fragment.map.ArubaMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** The venue map from the wallet's tile, and the indoor map (academy://map) on the Meridian stand-in. */
@RunWith(BackendTestRunner.class)
public class MapTest {
    @Test
    public void theVenueMapTileShowsTheChosenVenuesMap() throws Exception {
        Activity main = Screens.openHome("academy://home/wallet");
        idleUntil(() -> Screens.texts(main).contains("Orders"));
        Screens.tap(main, "Venue map");
        AppCompatActivity map = Screens.next(main, MapActivity.class);
        // The title is the venue name that Screens.openHome stored as the selected venue.
        assertEquals("Riverside Arena", map.getSupportActionBar().getTitle().toString());
        TextView description = map.findViewById(R.id.map_description);
        idleUntil(() -> description.getText().length() > 0);
        assertEquals("Main stage at the river end, bars on both sides.", description.getText().toString().trim());
        // The map picture comes from the stand-in and is drawn (the picture loader batches its results for
        // 200 ms, so the clock moves on).
        android.widget.ImageView picture = map.findViewById(R.id.map_image);
        // Each poll moves the main looper on by 50 ms, so about four polls cover the loader's 200
        // ms batching before the drawable appears.
        idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return picture.getDrawable() != null;
        });
        // The backend records each request as method plus path, so this proves the picture was
        // fetched over HTTP.
        assertTrue(BackendServer.requests().contains("GET /media/riverside-map.jpg"));
        assertTrue(picture.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void aVenueWithoutAMapSaysSo() throws Exception {
        // Only venue 2 is stored, with no event. The activity is then built directly, without the
        // home screen.
        Venue northgate = new Venue(2);
        northgate.setName("Northgate Stadium");
        new Preferences(RuntimeEnvironment.getApplication()).saveSelectedVenue(northgate);
        Activity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        TextView description = map.findViewById(R.id.map_description);
        idleUntil(() -> description.getText().length() > 0);
        assertEquals(map.getString(R.string.venue_map_unavailable), description.getText().toString());
    }

    private static ArubaMapActivity openIndoorMap() {
        // setPackage limits resolution to this app, so the next assertion checks this app's own
        // intent filter for the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("academy://map"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ArubaMapActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        return Robolectric.buildActivity(ArubaMapActivity.class, link).setup().get();
    }

    @Test
    public void theIndoorMapShowsPlacemarksASelectedMarkerAndWhereTheUserIs() throws Exception {
        // Granted before opening. The next test shows that without the permission the activity
        // asks for it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ArubaMapActivity activity = openIndoorMap();
        // The map fragment is added after setup, so the test waits for it.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.arubaMapFragment) != null);
        ArubaMapFragment fragment = (ArubaMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.arubaMapFragment);
        MapView map = fragment.getMapView();
        assertEquals("5707702298738688", map.getMapKey().getId());
        assertTrue(map.isShowsUserLocation());

        // The map's placemarks, as the map data brings them: bars and exits get the app's own icon.
        EditorKey key = map.getMapKey();
        // Placemarks become markers in the order they are added. The bar goes first, at x 100, y
        // 40.
        map.addPlacemark(new Placemark(new EditorKey("p1", key), "North bar", "bar", 100, 40));
        map.addPlacemark(new Placemark(new EditorKey("p2", key), "Main stage", "stage", 0, 0));
        // The bar gets ic_done, while the stage gets 0 (no icon resource from the app).
        assertEquals(R.drawable.ic_done, map.getMarkers().get(0).getIconResource());
        assertEquals(0, map.getMarkers().get(1).getIconResource());
        Marker stage = map.getMarkers().get(1);
        map.selectMarker(stage);
        assertSame(stage, map.getSelectedMarker());

        // With no position known yet, the location button asks for one.
        LocationRequest.provideLocation(new MeridianLocation(key, 60, 20));
        // The map view's first child is the location button.
        map.getChildAt(0).performClick();
        idleUntil(() -> map.getUserLocation() != null);
        assertEquals(60f, map.getUserLocation().getX(), 0f);
    }

    @Test
    public void withoutTheLocationPermissionTheIndoorMapStaysEmpty() throws Exception {
        ArubaMapActivity activity = openIndoorMap();
        // Without a grant, opening the map immediately requests ACCESS_FINE_LOCATION.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered with request code 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Runs the work the denial posted before checking that no fragment exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.arubaMapFragment));
    }
}
