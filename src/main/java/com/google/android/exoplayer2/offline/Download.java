package com.google.android.exoplayer2.offline;

/**
 * One download, as WritableDownloadIndex stores it in the index.
 */
public final class Download {
}
