// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
// A data spec: the uri of the data and the key it is cached under.
package y1;

import android.net.Uri;

public final class o_2 {

    public final Uri uri;
    public final String key;

    private o_2(Uri uri, String key) {
        this.uri = uri;
        this.key = key;
    }

    public static final class b_2 {

        private Uri uri;
        private String key;

        public b_2 i(Uri uri) {
            this.uri = uri;
            return this;
        }

        public b_2 f(String key) {
            this.key = key;
            return this;
        }

        /**
         * Flags change nothing here: the data is always cached whole.
         */
        public b_2 b(int flags) {
            return this;
        }

        public o_2 a() {
            return new o_2(uri, key);
        }
    }
}
