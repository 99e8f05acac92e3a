/*
 * Turns a JSON object keyed by network name into a SocialLink list for Gson: deserialize tries
 * five known keys in a fixed order, and addLink adds a link only for a value that is present, not
 * JSON null and non-empty.
 */
package com.rendarex.data.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.rendarex.data.model.SocialLink;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SocialLinksDeserializer implements JsonDeserializer<List<SocialLink>> {
    @Override
    public List<SocialLink> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<SocialLink> links = new ArrayList<>();
        // Any non-object input, such as an array or a primitive, yields an empty list rather than
        // null.
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            // The output order follows these calls, not the JSON; for
            // {"website":"a","facebook":"b"} the list is FACEBOOK then WEBSITE, and unknown keys
            // are ignored.
            addLink(jsonObject, "facebook", links, SocialLink.Type.FACEBOOK);
            addLink(jsonObject, "twitter", links, SocialLink.Type.TWITTER);
            addLink(jsonObject, "instagram", links, SocialLink.Type.INSTAGRAM);
            addLink(jsonObject, "youtube", links, SocialLink.Type.YOUTUBE);
            addLink(jsonObject, "website", links, SocialLink.Type.WEBSITE);
        }
        return links;
    }

    // Adds a link of the given type when the key holds a non-empty value
    private void addLink(JsonObject jsonObject, String key, List<SocialLink> links, SocialLink.Type type) {
        JsonElement value = jsonObject.get(key);
        if(value != null && !isJsonNull(value)) {
            String link = value.getAsString();
            // Only the exact empty string is dropped; a blank " " still becomes a link.
            if(link != null && !"".equals(link)){
                SocialLink socialLink = SocialLink.builder().type(type).url(link).build();
                links.add(socialLink);
            }
        }
    }

    private boolean isJsonNull(JsonElement value) {
        return value instanceof JsonNull;
    }
}
