/*
 * Holds one basket line as both an ORMLite row in the basketItem table and a Gson-mapped JSON
 * object, with amounts kept as BigDecimal and the chosen options kept as strings and ints. ORMLite
 * builds instances through the no-argument constructor and sets the fields directly. App code can
 * instead use the long constructor or the setters. The table is created with one unique constraint
 * over ten columns: the offer id plus the option columns marked uniqueCombo. equals, hashCode and
 * toString all cover the same twenty-five fields, generated id included, in the same order.
 */
package com.rendarex.data.database.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * The table name is fixed here rather than taken from the class, so renaming the class leaves
 * existing rows and queries pointing at basketItem.
 */
@DatabaseTable(tableName = "basketItem")
public class BasketItem {

    /**
     * The database fills this in on insert, and ORMLite writes the new key back into the field
     * after create, so an object that was never saved reads 0. It has no SerializedName, so Gson
     * uses the field name under its naming policy.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    /**
     * Stored as offerPrice but read and written as JSON key price. It starts at zero, so an
     * instance built by the no-argument constructor, or parsed from JSON that lacks the key, holds
     * a number rather than null.
     */
    @DatabaseField(columnName = "offerPrice")
    @SerializedName(value = "price")
    private BigDecimal offerPrice = BigDecimal.ZERO;

    /**
     * Uses JSON key shipping_price_single and defaults to zero like the price. The long
     * constructor overwrites all three zero defaults with whatever it is given, null included.
     */
    @DatabaseField(columnName = "deliveryCostSingle")
    @SerializedName(value = "shipping_price_single")
    private BigDecimal deliveryCostSingle = BigDecimal.ZERO;

    /**
     * This class only stores this amount beside the single cost above and never chooses between
     * the two.
     */
    @DatabaseField(columnName = "deliveryCostMulti")
    @SerializedName(value = "shipping_price_multi")
    private BigDecimal deliveryCostMulti = BigDecimal.ZERO;

    /**
     * Part of the unique combination. The same offer can therefore sit in several rows as long as
     * at least one of the other nine uniqueCombo columns differs.
     */
    @DatabaseField(columnName = "offerId", uniqueCombo = true)
    @SerializedName(value = "offer_id")
    private int offerId;

    /**
     * Has no SerializedName, so Gson falls back to the field name. The default given here only
     * becomes the column default in the created table.
     */
    @DatabaseField(columnName = "offerName", defaultValue = "")
    private String offerName;

    @DatabaseField(columnName = "offerImageUrl", defaultValue = "")
    private String offerImageUrl;

    /**
     * This is the only one of the three counts with an explicit JSON key; the minimum and maximum
     * below have none.
     */
    @DatabaseField(columnName = "quantity")
    @SerializedName(value = "quantity")
    private int quantity;

    /**
     * Not part of the unique combination, so changing the limits never changes which row a line
     * collides with.
     */
    @DatabaseField(columnName = "quantityMax")
    private int quantityMax;

    @DatabaseField(columnName = "quantityMin")
    private int quantityMin;

    /**
     * color, size and style are all in the unique combination, so one offer in two sizes is stored
     * as two rows.
     */
    @DatabaseField(columnName = "color", defaultValue = "", uniqueCombo = true)
    @SerializedName(value = "color")
    private String color;

    @DatabaseField(columnName = "size", defaultValue = "", uniqueCombo = true)
    @SerializedName(value = "size")
    private String size;

    @DatabaseField(columnName = "style", defaultValue = "", uniqueCombo = true)
    @SerializedName(value = "style")
    private String style;

    /**
     * The delivery code uses JSON key delivery and belongs to the unique combination. The readable
     * name that follows has neither.
     */
    @DatabaseField(columnName = "deliveryCode", defaultValue = "", uniqueCombo = true)
    @SerializedName(value = "delivery")
    private String deliveryCode;

    @DatabaseField(columnName = "deliveryName", defaultValue = "")
    private String deliveryName;

    /**
     * Column collectPeriodCode, JSON key collect_period_id. The matching name field below uses the
     * snake_case column collect_period_name, unlike its neighbours, so raw SQL must use that
     * spelling.
     */
    @DatabaseField(columnName = "collectPeriodCode", defaultValue = "", uniqueCombo = true)
    @SerializedName(value = "collect_period_id")
    private String collectPeriodCode;

    @DatabaseField(columnName = "collect_period_name", defaultValue = "")
    private String collectPeriodName;

