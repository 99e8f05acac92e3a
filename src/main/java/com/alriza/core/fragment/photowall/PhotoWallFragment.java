/*
 * Shows a staggered grid of live photos with pull-to-refresh and, for unlockable walls, an
 * unlock-code field. The fragment reads its two flags from the arguments, builds a
 * PhotoWallPresenter and attaches itself as that presenter's view. Each refresh, resume or
 * debounced code edit goes through updateLivePhoto to presenter.loadPhotos, and the presenter
 * calls back with loading, empty, content or error states. A copy of the loaded photos is kept so
 * that a tapped grid position can be turned into a LivePhoto for the detail screen.
 */
package com.alriza.core.fragment.photowall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alriza.core.activity.CliveApplication;
import com.alriza.core.activity.LiveWallDetailActivity;
import com.alriza.core.adapter.LivePhotoAdapter;
import com.rendarex.common.base.KeyboardUtils;
import com.rendarex.common.base.ViewStateManager;
import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.common.view.EmptyView;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.LivePhoto;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.data.util.Strings;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.co.o2.android.academy.R;

public class PhotoWallFragment extends CliveFragment implements SwipeRefreshLayout.OnRefreshListener,
    LivePhotoAdapter.OnItemClickListener, PhotoWallView {

  private LivePhotoAdapter mAdapter;
  @BindView(android.R.id.empty) EmptyView mEmptyLayout;
  @BindView(android.R.id.progress) ProgressBar mProgressBar;
  @BindView(R.id.content_layout) SwipeRefreshLayout swipeLayout;
  @BindView(android.R.id.list) RecyclerView recyclerView;

  /**
   * Copy of the last list passed to updateList; onItemClick indexes it by adapter position, so it
   * must stay in the same order as the adapter's items.
   */
  List<LivePhoto> livePhotos = new ArrayList<>();
  @BindView(R.id.unlock_code_explanation) TextView unlockCodeExplanation;
  @BindView(R.id.unlock_code_edit_text) MaterialEditText unlockCodeEditText;
  /**
   * Package-private and not annotated, so PhotoWallFragmentMembersInjector can set it; it is null
   * until the inject call in onCreate, and onCreateView reads it for unlockable walls.
   */
  Preferences preferences;

  /**
   * Created only in onCreateView, which is why the show methods check it for null before using it.
   */
  private ViewStateManager loadingViewDelegate;
  private PhotoWallPresenter presenter;
  /**
   * Passed to the presenter as hideNonUsers, which sends it to the API as 1 or 0.
   */
  private boolean userOnly = false;
  private boolean isUnlockable = false;
  private Unbinder unbinder;
  /**
   * Subscription to unlock-code text changes; it is only created for unlockable walls, hence the
   * null check in onDestroy.
   */
  private Disposable disposable;

  private void hideKeyboard() {
    // getActivity() returns null while the fragment is not attached to an activity.
    if (getActivity() != null) {
      KeyboardUtils.hideKeyboard(getContext(), getActivity().getCurrentFocus());
    }
  }

  /**
   * The flags travel in the argument bundle so they survive the fragment being recreated; onCreate
   * reads them back under the same keys.
   */
  public static PhotoWallFragment newInstance(int position, boolean userOnly, boolean isUnlockable) {
    PhotoWallFragment fragment = new PhotoWallFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("position", position);
    bundle.putBoolean("user-only", userOnly);
    bundle.putBoolean("is-unlockable", isUnlockable);
    fragment.setArguments(bundle);
    return fragment;
  }

  // An unlockable wall is only loaded once an unlock code has been entered.
  private void updateLivePhoto() {
    String unlockCode = unlockCodeEditText.getText().toString();
    // Trace: a non-unlockable wall always loads, whatever the field holds; an unlockable wall with
    // an empty field makes no request; one with the text AB12 requests photos for code AB12.
    if (!isUnlockable || !Strings.isNullOrEmpty(unlockCode)) {
      presenter.loadPhotos(userOnly, unlockCode);
    }
  }

  @Override public TrackingExtra getCommonTrackingExtra() {
    // Produces, for example, "true-false" for a user-only wall that cannot be unlocked.
    return TrackingExtra.single(TrackingExtra.ExtraName.SCREEN_REFERENCE,
        String.format("%s-%s", userOnly, isUnlockable));
  }

  @Override public void hideUnlockCodeHint() {
    unlockCodeExplanation.setVisibility(View.GONE);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before onCreateView, which reads the injected preferences.
    CliveApplication.from(getContext()).getComponent().inject(this);
    if (getArguments() != null) {
      userOnly = getArguments().getBoolean("user-only");
      isUnlockable = getArguments().getBoolean("is-unlockable");
    }
    presenter = new PhotoWallPresenter(getContext());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.fragment_photo_wall, container, false);
    unbinder = ButterKnife.bind(this, inflate);
    // Switches the screen between the swipe layout's content, the empty view and the progress bar.
    loadingViewDelegate = new ViewStateManager(swipeLayout, mEmptyLayout, mProgressBar);
    swipeLayout.setOnRefreshListener(this);
    swipeLayout.setColorSchemeResources(R.color.swipe_loading_color, R.color.swipe_loading_color_2,
        R.color.swipe_loading_color_3, R.color.swipe_loading_color_4);
    mAdapter = new LivePhotoAdapter(getActivity());
    mAdapter.setOnItemClickListener(this);
    // The column count comes from an integer resource, so it can differ per screen configuration.
    StaggeredGridLayoutManager staggeredGridLayoutManager =
        new StaggeredGridLayoutManager(getActivity().getResources().getInteger(R.integer.live_photo_list_span_number),
            StaggeredGridLayoutManager.VERTICAL);
    staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
    recyclerView.setLayoutManager(staggeredGridLayoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(mAdapter);
    if (isUnlockable) {
      unlockCodeEditText.setVisibility(View.VISIBLE);
      // Pre-fills the field from preferences, where the presenter saves a code after each
      // successful load.
      unlockCodeEditText.setText(preferences.getLiveWallUnlockCode());
      unlockCodeExplanation.setVisibility(View.VISIBLE);
      // Waits for 750 ms without typing: typing A, B, 1 and 2 in quick succession triggers a
      // single load for AB12 750 ms after the last key, not four loads. Debounce emits off the
      // main thread, so results are moved back to it because updateLivePhoto reads the view.
      disposable = com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(unlockCodeEditText)
          .debounce(750L, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(change -> updateLivePhoto(),
              e -> Log.e("PhotoWallFragment", "textChangeObservable error: ", e));
    }
    // Attached last, so callbacks can only arrive after the bound views and the adapter exist.
    presenter.attachView(this);
    return inflate;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (disposable != null) {
      disposable.dispose();
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Nulls every bound view field, so no presenter callback that touches views may run after this
    // point.
    unbinder.unbind();
    presenter.stop();
  }

  @Override public void onItemClick(View view, int position) {
    Intent intent = new Intent(getActivity(), LiveWallDetailActivity.class);
    // Relies on livePhotos matching the adapter's order.
    intent.putExtra("live-wall", livePhotos.get(position));
    startActivity(intent);
  }

  @Override public void onRefresh() {
    updateLivePhoto();
  }

  @Override public void onResume() {
    super.onResume();
    // Reloads each time the fragment resumes, subject to the unlock-code rule in updateLivePhoto.
    onRefresh();
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Closes the keyboard when the fragment stops being visible to the user.
    if (!isVisibleToUser) {
      hideKeyboard();
    }
  }

  @Override public void shakeUnlockCode() {
    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
    unlockCodeEditText.startAnimation(shake);
  }

  @Override public void showContentView() {
    swipeLayout.setRefreshing(false);
    // Closes the keyboard left open from typing the unlock code once results are shown.
    hideKeyboard();
    if (loadingViewDelegate != null) {
      loadingViewDelegate.showContentView();
    }
  }

  @Override public void showEmptyView(int icon, boolean listEmpty, String errorMessage, String emptyLayoutText) {
    swipeLayout.setRefreshing(false);
    if (loadingViewDelegate != null) {
      loadingViewDelegate.showEmptyView(icon, listEmpty, errorMessage, emptyLayoutText);
    }
  }

  @Override public void showLoadingView() {
    swipeLayout.setRefreshing(true);
    // Only unlockable walls switch to the full progress view; other walls show just the swipe
    // spinner over their current content.
    if (loadingViewDelegate != null && isUnlockable) {
      loadingViewDelegate.showLoadingView();
    }
  }

  @Override public void showUnlockCodeHint(String text) {
    unlockCodeExplanation.setVisibility(View.VISIBLE);
    unlockCodeExplanation.setText(text);
  }

  @Override public void updateList(List<LivePhoto> livePhotos) {
    // Clears the list before adding so the copy holds exactly the new items; the adapter receives
    // the caller's list itself.
    this.livePhotos.clear();
    this.livePhotos.addAll(livePhotos);
    mAdapter.setItems(livePhotos);
  }
}
