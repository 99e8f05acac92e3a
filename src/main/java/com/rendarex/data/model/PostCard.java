package com.rendarex.data.model;

import lombok.Data;

/**
 * One entry of the "items" list of a postcard asset response. No caller reads a field yet.
 */
@Data
public class PostCard {
}
