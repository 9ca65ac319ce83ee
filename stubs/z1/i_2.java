// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
// Cache key factory: a data spec's own key, or its uri when it has none.
package z1;

import y1.o_2;

public class i_2 {

    public String c(o_2 dataSpec) {
        return dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
    }
}
