/*
 * Picks artists out of event artist lists: the first response, the first PRIMARY entry, or every
 * SECONDARY entry in list order. Null or empty input yields null from the first two methods and an
 * empty list from the third.
 */
package com.rendarex.data.helper;

import com.rendarex.data.client.model.v2.response.ArtistResponse;
import com.rendarex.data.model.Artist;
import com.rendarex.data.model.ArtistType;
import com.rendarex.data.model.EventArtist;

import java.util.ArrayList;
import java.util.List;

public class EventArtistHelper {

    public static ArtistResponse getFirstArtist(List<ArtistResponse> artistResponses) {
        if (artistResponses != null && !artistResponses.isEmpty()) {
            return artistResponses.get(0);
        }

        return null;
    }

    public static Artist getPrimaryArtist(List<EventArtist> artists) {
        if (artists != null && !artists.isEmpty()) {

            for (EventArtist artist : artists) {
                // Returns on the first PRIMARY match, so later PRIMARY entries are ignored; an
                // entry whose type is null throws NullPointerException.
                if (artist.getType().equals(ArtistType.PRIMARY)) {
                    return artist.getArtist();
                }
            }
        }

        return null;
    }

    public static List<Artist> getSecondaryArtists(List<EventArtist> artists) {
        final List<Artist> secondaryArtists = new ArrayList<>();

        if (artists != null && !artists.isEmpty()) {
            for (EventArtist artist : artists) {
                if (artist.getType().equals(ArtistType.SECONDARY)) {
                    // Order and duplicates are kept as found, and the list returned is always a
                    // new one, never null.
                    secondaryArtists.add(artist.getArtist());
                }
            }
        }

        return secondaryArtists;
    }

}
