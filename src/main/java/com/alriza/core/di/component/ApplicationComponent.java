/*
 * Declares the injection entry points: each inject overload takes an already created activity,
 * fragment or presenter and fills its injected members in place. Java picks the overload by the
 * argument's static type, and DaggerApplicationComponent backs each overload with its own members
 * injector.
 */
package com.alriza.core.di.component;

import com.alriza.core.activity.LiveWallDetailActivity;
import com.alriza.core.activity.main.MainActivity2;
import com.alriza.core.fragment.hub.wallet.WalletHubPresenter;
import com.alriza.core.fragment.photo.PhotoPresenter;
import com.alriza.core.fragment.photowall.PhotoWallFragment;
import com.alriza.core.fragment.photowall.PhotoWallPresenter;

public interface ApplicationComponent {

    void inject(PhotoWallFragment pastEventFragment);

    void inject(WalletHubPresenter walletPresenter);

    void inject(PhotoPresenter photoFragment);

    void inject(PhotoWallPresenter photoWallListFragment);

    void inject(MainActivity2 mainActivity);

    void inject(LiveWallDetailActivity liveWallDetailActivity);
}
