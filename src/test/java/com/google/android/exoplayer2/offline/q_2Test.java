package com.google.android.exoplayer2.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import a2.j0_2;
import j0.b2_2;

@RunWith(RobolectricTestRunner.class)
public class q_2Test {

    private final Executor executor = runnable -> new Thread(runnable).start();
    private final List<Float> percents = new ArrayList<>();
    private File folder;
    private z1.a_2 cache;
    private byte[] data;
    private b2_2 item;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("q_2Test").toFile();
        cache = new z1.a_2(new File(folder, "cache"));
        data = new byte[50_000];
        new Random(7).nextBytes(data);
        File media = new File(folder, "media.bin");
        Files.write(media.toPath(), data);
        item = new b2_2(Uri.fromFile(media), "media");
    }

    private q_2 downloader(b2_2 item, j0_2 priorityManager, Executor executor) {
        return new q_2(item, new z1.c_2.c_3(cache, priorityManager, -1000), executor);
    }

    private File cached() {
        return cache.file("media");
    }

    @Test
    public void downloadsIntoTheCacheAndRemoves() throws Exception {
        q_2 downloader = downloader(item, null, executor);
        downloader.a((length, bytes, percent) -> percents.add(percent));

        assertArrayEquals(data, Files.readAllBytes(cached().toPath()));
        assertEquals(0f, percents.get(0), 0f);
        assertEquals(100f, percents.get(percents.size() - 1), 0f);

        downloader.remove();
        assertFalse(cached().exists());
    }

    @Test
    public void unknownLengthReportsMinusOnePercent() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/media", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(data);
            }
        });
        server.start();
        try {
            Uri uri = Uri.parse("http://localhost:" + server.getAddress().getPort() + "/media");
            downloader(new b2_2(uri, "media"), null, executor).a((length, bytes, percent) -> percents.add(percent));
        } finally {
            server.stop(0);
        }
        assertArrayEquals(data, Files.readAllBytes(cached().toPath()));
        assertTrue(percents.stream().allMatch(percent -> percent == -1f));
    }

    @Test
    public void cancelStopsADownloadUnderWay() throws Exception {
        q_2 downloader = downloader(item, null, executor);
        try {
            // The listener runs on the executor's thread, not on the one that downloads.
            downloader.a((length, bytes, percent) -> {
                percents.add(percent);
                if (bytes > 0) {
                    downloader.cancel();
                }
            });
        } catch (CancellationException expected) {
        }
        assertTrue(percents.get(percents.size() - 1) < 100f);
        assertFalse(cached().exists());
    }

    @Test
    public void passThatYieldsToAHigherPriorityStartsAgain() throws Exception {
        j0_2 priorityManager = new j0_2();
        AtomicInteger passes = new AtomicInteger();
        // A higher priority is registered for the first pass only.
        Executor yieldingOnce = runnable -> {
            if (passes.incrementAndGet() == 1) {
                priorityManager.a(0);
                new Thread(() -> {
                    runnable.run();
                    priorityManager.d(0);
                }).start();
            } else {
                executor.execute(runnable);
            }
        };
        downloader(item, priorityManager, yieldingOnce).a((length, bytes, percent) -> percents.add(percent));

        assertEquals(2, passes.get());
        assertArrayEquals(data, Files.readAllBytes(cached().toPath()));
    }

    @Test
    public void otherIOExceptionsReachTheCaller() throws Exception {
        b2_2 missing = new b2_2(Uri.fromFile(new File(folder, "missing.bin")), "media");
        try {
            downloader(missing, null, executor).a((length, bytes, percent) -> percents.add(percent));
            fail();
        } catch (FileNotFoundException expected) {
        }
        assertFalse(cached().exists());
    }
}
