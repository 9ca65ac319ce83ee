/*
 * Tests ProgressiveDownloader against a 1,000,000-byte seeded file and a SimpleCache cached under
 * the key "media". The cases are a full download and removal, an HTTP source of unknown length,
 * cancelling from the progress listener, a pass that yields to playback and runs again, and a
 * missing file. Every case starts its download work on a new thread, while download() waits on the
 * test thread. tearDown releases the cache before closing its database.
 */
package com.google.android.exoplayer2.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressiveDownloaderTest {

    /**
     * Each task gets its own thread, so the progress listener runs off the test thread and can
     * call cancel() while download() is blocked.
     */
    private final Executor executor = runnable -> new Thread(runnable).start();
    private final List<Float> percents = new ArrayList<>();
    private File folder;
    private StandaloneDatabaseProvider database;
    private SimpleCache cache;
    private byte[] data;
    private MediaItem item;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("ProgressiveDownloaderTest").toFile();
        database = new StandaloneDatabaseProvider(RuntimeEnvironment.getApplication());
        cache = new SimpleCache(new File(folder, "cache"), new NoOpCacheEvictor(), database);
        data = new byte[1_000_000];
        // A fixed seed makes the same million bytes each run.
        new Random(7).nextBytes(data);
        File media = new File(folder, "media.bin");
        Files.write(media.toPath(), data);
        item = item(Uri.fromFile(media));
    }

    @After
    public void tearDown() {
        cache.release();
        database.close();
    }

    private static MediaItem item(Uri uri) {
        // The custom key is what cachedBytes() counts under, whatever the URI.
        return new MediaItem.Builder().setUri(uri).setCustomCacheKey("media").build();
    }

    private ProgressiveDownloader downloader(MediaItem item, PriorityTaskManager priorityManager, Executor executor) {
        return new ProgressiveDownloader(item, new CacheDataSource.Factory().setCache(cache)
                .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(RuntimeEnvironment.getApplication()))
                .setUpstreamPriorityTaskManager(priorityManager), executor);
    }

    private long cachedBytes() {
        return cache.getCachedBytes("media", 0, C.LENGTH_UNSET);
    }

    @Test
    public void downloadsIntoTheCacheAndRemoves() throws Exception {
        ProgressiveDownloader downloader = downloader(item, null, executor);
        downloader.download((length, bytes, percent) -> percents.add(percent));

        assertEquals(data.length, cachedBytes());
        // The last report is 1000000 * 100f / 1000000 = 100.
        assertEquals(100f, percents.get(percents.size() - 1), 0f);

        downloader.remove();
        assertEquals(0, cachedBytes());
    }

    @Test
    public void unknownLengthReportsMinusOnePercent() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/media", exchange -> {
            // A response length of 0 sends the body chunked with no Content-Length, so the
            // downloader starts with an unknown length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(data);
            }
        });
        server.start();
        try {
            Uri uri = Uri.parse("http://localhost:" + server.getAddress().getPort() + "/media");
            downloader(item(uri), null, executor).download((length, bytes, percent) -> percents.add(percent));
        } finally {
            server.stop(0);
        }
        assertEquals(data.length, cachedBytes());
        // The library learns the length only once the end is read, in its last report.
        assertTrue(percents.subList(0, percents.size() - 1).stream().allMatch(percent -> percent == -1f));
    }

    @Test
    public void cancelStopsADownloadUnderWay() throws Exception {
        ProgressiveDownloader downloader = downloader(item, null, executor);
        try {
            // The listener runs on the executor's thread, not on the one that called download().
            downloader.download((length, bytes, percent) -> {
                percents.add(percent);
                if (bytes > 0) {
                    downloader.cancel();
                }
            });
        } catch (CancellationException expected) {
        }
        assertTrue(percents.get(percents.size() - 1) < 100f);
        // The cancel comes at the first report with bytes, so some but not all of the file is
        // cached.
        assertTrue(cachedBytes() < data.length);
    }

    @Test
    public void passThatYieldsToAHigherPriorityStartsAgain() throws Exception {
        PriorityTaskManager priorityManager = new PriorityTaskManager();
        AtomicInteger passes = new AtomicInteger();
        // A higher priority is registered for the first pass only.
        Executor yieldingOnce = runnable -> {
            if (passes.incrementAndGet() == 1) {
                priorityManager.add(C.PRIORITY_PLAYBACK);
                new Thread(() -> {
                    runnable.run();
                    // Removing playback after the failed pass lets the second pass proceed;
                    // download() swallows only that exception and starts again, giving exactly 2
                    // passes.
                    priorityManager.remove(C.PRIORITY_PLAYBACK);
                }).start();
            } else {
                executor.execute(runnable);
            }
        };
        downloader(item, priorityManager, yieldingOnce).download((length, bytes, percent) -> percents.add(percent));

        assertEquals(2, passes.get());
        assertEquals(data.length, cachedBytes());
    }

    @Test
    public void otherIOExceptionsReachTheCaller() throws Exception {
        MediaItem missing = item(Uri.fromFile(new File(folder, "missing.bin")));
        try {
            // A missing file raises FileDataSourceException, an IOException that download()
            // rethrows unwrapped rather than retrying, so nothing is cached.
            downloader(missing, null, executor).download((length, bytes, percent) -> percents.add(percent));
            fail();
        } catch (FileDataSource.FileDataSourceException expected) {
        }
        assertEquals(0, cachedBytes());
    }
}
