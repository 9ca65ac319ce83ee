// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
package a2;

public final class a_2 {

    /**
     * Returns reference, throwing a NullPointerException when it is null.
     */
    public static <T> T e(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
