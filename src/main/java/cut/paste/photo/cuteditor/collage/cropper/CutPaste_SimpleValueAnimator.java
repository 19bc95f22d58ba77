/*
 * Contract for a timed, cancellable animation that reports its progress to registered listeners.
 */
package cut.paste.photo.cuteditor.collage.cropper;

public interface CutPaste_SimpleValueAnimator {
    void startAnimation(long durationMillis);

    void addAnimatorListener(CutPaste_SimpleValueAnimatorListener simpleValueAnimatorListener);

    void cancelAnimation();

    boolean isAnimationStarted();
}
