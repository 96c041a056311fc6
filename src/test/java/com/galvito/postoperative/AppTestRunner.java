package com.galvito.postoperative;

import com.galvito.stubserver.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the server stand-in: one server for the whole JVM (its package is loaded outside the sandboxes),
 * on a port of its own, which the app's one base-URL setting points at before Http is first used.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final int PORT = 18090;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        System.setProperty("selrenix.baseUrl", "http://127.0.0.1:" + PORT + "/");
        StubServer.start(PORT);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.galvito.stubserver")
                .build();
    }
}
