/*
 * Hosts the audio PIN fragment inside a single container layout.
 */
package com.rendarex.sdk.activity.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.sdk.R;
import com.rendarex.sdk.fragment.player.AudioPinFragment;

/**
 * AudioPinActivity is responsible for showing the AudioPinFragment
 */
public final class AudioPinActivity extends CliveAppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_audio_pin);

    // On recreation the fragment manager restores the fragment itself, and adding it again would
    // put a second copy in the container.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, (Fragment) AudioPinFragment.Companion.create()).commit();
    }
  }
}
