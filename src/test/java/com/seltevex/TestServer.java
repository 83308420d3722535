package com.seltevex;

import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server of stubs/server once per test JVM on a free local port and points the
 * Remote Config and Firestore replacements at it through their system properties.
 */
public final class TestServer {
    private TestServer() {
    }

    /**
     * Only the first call starts a server. A set "stub.server" property returns its host, and
     * synchronized stops two callers from both starting one.
     */
    public static synchronized String start() throws Exception {
        String host = System.getProperty("stub.server");
        if (host != null) return host;
        int port;
        // Port 0 lets the OS pick a free port. The socket is closed so the server can bind that
        // port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "stubs/server/StubServer.java", "--port", String.valueOf(port), "--data", "stubs/data")
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Tries every 100 ms for up to 30 s until the server accepts connections. After that, the
        // last connection error is thrown.
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > deadline) throw e;
                Thread.sleep(100);
            }
        }
        host = "127.0.0.1:" + port;
        System.setProperty("stub.server", host);
        return host;
    }

    /** Runs the main looper until the condition holds, as Ion's and the timers' callbacks arrive. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
