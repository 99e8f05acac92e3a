/*
 * Reads and writes String values in SharedPreferences for RealPreference; get asserts non-null, so
 * reading a missing key throws instead of returning null.
 */
package com.rendarex.data.rxpref

import android.content.SharedPreferences

class StringAdapter : RealPreference.Adapter<String> {
  override operator fun get(key: String, preferences: SharedPreferences): String {
    return preferences.getString(key, null)!!
  }

  override operator fun set(key: String, value: String, editor: SharedPreferences.Editor) {
    editor.putString(key, value)
  }

  companion object {
    val INSTANCE = StringAdapter()
  }
}
