package ly.img.android.acs;

/**
 * Holds the interface of a camera preview.
 */
public interface CameraView {

    /**
     * A camera preview that the caller's Activity resumes and pauses with its own life cycle.
     */
    interface Preview {
        /**
         * Called when the Activity resumes; pause is its counterpart.
         */
        void resume();

        void pause();
    }
}
