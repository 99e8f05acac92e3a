/*
 * Robolectric tests that drive the live wall end to end, starting from a signed-in session. The
 * first part opens the home screen on the wallet link, taps the live photo tile, and follows the
 * started intent into the wall. It waits for the wall's rows and opens the detail screen of the
 * first row. Next it gives the device a back camera and the camera permission, then takes a photo,
 * shares it, and confirms the dialog. Finally it pauses and resumes the wall to reload it, and
 * checks that the new photo is first and that its image loads.
 */
package uk.co.o2.android.academy;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alriza.core.activity.LiveWallDetailActivity;
import com.alriza.core.activity.PhotoActivity;
import com.alriza.core.activity.liveWall.LiveWallActivity;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.model.LivePhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The wallet's live photo tile: the wall of the chosen event, one photo, and a photo taken with the camera and shared to the wall. */
@RunWith(BackendTestRunner.class)
public class LiveWallTest {
    @Before
    public void startBackend() throws Exception {
        // Each test starts signed in. logIn returns only after the login call has emitted a value
        // without error.
        Screens.logIn();
    }

    /**
     * Measures and lays out the list at a fixed 1080x1920 on every call. A RecyclerView creates
     * child views only during layout, so getChildCount reflects newly loaded items only after
     * this.
     */
    private static RecyclerView wall(Activity liveWall) {
        ViewPager pager = liveWall.findViewById(R.id.pager);
        // The list on the pager's first page.
        RecyclerView list = pager.getChildAt(0).findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aPhotoTakenAndSharedShowsOnTheWall() throws Exception {
        Activity main = Screens.openHome("academy://home/wallet");
        idleUntil(() -> Screens.texts(main).contains("Orders"));
        Screens.tap(main, main.getString(R.string.hub_name_live_photo));
        ActivityController<LiveWallActivity> wallScreen = Screens.nextController(main, LiveWallActivity.class);
        LiveWallActivity liveWall = wallScreen.get();
        // Each poll lays the list out again, so the count becomes 2 once the backend's photos have
        // bound.
        idleUntil(() -> wall(liveWall).getChildCount() == 2);
        assertEquals(2, wall(liveWall).getAdapter().getItemCount()); // the unlockable photo stays hidden

        // Child 0 is the top row.
        wall(liveWall).getChildAt(0).performClick();
        LiveWallDetailActivity detail = Screens.next(liveWall, LiveWallDetailActivity.class);
        assertEquals(2, ((LivePhoto) detail.getIntent().getParcelableExtra("live-wall")).getId()); // the newest

        // The device: a back camera the app may use.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Registers camera id 0 as back-facing with ShadowCamera, so the app finds a usable back
        // camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Granted up front, so no runtime permission prompt interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // The fab must start PhotoActivity; otherwise Screens.next throws an AssertionError.
        liveWall.findViewById(R.id.fab).performClick();
        PhotoActivity camera = Screens.next(liveWall, PhotoActivity.class);
        // Polled rather than clicked at once, because the capture button becomes visible only
        // after some asynchronous work.
        idleUntil(() -> camera.findViewById(R.id.capture_button).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.capture_button).performClick();
        // The share button is checked without waiting: the capture click shows it before
        // returning.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.share_button).getVisibility());
        camera.findViewById(R.id.share_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // enable_button on the dialog that share opens confirms the share.
        ShadowDialog.getLatestDialog().findViewById(R.id.enable_button).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The photo_shared toast marks the end of the share.
        assertEquals(camera.getString(R.string.photo_shared), ShadowToast.getTextOfLatestToast());

        // Back on the wall, which reloads: the new photo comes first, served by the stand-in.
        wallScreen.pause().resume();
        // Two earlier photos plus the shared one give three rows.
        idleUntil(() -> wall(liveWall).getChildCount() == 3);
        wall(liveWall).getChildAt(0).performClick();
        LiveWallDetailActivity mine = Screens.next(liveWall, LiveWallDetailActivity.class);
        // The URL begins with the test backend's base URL plus /media/, so the image comes from
        // that server.
        assertTrue(((LivePhoto) mine.getIntent().getParcelableExtra("live-wall")).getImageUrl().startsWith(BackendServer.baseUrl() + "/media/"));
        ImageView image = mine.findViewById(R.id.fragment); // the detail fragment's image
        // The detail image is set asynchronously, so the test waits for a drawable before
        // asserting it.
        idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }
}
