// Stand-in for Crashlytics (com.crashlytics.android), which no package registry serves. Only what the
// app calls: a kit handed to Fabric.with, which reports no crashes.
package com.crashlytics.android;

/**
 * The crash-reporting kit; it does nothing but be kept by Fabric.
 */
public class Crashlytics {
}
