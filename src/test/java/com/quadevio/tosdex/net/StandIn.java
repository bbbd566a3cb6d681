package com.quadevio.tosdex.net;

/**
 * Starts and stops the host stand-in (stubs/server/HostStandIn.java, README "Stand-ins") in this JVM, for the tests
 * and the start command that reach the web hosts. It runs from the system class loader, outside the Robolectric
 * sandbox, as a server of its own; surefire's argLine points the host names at it and trusts its certificate.
 */
public final class StandIn {

	public static void start() throws Exception {
		call("start");
	}

	public static void stop() throws Exception {
		call("stop");
	}

	private static void call(String method) throws Exception {
		// HostStandIn sits in the unnamed package, so that it also runs as "java stubs/server/HostStandIn.java".
		ClassLoader.getSystemClassLoader().loadClass("HostStandIn").getMethod(method).invoke(null);
	}
}
