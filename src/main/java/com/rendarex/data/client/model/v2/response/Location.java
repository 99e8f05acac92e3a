/*
 * Gson fills the fields by their JSON names, and Lombok's @Data adds accessors, equals and
 * hashCode. A missing key leaves id and the coordinates at 0 and name null.
 */
package com.rendarex.data.client.model.v2.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * A location a user can pick in settings. This one is Java with Lombok accessors because Kotlin
 * callers use both location.name and getName(); coordinates are in degrees.
 */
@Data
public class Location {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;
}
