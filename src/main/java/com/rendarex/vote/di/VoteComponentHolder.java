/*
 * Keeps one process-wide VoteComponent. getComponent returns null until init has run, and each
 * call to init builds and stores a new component.
 */
package com.rendarex.vote.di;

import com.rendarex.common.di.CommonComponentHolder;

public class VoteComponentHolder {

    private static VoteComponent component;

    public static void init() {
        component = DaggerVoteComponent.builder().setAppModule(CommonComponentHolder.getInstance()).build();
    }

    public static VoteComponent getComponent() {
        return component;
    }

}
