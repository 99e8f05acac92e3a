/*
 * Declares clearing stored values and returning them as one string.
 */
package com.rendarex.data.interactor.trackedEvent;

public interface TrackedEventInteractor {

    void clear();

    String getValuesAsString();
}
