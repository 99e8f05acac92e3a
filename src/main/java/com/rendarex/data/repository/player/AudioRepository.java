/*
 * Fetches a track list from a URL through the RendaRex API service and hands back only its items
 * as an ArrayList.
 */
package com.rendarex.data.repository.player;

import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.client.model.v2.response.AudioTrackData;
import com.rendarex.data.client.model.v2.response.TrackListResponse;
import com.rendarex.data.di.RendaRexData;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;

public class AudioRepository {
    /**
     * Set by the component in the constructor.
     */
    RendaRexApiService rendaRexApiService;

    public AudioRepository() {
        RendaRexData.getComponent().inject(this);
    }


    /**
     * The URL is passed through unchanged; flatMap wraps the response's items in a new Single, so
     * API errors reach the subscriber, and if getItems returns null Single.just throws and the
     * subscriber gets an error.
     */
    public Single<ArrayList<AudioTrackData>> getTrackList(String url) {
        return rendaRexApiService.getTrackList(url).flatMap(
            new Function<TrackListResponse, SingleSource<ArrayList<AudioTrackData>>>() {
                @Override
                public SingleSource<ArrayList<AudioTrackData>> apply(TrackListResponse trackListResponse) throws Exception {
                    return Single.just(trackListResponse.getItems());
                }
            }
        );
    }
}