    /**
     * One value with three names: field collectionDate, column collectDate, JSON key collect_date.
     * ORMLite queries must use the column name.
     */
    @DatabaseField(columnName = "collectDate", defaultValue = "", uniqueCombo = true)
    @SerializedName(value = "collect_date")
    private String collectionDate;

    /**
     * Stored and sent but left out of the unique combination. Two lines that differ only in
     * message therefore break the constraint when both are inserted.
     */
    @DatabaseField(columnName = "message", defaultValue = "")
    @SerializedName(value = "message")
    private String message;

    /**
     * Has its own JSON key image_url, while offerImageUrl above has none.
     */
    @DatabaseField(columnName = "imageUrl", defaultValue = "")
    @SerializedName(value = "image_url")
    private String imageUrl;

    /**
     * Kept as a free string, so whatever value the JSON carries is stored unchanged with no check
     * against a fixed set.
     */
    @DatabaseField(columnName = "status", defaultValue = "")
    @SerializedName(value = "status")
    private String status;

    /**
     * An int that Gson leaves at 0 when the key is absent. That 0 then counts in the unique
     * combination like any other value.
     */
    @DatabaseField(columnName = "venueId", uniqueCombo = true)
    @SerializedName(value = "venue_id")
    private int venueId;

    /**
     * The same applies here. The readable tier name below has no JSON key and does not count in
     * the combination.
     */
    @DatabaseField(columnName = "tierId", uniqueCombo = true)
    @SerializedName(value = "tier_id")
    private int tierId;

    @DatabaseField(columnName = "tierName", defaultValue = "")
    private String tierName;

    /**
     * Read from JSON key seat. This is the last of the ten uniqueCombo columns.
     */
    @DatabaseField(columnName = "seatDescription", defaultValue = "", uniqueCombo = true)
    @SerializedName(value = "seat")
    private String seatDescription;

    /**
     * ORMLite uses this constructor for each row it reads, and Gson uses it to build parsed
     * objects. Because it runs the field initialisers, the three amounts start at zero.
     */
    public BasketItem() {
    }

    /**
     * Sets every field except id, which stays 0 until the row is inserted. The parameter order is
     * not the field order: the price comes after the name, and the delivery costs come after the
     * delivery name. Adjacent String and BigDecimal arguments are easy to swap, and nothing here
     * catches that.
     */
    public BasketItem(int offerId,
                      String offerName,
                      BigDecimal offerPrice,
                      String offerImageUrl,
                      int quantity,
                      int quantityMax,
                      int quantityMin,
                      String color,
                      String size,
                      String style,
                      String deliveryCode,
                      String deliveryName,
                      BigDecimal deliveryCostSingle,
                      BigDecimal deliveryCostMulti,
                      String collectPeriodCode,
                      String collectPeriodName,
                      String collectionDate,
                      String message,
                      String imageUrl,
                      String status,
                      int venueId,
                      int tierId,
                      String tierName,
                      String seatDescription)
    {
        this.offerId = offerId;
        this.offerName = offerName;
        this.offerPrice = offerPrice;
        this.offerImageUrl = offerImageUrl;
        this.quantity = quantity;
        this.quantityMax = quantityMax;
        this.quantityMin = quantityMin;
        this.color = color;
        this.size = size;
        this.style = style;
        this.deliveryCode = deliveryCode;
        this.deliveryName = deliveryName;
        // Assigned as given. A null argument replaces the zero default, and equals, hashCode and
        // toString then see null.
        this.deliveryCostSingle = deliveryCostSingle;
        this.deliveryCostMulti = deliveryCostMulti;
        this.collectPeriodCode = collectPeriodCode;
        this.collectPeriodName = collectPeriodName;
        this.collectionDate = collectionDate;
        this.message = message;
        this.imageUrl = imageUrl;
        this.status = status;
        this.venueId = venueId;
        this.tierId = tierId;
        this.tierName = tierName;
        this.seatDescription = seatDescription;
    }

