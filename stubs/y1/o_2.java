// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
// A data spec: the uri of the data, the key it is cached under, and its flags.
package y1;

import android.net.Uri;

public final class o_2 {

    public final Uri uri;
    public final String key;
    public final int flags;

    private o_2(Uri uri, String key, int flags) {
        this.uri = uri;
        this.key = key;
        this.flags = flags;
    }

    public static final class b_2 {

        private Uri uri;
        private String key;
        private int flags;

        public b_2 i(Uri uri) {
            this.uri = uri;
            return this;
        }

        public b_2 f(String key) {
            this.key = key;
            return this;
        }

        public b_2 b(int flags) {
            this.flags = flags;
            return this;
        }

        public o_2 a() {
            return new o_2(uri, key, flags);
        }
    }
}
