// Stand-in for Answers (com.crashlytics.android.answers), which no package registry serves. Only what
// the app calls: a kit handed to Fabric.with, which sends no analytics.
package com.crashlytics.android.answers;

/**
 * The analytics kit; it does nothing but be kept by Fabric.
 */
public class Answers {
}
