package com.google.android.exoplayer2.offline;

import java.io.IOException;

/**
 * Downloads one piece of media into a cache.
 */
public interface Downloader {

    /**
     * Receives the progress of a download.
     */
    interface ProgressListener {

        /**
         * @param contentLength The length of the content in bytes, or -1 when unknown.
         * @param bytesDownloaded The number of bytes downloaded so far.
         * @param percentDownloaded The percentage downloaded, or -1 when the length is unknown.
         */
        void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded);
    }

    /**
     * Downloads the media, reporting to progressListener, until it is complete or cancelled.
     */
    void download(ProgressListener progressListener) throws IOException, InterruptedException;

    /**
     * Stops a download under way. May be called from another thread.
     */
    void cancel();

    /**
     * Removes the downloaded media from the cache.
     */
    void remove();
}
