package com.alriza.core.modules;

import com.rendarex.common.module.Module;
import com.rendarex.sdk.deeplink.DeepLinkResolver;
import com.rendarex.vote.module.VoteModule;

import io.reactivex.g;

/**
 * Lists the modules this app is built from.
 */
public class ModuleRegistry extends Module {

    /**
     * Lists the module classes this app is built from, in the order they are passed to g.a.
     */
    @Override
    public g<Class<? extends Module>> getModules() {
        return g.a(DeepLinkResolver.class, VoteModule.class);
    }

}
