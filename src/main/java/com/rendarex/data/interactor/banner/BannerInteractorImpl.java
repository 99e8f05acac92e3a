package com.rendarex.data.interactor.banner;

import com.rendarex.data.model.Banner;
import com.rendarex.data.model.HubType;
import com.rendarex.data.repository.banner.BannerRepository;

import io.reactivex.c.h;
import io.reactivex.c.j;
import io.reactivex.g;
import io.reactivex.k;

public class BannerInteractorImpl implements BannerInteractor {

    BannerRepository bannerRepository = new BannerRepository();

    /**
     * Scans the streamed banners for the id; the lookup by id runs only when none match, so an
     * unknown id can still be loaded.
     */
    @Override
    public k<Banner> getBanner(final int id) {
        // first matching banner from the list, otherwise the one loaded by id
        return getBannerObservable(null).a((j<Banner>) banner -> id == banner.getId())
                .d()
                .a(bannerRepository.getBannerById(id).c());
    }

    @Override
    public g<Banner> getBannerObservable(final HubType hubType) {
        return bannerRepository.getCacheObservable(hubType)
                .c(bannerRepository.getNetworkObservable(hubType))
                .b((h) (h<Iterable, g>) g::a);
    }
}
