package com.alriza.core.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alriza.core.fragment.photo.PhotoFragment;
import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.sdk.fragment.PermissionFragment;

import uk.co.o2.android.academy.R;

public class PhotoActivity extends CliveAppCompatActivity implements PermissionFragment.OnSelectOption {

    private PhotoFragment mFragment;

    @Override
    public boolean isUsingDynamicTheme() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is requested before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Activity must be started in portrait mode
        setContentView(R.layout.activity_photo_material);

        // A new fragment instance is created and committed only on the first creation. After a
        // restore, mFragment points to the restored photo fragment in the container, if it is
        // still shown (after a share the container holds the description instead).
        if (savedInstanceState == null) {
            mFragment = PhotoFragment.newInstance();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(com.belrelia.sdk.ui.R.id.container, mFragment)
                    .commit();
        } else {
            Fragment shown = getSupportFragmentManager()
                    .findFragmentById(com.belrelia.sdk.ui.R.id.container);
            if (shown instanceof PhotoFragment) {
                mFragment = (PhotoFragment) shown;
            }
        }
    }

    @Override
    public void onSelect(PermissionFragment.OnSelectOption.OptionType type, PermissionFragment.Permissions permissions) {
        // For the camera permission prompt, NOT_NOW or CANCEL closes the screen, and any other
        // choice rechecks the camera permission. With NONE, only ENABLE triggers the share to the
        // live wall.
        if(permissions == PermissionFragment.Permissions.CAMERA){

            if (type == PermissionFragment.OnSelectOption.OptionType.NOT_NOW ||
                    type == PermissionFragment.OnSelectOption.OptionType.CANCEL) {
                finish();
            }else{
                mFragment.updateCameraPermission();
            }
        } else if(permissions == PermissionFragment.Permissions.NONE && type == PermissionFragment.OnSelectOption.OptionType.ENABLE){
            mFragment.shareToLiveWall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Permission results are forwarded to the fragment, which decides what the request code
        // means.
        if(mFragment != null) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Go back unless the photo fragment keeps the back press (to retake).
        if (mFragment == null || mFragment.notifyBackPressed()) {
            super.onBackPressed();
        }
    }
}
