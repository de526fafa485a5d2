/*
 * Changes only the class loader setup of Robolectric's runner and keeps everything else for each
 * test method.
 */
package com.fenrovex.StartUp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the app's host, for HTTPS too. The device's org.apache.http is one library; here
 * android-all holds a few classes of an older one (its SSLSocketFactory among them), which the
 * sandbox would take before httpclient's. This runner takes the whole package from httpclient. Every
 * test runs with it, as Robolectric reuses one sandbox for all.
 */
public class HttpClientRunner extends RobolectricTestRunner {

	public HttpClientRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from the default configuration for the method and excludes the org.apache.http.
		// prefix from the sandbox's acquired packages, so those classes come from httpclient on
		// the test class path rather than from android-all.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
