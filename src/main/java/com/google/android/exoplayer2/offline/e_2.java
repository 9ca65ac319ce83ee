package com.google.android.exoplayer2.offline;

/**
 * A download index, read only; r_2 is its writable form.
 */
public interface e_2 {
}
