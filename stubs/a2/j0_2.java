// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
// Priority manager: tasks register their priority, and a task may proceed only while no higher
// priority is registered.
package a2;

import java.io.IOException;
import java.util.PriorityQueue;

public final class j0_2 {

    /**
     * Thrown when a task's priority is too low to proceed.
     */
    public static class a_2 extends IOException {

        public a_2(int priority, int highestPriority) {
            super("Priority too low [priority=" + priority + ", highest=" + highestPriority + "]");
        }
    }

    private final PriorityQueue<Integer> queue = new PriorityQueue<>(10, (x, y) -> Integer.compare(y, x));

    /**
     * Registers a task with the given priority.
     */
    public synchronized void a(int priority) {
        queue.add(priority);
    }

    /**
     * Blocks until no higher priority than the given one is registered.
     */
    public synchronized void b(int priority) throws InterruptedException {
        while (highest() > priority) {
            wait();
        }
    }

    /**
     * Throws {@link a_2} when a higher priority than the given one is registered.
     */
    public synchronized void c(int priority) throws a_2 {
        if (highest() > priority) {
            throw new a_2(priority, highest());
        }
    }

    /**
     * Unregisters a task with the given priority.
     */
    public synchronized void d(int priority) {
        queue.remove(priority);
        notifyAll();
    }

    private int highest() {
        return queue.isEmpty() ? Integer.MIN_VALUE : queue.peek();
    }
}
