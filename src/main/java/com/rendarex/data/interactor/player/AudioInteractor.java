/*
 * Declares one asynchronous lookup that returns the list of audio track data for a mixshare id.
 */
package com.rendarex.data.interactor.player;

import com.rendarex.data.client.model.v2.response.AudioTrackData;

import io.reactivex.Single;

import java.util.ArrayList;

public interface AudioInteractor {
    Single<ArrayList<AudioTrackData>> getTracks(String mixshareId);
}
