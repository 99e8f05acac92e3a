/*
 * A unit of background work that the host service begins through onStart.
 */
package com.rendarex.common.service.manager;

public interface ServicePresenter {
    void onStart();
}
