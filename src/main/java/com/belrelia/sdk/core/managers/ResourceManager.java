/*
 * Holds one Gson, built with default settings when the class loads; every call to getGsonInstance
 * returns that same object.
 */
package com.belrelia.sdk.core.managers;

import com.google.gson.Gson;

/**
 * Process-wide holder of the shared resources of the SDK, created when the class loads.
 */
public final class ResourceManager {

    private static final ResourceManager instance = new ResourceManager();

    /**
     * Default Gson settings, so null fields are left out when objects are written.
     */
    private final Gson gson;

    private ResourceManager() {
        gson = new Gson();
    }

    public static ResourceManager getInstance() {
        return instance;
    }

    /**
     * The one Gson every model and client uses to write and read JSON.
     */
    public Gson getGsonInstance() {
        return gson;
    }
}
