// Stand-in for the part of the offline-media library that q_2 and r_2 use (not served here).
// A cache that is a folder on disk: one file a key.
package z1;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class a_2 {

    private final File folder;

    public a_2(File folder) {
        this.folder = folder;
        folder.mkdirs();
    }

    /**
     * The file that holds the data cached under key, whether or not it exists yet.
     */
    public File file(String key) {
        try {
            return new File(folder, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Removes the data cached under key.
     */
    public void i(String key) {
        file(key).delete();
    }
}