    /**
     * Lets a subclass refuse equality with plain BasketItem instances. equals asks the other
     * object, so both sides must agree and the relation stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof BasketItem;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BasketItem)) return false;
        BasketItem other = (BasketItem) o;
        // If the other object is a subclass that overrides canEqual to reject this type, the
        // method returns false here even when every field matches.
        if (!other.canEqual((Object)this)) return false;
        // The generated id is compared first. A saved row and an unsaved copy with the same
        // content are therefore unequal, and so are two saved rows with identical options.
        if (this.getId() != other.getId()) return false;
        if (this.getOfferId() != other.getOfferId()) return false;
        Object this$offerName = this.getOfferName();
        Object other$offerName = other.getOfferName();
        // Every reference field uses this null-safe test: two nulls match, a single null does not,
        // and otherwise the field's own equals decides.
        if (this$offerName == null ? other$offerName != null : !this$offerName.equals(other$offerName)) return false;
        Object this$offerPrice = this.getOfferPrice();
        Object other$offerPrice = other.getOfferPrice();
        // BigDecimal.equals also compares scale, so a price of 2.5 and one of 2.50 make the two
        // items unequal.
        if (this$offerPrice == null ? other$offerPrice != null : !this$offerPrice.equals(other$offerPrice)) return false;
        Object this$offerImageUrl = this.getOfferImageUrl();
        Object other$offerImageUrl = other.getOfferImageUrl();
        if (this$offerImageUrl == null ? other$offerImageUrl != null : !this$offerImageUrl.equals(other$offerImageUrl)) return false;
        if (this.getQuantity() != other.getQuantity()) return false;
        if (this.getQuantityMax() != other.getQuantityMax()) return false;
        if (this.getQuantityMin() != other.getQuantityMin()) return false;
        Object this$color = this.getColor();
        Object other$color = other.getColor();
        if (this$color == null ? other$color != null : !this$color.equals(other$color)) return false;
        Object this$size = this.getSize();
        Object other$size = other.getSize();
        if (this$size == null ? other$size != null : !this$size.equals(other$size)) return false;
        Object this$style = this.getStyle();
        Object other$style = other.getStyle();
        if (this$style == null ? other$style != null : !this$style.equals(other$style)) return false;
        Object this$deliveryCode = this.getDeliveryCode();
        Object other$deliveryCode = other.getDeliveryCode();
        if (this$deliveryCode == null ? other$deliveryCode != null : !this$deliveryCode.equals(other$deliveryCode)) return false;
        Object this$deliveryName = this.getDeliveryName();
        Object other$deliveryName = other.getDeliveryName();
        if (this$deliveryName == null ? other$deliveryName != null : !this$deliveryName.equals(other$deliveryName)) return false;
        Object this$deliveryCostSingle = this.getDeliveryCostSingle();
        Object other$deliveryCostSingle = other.getDeliveryCostSingle();
        // The same scale rule applies to both delivery costs.
        if (this$deliveryCostSingle == null ? other$deliveryCostSingle != null : !this$deliveryCostSingle.equals(other$deliveryCostSingle)) return false;
        Object this$deliveryCostMulti = this.getDeliveryCostMulti();
        Object other$deliveryCostMulti = other.getDeliveryCostMulti();
        if (this$deliveryCostMulti == null ? other$deliveryCostMulti != null : !this$deliveryCostMulti.equals(other$deliveryCostMulti)) return false;
        Object this$collectPeriodCode = this.getCollectPeriodCode();
        Object other$collectPeriodCode = other.getCollectPeriodCode();
        if (this$collectPeriodCode == null ? other$collectPeriodCode != null : !this$collectPeriodCode.equals(other$collectPeriodCode)) return false;
        Object this$collectPeriodName = this.getCollectPeriodName();
        Object other$collectPeriodName = other.getCollectPeriodName();
        if (this$collectPeriodName == null ? other$collectPeriodName != null : !this$collectPeriodName.equals(other$collectPeriodName)) return false;
        Object this$collectionDate = this.getCollectionDate();
        Object other$collectionDate = other.getCollectionDate();
        if (this$collectionDate == null ? other$collectionDate != null : !this$collectionDate.equals(other$collectionDate)) return false;
        Object this$message = this.getMessage();
        Object other$message = other.getMessage();
        if (this$message == null ? other$message != null : !this$message.equals(other$message)) return false;
        Object this$imageUrl = this.getImageUrl();
        Object other$imageUrl = other.getImageUrl();
        if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl)) return false;
        Object this$status = this.getStatus();
        Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        // The venue and tier ids are compared as ints, so an absent id read as 0 matches only
        // another 0.
        if (this.getVenueId() != other.getVenueId()) return false;
        if (this.getTierId() != other.getTierId()) return false;
        Object this$tierName = this.getTierName();
        Object other$tierName = other.getTierName();
        if (this$tierName == null ? other$tierName != null : !this$tierName.equals(other$tierName)) return false;
        Object this$seatDescription = this.getSeatDescription();
        Object other$seatDescription = other.getSeatDescription();
        if (this$seatDescription == null ? other$seatDescription != null : !this$seatDescription.equals(other$seatDescription)) return false;
        // Reached only after all twenty-five fields have matched.
        return true;
    }

    public String getCollectPeriodCode() {
        return collectPeriodCode;
    }

    public String getCollectPeriodName() {
        return collectPeriodName;
    }

    public String getCollectionDate() {
        return collectionDate;
    }

    public String getColor() {
        return color;
    }

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public BigDecimal getDeliveryCostMulti() {
        return deliveryCostMulti;
    }

    public BigDecimal getDeliveryCostSingle() {
        return deliveryCostSingle;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    /**
     * Returns 0 for an instance that was never saved. After ORMLite creates the row, it returns
     * the generated key.
     */
    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public int getOfferId() {
        return offerId;
    }

