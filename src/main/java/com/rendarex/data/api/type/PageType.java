/*
 * Enumerates the server content pages, each carrying the relative path used in page URLs, and
 * parcels them by ordinal. toString returns that path, so passing a constant where a string is
 * expected yields, for example, page/tandc rather than TERMS_AND_CONDITIONS.
 */
package com.rendarex.data.api.type;

import android.os.Parcel;
import android.os.Parcelable;

public enum PageType implements Parcelable {
    ABOUT_US("page/aboutus"),
    ABOUT("page/about"),
    PRICES("page/prices"),
    TERMS_AND_CONDITIONS("page/tandc"),
    INFO("page/info"),
    SELFIE("page/selfie"),
    STANDINGS("page/standings"),
    PROGRAM("page/program"),
    SOCIAL("page/social"),
    WELCOME("page/welcome"),
    EVENT("page/event"),
    TICKETS("page/tickets"),
    WORKSHOPS("page/workshops"),
    ARRIVAL("page/arrival"),
    DEPART("page/depart"),
    TRAVEL("page/travel"),
    PARKING("page/parking"),
    ABOUT_EVENT("page/about-event"),
    VENUE("page/venue"),
    ABOUT_VENUE("page/about-venue"),
    FAQ("page/faq"),
    /**
     * These paths have no page/ prefix; UrlFactory swaps NEWS and VIDEO for these two.
     */
    NEWS_COMPAT("news"),
    VIDEO_COMPAT("video"),
    NEWS("page/news"),
    VIDEO("page/video"),
    PRIVACY_POLICY("page/privacy"),
    CURRENTLY_ON("page/currently"),
    COLLECT_DEFAULT("page/collect-default"),
    LOYALTY_HELP("page/loyaltycodehelp"),
    CREDIT("page/credit"),
    PLAYER_HELP("page/audio-guides-help"),
    STATIC_MAP("page/staticmap"),
    ABOUT_COMPANY("page/about-company"),
    COMP_TANDC("page/comp-tandc"),
    IMPORTANT("page/important"),
    TRAVEL_UPDATES("page/travel-updates"),
    TIMES("page/times"),
    RECEIPT_HELP("page/receipt");

    public static final Parcelable.Creator<PageType> CREATOR = new Parcelable.Creator<PageType>() {
        @Override
        public PageType createFromParcel(Parcel parcel) {
            // Indexes values() by the ordinal written in writeToParcel. Inserting or reordering
            // constants therefore changes which page an existing parcel decodes to, and an
            // out-of-range int throws ArrayIndexOutOfBoundsException.
            return PageType.values()[parcel.readInt()];
        }

        @Override
        public PageType[] newArray(int size) {
            return new PageType[size];
        }
    };
    private final String name;

    PageType(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.ordinal());
    }

    @Override
    public String toString() {
        return this.name;
    }
}
