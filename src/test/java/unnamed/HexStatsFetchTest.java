package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.zennovex.clientmetrics.app.config.ConfigSource;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.LocalServer;

/** A selected hex's statistics as RenderCache fetches them from the local server. */
@RunWith(RobolectricTestRunner.class)
public class HexStatsFetchTest {

    private LocalServer server;

    /** What the fetch answered. */
    private static class Answer implements MemoryAccessor {
        final CountDownLatch done = new CountDownLatch(1);
        Object result;
        ConnectionTask.ErrorType error;

        @Override
        public void onDownloadComplete(Object result, long a, long b) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void onDownloadError(ConnectionTask.ErrorType error, Object result, long a, long b) {
            this.error = error;
            this.result = result;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        ConfigSource.getInstance().setHexStatsUrl("http://" + server.getAddress()
                + "/tilesgrid/api/v3/hex/perf/{1}/stats", true);
        RenderCache.cache.evictAll();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Answer fetch(long hexId) throws InterruptedException {
        Answer answer = new Answer();
        RenderCache.fetch(hexId, answer);
        assertTrue(answer.done.await(20, TimeUnit.SECONDS));
        return answer;
    }

    @Test
    public void aMeasuredHexGivesItsCarriersStats() throws Exception {
        // The first measurement of measurements.txt: carrier 101 on 5G, -76 dBm.
        long hexId = new QuadKeyEncoder().encode(new LatLng(47.61713, -122.16547));
        Answer answer = fetch(hexId);
        assertNull(answer.error);
        HexStatsDownloader.HexStats stats = (HexStatsDownloader.HexStats) answer.result;
        assertEquals(hexId, stats.getHexId());
        Iterator<IntStringPair> carriers = stats.cellIterator();
        IntStringPair first = carriers.next();
        assertEquals(101, first.getCode());
        assertEquals("Loopback Mobile", first.getLabel());
        assertNotNull(stats.getHeaderFor(first));
        assertNotNull(stats.getFooterFor(first).get5g());
        assertTrue(stats.toJson4().contains("\"best_tech\":\"5G\""));
        // A second fetch is answered from the cache.
        assertTrue(RenderCache.cache.get(hexId) != null);
    }

    @Test
    public void aHexWithNoDataIsEmptyNotAnError() throws Exception {
        Answer answer = fetch(5L);
        assertNull(answer.error);
        assertFalse(((HexStatsDownloader.HexStats) answer.result).cellIterator().hasNext());
    }

    @Test
    public void aFailedRequestIsAnError() throws Exception {
        server.stop();
        Answer answer = fetch(new QuadKeyEncoder().encode(new LatLng(47.61713, -122.16547)));
        assertNotNull(answer.error);
    }
}
