// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
// A media item: c.a is its uri, c.e its custom cache key or null.
package j0;

import android.net.Uri;

public final class b2_2 {

    public static final class h_2 {

        public final Uri a;
        public final String e;

        h_2(Uri uri, String customCacheKey) {
            this.a = uri;
            this.e = customCacheKey;
        }
    }

    public final h_2 c;

    public b2_2(Uri uri, String customCacheKey) {
        this.c = new h_2(uri, customCacheKey);
    }
}
