/*
 * Wraps one SharedPreferences and hands out typed Preference objects. Every Preference it creates
 * reuses the same keyChanges stream, and only string preferences, stored through StringAdapter,
 * are offered here.
 */
package com.rendarex.data.rxpref

import android.content.SharedPreferences
import io.reactivex.Observable

/**
 * Hands out Preference objects over one SharedPreferences. Key changes are watched through a
 * single listener, registered while at least one Preference stream is subscribed.
 */
class RxSharedPreferences private constructor(private val preferences: SharedPreferences) {

    private val keyChanges: Observable<String> = Observable.create<String> { emitter ->
        // The store keeps its listeners weakly; the emitter's cancellable holds this one strongly
        // for as long as the subscription lasts.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null) {
                emitter.onNext(key)
            }
        }
        // The unregister action is set before the listener is registered. When share() loses its
        // last subscriber it disposes upstream, which removes the listener. The next subscriber
        // then runs this block again and registers a new one.
        emitter.setCancellable { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }.share()

    fun getString(key: String, defaultValue: String): Preference<String> =
        RealPreference(preferences, key, defaultValue, StringAdapter.INSTANCE, keyChanges)

    companion object {
        fun create(preferences: SharedPreferences): RxSharedPreferences = RxSharedPreferences(preferences)
    }
}
