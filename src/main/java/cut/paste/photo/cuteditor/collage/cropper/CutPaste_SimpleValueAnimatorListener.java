/*
 * Receives start, per-frame scale updates and finish notifications from an animator.
 */
package cut.paste.photo.cuteditor.collage.cropper;

public interface CutPaste_SimpleValueAnimatorListener {
    void onAnimationStarted();
    void onAnimationUpdated(float scale);
    void onAnimationFinished();
}