    public String getOfferImageUrl() {
        return offerImageUrl;
    }

    public String getOfferName() {
        return offerName;
    }

    /**
     * May return null if the long constructor or the setter was given null, despite the zero
     * initialiser.
     */
    public BigDecimal getOfferPrice() {
        return offerPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getQuantityMax() {
        return quantityMax;
    }

    public int getQuantityMin() {
        return quantityMin;
    }

    public String getSeatDescription() {
        return seatDescription;
    }

    public String getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public String getStyle() {
        return style;
    }

    public int getTierId() {
        return tierId;
    }

    public String getTierName() {
        return tierName;
    }

    public int getVenueId() {
        return venueId;
    }

    /**
     * Folds the same twenty-five fields as equals, in the same order, so equal items always get
     * equal hashes.
     */
    @Override
    public int hashCode() {
        // Each step multiplies by 59 and adds the next field. For example, id 0 and offerId 7 give
        // 1*59+0 = 59, then 59*59+7 = 3488. Int overflow wraps around, which only scatters the
        // hash.
        int PRIME = 59;
        int result = 1;
        // The id takes part here, so the hash changes once ORMLite writes back the generated key.
        // An item added to a HashSet before saving can no longer be found there afterwards.
        result = result * PRIME + this.getId();
        result = result * PRIME + this.getOfferId();
        Object $offerName = this.getOfferName();
        // A null field adds 43 in place of a hash, so null and a value hashing to 43 are told
        // apart only by equals.
        result = result * PRIME + ($offerName == null ? 43 : $offerName.hashCode());
        Object $offerPrice = this.getOfferPrice();
        // BigDecimal.hashCode depends on scale as well, which matches the scale-sensitive equals
        // above.
        result = result * PRIME + ($offerPrice == null ? 43 : $offerPrice.hashCode());
        Object $offerImageUrl = this.getOfferImageUrl();
        result = result * PRIME + ($offerImageUrl == null ? 43 : $offerImageUrl.hashCode());
        result = result * PRIME + this.getQuantity();
        result = result * PRIME + this.getQuantityMax();
        result = result * PRIME + this.getQuantityMin();
        Object $color = this.getColor();
        result = result * PRIME + ($color == null ? 43 : $color.hashCode());
        Object $size = this.getSize();
        result = result * PRIME + ($size == null ? 43 : $size.hashCode());
        Object $style = this.getStyle();
        result = result * PRIME + ($style == null ? 43 : $style.hashCode());
        Object $deliveryCode = this.getDeliveryCode();
        result = result * PRIME + ($deliveryCode == null ? 43 : $deliveryCode.hashCode());
        Object $deliveryName = this.getDeliveryName();
        result = result * PRIME + ($deliveryName == null ? 43 : $deliveryName.hashCode());
        Object $deliveryCostSingle = this.getDeliveryCostSingle();
        result = result * PRIME + ($deliveryCostSingle == null ? 43 : $deliveryCostSingle.hashCode());
        Object $deliveryCostMulti = this.getDeliveryCostMulti();
        result = result * PRIME + ($deliveryCostMulti == null ? 43 : $deliveryCostMulti.hashCode());
        Object $collectPeriodCode = this.getCollectPeriodCode();
        result = result * PRIME + ($collectPeriodCode == null ? 43 : $collectPeriodCode.hashCode());
        Object $collectPeriodName = this.getCollectPeriodName();
        result = result * PRIME + ($collectPeriodName == null ? 43 : $collectPeriodName.hashCode());
        Object $collectionDate = this.getCollectionDate();
        result = result * PRIME + ($collectionDate == null ? 43 : $collectionDate.hashCode());
        Object $message = this.getMessage();
        result = result * PRIME + ($message == null ? 43 : $message.hashCode());
        Object $imageUrl = this.getImageUrl();
        result = result * PRIME + ($imageUrl == null ? 43 : $imageUrl.hashCode());
        Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        result = result * PRIME + this.getVenueId();
        result = result * PRIME + this.getTierId();
        Object $tierName = this.getTierName();
        result = result * PRIME + ($tierName == null ? 43 : $tierName.hashCode());
        Object $seatDescription = this.getSeatDescription();
        result = result * PRIME + ($seatDescription == null ? 43 : $seatDescription.hashCode());
        return result;
    }

    /**
     * Every setter changes a field used by equals and hashCode. Mutate an item only while it is
     * not a key in a hash-based collection.
     */
    public void setCollectPeriodCode(String collectPeriodCode) {
        this.collectPeriodCode = collectPeriodCode;
    }

    public void setCollectPeriodName(String collectPeriodName) {
        this.collectPeriodName = collectPeriodName;
    }

    public void setCollectionDate(String collectionDate) {
        this.collectionDate = collectionDate;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

    public void setDeliveryCostMulti(BigDecimal deliveryCostMulti) {
        this.deliveryCostMulti = deliveryCostMulti;
    }

    public void setDeliveryCostSingle(BigDecimal deliveryCostSingle) {
        this.deliveryCostSingle = deliveryCostSingle;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    /**
     * ORMLite's update and delete locate the row by this id, so changing it points those calls at
     * a different row, or at none.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Changing this or any other uniqueCombo field and then updating fails if another row already
     * holds the same ten values.
     */
    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public void setOfferImageUrl(String offerImageUrl) {
        this.offerImageUrl = offerImageUrl;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    /**
     * Accepts null, which replaces the zero default and shows up as null in equals, hashCode and
     * toString.
     */
    public void setOfferPrice(BigDecimal offerPrice) {
        this.offerPrice = offerPrice;
    }

    /**
     * Stored as given. Nothing here checks the value against quantityMin or quantityMax.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuantityMax(int quantityMax) {
        this.quantityMax = quantityMax;
    }

    public void setQuantityMin(int quantityMin) {
        this.quantityMin = quantityMin;
    }

    public void setSeatDescription(String seatDescription) {
        this.seatDescription = seatDescription;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTierId(int tierId) {
        this.tierId = tierId;
    }

    public void setTierName(String tierName) {
        this.tierName = tierName;
    }

    /**
     * Venue and tier ids feed the unique combination, so changing either can make an update clash
     * with an existing row.
     */
    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }

    /**
     * Prints all twenty-five fields in the equals order. Nulls appear as the text null, and
     * amounts appear in BigDecimal's toString form with their scale, so 2.50 prints as 2.50.
     */
    @Override
    public String toString() {
        return "BasketItem(id=" + this.getId() + ", offerId=" + this.getOfferId() + ", offerName=" + this.getOfferName() + ", offerPrice=" + this.getOfferPrice() + ", offerImageUrl=" + this.getOfferImageUrl() + ", quantity=" + this.getQuantity() + ", quantityMax=" + this.getQuantityMax() + ", quantityMin=" + this.getQuantityMin() + ", color=" + this.getColor() + ", size=" + this.getSize() + ", style=" + this.getStyle() + ", deliveryCode=" + this.getDeliveryCode() + ", deliveryName=" + this.getDeliveryName() + ", deliveryCostSingle=" + this.getDeliveryCostSingle() + ", deliveryCostMulti=" + this.getDeliveryCostMulti() + ", collectPeriodCode=" + this.getCollectPeriodCode() + ", collectPeriodName=" + this.getCollectPeriodName() + ", collectionDate=" + this.getCollectionDate() + ", message=" + this.getMessage() + ", imageUrl=" + this.getImageUrl() + ", status=" + this.getStatus() + ", venueId=" + this.getVenueId() + ", tierId=" + this.getTierId() + ", tierName=" + this.getTierName() + ", seatDescription=" + this.getSeatDescription() + ")";
    }
}
