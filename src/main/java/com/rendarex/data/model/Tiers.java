package com.rendarex.data.model;

import com.google.gson.a.c;
import com.rendarex.data.util.Strings;

import java.util.List;

import lombok.Data;

@Data
public class Tiers {
    @c(a = "id")
    private int id;
    @c(a = "name")
    private String name;
    @c(a = "regex")
    private String regex;
    @c(a = "placeholder_text")
    private String tierHint;
    @c(a = "venue_id")
    private int venueId;
    @c(a = "parent_tier_id")
    private int parentId;
    @c(a = "tiers")
    private List<Tiers> childTierList;

    /**
     * An empty regex string counts as no regex, the same as null.
     */
    public boolean hasRegex() {
        return !Strings.isNullOrEmpty(regex);
    }

    /**
     * A null child list and an empty one both mean this tier has no children.
     */
    public boolean hasChild() {
        return childTierList != null && !childTierList.isEmpty();
    }
}
