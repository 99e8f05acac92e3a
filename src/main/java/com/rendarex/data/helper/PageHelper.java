/*
 * Resolves a Page for a path from the local database, or from the remote page call when no row
 * matches or the query fails.
 */
package com.rendarex.data.helper;

import android.content.Context;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.model.Page;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.sql.SQLException;
import java.util.List;

public class PageHelper {

    Context context;
    Preferences preferences;
    AlriZaApiService alriZaApiService;

    public PageHelper() {
        RendaRexData.getComponent().inject(this);
    }

    public Single<Page> getPage(final String path) {
        final DatabaseHelper databaseHelper = new DatabaseHelper(context);

        List<Page> pages;

        try {
            // The query runs synchronously on the calling thread when getPage is invoked, not on
            // subscription; a SQLException or NullPointerException is treated as no cached page.
            pages = databaseHelper.getPageDao().queryForEq("TYPE", path);
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
            pages = null;
        }

        databaseHelper.close();

        if (pages == null || pages.isEmpty()) {
            // The network Single subscribes on the io scheduler and delivers on the Android main
            // thread, while the cached branch emits on whichever thread subscribes.
            return alriZaApiService.page(path, preferences.getSelectedVenueId(), preferences.getSelectedEventId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return Single.just(pages.get(0));
        }
    }
}
