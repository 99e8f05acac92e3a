package com.rendarex.data.model;

import lombok.Data;

/**
 * One entry of the "location_groups" list of a location response. No caller reads a field yet.
 */
@Data
public class LocationGroup {
}
