/*
 * Maps one event to both a Gson JSON shape and an ORMLite table named eventItem, with Lombok @Data
 * generating accessors, equals, hashCode and toString from all twelve fields. eventId is the
 * primary key; the other fields are string columns that the full constructor fills as given.
 */
package com.rendarex.data.database.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;

@Data
@DatabaseTable(tableName = "eventItem")
public class EventItem {

    @SerializedName("eventId")
    @DatabaseField(id = true, columnName = "eventId", uniqueCombo = true)
    private int eventId;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    @SerializedName("category")
    @DatabaseField(columnName = "category")
    private String category;

    @SerializedName("description")
    @DatabaseField(columnName = "description")
    private String description;

    @SerializedName("imageUrl")
    @DatabaseField(columnName = "imageUrl")
    private String imageUrl;

    @SerializedName("shareUrl")
    @DatabaseField(columnName = "shareUrl")
    private String shareUrl;

    @DatabaseField(columnName = "dates")
    private String dates;

    @DatabaseField(columnName = "venues")
    private String venues;

    @DatabaseField(columnName = "usefulInfo")
    private String usefulInfo;

    @DatabaseField(columnName = "artists")
    private String artists;

    @DatabaseField(columnName = "socialMedia")
    private String socialMedia;

    @DatabaseField(columnName = "userActions")
    private String userActions;

    /**
     * ORMLite builds rows through a no-arg constructor and then sets the fields by reflection.
     */
    public EventItem() {
    }

    public EventItem(int eventId, String title, String category, String description, String imageUrl,
                     String shareUrl, String dates, String venues, String usefulInfo, String artists, String socialMedia, String userActions) {
        this.eventId = eventId;
        this.title = title;
        this.category = category;
        this.description = description;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.dates = dates;
        this.venues = venues;
        this.usefulInfo = usefulInfo;
        this.artists = artists;
        this.socialMedia = socialMedia;
        this.userActions = userActions;
    }
}
