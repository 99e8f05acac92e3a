/*
 * Turns deep-link resolvers into modules by feeding supportedTypes into getModules, so
 * Module.resolveUrl asks one new instance of each listed resolver class.
 */
package com.rendarex.common.deeplink;

import com.rendarex.common.module.Module;

import io.reactivex.Flowable;

/**
 * A module that resolves deep links of the form "type/id" to items. resolveUrl asks the resolvers
 * named by supportedTypes; subclasses add the types they resolve themselves.
 */
public abstract class BaseDeepLinkResolver extends Module {

    /** The resolvers whose types this resolver also supports; none by default. */
    public Flowable<Class<? extends BaseDeepLinkResolver>> supportedTypes() {
        return Flowable.empty();
    }

    @Override
    public Flowable<Class<? extends Module>> getModules() {
        // The identity map only widens the element type to Class<? extends Module>, since a
        // Flowable's generic type does not widen by itself.
        return supportedTypes().map(resolverClass -> resolverClass);
    }
}
