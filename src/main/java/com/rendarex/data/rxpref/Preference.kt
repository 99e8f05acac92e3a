/*
 * The contract for one typed preference value, which RealPreference implements over
 * SharedPreferences. set stores a value, and get and asObservable read it back.
 */
package com.rendarex.data.rxpref

import io.reactivex.Observable

/**
 * One stored value of a SharedPreferences, readable now or as a stream of its changes.
 */
interface Preference<T> {

    /** The stored value, or the default when nothing is stored under the key. */
    fun get(): T

    fun set(value: T)

    /**
     * Emits the current value on subscription and again after each change to the key.
     */
    fun asObservable(): Observable<T>
}
