package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import j0.b2_2;

/**
 * Downloads a small file into a cache folder with q_2, shows the cached copy, and removes it.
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

        z1.a_2 cache = new z1.a_2(new File(folder, "cache"));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        q_2 downloader = new q_2(new b2_2(Uri.fromFile(media), "example-media"),
                new z1.c_2.c_3(cache, null, 0), executor);

        System.out.println("Downloading " + media + " (" + media.length() + " bytes)");
        downloader.a((length, bytes, percent) ->
                System.out.println("progress: " + bytes + " of " + length + " bytes, " + percent + "%"));
        File cached = cache.file("example-media");
        String copy = new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8);
        System.out.println("Cached copy " + cached + ": " + cached.length() + " bytes, same as the media: "
                + copy.contentEquals(text));

        downloader.remove();
        System.out.println("After remove() the cached copy exists: " + cached.exists());
        executor.shutdown();
    }
}
