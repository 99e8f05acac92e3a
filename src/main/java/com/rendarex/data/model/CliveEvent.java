/*
 * Describes one event as bound from JSON by Gson, with Lombok supplying accessors, equality,
 * toString and a constructor taking only id. It implements Parcelable so an event can travel
 * inside a Parcel: writeToParcel writes the fields in a fixed sequence, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence. A third constructor
 * copies another event field by field.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.api.type.EventDate;
import com.rendarex.data.api.type.EventType;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

@Data
@NoArgsConstructor
@RequiredArgsConstructor
public class CliveEvent implements Parcelable {

   @SerializedName("id")
   @NonNull
   private int id;

   @SerializedName(value = "venue")
   private Venue venue;

   @SerializedName(value = "title")
   private String title;

   @SerializedName (value = "description")
   private String description;

   @SerializedName (value = "agenda")
   private String agenda;

   @SerializedName(value = "url")
   private String url;

   @SerializedName(value = "tickets_url")
   private String ticketsUrl;

   @SerializedName(value = "image_url")
   private String imageUrl;

   @SerializedName(value = "starting_price")
   private float startingPrice;

   @SerializedName(value = "dates")
   private List<EventDate> dates;

   @SerializedName(value = "artists")
   private List<EventArtist> artists;

   @SerializedName(value = "offer_id")
   private int offerId;

   @SerializedName (value = "sold_out")
   private int soldOut;

   @SerializedName(value = "share_url")
   private String shareUrl;

   @SerializedName(value = "stage_id")
   private int stageId;

   @SerializedName(value = "type")
   private EventType type;

   @SerializedName(value = "images")
   private List<OfferImage> imageList;

   /*-----------PARCELABLE-----------*/

   protected CliveEvent(Parcel in) {
      // Reads must follow exactly the order writeToParcel writes, so adding, removing or
      // reordering a field means changing both methods together, or later values are read from the
      // wrong bytes.
      id = in.readInt();
      venue = in.readParcelable(Venue.class.getClassLoader());
      title = in.readString();
      description = in.readString();
      agenda = in.readString();
      url = in.readString();
      ticketsUrl = in.readString();
      imageUrl = in.readString();
      startingPrice = in.readFloat();
      // A dates list that writeTypedList wrote as null comes back null here.
      dates = in.createTypedArrayList(EventDate.CREATOR);
      // readList fills a list it is given, so one is created first, and a null artists list
      // therefore comes back empty rather than null.
      artists = new ArrayList<>();
      in.readList(artists, Artist.class.getClassLoader());
      offerId = in.readInt();
      soldOut = in.readInt();
      shareUrl = in.readString();
      stageId = in.readInt();
      int tmpType = in.readInt();
      // The type travels as its enum ordinal, with -1 for null, so a written 2 becomes
      // EventType.values()[2], and both sides must share the same constant order.
      type = tmpType == -1 ? null : EventType.values()[tmpType];
      imageList = in.createTypedArrayList(OfferImage.CREATOR);
   }

   /**
    * Copies references, not contents, so the venue and lists stay shared with the source. A null
    * source leaves every field at its default, 0 or null.
    */
   public CliveEvent(CliveEvent event) {
      if (event != null) {
         this.setId(event.getId());
         this.setVenue(event.getVenue());
         this.setTitle(event.getTitle());
         this.setDescription(event.getDescription());
         this.setAgenda(event.getAgenda());
         this.setUrl(event.getUrl());
         this.setTicketsUrl(event.getTicketsUrl());
         this.setImageUrl(event.getImageUrl());
         this.setStartingPrice(event.getStartingPrice());
         this.setDates(event.getDates());
         this.setArtists(event.getArtists());
         this.setOfferId(event.getOfferId());
         this.setSoldOut(event.getSoldOut());
         this.setShareUrl(event.getShareUrl());
         this.setStageId(event.getStageId());
         this.setType(event.getType());
         this.setImageList(event.getImageList());
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(id);
      dest.writeParcelable(venue, flags);
      dest.writeString(title);
      dest.writeString(description);
      dest.writeString(agenda);
      dest.writeString(url);
      dest.writeString(ticketsUrl);
      dest.writeString(imageUrl);
      dest.writeFloat(startingPrice);
      dest.writeTypedList(dates);
      dest.writeList(artists);
      dest.writeInt(offerId);
      dest.writeInt(soldOut);
      dest.writeString(shareUrl);
      dest.writeInt(stageId);
      dest.writeInt(type == null ? -1 : type.ordinal());
      dest.writeTypedList(imageList);
   }

   /**
    * Android calls createFromParcel when rebuilding an event, for example through
    * Parcel.readParcelable, and calls newArray when it needs a typed array.
    */
   public static final Creator<CliveEvent> CREATOR = new Creator<CliveEvent>() {
      @Override
      public CliveEvent createFromParcel(Parcel in) {
         return new CliveEvent(in);
      }

      @Override
      public CliveEvent[] newArray(int size) {
         return new CliveEvent[size];
      }
   };
}
