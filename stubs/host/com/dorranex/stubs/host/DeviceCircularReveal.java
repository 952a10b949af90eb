/*
 * Stand-in (a Robolectric shadow) for the device's render thread as far as circular reveals go: on a
 * phone a reveal the app starts runs to its end in its duration, while under Robolectric's native
 * graphics (the start command's) that animator (android.view.RevealAnimator) is started but never
 * ends; legacy graphics end it themselves. This one ends each reveal still running, with its
 * listeners called, once its start delay and duration have passed on the app's clock. Every run of
 * the host has it (src/test/resources/robolectric.properties).
 */
package com.dorranex.stubs.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewAnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(ViewAnimationUtils.class)
public class DeviceCircularReveal {

    @Implementation
    protected static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        Animator reveal = reflector(Real.class).createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // RevealAnimator.onFinished clears the clip and calls the end listeners
                    if (animation.isRunning()) ReflectionHelpers.callInstanceMethod(animation, "onFinished");
                }, animation.getStartDelay() + animation.getDuration());
            }
        });
        return reveal;
    }

    @ForType(ViewAnimationUtils.class)
    interface Real {
        @Static
        @Direct
        Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius);
    }
}
