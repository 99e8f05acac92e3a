package com.rendarex.data;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.rendarex.data.client.model.v2.response.Event;
import com.rendarex.data.client.model.v2.response.EventResponse;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.event.EventInteractorImpl;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.BackendServer;

/** The data layer's jobs, through its own interactors, against the backend stand-in. */
@RunWith(BackendTestRunner.class)
public class DataLayerTest {
    private Context context;

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        context = RuntimeEnvironment.getApplication();
        Preferences preferences = new Preferences(context);
        preferences.saveDeviceId("device-1");
        preferences.saveApplicationId("academy");
        RendaRexData.initialize(context, "academy-app", "");
    }

    /**
     * Runs the call as the app does, off the main thread, while the main looper keeps turning: the
     * data layer's token authenticator hands its result over through the main thread.
     */
    static <T> TestObserver<T> run(Single<T> call) throws InterruptedException {
        TestObserver<T> observer = call.subscribeOn(Schedulers.io()).test();
        for (int i = 0; i < 2000 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return observer;
    }

    @Test
    public void eventsForAVenueComeFromTheServerForThatVenueOnly() throws Exception {
        EventResponse response = run(new EventInteractorImpl().getEvents(2, null)).values().get(0);
        assertFalse(response.getEvents().isEmpty());
        for (Event event : response.getEvents()) {
            assertEquals("Northgate Stadium", event.getVenues().get(0).getName());
        }
    }

    @Test
    public void loginFailsWithAWrongPasswordThenSucceedsWithTheRightOne() throws Exception {
        LoginCliveInteractorImpl login = new LoginCliveInteractorImpl(
                RendaRexData.getComponent().alrizaApiService(), new Preferences(context));
        run(login.login("alex@example.com", "wrong-password")).assertNoValues().assertError(Throwable.class);
        assertNull(new Preferences(context).getUserProfile());
        UserProfile profile = run(login.login("alex@example.com", "Password1!")).values().get(0);
        assertEquals("alex@example.com", profile.getEmail());
        assertNotNull(new Preferences(context).getUserProfile());
    }
}
