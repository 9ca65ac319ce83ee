// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
package a2;

public final class t0_2 {

    /**
     * Throws throwable as it is, checked or not, without declaring it.
     */
    public static void F0(Throwable throwable) {
        t0_2.<RuntimeException>rethrow(throwable);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
