/*
 * Lets a presenter tell its host service that its work has ended.
 */
package com.rendarex.common.service.manager;

public interface ServiceCallback {
    void stop();
}
