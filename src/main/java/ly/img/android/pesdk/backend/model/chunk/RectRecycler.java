package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;

import java.util.ArrayDeque;

/**
 * A pool of Rect objects, so that per-frame code allocates none.
 */
public class RectRecycler {

    private static final ArrayDeque<Rect> pool = new ArrayDeque<>();

    public static Rect obtain(int left, int top, int right, int bottom) {
        Rect rect;
        synchronized (pool) {
            rect = pool.poll();
        }
        if (rect == null) {
            // An empty pool gives null, so a new Rect is made.
            rect = new Rect();
        }
        rect.set(left, top, right, bottom);
        return rect;
    }

    /**
     * Gives the rect back to the pool; it must not be used afterwards.
     */
    public static void recycle(Rect rect) {
        synchronized (pool) {
            // Nothing limits the pool size or prevents duplicates.
            pool.push(rect);
        }
    }
}
