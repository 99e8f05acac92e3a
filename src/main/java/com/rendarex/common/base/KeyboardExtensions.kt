package com.rendarex.common.base

import android.content.Context
import android.view.View

/**
 * Hides the soft keyboard shown for the view's window; see KeyboardUtils.hideKeyboard.
 */
fun Context.hideKeyboard(view: View?) = KeyboardUtils.hideKeyboard(this, view)
