/*
 * Extends the read-only DownloadIndex with six abstract void methods that take nothing, a name and
 * an int, a Download, a name, or an int code.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.database.DatabaseIOException;

/**
 * Every method here may throw DatabaseIOException.
 */
public interface WritableDownloadIndex extends DownloadIndex {

    void b() throws DatabaseIOException;

    void c(String name, int value) throws DatabaseIOException;

    void d() throws DatabaseIOException;

    void f(Download data) throws DatabaseIOException;

    void g(String name) throws DatabaseIOException;

    void h(int code) throws DatabaseIOException;
}
