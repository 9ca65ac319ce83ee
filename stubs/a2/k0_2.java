// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
// A runnable future: c() does the work when it runs, b() cancels work under way.
package a2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class k0_2<R, E extends Exception> implements RunnableFuture<R> {

    private final CountDownLatch finished = new CountDownLatch(1);
    private Thread worker;
    private boolean canceled;
    private R result;
    private Exception exception;

    /**
     * Does the work and returns its result.
     */
    protected abstract R c() throws E;

    /**
     * Cancels the work under way, so that c() ends soon.
     */
    protected abstract void b();

    @Override
    public final void run() {
        synchronized (this) {
            if (canceled || isDone()) {
                return;
            }
            worker = Thread.currentThread();
        }
        try {
            result = c();
        } catch (Exception e) {
            exception = e;
        } finally {
            synchronized (this) {
                worker = null;
                Thread.interrupted();
            }
            finished.countDown();
        }
    }

    @Override
    public final synchronized boolean cancel(boolean interruptIfRunning) {
        if (canceled || isDone()) {
            return false;
        }
        canceled = true;
        b();
        if (worker == null) {
            finished.countDown();
        } else if (interruptIfRunning) {
            worker.interrupt();
        }
        return true;
    }

    @Override
    public final synchronized boolean isCancelled() {
        return canceled;
    }

    @Override
    public final boolean isDone() {
        return finished.getCount() == 0;
    }

    /**
     * Blocks until the work has ended, or until it is canceled before it starts.
     */
    public final void a() throws InterruptedException {
        finished.await();
    }

    @Override
    public final R get() throws InterruptedException, ExecutionException {
        finished.await();
        return outcome();
    }

    @Override
    public final R get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        if (!finished.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return outcome();
    }

    private synchronized R outcome() throws ExecutionException {
        if (canceled) {
            throw new CancellationException();
        }
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        return result;
    }
}
