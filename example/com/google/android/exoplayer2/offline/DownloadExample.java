/*
 * Writes a text file of known size, then downloads it through ProgressiveDownloader into a
 * SimpleCache on a one-thread executor, printing progress. It reads the cached copy back through a
 * cache-only source and compares it with the text. Finally it removes the entry and releases the
 * cache before closing its database. The downloader, the reader and both byte counts all use the
 * cache key "example-media", so that key links every step.
 */
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Downloads a small file into a cache folder with ProgressiveDownloader, shows the cached copy, and
 * removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadExample {

    @Test
    public void run() throws Exception {
        File folder = Files.createTempDirectory("download-example").toFile();
        File media = new File(folder, "media.txt");
        StringBuilder text = new StringBuilder();
        for (int line = 1; line <= 2000; line++) {
            text.append("line ").append(line).append('\n');
        }
        Files.write(media.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));

        StandaloneDatabaseProvider database = new StandaloneDatabaseProvider(RuntimeEnvironment.getApplication());
        // NoOpCacheEvictor never evicts, so the whole file stays cached until remove() deletes it.
        SimpleCache cache = new SimpleCache(new File(folder, "cache"), new NoOpCacheEvictor(), database);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // ProgressiveDownloader copies the custom cache key into its DataSpec, so the cached entry
        // is stored under "example-media" rather than under the file URI.
        MediaItem item = new MediaItem.Builder().setUri(Uri.fromFile(media)).setCustomCacheKey("example-media").build();
        ProgressiveDownloader downloader = new ProgressiveDownloader(item, new CacheDataSource.Factory().setCache(cache)
                .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(RuntimeEnvironment.getApplication())), executor);

        System.out.println("Downloading " + media + " (" + media.length() + " bytes)");
        // Runs on the calling thread until the single pass ends, while the executor thread does
        // the copying; with a known length the last report is 18893 of 18893 bytes, 18893 * 100 /
        // 18893 = 100%.
        downloader.download((length, bytes, percent) ->
                System.out.println("progress: " + bytes + " of " + length + " bytes, " + percent + "%"));
        // With no upstream source, this reads only from the cache. Its DataSpec key must match the
        // downloader's, or the cached bytes are not found.
        CacheDataSource cacheOnly = new CacheDataSource(cache, null);
        cacheOnly.open(new DataSpec.Builder().setUri(Uri.fromFile(media)).setKey("example-media").build());
        String copy = new String(DataSourceUtil.readToEnd(cacheOnly), StandardCharsets.UTF_8);
        cacheOnly.close();
        // A length of C.LENGTH_UNSET counts the cached bytes from position 0 to the end of the
        // entry.
        System.out.println("Cached copy: " + cache.getCachedBytes("example-media", 0, C.LENGTH_UNSET)
                + " bytes, same as the media: " + copy.contentEquals(text));

        // Removes the entry by the key built from the downloader's DataSpec, so the next count
        // prints 0.
        downloader.remove();
        System.out.println("After remove() the cache holds "
                + cache.getCachedBytes("example-media", 0, C.LENGTH_UNSET) + " bytes of it");
        // The cache is released before the database it keeps its index in is closed.
        cache.release();
        database.close();
        executor.shutdown();
    }
}
