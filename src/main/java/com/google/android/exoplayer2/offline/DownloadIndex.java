package com.google.android.exoplayer2.offline;

/**
 * A download index, read only; WritableDownloadIndex is its writable form.
 */
public interface DownloadIndex {
}
