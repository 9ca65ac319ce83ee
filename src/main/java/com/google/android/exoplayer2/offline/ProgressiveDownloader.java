package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.RunnableFutureTask;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Runs one download of request.localConfiguration through a CacheWriter on the given executor.
 * cancel() may be called from another thread, and the download is retried from the start after a
 * PriorityTooLowException.
 */
public final class ProgressiveDownloader implements Downloader {

    private final CacheDataSource dataSource;
    private final DataSpec dataSpec;
    private final CacheWriter cacheWriter;
    private final PriorityTaskManager priorityTaskManager;
    private final Executor executor;

    /**
     * Replaced for each pass.
     */
    private volatile RunnableFutureTask<Void, IOException> downloadRunnable;
    private Downloader.ProgressListener progressListener;
    /**
     * Volatile because cancel() sets it from another thread while the download loop reads it.
     */
    private volatile boolean isCanceled;

    /**
     * Creates a new instance.
     *
     * @param request         The request to be executed.
     * @param cacheDataSourceFactory A {@link CacheDataSource.Factory} for creating {@link CacheDataSource}s.
     * @param executor        An {@link Executor} used to make requests for the media being downloaded.
     */
    public ProgressiveDownloader(
            MediaItem request, CacheDataSource.Factory cacheDataSourceFactory, Executor executor) {
        this.executor = Assertions.checkNotNull(executor);
        // A MediaItem without a local configuration fails here, at construction, rather than in
        // download().
        Assertions.checkNotNull(request.localConfiguration);
        dataSpec =
                new DataSpec.Builder()
                        .setUri(request.localConfiguration.uri)
                        .setKey(request.localConfiguration.customCacheKey)
                        .setFlags(DataSpec.FLAG_ALLOW_CACHE_FRAGMENTATION)
                        .build();
        dataSource = cacheDataSourceFactory.createDataSourceForDownloading();
        cacheWriter =
                new CacheWriter(
                        dataSource,
                        dataSpec,
                        null,
                        this::onProgress);
        // May be null when the factory has no priority manager. Every use below is guarded.
        priorityTaskManager = cacheDataSourceFactory.getUpstreamPriorityTaskManager();
    }

    /**
     * @param requestLength The content length of the request being downloaded in bytes.
     * @param bytesDownloaded The number of bytes that have been downloaded.
     */
    private void onProgress(long requestLength, long bytesDownloaded, long ignored) {
        // Read once into a local, so the null check and the call use the same listener.
        Downloader.ProgressListener listener = this.progressListener;
        if (listener == null) {
            return;
        }
        float downloadPercentage;
        // A length of -1 or 0 reports -1 as the percentage, which also avoids dividing by zero.
        // Otherwise 250 of 1000 bytes gives 25.0.
        if (requestLength == C.LENGTH_UNSET || requestLength == 0) {
            downloadPercentage = C.PERCENTAGE_UNSET;
        } else {
            // Multiply as float to avoid integer division.
            downloadPercentage = (bytesDownloaded * 100f) / requestLength;
        }
        listener.onProgress(requestLength, bytesDownloaded, downloadPercentage);
    }

    @Override
    public void download(Downloader.ProgressListener progressListener) throws IOException, InterruptedException {
        // Set before the first pass, so progress from CacheWriter reaches it.
        this.progressListener = progressListener;
        if (priorityTaskManager != null) {
            // Paired with the remove call in the finally block.
            priorityTaskManager.add(C.PRIORITY_DOWNLOAD);
        }

        try {
            boolean finished = false;
            // Loops until one pass finishes or cancel() sets isCanceled. A pass that fails with
            // PriorityTooLowException starts a new task.
            while (!finished && !isCanceled) {
                // downloadRunnable is volatile so that cancel() on another thread reaches the task
                // of the current pass.
                downloadRunnable = new RunnableFutureTask<Void, IOException>() {
                    @Override
                    protected void cancelWork() {
                        ProgressiveDownloader.this.cacheWriter.cancel();
                    }

                    @Override
                    protected Void doWork() throws IOException {
                        ProgressiveDownloader.this.cacheWriter.cache();
                        return null;
                    }
                };

                if (priorityTaskManager != null) {
                    // Waits while a higher priority is registered, so a retried pass starts only
                    // once it may run.
                    priorityTaskManager.proceed(C.PRIORITY_DOWNLOAD);
                }
                executor.execute(downloadRunnable);

                try {
                    // Blocks until the pass ends. After cancel() this throws
                    // CancellationException, which is not caught here and reaches the caller.
                    downloadRunnable.get();
                    finished = true;
                } catch (ExecutionException e) {
                    Throwable cause = Assertions.checkNotNull(e.getCause());
                    // Only PriorityTooLowException is swallowed to retry. An IOException is
                    // rethrown as is, and any other cause goes to Util.sneakyThrow.
                    if (!(cause instanceof PriorityTaskManager.PriorityTooLowException)) {
                        if (cause instanceof IOException) {
                            throw (IOException) cause;
                        }
                        // Rethrows the cause unwrapped, without declaring it.
                        Util.sneakyThrow(cause);
                    }
                    // On PriorityTooLowException the loop starts the download again.
                }
            }
        } finally {
            // Runs after success, failure and cancellation alike, so the remove call always pairs
            // with the add call made at the start.
            Assertions.checkNotNull(downloadRunnable).blockUntilFinished();
            // Removed only after the worker has stopped, so the download never runs unregistered.
            if (priorityTaskManager != null) {
                priorityTaskManager.remove(C.PRIORITY_DOWNLOAD);
            }
        }
    }

    @Override
    public void cancel() {
        // The flag is set before the task is cancelled, so the loop does not start another pass.
        isCanceled = true;
        // The volatile field is read once. A cancel before the first pass finds null and only sets
        // the flag.
        RunnableFutureTask<Void, IOException> downloadTask = this.downloadRunnable;
        if (downloadTask != null) {
            // Cancelling with interruption goes through cancelWork() above, which stops the
            // CacheWriter.
            downloadTask.cancel(true);
        }
    }

    @Override
    public void remove() {
        // The key is built from the same dataSpec the download used, so it names the entries
        // written.
        dataSource.getCache()
                .removeResource(dataSource.getCacheKeyFactory()
                        .buildCacheKey(dataSpec));
    }
}
