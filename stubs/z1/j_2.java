// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
// A cache writer: copies a data spec's data through a cache data source into the cache,
// reporting its progress, until it is done or canceled.
package z1;

import java.io.IOException;
import java.io.InterruptedIOException;

import y1.o_2;

public final class j_2 {

    /**
     * Receives the progress of a cache writer.
     */
    public interface a_2 {

        void a(long requestLength, long bytesCached, long newBytesCached);
    }

    private static final int DEFAULT_BUFFER_SIZE = 8 * 1024;

    private final c_2 dataSource;
    private final o_2 dataSpec;
    private final byte[] buffer;
    private final a_2 progressListener;
    private volatile boolean canceled;

    /**
     * @param buffer The buffer to copy through, or null for one of a default size.
     * @param progressListener Receives the progress, or null.
     */
    public j_2(c_2 dataSource, o_2 dataSpec, byte[] buffer, a_2 progressListener) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.buffer = buffer != null ? buffer : new byte[DEFAULT_BUFFER_SIZE];
        this.progressListener = progressListener;
    }

    /**
     * Copies the data into the cache. Throws an InterruptedIOException once canceled.
     */
    public void a() throws IOException {
        try {
            long length = dataSource.open(dataSpec);
            long cached = 0;
            report(length, cached, 0);
            while (true) {
                if (canceled) {
                    throw new InterruptedIOException("Canceled");
                }
                int read = dataSource.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                cached += read;
                report(length, cached, read);
            }
        } finally {
            dataSource.close();
        }
    }

    public void b() {
        canceled = true;
    }

    private void report(long length, long cached, long newBytes) {
        if (progressListener != null) {
            progressListener.a(length, cached, newBytes);
        }
    }
}
