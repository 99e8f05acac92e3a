package com.alriza.core.modules;

import com.rendarex.common.module.Module;
import com.rendarex.sdk.deeplink.DeepLinkResolver;
import com.rendarex.vote.module.VoteModule;

import io.reactivex.Flowable;

/**
 * Lists the modules this app is built from.
 */
public class ModuleRegistry extends Module {

    /**
     * Lists the module classes this app is built from, in the order they are passed to Flowable.just.
     */
    @Override
    public Flowable<Class<? extends Module>> getModules() {
        return Flowable.<Class<? extends Module>>just(DeepLinkResolver.class, VoteModule.class);
    }

}
