/*
 * Hands out float rectangles from a shared pool: obtain reuses a recycled instance or makes a new
 * one and sets all four edges, and recycle puts it back for the next obtain.
 */
package ly.img.android.pesdk.backend.model.chunk;

import java.util.ArrayDeque;

/**
 * A float rectangle from a pool.
 */
public class MultiRect {

    private static final ArrayDeque<MultiRect> pool = new ArrayDeque<>();

    private float left;
    private float top;
    private float right;
    private float bottom;

    private MultiRect() {
    }

    public static MultiRect obtain(float left, float top, float right, float bottom) {
        MultiRect rect;
        synchronized (pool) {
            // Taken under the pool's lock; poll gives null on an empty pool, and as push and poll
            // both work at the head, the rect recycled last is reused first.
            rect = pool.poll();
        }
        if (rect == null) {
            rect = new MultiRect();
        }
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
        return rect;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    /**
     * Gives this rect back to its pool; it must not be used afterwards.
     */
    public void recycle() {
        synchronized (pool) {
            pool.push(this);
        }
    }
}
