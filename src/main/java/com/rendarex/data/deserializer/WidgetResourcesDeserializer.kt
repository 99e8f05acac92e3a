/*
 * Converts a JSON array of resource path strings into typed WidgetResource entries. deserialize
 * reads each element as a string and hands it to widgetResourcesFromString. That method tests a
 * fixed set of companion regexes in priority order and, for the numbered kinds, pulls the digits
 * out through extractId. Strings that match no pattern are dropped, and JSON that is not an array
 * yields an empty list.
 */
package com.rendarex.data.deserializer

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.rendarex.data.model.ResourceType
import com.rendarex.data.model.WidgetResource

import java.lang.reflect.Type

class WidgetResourcesDeserializer: JsonDeserializer<List<WidgetResource>> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<WidgetResource> {
        val list = mutableListOf<WidgetResource>()

        when (json) {
            is JsonArray -> {
                // mapNotNull drops elements that no pattern recognises, so ["/offers/7", "/foo"]
                // gives a single OFFER entry with id 7.
                list.addAll(json.mapNotNull { jsonElement ->

                    val resourceBase64String = jsonElement.asString

                    widgetResourcesFromString(resourceBase64String)
                })
            }
        }

        return list
    }

    /**
     * Patterns are searched anywhere in the string and tried in this order, so the first match
     * wins: "/offers/3/banners/5" becomes OFFER with id 3, never BANNER.
     */
    fun widgetResourcesFromString(resourceString: String): WidgetResource? {

        if (offerPattern.containsMatchIn(resourceString)) {

            return WidgetResource(
                resourceType = ResourceType.OFFER,
                id = extractId(offerPattern, resourceString)
            )

        } else if (collectionPointPattern.containsMatchIn(resourceString)) {

            return WidgetResource(
                resourceType = ResourceType.COLLECTION_POINT,
                id = extractId(collectionPointPattern, resourceString)
            )

        } else if (bannerPattern.containsMatchIn(resourceString)) {

            return WidgetResource(
                resourceType = ResourceType.BANNER,
                id = extractId(bannerPattern, resourceString)
            )

        } else if (buttonPattern.containsMatchIn(resourceString)) {

            return WidgetResource(
                resourceType = ResourceType.BUTTON,
                id = extractId(buttonPattern, resourceString)
            )

        } else if (userLocationPattern.containsMatchIn(resourceString)) {

            // Location and social-link entries carry no id, so WidgetResource's own default
            // applies.
            return WidgetResource(
                resourceType = ResourceType.LOCATION
            )

        } else if (venueSocialLinksPattern.containsMatchIn(resourceString)) {

            return WidgetResource(
                resourceType = ResourceType.VENUE_SOCIAL_LINKS
            )

        }

        return null

    }

    companion object {
        private val offerPattern = "/offers/(\\d+)".toRegex()
        private val collectionPointPattern = "/collection-points/(\\d+)".toRegex()
        private val bannerPattern = "/banners/(\\d+)".toRegex()
        private val buttonPattern = "/buttons/(\\d+)".toRegex()
        /**
         * These two need the trailing slash: "/userlocation" on its own matches nothing.
         */
        private val userLocationPattern = "/userlocation/".toRegex()
        private val venueSocialLinksPattern = "/venuesociallinks/".toRegex()
    }

    // Parses the first captured group as the id; 0 when the pattern does not match.
    private fun extractId(regex: Regex, resourceString: String): Int {
        regex.find(resourceString)?.let {
            // Group 1 is the digit run, so "/buttons/12" yields 12; a digit run too long for Int
            // makes parseInt throw.
            return Integer.parseInt(it.groups[1]?.value)
        }

        return 0
    }

}
