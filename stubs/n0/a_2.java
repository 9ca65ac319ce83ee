// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
// The exception that a download index throws.
package n0;

import java.io.IOException;

public class a_2 extends IOException {
}
