/*
 * Holds a venue's name, address, coordinates, time zone and image URL, read from a SQLite Cursor
 * row or a Gson-parsed JSON map and written back as ContentValues under the same column names. The
 * JSON path fills gaps: a missing id falls back to the title, missing coordinates keep 0.0 and a
 * missing time zone becomes an empty string. getVenueTitle builds a display label from the title,
 * city and state, and uses a localized placeholder when there is no title.
 */
package com.belrelia.sdk.core.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.belrelia.sdk.core.R;
import com.belrelia.sdk.core.Settings;
import com.google.gson.internal.LinkedTreeMap;

public class Venue extends BaseModel {

    private static final String TAG = "VENUE";
    private String venueId;
    private String title;
    private String address;
    private String city;
    private String state;
    private String country;
    /**
     * The 0.0 default remains whenever the JSON supplies no coordinate string.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private String timezoneName;
    private String venueImageUrl;
    private String postalCode;

    public Venue(){
    }

    /**
     * Column names match toContentValues, including postalcode for postalCode; getColumnIndex
     * returns -1 for an absent column.
     */
    public Venue(Cursor cursor) {
        this.venueId = cursor.getString(cursor.getColumnIndex("venue_id"));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.address = cursor.getString(cursor.getColumnIndex("address"));
        this.city = cursor.getString(cursor.getColumnIndex("city"));
        this.country = cursor.getString(cursor.getColumnIndex("country"));
        this.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        this.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        this.state = cursor.getString(cursor.getColumnIndex("state"));
        this.timezoneName = cursor.getString(cursor.getColumnIndex("timezone_name"));
        this.venueImageUrl = cursor.getString(cursor.getColumnIndex("venue_image_url"));
        this.postalCode = cursor.getString(cursor.getColumnIndex("postalcode"));
    }

    @SuppressWarnings("unchecked")
    public Venue(LinkedTreeMap hash){
        this.venueId = (String) hash.get("venueId");
        this.title = (String) hash.get("title");
        // A venue without a venueId uses its title as the id; both stay null when the title is
        // missing too.
        if(this.venueId == null)
            this.venueId = this.title;

        this.address = (String) hash.get("address");
        this.city = (String) hash.get("city");
        this.country = (String) hash.get("country");
        // Coordinates must arrive as strings: "51.5" parses to 51.5, a non-numeric string makes
        // parseDouble throw NumberFormatException, and a JSON number, parsed by Gson as Double,
        // fails the String cast.
        String longitudeStr = (String) hash.get("longitude");
        if(longitudeStr != null)
            this.longitude = Double.parseDouble(longitudeStr);

        String latitudeStr = (String) hash.get("latitude");
        if(latitudeStr != null)
            this.latitude = Double.parseDouble(latitudeStr);
        this.state = (String) hash.get("state");

        this.timezoneName = (String) hash.get("timezone");

        // An empty string instead of null, so getTimezoneName never returns null for venues built
        // from JSON.
        if(this.timezoneName == null) {
            this.timezoneName = "";
        }

        // media is used only when it is a JSON object with an entry keyed "21"; any other shape,
        // such as an array, leaves venueImageUrl null.
        Object mediaItem = hash.get("media");
        if (mediaItem != null) {

            if (mediaItem instanceof LinkedTreeMap) {

                LinkedTreeMap media = (LinkedTreeMap)hash.get("media");
                if(media != null && media.get("21") != null){
                    LinkedTreeMap mediaItem21 = (LinkedTreeMap) media.get("21");
                    // The image URL is that entry's file_name value.
                    this.venueImageUrl = (String) mediaItem21.get("file_name");
                }

            }

        }

        this.postalCode = (String) hash.get("postalCode");
    }

    private void setUpVenueImageUrl(LinkedTreeMap hash){
    }

    public String getCity() {
        return this.city;
    }

    public String getState() {
        return this.state;
    }

    public String getTimezoneName() {
        return this.timezoneName;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVenueId() {
        return this.venueId;
    }

    public String getVenueImageUrl() {
        return this.venueImageUrl;
    }

    /**
     * Example: title Hall, city Springfield and an empty state give "Hall, Springfield"; adding
     * the state Ohio gives "Hall, Springfield, Ohio". City and state are ignored when the title is
     * null or empty.
     */
    public String getVenueTitle() {
        String venueTitle = getTitle();

        if(venueTitle != null && venueTitle.length() > 0) {

            // Check for a city
            String city = getCity();
            if(city != null && city.length() > 0) {
                venueTitle = String.format("%s, %s", venueTitle, city);
            }

            // Check for a state
            String state = getState();
            if(state != null && state.length() > 0) {
                venueTitle = String.format("%s, %s", venueTitle, state);
            }

        } else {
            // Needs Settings to hold a Context, because the placeholder comes from the app's
            // string resources.
            venueTitle = Settings.getInstance().getContext().getResources().getString(R.string.title_venue_tbd);
        }

        return venueTitle;

    }

    /**
     * latitude and longitude are stored as Doubles; for venues built from JSON they are 0.0 rather
     * than null when the JSON has no coordinates.
     */
    @Override
    public ContentValues toContentValues() {

        ContentValues contentValues = new ContentValues();
        contentValues.put("venue_id", this.venueId);
        contentValues.put("title", this.title);
        contentValues.put("address", this.address);
        contentValues.put("city", this.city);
        contentValues.put("country", this.country);
        contentValues.put("latitude", this.latitude);
        contentValues.put("longitude", this.longitude);
        contentValues.put("state", this.state);
        contentValues.put("timezone_name", this.timezoneName);
        contentValues.put("venue_image_url", this.venueImageUrl);
        contentValues.put("postalcode", this.postalCode);
        return contentValues;

    }

}
