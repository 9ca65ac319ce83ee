package com.google.android.exoplayer2.offline;

/**
 * One download, as r_2 stores it in the index.
 */
public final class c_2 {
}
