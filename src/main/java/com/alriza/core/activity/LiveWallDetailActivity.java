/*
 * Screen that shows one live-wall photo in a PhotoWallDetailFragment, with share and report
 * actions in the toolbar menu. When the fragment signals it is ready, the LivePhoto parcel under
 * the "live-wall" intent extra becomes currentPhoto and is passed to the fragment. Both actions do
 * nothing until then. Reporting goes through the injected AlriZaApiService, and the outcome is
 * shown in a Snackbar. Sharing needs write-storage permission: without it the activity asks with
 * request code 123 and retries when it is granted. With it, Picasso loads the bitmap, which is
 * saved to the media store and sent in an ACTION_SEND intent.
 */
package com.alriza.core.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alriza.core.fragment.PhotoWallDetailFragment;
import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.ReportResponse;
import com.rendarex.data.model.LivePhoto;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import uk.co.o2.android.academy.R;

public class LiveWallDetailActivity extends CliveAppCompatActivity implements PhotoWallDetailFragment.OnFragmentReadyListener {

    /**
     * Package-private so that a members injector in this package, such as LiveWallMembersInjector,
     * can assign it directly.
     */
    AlriZaApiService alriZaApiService;

    private Toolbar toolbar;
    private RelativeLayout rootLayout;

    /**
     * Null until onFragmentLoaded finds the extra; shareImage and report both check it before
     * doing anything.
     */
    private LivePhoto currentPhoto;

    @Override
    public boolean isUsingDynamicTheme() {
        return true;
    }

    @Override
    public void onFragmentLoaded() {
        // If the extra is missing, currentPhoto stays null and the fragment is left unchanged.
        currentPhoto = getIntent().getParcelableExtra("live-wall");

        if (currentPhoto != null) {
            updateFragment(currentPhoto);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_wall_detail);

        // Injection must run before report() is called, or alriZaApiService stays null.
        CliveApplication.from(this).getComponent().inject(this);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar becomes the action bar only when the layout contains it.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

    }

    private void updateFragment(LivePhoto photo) {

        final PhotoWallDetailFragment fragment = (PhotoWallDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The fragment found under R.id.fragment is used without a null check.
        fragment.onUpdate(photo);

        // The title is set to the empty string resource, and the navigation icon finishes the
        // activity instead of navigating up to a parent.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.empty);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.live_wall_detail, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Share needs a loaded photo here, while report is dispatched either way and checks
        // currentPhoto itself.
        if (id == R.id.action_share && currentPhoto != null) {
            shareImage();
        } else if (id == R.id.action_report) {
            report();
        }

        // The return value comes from the superclass even when an item was handled above.
        return super.onOptionsItemSelected(item);
    }

    private void report() {
        if (currentPhoto != null) {
            // The second argument is always true. subscribeOn moves the request onto the io
            // scheduler, and observeOn brings the callbacks back to the main thread so the
            // Snackbar can use rootLayout.
            alriZaApiService.livephotoReport(currentPhoto.getId(), true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.subscribers.DisposableSubscriber<Object>() {
                        // Not an override: onNext casts each emitted item to ReportResponse and
                        // forwards it here, so any other item type throws ClassCastException. The
                        // response content is not used, and a fixed message is shown.
                        public void onReportResponse(ReportResponse response) {
                            Snackbar.make(rootLayout, getString(R.string.report_message), Snackbar.LENGTH_LONG).show();
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Snackbar.make(rootLayout, e.getLocalizedMessage(), Snackbar.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            onReportResponse((ReportResponse) o);
                        }
                    });
        }
    }

    private void shareImage() {
        if (currentPhoto != null) {

            // Write permission is needed because sharePicture inserts the bitmap into the shared
            // media store.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Request code 123 is matched in onRequestPermissionsResult, which calls
                // shareImage again on grant. Returning here means no image load starts before the
                // user answers.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        123);
                return;
            }

            // The failure and placeholder callbacks are empty, so a failed download ends without
            // any message to the user.
            Picasso.with(LiveWallDetailActivity.this).load(currentPhoto.getImageUrl()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    sharePicture(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
    }

    private void sharePicture(Bitmap image) {
        // insertImage returns the content URI string of the new media entry, or null when the
        // image could not be stored; the null case shows the no-space message.
        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(),
                image,
                getString(com.belrelia.sdk.ui.R.string.app_name), null);
        if (pathofBmp == null) {
            Toast.makeText(LiveWallDetailActivity.this, R.string.ENOSPC_ERROR, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        Uri uri = Uri.parse(pathofBmp);
        intentSharePicture(uri);
    }

    private void intentSharePicture(Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The receiving activity is started in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Calling shareImage again re-checks the permission, which now passes, and
                    // starts the Picasso load.
                    shareImage();
                }
                return;
            }
        }
    }

}
