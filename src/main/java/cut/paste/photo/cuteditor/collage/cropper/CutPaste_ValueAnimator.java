/*
 * Adapts a decelerating 0-to-1 ValueAnimator to the simple animator interface, forwarding the
 * start, each update's fraction and the end to a single listener.
 */
package cut.paste.photo.cuteditor.collage.cropper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * CutPaste_SimpleValueAnimator on a ValueAnimator running from 0 to 1.
 */
public class CutPaste_ValueAnimator extends AnimatorListenerAdapter
		implements CutPaste_SimpleValueAnimator, ValueAnimator.AnimatorUpdateListener {

	private final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
	/**
	 * Holds one listener: adding another replaces it, and it must be set before the first start
	 * because the callbacks call it directly.
	 */
	private CutPaste_SimpleValueAnimatorListener listener;

	public CutPaste_ValueAnimator() {
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addListener(this);
		animator.addUpdateListener(this);
	}

	@Override
	public void startAnimation(long durationMillis) {
		animator.setDuration(durationMillis);
		animator.start();
	}

	@Override
	public void addAnimatorListener(CutPaste_SimpleValueAnimatorListener simpleValueAnimatorListener) {
		listener = simpleValueAnimatorListener;
	}

	@Override
	public void cancelAnimation() {
		// A cancelled ValueAnimator still fires onAnimationEnd, so the listener's finish runs.
		animator.cancel();
	}

	@Override
	public boolean isAnimationStarted() {
		return animator.isStarted();
	}

	@Override
	public void onAnimationStart(Animator animation) {
		listener.onAnimationStarted();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		listener.onAnimationUpdated(animation.getAnimatedFraction());
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		listener.onAnimationFinished();
	}
}
