/*
 * Base class for the SDK's models that gives each one a shallow clone, a JSON form from the shared
 * Gson instance, and null database values unless a subclass overrides toContentValues.
 */
package com.belrelia.sdk.core.models;

import android.content.ContentValues;

import com.belrelia.sdk.core.managers.ResourceManager;
import com.google.gson.Gson;

import java.io.Serializable;

public class BaseModel implements Serializable, Cloneable {

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            throw new RuntimeException();
        }
    }

    public ContentValues toContentValues() {
        return null;
    }

    public String toJson() {
        Gson gson = ResourceManager.getInstance().getGsonInstance();
        return gson.toJson(this);
    }
}
