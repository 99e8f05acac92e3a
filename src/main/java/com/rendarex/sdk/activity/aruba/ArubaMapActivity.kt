/*
 * Shows the Aruba map fragment in this activity once the permission checked by PermissionUtil is
 * held. onCreate sets the layout, configures Meridian if needed, and then either shows the map at
 * once or asks for the permission. onRequestPermissionsResult shows the map only when the first
 * result for this activity's request code is granted.
 */
package com.rendarex.sdk.activity.aruba

import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.arubanetworks.meridian.Meridian
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.map.ArubaMapFragment
import com.rendarex.sdk.util.ArubaConfig
import com.rendarex.sdk.util.PermissionUtil

class ArubaMapActivity : AppCompatActivity() {

  /**
   * Links the request made in checkPermissionAndShowMap to its result in
   * onRequestPermissionsResult.
   */
  private val permissionRequestCode = 1

  private fun showMapFragment() {
    // replace rather than add, so the container holds one map fragment even if this runs more than
    // once.
    supportFragmentManager.beginTransaction()
        .replace(R.id.arubaMapFragment, ArubaMapFragment.newInstance(ArubaConfig.mapKey()) as Fragment)
        .commit()
  }

  // Configure Meridian only when no shared instance is available yet
  private fun configureMeridian(application: Application) {
    try {
      // Used as a probe: an exception here means no shared instance exists yet.
      Meridian.getShared()
    } catch (e: Exception) {
      Meridian.configure(application)
    }
  }

  private fun checkPermissionAndShowMap() {
    if (PermissionUtil.hasPermission(this)) {
      showMapFragment()
    } else {
      PermissionUtil.requestPermission(this@ArubaMapActivity, permissionRequestCode)
    }
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    setContentView(R.layout.activity_aruba_map)
    // Meridian is set up before checkPermissionAndShowMap can create the map fragment.
    configureMeridian(application)
    checkPermissionAndShowMap()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    if (requestCode == permissionRequestCode) {
      // A denied or empty result does nothing, which leaves the container without a map.
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        showMapFragment()
      }
    }
  }

}
