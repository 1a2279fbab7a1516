// Stand-in for DanmakuFlameMaster (barrage renderer, not served): stream helpers.
package master.flame.danmaku.danmaku.c;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream quietly; null is allowed.
 */
public class b {
    public static void c(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
