/*
 * Implements Preference by handing reads and writes to an Adapter. It narrows the shared stream of
 * changed keys to this one key, turning each match into a fresh read of the value.
 */
package com.rendarex.data.rxpref

import android.content.SharedPreferences
import io.reactivex.Observable

/**
 * A Preference read and written through an Adapter. keyChanges carries the keys changed in the
 * store, so each write to this key reaches asObservable subscribers.
 */
class RealPreference<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
    private val adapter: Adapter<T>,
    keyChanges: Observable<String>
) : Preference<T> {

    /** Reads and writes one type of value in a SharedPreferences. */
    interface Adapter<T> {
        operator fun get(key: String, preferences: SharedPreferences): T

        operator fun set(key: String, value: T, editor: SharedPreferences.Editor)
    }

    /**
     * The "<init>" seed only triggers a first read on subscription. map ignores the key and calls
     * get(), so a subscriber sees the current value at once and then a new read per matching
     * change.
     */
    private val values: Observable<T> = keyChanges
        .filter { changedKey -> changedKey == key }
        .startWith("<init>")
        .map { get() }

    /** The adapter is only asked when the key is present, so a missing key gives the default. */
    override fun get(): T {
        if (!preferences.contains(key)) {
            return defaultValue
        }
        return adapter.get(key, preferences)
    }

    override fun set(value: T) {
        val editor = preferences.edit()
        adapter.set(key, value, editor)
        // apply stores the value asynchronously. The store's change listener then reports this
        // key, so the value is emitted again to the observable's subscribers.
        editor.apply()
    }

    override fun asObservable(): Observable<T> = values
}
