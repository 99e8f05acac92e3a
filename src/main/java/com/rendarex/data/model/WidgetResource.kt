package com.rendarex.data.model

/**
 * A widget resource parsed from its URL by WidgetResourcesDeserializer; resources without a
 * numeric id (location, venue social links) keep id 0.
 */
data class WidgetResource(
    val resourceType: ResourceType,
    val id: Int = 0
)
