/*
 * Stores content pages in an ORMLite table whose columns mirror the JSON fields, so a page read by
 * Gson can be written to the database as it is. Lombok adds the no-argument constructor ORMLite
 * needs to build rows it reads.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A content page such as "login" or "selfie". Pages arrive with the device authentication and are
 * stored, then looked up by their type in the TYPE column.
 */
@DatabaseTable(tableName = "Page")
@Data
@NoArgsConstructor
public class Page {

    /**
     * id = true makes the server id the primary key, so the table holds one row per server id.
     */
    @DatabaseField(id = true, columnName = "ID")
    @SerializedName("id")
    private int id;

    @DatabaseField(columnName = "TYPE")
    @SerializedName("type")
    private String type;

    @DatabaseField(columnName = "TITLE")
    @SerializedName("title")
    private String title;

    @DatabaseField(columnName = "CONTENT")
    @SerializedName("content")
    private String content;

    @DatabaseField(columnName = "IMAGE_URL")
    @SerializedName("image_url")
    private String imageUrl;
}
