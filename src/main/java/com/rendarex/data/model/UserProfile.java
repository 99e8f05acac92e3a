/*
 * A Gson-mapped holder of a single string read from the JSON key "id", with accessors, equals and
 * hashCode supplied by Lombok's @Data.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * The user profile the V1 registration calls return; only the id is read, to fetch the V3
 * profile.
 */
@Data
public class UserProfile {

    @SerializedName("id")
    private String id;
}
