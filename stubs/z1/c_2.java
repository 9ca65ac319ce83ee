// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
// A cache data source: reads a data spec's uri (a file, or a server on this machine) and writes
// what it reads into the cache, where it stands complete once the end is read. A factory with a
// priority manager reads only while no higher priority than its own is registered.
package z1;

import a2.j0_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import y1.o_2;

public final class c_2 {

    public static final class c_3 {

        private final a_2 cache;
        private final j0_2 priorityManager;
        private final int priority;

        /**
         * @param priorityManager The priority manager, or null to read whatever else runs.
         */
        public c_3(a_2 cache, j0_2 priorityManager, int priority) {
            this.cache = cache;
            this.priorityManager = priorityManager;
            this.priority = priority;
        }

        /**
         * A data source for downloading into the cache.
         */
        public c_2 c() {
            return new c_2(this);
        }

        public j0_2 e() {
            return priorityManager;
        }
    }

    private final c_3 factory;
    private final i_2 keyFactory = new i_2();
    private InputStream input;
    private OutputStream output;
    private File partial;
    private File complete;

    private c_2(c_3 factory) {
        this.factory = factory;
    }

    public a_2 q() {
        return factory.cache;
    }

    public i_2 r() {
        return keyFactory;
    }

    /**
     * Opens the data and returns its length in bytes, or -1 when it is unknown.
     */
    public long open(o_2 dataSpec) throws IOException {
        proceedOrThrow();
        URLConnection connection = new URL(dataSpec.uri.toString()).openConnection();
        input = connection.getInputStream();
        complete = factory.cache.file(keyFactory.c(dataSpec));
        partial = new File(complete.getPath() + ".part");
        output = new FileOutputStream(partial);
        return connection.getContentLengthLong();
    }

    /**
     * Reads up to length bytes into buffer, returning how many were read, or -1 at the end.
     */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        proceedOrThrow();
        int read = input.read(buffer, offset, length);
        if (read == -1) {
            output.close();
            if (!partial.renameTo(complete)) {
                throw new IOException("Cannot cache " + complete);
            }
        } else {
            output.write(buffer, offset, read);
        }
        return read;
    }

    /**
     * Closes the data; what was not read to its end is not cached.
     */
    public void close() throws IOException {
        try {
            if (input != null) {
                input.close();
            }
        } finally {
            if (output != null) {
                output.close();
                partial.delete();
            }
            input = null;
            output = null;
        }
    }

    private void proceedOrThrow() throws j0_2.a_2 {
        if (factory.priorityManager != null) {
            factory.priorityManager.c(factory.priority);
        }
    }
}
