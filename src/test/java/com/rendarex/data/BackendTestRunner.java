package com.rendarex.data;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import stubserver.BackendServer;
import ticketserver.TicketServer;

/**
 * Keeps the backend stand-ins (packages stubserver and ticketserver) out of Robolectric's sandbox:
 * one server each for all tests. Both start here, before the application, so the calls at the app's
 * start reach them; the backend's seed is reloaded before each test's application, not after its
 * start, so the tokens that the start gets stay valid.
 */
public class BackendTestRunner extends RobolectricTestRunner {
    static {
        // Robolectric's Conscrypt provider would serve the JDK's TLS (of the ticketing stand-in and
        // of the app's https calls to it) and fails there; the JDK's own providers do TLS.
        System.setProperty("robolectric.conscryptMode", "OFF");
    }

    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Runs once per test class that uses this runner, before any sandbox or application
        // exists.
        TicketServer.start();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Calling start first means a test that stopped the server, as BackgroundTest does, still
        // leaves it running for the next test.
        BackendServer.start();
        BackendServer.reset();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes the sandbox does not acquire come from the parent loader, so the running servers
        // and their static state are one object across all sandboxes instead of a copy per test.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver").doNotAcquirePackage("ticketserver").build();
    }

    /**
     * Turns the main looper, with short pauses for background work, until done (about five seconds
     * at most): screens load off the main thread and show results through it.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 turns with 10 ms sleeps, about five seconds plus the idling itself. The loop
        // never throws on timeout, so callers assert the condition afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs the main-thread tasks posted by the work that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
