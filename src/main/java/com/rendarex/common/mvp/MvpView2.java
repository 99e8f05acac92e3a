package com.rendarex.common.mvp;

/**
 * Marker interface for MVP views.
 */
public interface MvpView2 { }
