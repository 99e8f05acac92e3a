/*
 * Describes one node in a tree of tiers parsed by Gson, with child tiers nested under the "tiers"
 * key. Callers use the two helpers to test whether a node has its own regex and whether it has any
 * children.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.util.Strings;

import java.util.List;

import lombok.Data;

@Data
public class Tiers {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("regex")
    private String regex;
    @SerializedName("placeholder_text")
    private String tierHint;
    @SerializedName("venue_id")
    private int venueId;
    @SerializedName("parent_tier_id")
    private int parentId;
    @SerializedName("tiers")
    private List<Tiers> childTierList;

    public boolean hasRegex() {
        // A null regex and an empty one both count as no regex.
        return !Strings.isNullOrEmpty(regex);
    }

    public boolean hasChild() {
        // A missing "tiers" key leaves the list null, and this treats that like an empty list.
        return childTierList != null && !childTierList.isEmpty();
    }
}
