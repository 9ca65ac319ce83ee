package com.google.android.exoplayer2.offline;

import a2.j0_2;
import a2.k0_2;
import a2.t0_2;

import j0.b2_2;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Runs one download of request.c through z1.j_2 on the given executor. cancel() may be called from
 * another thread, and the download is retried from the start after a j0_2.a_2 failure.
 */
public final class q_2 implements n_2 {

    private final z1.c_2 c;
    private final y1.o_2 b;
    private final z1.j_2 d;
    private final j0_2 e;
    private final Executor a;

    private volatile k0_2<Void, IOException> g;
    private n_2.a_2 f;
    private volatile boolean h;

    /**
     * Creates a new instance.
     *
     * @param request         The request to be executed.
     * @param cacheDataSourceFactory A {@link z1.c_2.c_3} for creating {@link z1.c_2}s.
     * @param executor        An {@link Executor} used to make requests for the media being downloaded.
     */
    public q_2(
            b2_2 request, z1.c_2.c_3 cacheDataSourceFactory, Executor executor) {
        this.a = a2.a_2.e(executor);
        a2.a_2.e(request.c);
        b =
                new y1.o_2.b_2()
                        .i(request.c.a)
                        .f(request.c.e)
                        .b(4)
                        .a();
        c = cacheDataSourceFactory.c();
        d =
                new z1.j_2(
                        c,
                        b,
                        null,
                        this::d);
        e = cacheDataSourceFactory.e();
    }

    /**
     * @param requestLength The content length of the request being downloaded in bytes.
     * @param bytesDownloaded The number of bytes that have been downloaded.
     */
    private void d(long requestLength, long bytesDownloaded, long ignored) {
        n_2.a_2 listener = this.f;
        if (listener == null) {
            return;
        }
        float downloadPercentage;
        // A length of -1 or 0 reports -1 as the percentage, which also avoids dividing by zero.
        // Otherwise 250 of 1000 bytes gives 25.0.
        if (requestLength == -1L || requestLength == 0) {
            downloadPercentage = -1.0F;
        } else {
            // Multiply as float to avoid integer division.
            downloadPercentage = (bytesDownloaded * 100f) / requestLength;
        }
        listener.a(requestLength, bytesDownloaded, downloadPercentage);
    }

    @Override
    public void a(n_2.a_2 listener) throws IOException, InterruptedException {
        this.f = listener;
        if (e != null) {
            e.a(-1000);
        }

        try {
            boolean finished = false;
            // Loops until one pass finishes or cancel() sets h. A pass that fails with j0_2.a_2
            // starts a new task.
            while (!finished && !h) {
                // g is volatile so that cancel() on another thread reaches the task of the current
                // pass.
                g = new k0_2<Void, IOException>() {
                    @Override
                    protected void b() {
                        q_2.this.d.b();
                    }

                    @Override
                    protected Void c() throws IOException {
                        q_2.this.d.a();
                        return null;
                    }
                };

                if (e != null) {
                    e.b(-1000);
                }
                a.execute(g);

                try {
                    g.get();
                    finished = true;
                } catch (ExecutionException e) {
                    Throwable cause = a2.a_2.e(e.getCause());
                    // Only j0_2.a_2 is swallowed to retry. An IOException is rethrown as is, and
                    // any other cause goes to t0_2.F0.
                    if (!(cause instanceof j0_2.a_2)) {
                        if (cause instanceof IOException) {
                            throw (IOException) cause;
                        }
                        t0_2.F0(cause);
                    }
                    // On j0_2.a_2 the loop starts the download again.
                }
            }
        } finally {
            // Runs after success, failure and cancellation alike, so the d(-1000) call always
            // pairs with the a(-1000) call made at the start.
            a2.a_2.e(g).a();
            if (e != null) {
                e.d(-1000);
            }
        }
    }

    @Override
    public void cancel() {
        // The flag is set before the task is cancelled, so the loop does not start another pass.
        h = true;
        k0_2<Void, IOException> downloadTask = this.g;
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    @Override
    public void remove() {
        c.q()
                .i(c.r()
                        .c(b));
    }
}
