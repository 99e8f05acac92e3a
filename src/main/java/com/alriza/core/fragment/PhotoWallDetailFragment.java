/*
 * Shows one live-wall photo in an ImageView made zoomable by PhotoViewAttacher. The host activity
 * must implement OnFragmentReadyListener, which onAttach enforces. Each onResume tells the host
 * the fragment is ready, so the host can call onUpdate with a LivePhoto. onUpdate loads the image
 * with Picasso and refreshes the attacher once the drawable is set. onCreateView must run before
 * onUpdate, since it creates the image view and attacher that onUpdate uses.
 */
package com.alriza.core.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.data.model.LivePhoto;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.o2.android.academy.R;

public class PhotoWallDetailFragment extends CliveFragment {

  private PhotoViewAttacher mAttacher;

  OnFragmentReadyListener mCallback;

  // Container Activity must implement this interface
  public interface OnFragmentReadyListener {
    public void onFragmentLoaded();
  }

  private ImageView mContentImageView;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // This makes sure that the container activity has implemented
    // the callback interface. If not, it throws an exception
    try {
      // A host without the interface fails at attach time, with a message naming the activity,
      // instead of later in onResume.
      mCallback = (OnFragmentReadyListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
              + " must implement OnFragmentReadyListener");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_photo_wall_detail, container, false);

    mContentImageView = (ImageView) v.findViewById(R.id.live_wall_detail_content);
    mAttacher = new PhotoViewAttacher(mContentImageView);

    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Fires on every resume, so the host may be told more than once.
    mCallback.onFragmentLoaded();
  }

  public void onUpdate(LivePhoto livePhoto) {
    // A null URL does nothing and leaves the current image in place.
    if (livePhoto.getImageUrl() != null) {
      Picasso.with(getActivity()).load(livePhoto.getImageUrl()).into(mContentImageView, new Callback() {
        @Override
        public void onSuccess() {
          // update makes the attacher re-read the drawable's size after Picasso sets the new
          // image.
          mAttacher.update();
        }

        @Override
        public void onError() {

        }
      });
    }
  }
}
