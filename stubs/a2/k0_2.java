// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
// A runnable future: c() does the work when it runs, b() cancels work under way.
package a2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public abstract class k0_2<R, E extends Exception> implements Runnable {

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
            if (canceled || finished.getCount() == 0) {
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

    /**
     * Cancels the work, interrupting it where it runs if asked; returns whether it was canceled now.
     */
    public final synchronized boolean cancel(boolean interruptIfRunning) {
        if (canceled || finished.getCount() == 0) {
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

    /**
     * Blocks until the work has ended, or until it is canceled before it starts.
     */
    public final void a() throws InterruptedException {
        finished.await();
    }

    /**
     * Waits for the work and returns its result; throws a CancellationException once canceled.
     */
    public final R get() throws InterruptedException, ExecutionException {
        finished.await();
        synchronized (this) {
            if (canceled) {
                throw new CancellationException();
            }
            if (exception != null) {
                throw new ExecutionException(exception);
            }
            return result;
        }
    }
}
