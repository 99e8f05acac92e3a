package com.rendarex.common.view;

/**
 * The screen that starts the venue and event selection screens for a result.
 */
public interface CliveBusInterceptor extends BaseView {
}
