/*
 * Factory of Android animators for the main screen, each returned unstarted for the caller to
 * combine with playTogether or playSequentially and start. Most property animators go through
 * drive, one ValueAnimator whose update listener writes the same value into every non-null view.
 * spin integrates a speed into rotation. action, hide and visibilityAnimator are zero-length steps
 * that do their work when a sequence reaches them, reusing the setAlpha and setVisibility helpers
 * that also apply a state at once.
 */
package app.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the main screen's animators. An animator over several views drives them all from one
 * ValueAnimator, so repeat settings apply to all of them. Null views are skipped.
 */
public class AnimatorHelper {
    /**
     * Selectors for drive's update listener; any value other than the first three is handled as
     * SCALE.
     */
    private static final int ALPHA = 0, TRANSLATION_X = 1, TRANSLATION_Y = 2, SCALE = 3;

    public static AnimatorSet playTogether(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }

    public static Animator playSequentially(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animators);
        return set;
    }

    /**
     * Turns the view continuously; the values are its speed in degrees per second, interpolated
     * over the duration (so {-35, 35, -35} swings it back and forth).
     */
    public static ValueAnimator spin(int ms, float[] degreesPerSecond, final View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(degreesPerSecond);
        animator.setDuration(ms);
        // Time of the previous frame, held in a one-slot array so the listeners can change it; -1
        // means there is no frame yet, so the first frame only records the time.
        final long[] last = {-1};
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Reset on every start, so a restarted animator does not add the time that passed
                // while it was stopped.
                last[0] = -1;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = AnimationUtils.currentAnimationTimeMillis();
                if (last[0] >= 0 && view != null) {
                    float speed = (Float) animation.getAnimatedValue();
                    // Adds speed times the elapsed seconds: at 35 degrees per second a 16 ms frame
                    // adds 0.56 degrees. Java's remainder keeps the sign, so the angle stays
                    // within -360..360 when speeds are negative.
                    view.setRotation((view.getRotation() + speed * (now - last[0]) / 1000f) % 360f);
                }
                last[0] = now;
            }
        });
        return animator;
    }

    /** Rotation through the given angles. */
    public static ValueAnimator rotate(int ms, float[] degrees, View view) {
        // With a single angle, the ObjectAnimator starts from the view's rotation when it starts.
        return ObjectAnimator.ofFloat(view, View.ROTATION, degrees).setDuration(ms);
    }

    public static ValueAnimator translateX(int ms, float[] values, View... views) {
        return drive(ms, TRANSLATION_X, values, views);
    }

    public static Animator translateY(int ms, float from, float to, View... views) {
        return drive(ms, TRANSLATION_Y, new float[]{from, to}, views);
    }

    public static Animator slideY(int ms, float from, float to, View... views) {
        return drive(ms, TRANSLATION_Y, new float[]{from, to}, views);
    }

    public static Animator alpha(int ms, float[] values, View... views) {
        return drive(ms, ALPHA, values, views);
    }

    /** From each view's alpha at start to the given alpha. */
    public static Animator fadeTo(int ms, float alpha, View... views) {
        List<Animator> list = new ArrayList<Animator>();
        for (View v : views) {
            if (v != null) {
                list.add(ObjectAnimator.ofFloat(v, View.ALPHA, alpha).setDuration(ms));
            }
        }
        // The result is an AnimatorSet, which repeat leaves unchanged; with no non-null views it
        // holds no animators.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(list);
        return set;
    }

    /** Alpha from one value to another; fading in makes the views visible first. */
    public static Animator fade(int ms, float from, final float to, final View... views) {
        ValueAnimator animator = drive(ms, ALPHA, new float[]{from, to}, views);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Only a fade to a visible alpha touches visibility; fading out leaves visibility
                // as it was.
                if (to > 0) {
                    setVisibility(View.VISIBLE, views);
                }
            }
        });
        return animator;
    }

    /** Scale (both axes) through the given values. */
    public static Animator scale(int ms, float[] values, View... views) {
        return drive(ms, SCALE, values, views);
    }

    /** Scale (both axes) from the current scale to the given one. */
    public static Animator scaleTo(int ms, float scale, View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scale)).setDuration(ms);
    }

    /** At once: alpha 0. */
    public static Animator hide(final View... views) {
        // Built on action, so alpha is set only when a sequence reaches this step, and not at all
        // if it is cancelled first.
        return action(new Runnable() {
            @Override
            public void run() {
                setAlpha(0f, views);
            }
        });
    }

    /** Runs the runnable when reached, unless cancelled first. */
    public static Animator action(final Runnable runnable) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Zero duration makes the end follow the start at once, so in playSequentially the
        // runnable fires right when the previous animator ends.
        animator.setDuration(0);
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept per listener, so each action animator tracks its own runs and can be started
            // again.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                // Cleared on every start, so a cancel during an earlier run does not block a later
                // one.
                cancelled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel as well, so this flag is
                // what stops a cancelled step from running.
                if (!cancelled && runnable != null) {
                    runnable.run();
                }
            }
        });
        return animator;
    }

    public static Animator delay(int ms) {
        // An animator whose only effect is its duration, for gaps in a playSequentially chain.
        return ValueAnimator.ofFloat(0f, 1f).setDuration(ms);
    }

    /** Repeat count of a ValueAnimator (ValueAnimator.INFINITE for ever). */
    public static Animator repeat(Animator animator, int count) {
        // Only ValueAnimators, ObjectAnimators included, carry a repeat count; an AnimatorSet from
        // playTogether, playSequentially or fadeTo comes back unchanged.
        if (animator instanceof ValueAnimator) {
            ((ValueAnimator) animator).setRepeatCount(count);
        }
        return animator;
    }

    public static Animator withInterpolator(Animator animator, TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return animator;
    }

    /** At once: sets the visibility. */
    public static Animator visibilityAnimator(final int visibility, final View... views) {
        return action(new Runnable() {
            @Override
            public void run() {
                setVisibility(visibility, views);
            }
        });
    }

    public static Animator progress(int ms, int[] values, final ProgressBar... bars) {
        // Integer evaluation gives whole progress values, and every non-null bar gets the same
        // value on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.setDuration(ms);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (ProgressBar bar : bars) {
                    if (bar != null) {
                        bar.setProgress((Integer) animation.getAnimatedValue());
                    }
                }
            }
        });
        return animator;
    }

    public static void cancel(Animator... animators) {
        for (Animator a : animators) {
            if (a != null) {
                a.cancel();
            }
        }
    }

    public static void setAlpha(float alpha, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setAlpha(alpha);
            }
        }
    }

    public static void setVisibility(int visibility, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }

    public static void setScale(float scale, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setScaleX(scale);
                v.setScaleY(scale);
            }
        }
    }

    /**
     * The views array is captured when the animator is built, so views must be passed here; null
     * entries are skipped on every frame, not removed.
     */
    private static ValueAnimator drive(int ms, final int property, float[] values, final View... views) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(ms);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                for (View v : views) {
                    if (v == null) {
                        continue;
                    }
                    if (property == ALPHA) {
                        v.setAlpha(value);
                    } else if (property == TRANSLATION_X) {
                        v.setTranslationX(value);
                    } else if (property == TRANSLATION_Y) {
                        v.setTranslationY(value);
                    } else {
                        // SCALE, and any other property value, sets both axes to the same value.
                        v.setScaleX(value);
                        v.setScaleY(value);
                    }
                }
            }
        });
        return animator;
    }
}
