/*
 * Host service that starts the presenter named by the "presenter-class" extra and stops itself
 * when that presenter calls stop. Only the two known presenter classes are created, and each is
 * given this service as both context and callback. Any other name yields no presenter, so nothing
 * runs.
 */
package com.rendarex.common.service.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rendarex.common.service.DataServicePresenter;
import com.rendarex.common.service.SyncServicePresenter;
import com.rendarex.data.util.Strings;

public class ManageableService extends Service implements ServiceCallback {

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null) {
            // Expected to be a canonical name, as ServiceScheduler writes it. Class.forName
            // resolves that form for top-level classes.
            final String presenterClass = intent.getStringExtra("presenter-class");
            if (!Strings.isNullOrEmpty(presenterClass)) {
                try {
                    final Class<ServicePresenter> clazz =
                            (Class<ServicePresenter>) Class.forName(presenterClass);
                    if (clazz != null) {
                        final ServicePresenter presenter =
                                createPresenter(clazz);
                        if (presenter != null) {
                            presenter.onStart();
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // If the process is killed, the intent is delivered again and the same presenter is
        // restarted.
        return START_REDELIVER_INTENT;
    }

    public ServicePresenter createPresenter(
            final Class<ServicePresenter> clazz) {
        // Matched by canonical name, so any other class, including a subclass, gets null.
        if (clazz.getCanonicalName()
                .equals(DataServicePresenter.class.getCanonicalName())) {
            return new DataServicePresenter(this, this);
        } else if (clazz.getCanonicalName()
                .equals(SyncServicePresenter.class.getCanonicalName())) {
            return new SyncServicePresenter(this, this);
        }

        return null;
    }

    @Override
    public void stop() {
        stopSelf();
    }
}
