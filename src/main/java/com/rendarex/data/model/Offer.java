/*
 * Holds one offer as Gson decodes it from JSON through the SerializedName keys, with Lombok's
 * @Data generating accessors, equality and toString, and passes it between Android components as a
 * Parcelable. A Parcel carries no field names, so the Parcel constructor and writeToParcel must
 * handle the fields in the same order and with matching types. CREATOR rebuilds instances through
 * that constructor. Price strings are kept as text and parsed on demand into float or BigDecimal.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.api.type.OfferType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Offer implements Parcelable {

    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "type")
    private OfferType type;

    @SerializedName(value = "subtitle")
    private String subtitle;

    @SerializedName(value = "description")
    private String description;

    @SerializedName(value = "sticker_title_1")
    private String stickerTitle1;

    @SerializedName(value = "sticker_title_2")
    private String stickerTitle2;

    @SerializedName(value = "description_html")
    private String descriptionHtml;

    @SerializedName(value = "image_url")
    private String imageUrl;

    @SerializedName(value = "bg_image_url")
    private String backgroundImageUrl;

    @SerializedName(value = "layout_type")
    private OfferLayoutType layoutType;

    @SerializedName(value = "layout_title")
    private String layoutTitle;

    @SerializedName(value = "url")
    private String url;

    @SerializedName(value = "price")
    private String price;

    @SerializedName(value = "price_old")
    private String priceOld;

    @SerializedName(value = "disc")
    private int discount;

    @SerializedName(value = "soldout")
    private boolean soldOut;

    @SerializedName(value = "size")
    private List<Size> sizeList;

    @SerializedName(value = "variants")
    private List<Variant> variantList;

    @SerializedName(value = "delivery")
    private List<Delivery> deliveryList;

    @SerializedName(value = "images")
    private List<OfferImage> imageList;

    @SerializedName(value = "quantity_min")
    private int minimumQuantity;

    @SerializedName(value = "quantity_max")
    private int maximumQuantity;

    @SerializedName(value = "loyalty_groups")
    private List<LoyaltyGroup> loyaltyGroups;

    /**
     * Has no SerializedName key, yet it travels in the parcel alongside the server fields.
     */
    private boolean isFavorite;

    /**
     * Empty constructor for code that fills the fields in afterwards, such as Gson or the
     * generated setters.
     */
    public Offer() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; adding or moving a field in one
     * method but not the other shifts every later read onto the wrong value.
     */
    public Offer(Parcel parcel) {
        id = parcel.readInt();

        title = parcel.readString();
        // Nested Parcelables are read with their own class's loader so that their CREATOR can be
        // resolved.
        type = parcel.readParcelable(OfferType.class.getClassLoader());
        subtitle = parcel.readString();
        description = parcel.readString();
        stickerTitle1 = parcel.readString();
        stickerTitle2 = parcel.readString();
        descriptionHtml = parcel.readString();
        imageUrl = parcel.readString();
        backgroundImageUrl = parcel.readString();
        layoutType = parcel.readParcelable(OfferLayoutType.class.getClassLoader());
        layoutTitle = parcel.readString();
        url = parcel.readString();
        price = parcel.readString();
        priceOld = parcel.readString();
        discount = parcel.readInt();
        // Booleans travel as one byte, 1 or 0, and any nonzero byte reads back as true.
        soldOut = parcel.readByte() != 0;

        // readList appends into the list it is given, so each list starts as a fresh empty
        // ArrayList.
        sizeList = new ArrayList<>();
        parcel.readList(sizeList, Size.class.getClassLoader());

        variantList = new ArrayList<>();
        parcel.readList(variantList, Variant.class.getClassLoader());

        deliveryList = new ArrayList<>();
        parcel.readList(deliveryList, Delivery.class.getClassLoader());

        imageList = new ArrayList<>();
        parcel.readList(imageList, OfferImage.class.getClassLoader());

        // isFavorite comes after the four lists and before the quantities, which mirrors
        // writeToParcel rather than the order the fields are declared in.
        isFavorite = parcel.readByte() != 0;
        minimumQuantity = parcel.readInt();
        maximumQuantity = parcel.readInt();

        loyaltyGroups = new ArrayList<>();
        parcel.readList(loyaltyGroups, LoyaltyGroup.class.getClassLoader());
    }

    /**
     * Parses the price string on every call: a null price gives 0, "19.99" gives 19.99f, and text
     * that Float can't parse throws NumberFormatException.
     */
    public float getFloatPrice() {
        return getPrice() != null ? Float.parseFloat(getPrice()) : 0f;
    }

    public float getFloatPriceOld() {
        return getPriceOld() != null ? Float.parseFloat(getPriceOld()) : 0f;
    }

    /**
     * Unlike the float getters, this keeps the decimal exact, so "0.10" stays 0.10 with scale 2; a
     * null price gives BigDecimal.ZERO and a non-numeric string throws NumberFormatException.
     */
    public BigDecimal getBigDecimalPrice() {
        return getPrice() != null ? new BigDecimal(getPrice()) : BigDecimal.ZERO;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        // flags are passed through so that nested Parcelables see the same write context.
        dest.writeParcelable(type, flags);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(stickerTitle1);
        dest.writeString(stickerTitle2);
        dest.writeString(descriptionHtml);
        dest.writeString(imageUrl);
        dest.writeString(backgroundImageUrl);
        dest.writeParcelable(layoutType, flags);
        dest.writeString(layoutTitle);
        dest.writeString(url);
        dest.writeString(price);
        dest.writeString(priceOld);
        dest.writeInt(discount);
        dest.writeByte((byte) (soldOut ? 1 : 0));
        dest.writeList(sizeList);
        dest.writeList(variantList);
        dest.writeList(deliveryList);
        dest.writeList(imageList);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(minimumQuantity);
        dest.writeInt(maximumQuantity);
        // loyaltyGroups is last on both sides, so a new field appended after it in both methods
        // leaves every earlier read in place.
        dest.writeList(loyaltyGroups);
    }

    /**
     * Raw Creator that Parcel uses to rebuild Offers through the Parcel constructor and to size
     * arrays of them.
     */
    public static final Creator CREATOR = new Creator() {
        public Offer createFromParcel(Parcel parcel) {
            return new Offer(parcel);
        }

        public Offer[] newArray(int length) {
            return new Offer[length];
        }
    };
}
