package com.rendarex.common.view;

/**
 * An MVP view that is a screen: it can start activities for a result, as
 * IntentUtil.startActivityForResultSafely does through it.
 */
public interface BaseView extends ActivityLauncher {
}
