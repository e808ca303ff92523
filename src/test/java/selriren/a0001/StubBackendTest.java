package selriren.a0001;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.MemberServiceStub;

/**
 * Starts the stand-in backend on a free port and points api.url at it; waits by running the main
 * looper, where Volley and the image loader deliver.
 */
public abstract class StubBackendTest {

    static HttpServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = MemberServiceStub.start(0, "stubs/member-data.json");
        System.setProperty("api.url", MemberServiceStub.url(server));
    }

    @AfterClass
    public static void stopBackend() {
        server.stop(0);
    }

    /**
     * Runs the main looper until the condition holds, at most ten seconds; the clock moves on so
     * that screen transitions end.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
