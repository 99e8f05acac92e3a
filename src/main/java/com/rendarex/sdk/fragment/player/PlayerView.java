/*
 * View contract through which a presenter passes a list of AudioTrackData to play, or an error
 * message.
 */
package com.rendarex.sdk.fragment.player;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.client.model.v2.response.AudioTrackData;

import java.util.ArrayList;

public interface PlayerView extends MvpView2 {
    void startPlayer(ArrayList<AudioTrackData> trackList);
    void showError(String error);
}
