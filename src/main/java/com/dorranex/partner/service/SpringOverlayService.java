/*
 * Shows a draggable floating bubble in a system overlay window while the app is in the background,
 * with a close target at the bottom of the screen. onStartCommand shows or hides the bubble from
 * the isAppToBackground extra and creates both windows once through initUI. The touch listener
 * drives the rest. A drag moves the bubble window with the finger and reveals the target, and a
 * release near the start point opens MainActivity. A release over the target stops the service,
 * and any other release snaps the bubble back to its resting spot after five seconds. The shared
 * moveParams object carries the bubble window's position between these steps.
 */
package com.dorranex.partner.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.MainActivity;

public class SpringOverlayService extends Service {

    private WindowManager mWindowManager;
    private View parentView;
    private Context mContext = this;

    /**
     * baseX and baseY are the bubble's resting position in pixels. squareDValue is its measured
     * height, used as the side of the square that stands in for the bubble in hit tests.
     */
    private int baseX, baseY, squareDValue;
    /**
     * Hides the close target 500 ms after the last drag movement.
     */
    private Handler handlerX;
    private WindowManager.LayoutParams moveParams;

    private View xButton;
    /**
     * When true, touches and state changes are written to the error log.
     */
    private boolean showMeLogs = true;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, as on a sticky restart, leaves the bubble's visibility as it was.
        if (intent != null) {
            boolean isAppToBackground = intent.getBooleanExtra("isAppToBackground", false);
            if (showMeLogs)
                Log.e("==OVERLAY==", "Went to background: " + isAppToBackground);
            if (parentView == null)
                initUI();
            // Visible only while the app is in the background. Otherwise the window stays attached
            // but GONE.
            this.parentView.setVisibility(isAppToBackground ? View.VISIBLE : View.GONE);
        }
        return START_STICKY;
    }

    private void initUI() {

        // Keeps the windows from being added twice, since both onCreate and onStartCommand call in
        // here.
        if (parentView == null) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            parentView = inflater.inflate(R.layout.overlay_spring, null);
            parentView.setVisibility(View.GONE);

            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            moveParams = getWindowManagerParams();
            // TOP|START makes x and y offsets from the top-left corner, so the coordinates written
            // below are plain screen pixels.
            moveParams.gravity = Gravity.TOP | Gravity.START;

            addXButton();
            mWindowManager.addView(parentView, moveParams);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int deviceHeight = displayMetrics.heightPixels, deviceWidth = displayMetrics.widthPixels;
            // Measured by hand because the window has not been laid out yet. Example: on a 1080 x
            // 1920 screen with a 150 px high bubble, baseX = 1080 - 150 = 930 and baseY = 960 - 75
            // = 885, so the bubble rests at the right edge, centred vertically.
            parentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            squareDValue = parentView.getMeasuredHeight();
            baseX = deviceWidth - squareDValue;
            baseY = (int) (deviceHeight / 2F - (squareDValue / 2F));
            moveParams.x = baseX;
            moveParams.y = baseY;
            mWindowManager.updateViewLayout(parentView, moveParams);

            setupMovingView();
        }
    }

    private void addXButton() {

        WindowManager.LayoutParams paramsX = getWindowManagerParams();
        // BOTTOM|CENTER with zero offsets places the target at the bottom middle of the screen.
        paramsX.gravity = Gravity.BOTTOM | Gravity.CENTER;

        ImageView mClose = new ImageView(mContext);
        mClose.setImageResource(R.drawable.ic_x_mark);
        mWindowManager.addView(mClose, paramsX);

        xButton = mClose;
        // Shown only while a drag is moving; ACTION_MOVE makes it visible and runnableX hides it
        // again.
        xButton.setVisibility(View.INVISIBLE);
    }

    private void setupMovingView() {

        parentView.findViewById(R.id.movingView).setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates where the gesture began, compared at ACTION_UP to tell a tap
            // from a drag.
            private float initialTouchX, initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        if (showMeLogs)
                            Log.e("ACTION_DOWN", initialTouchX + " x " + initialTouchY);
                        break;

                    case MotionEvent.ACTION_UP:

                        int Xdiff = (int) (event.getRawX() - initialTouchX);
                        int Ydiff = (int) (event.getRawY() - initialTouchY);
                        if (showMeLogs) {
                            Log.e("ACTION_UP", Xdiff + " x " + Ydiff);
                            Log.e("ACTION_OLD", baseX + " x " + baseY);
                        }

                        // A tiny movement counts as a tap
                        if (Xdiff > -10 && Ydiff > -10 && Xdiff < 10 && Ydiff < 10) {
                            // Example: a release 5 px right and 3 px up gives diffs of 5 and -3
                            // and opens MainActivity, while a 12 px move counts as a drag.
                            // navigateOnly then stops the service.
                            new Handler(Looper.getMainLooper()).post(() -> navigateOnly());
                            break;
                        }

                        // Tested only after the tap check, so a short tap never closes the bubble.
                        if (isOverlayOnX(event)) {
                            stopSelf();
                            break;
                        }

                        if (parentView != null) {
                            ImageView imageView = parentView.findViewById(R.id.imageView);
                            // Restores the image shown at rest, since a drag swaps in a different
                            // one.
                            imageView.setImageResource(R.drawable.ic_dorranex_whiteback);
                        }

                        // Cancels any earlier snap-back so only the latest release's timer runs.
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                        }

                        handler = new Handler();
                        // After DELAY the bubble returns to baseX and baseY, unless a new drag
                        // cancels this first.
                        handler.postDelayed(() -> {

                            if (mWindowManager != null && parentView != null) {
                                moveParams.x = baseX;
                                moveParams.y = baseY;
                                mWindowManager.updateViewLayout(parentView, moveParams);
                            }

                        }, DELAY);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Cancels a pending snap-back so the bubble stays where it is being
                        // dragged.
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                        }

                        // The window's top-left corner follows the raw finger position, with no
                        // offset for where inside the bubble it was grabbed.
                        moveParams.x = (int) (event.getRawX());
                        moveParams.y = (int) (event.getRawY());
                        if (mWindowManager != null && parentView != null)
                            mWindowManager.updateViewLayout(parentView, moveParams);


                        if (showMeLogs)
                            Log.e("ACTION_MOVED", event.getRawX() + " x " + event.getRawY());

                        // Every move shows the target and restarts its 500 ms hide timer, so the
                        // target disappears half a second after the finger stops moving.
                        if (xButton != null) {
                            xButton.setVisibility(View.VISIBLE);

                            if (handlerX != null) {
                                handlerX.removeCallbacksAndMessages(null);
                                handlerX = null;
                            }

                            handlerX = new Handler();
                            handlerX.postDelayed(runnableX, 500);
                        }

                        if (parentView != null) {
                            ImageView imageView = parentView.findViewById(R.id.imageView);
                            imageView.setImageResource(R.drawable.ic_dorranex_blankback);
                        }
                        break;

                }
                // Consumes every event so the whole gesture, through ACTION_UP, keeps reaching
                // this listener.
                return true;
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initUI();
    }

    @Override
    public void onDestroy() {

        // initUI adds both windows together, so a non-null parentView means both are attached and
        // both are removed here.
        if (parentView != null) {
            mWindowManager.removeView(parentView);
            parentView = null;

            mWindowManager.removeView(xButton);
            xButton = null;
        }

        if (showMeLogs)
            Log.e("==OVERLAY==", "- SERVICE KILLED -");
        super.onDestroy();
    }

    private Handler handler;


    private SpringAnimation createSpringAnimation(View imageView, DynamicAnimation.ViewProperty property, Float finalPosition, Float stiffness, Float dampingRatio) {

        SpringAnimation animation = new SpringAnimation(imageView, property);
        SpringForce springForce = new SpringForce(finalPosition);
        springForce.setStiffness(stiffness);
        springForce.setDampingRatio(dampingRatio);
        animation.setSpring(springForce);
        return animation;
    }

    private WindowManager.LayoutParams getWindowManagerParams() {
        WindowManager.LayoutParams params;
        // Before Android O the TYPE_PHONE type is used, and from O on TYPE_APPLICATION_OVERLAY.
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the small window
        // reach whatever is underneath. LAYOUT_NO_LIMITS lets the window sit partly off screen.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        return params;
    }

    private void navigateOnly() {
        Intent intentA = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TOP
        // brings an existing MainActivity to the front.
        intentA.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intentA);
        stopSelf();
    }

    private boolean isOverlayOnX(MotionEvent motionEvent) {

        // Tests the bubble's square, running from the release point down and right by
        // squareDValue, against the target's screen rectangle. Example: a 100 x 100 target at
        // (490, 1700) covers 490–590 by 1700–1800. A release at (450, 1650) with squareDValue 150
        // covers 450–600 by 1650–1800, which intersects, so the service stops.
        xButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = xButton.getMeasuredWidth();
        int height = xButton.getMeasuredHeight();

        int[] location = new int[2];
        xButton.getLocationOnScreen(location); // ->  Relative to whole screen

        Point point1 = new Point();
        point1.x = location[0]; // x
        point1.y = location[1]; // y

        Point point2 = new Point();
        point2.x = location[0] + width;
        point2.y = location[1] + height;

        //square
        Point p1 = new Point();
        p1.x = (int) motionEvent.getRawX(); // x
        p1.y = (int) motionEvent.getRawY(); // y

        Point p2 = new Point();
        p2.x = (int) (motionEvent.getRawX() + squareDValue);
        p2.y = (int) (motionEvent.getRawY() + squareDValue);

        return doOverlap(p1, p2, point1, point2);
    }

    /**
     * Rect.intersects needs a shared area of positive size, so rectangles that only touch along an
     * edge do not count.
     */
    boolean doOverlap(Point circleTL, Point circleBR, Point squreTL, Point squreBR) {

        Rect r1 = new Rect();
        r1.left = circleTL.x;
        r1.top = circleTL.y;
        r1.right = circleBR.x;
        r1.bottom = circleBR.y;

        Rect r2 = new Rect();
        r2.left = squreTL.x;
        r2.top = squreTL.y;
        r2.right = squreBR.x;
        r2.bottom = squreBR.y;

        return Rect.intersects(r1, r2);
    }

    /**
     * Milliseconds before a released bubble snaps back to its resting spot.
     */
    private final int DELAY = 5000;
    /**
     * Posted by handlerX after each move, so it hides the target once dragging pauses.
     */
    private Runnable runnableX = new Runnable() {
        @Override
        public void run() {
            if (xButton != null)
                xButton.setVisibility(View.INVISIBLE);
        }
    };
}
