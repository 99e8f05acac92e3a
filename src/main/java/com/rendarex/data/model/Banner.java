/*
 * Holds one banner as Gson reads it from JSON, each field bound to the key in its annotation, with
 * Lombok generating accessors, equals, hashCode and toString.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Banner {

   @SerializedName("id")
   private int id;

   @SerializedName("event_id")
   private int eventId;

   @SerializedName("venue_id")
   private int venueId;

   @SerializedName("position")
   private String position;

   @SerializedName("title")
   private String title;

   @SerializedName("subtitle")
   private String subtitle;

   @SerializedName("description")
   private String description;

   @SerializedName("url")
   private String url;

   @SerializedName("button_label")
   private String buttonLabel;

   /**
    * Gson maps this key to an ItemType constant and leaves the field null for a value that matches
    * no constant.
    */
   @SerializedName("item_type")
   private ItemType itemType;

   @SerializedName("item_id")
   private int itemId;

   @SerializedName("image_url")
   private String imageUrl;
}
