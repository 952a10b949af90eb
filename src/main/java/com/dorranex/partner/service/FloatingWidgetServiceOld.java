/*
 * Shows a draggable floating button in its own system overlay window, with a separate X target
 * window near the bottom of the screen. The start intent's isAppToBackground flag shows or hides
 * the button, and setUI builds both windows once per service instance for reuse. The touch
 * listener moves the button by editing the shared params and passing them to the window manager,
 * and shows the X while dragging. On release, a touch that barely moved counts as a tap and opens
 * MainActivity, a drop on the X stops the service, and any other release saves the position.
 * Positions persist through AppPrefs, so the next start restores them.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorranex.partner.R;
import com.dorranex.partner.activity.MainActivity;
import com.dorranex.partner.preferences.AppPrefs;

public class FloatingWidgetServiceOld extends Service {

    private Context mContext = this;
    private WindowManager mWindowManager;
    private View mOverlayView;
    /**
     * Layout params of the button window. The touch listener edits x and y on this same object and
     * passes it to both updateViewLayout and saveOverlayParams, so it has to stay the object that
     * addView used.
     */
    private WindowManager.LayoutParams params = null;

    /**
     * Measured height of the button in pixels, set in addView. It sizes both the edge margin in
     * isValidDrag and the touch box in isOverlayOnX, and it is 0 until addView runs.
     */
    private float mCornerValue = 0;
    private View mXMark;
    private int deviceWidth;
    private int deviceHeight;
    /**
     * Pending hide of the X mark. It is replaced on every drag move, so only the newest 500 ms
     * timer is live.
     */
    private Handler handlerX;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means a sticky restart. The visibility is then left as it was, which for a
        // fresh instance is the GONE state that setUI sets from onCreate.
        if (intent != null) {
            boolean showOverlay = intent.getBooleanExtra("isAppToBackground", false);
            // This is normally a no-op here because onCreate already built the views; the null
            // check inside setUI stops a second window from being added.
            setUI();
            mOverlayView.setVisibility(showOverlay ? View.VISIBLE : View.GONE);
        }
        // START_STICKY asks the system to recreate the service after it is killed, redelivering a
        // null intent.
        return START_STICKY;
    }

    private void setUI() {
        // Guard so both windows are added only once per instance; onDestroy resets mOverlayView to
        // null.
        if (mOverlayView == null) {
            mOverlayView = LayoutInflater.from(mContext).inflate(R.layout.app_overlay_button, null);
            mOverlayView.setVisibility(View.GONE);
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            addXMark();
            addView(mOverlayView);
            // Screen size in pixels, read once, bounds isValidDrag; a later rotation does not
            // update these values.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(displaymetrics);
            deviceHeight = displaymetrics.heightPixels;
            deviceWidth = displaymetrics.widthPixels;
            View layoutFAB = mOverlayView.findViewById(R.id.fabLayout);

            // The listener sits on the inner fabLayout and keeps the gesture's starting window
            // position and raw touch point between events.
            layoutFAB.setOnTouchListener(new View.OnTouchListener() {
                private int initialX;
                private int initialY;
                private float initialTouchX;
                private float initialTouchY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (params != null) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Start values are recorded wherever the touch lands, also within
                                // the edge margin, so the UP compares against this gesture. The
                                // DOWN is consumed, so MOVE and UP events keep arriving.
                                initialX = params.x;
                                initialY = params.y;
                                initialTouchX = event.getRawX();
                                initialTouchY = event.getRawY();
                                return true;
                            case MotionEvent.ACTION_UP:
                                // Net finger travel since DOWN, in raw screen pixels.
                                int ACTION_X = (int) (event.getRawX() - initialTouchX);
                                int ACTION_Y = (int) (event.getRawY() - initialTouchY);

                                // Both deltas must fall strictly within ±9 px to count as a tap.
                                // For example, DOWN at (100, 200) and UP at (105, 203) give deltas
                                // of 5 and 3, so MainActivity is opened.
                                if (ACTION_X > -10 && ACTION_Y > -10 && ACTION_X < 10 && ACTION_Y < 10) {
                                    // Posted to the main looper, so the activity start and
                                    // stopSelf run after this touch callback returns.
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        navigateOnly();
                                    });
                                } else if (isOverlayOnX(event)) {
                                    // Dropped on the X: the saved position is reset to (25, 100)
                                    // so the next start shows the button there. The service then
                                    // stops, and onDestroy removes both windows.
                                    params.x = 25;
                                    params.y = 100;
                                    AppPrefs.getPrefs().saveOverlayParams(params);
                                    stopSelf();
                                } else {
                                    // Plain drag end: keep the final position for the next start.
                                    AppPrefs.getPrefs().saveOverlayParams(params);
                                }
                                // Restores the normal icon, replacing the one set during MOVE.
                                if (mOverlayView != null)
                                    ((ImageView) mOverlayView.findViewById(R.id.imgClick)).setImageResource(R.drawable.ic_dorranex_whiteback);


                                return true;
                            case MotionEvent.ACTION_MOVE:
                                if (isValidDrag(event)) {
                                    // New window position equals the start position plus finger
                                    // travel. For example, a start x of 50 with the finger moving
                                    // from 300 to 420 gives x 170.
                                    params.x = initialX + (int) (event.getRawX() - initialTouchX);
                                    params.y = initialY + (int) (event.getRawY() - initialTouchY);
                                    //Update the layout with new X & Y coordinate
                                    if (mWindowManager != null && mOverlayView != null)
                                        mWindowManager.updateViewLayout(mOverlayView, params);

                                    // Each move shows the X and restarts a 500 ms timer, so the X
                                    // hides half a second after the last move.
                                    if (mXMark != null) {
                                        mXMark.setVisibility(View.VISIBLE);
                                        if (handlerX != null) {
                                            handlerX.removeCallbacksAndMessages(null);
                                            handlerX = null;
                                        }
                                        handlerX = new Handler();
                                        handlerX.postDelayed(runnableX, 500);
                                    }

                                }

                                // The drag icon is set on every MOVE, even when the move fell
                                // outside the valid area.
                                if (mOverlayView != null)
                                    ((ImageView) mOverlayView.findViewById(R.id.imgClick)).setImageResource(R.drawable.ic_dorranex_blankback);

                                return true;

                            default:
                                break;
                        }
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Builds a square of side mCornerValue whose top-left corner is the raw touch point and tests
     * it against the X mark's on-screen bounds. With a 90 px button, a release at (500, 1700)
     * gives the box (500, 1700) to (590, 1790), which counts if it overlaps the X.
     */
    private boolean isOverlayOnX(MotionEvent event) {
        //Cross Mark
        mXMark.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int mWidth = mXMark.getMeasuredWidth();
        int mHeight = mXMark.getMeasuredHeight();
        int location[] = new int[2];
        mXMark.getLocationOnScreen(location);

        Point p1 = new Point();
        p1.x = location[0];
        p1.y = location[1];
        Point p2 = new Point();
        p2.x = location[0] + mWidth;
        p2.y = location[1] + mHeight;

        Point p3 = new Point();
        p3.x = (int) event.getRawX();
        p3.y = (int) event.getRawY();

        Point p4 = new Point();
        p4.x = (int) (event.getRawX() + mCornerValue);
        p4.y = (int) (event.getRawY() + mCornerValue);
        return doOverlap(p3, p4, p1, p2);
    }


    /**
     * Treats l1/r1 and l2/r2 as top-left and bottom-right corners. Rect.intersects is true only
     * for a non-empty overlap, so rectangles that merely share an edge do not count.
     */
    boolean doOverlap(Point l1, Point r1, Point l2, Point r2) {

        // Create Rectangle one
        Rect rect1 = new Rect();
        rect1.left = l1.x;
        rect1.top = l1.y;
        rect1.right = r1.x;
        rect1.bottom = r1.y;

        // Create Rectangle two
        Rect rect2 = new Rect();
        rect2.left = l2.x;
        rect2.top = l2.y;
        rect2.right = r2.x;
        rect2.bottom = r2.y;

        return (Rect.intersects(rect1, rect2));
    }

    /**
     * Accepts a touch only if it is at least two thirds of the button height from every screen
     * edge. With a 90 px button on a 1080×2340 screen, x must lie in [60, 1020) and y in [60,
     * 2280).
     */
    private boolean isValidDrag(MotionEvent event) {
        float newHeight = mCornerValue / 1.5f;
        return event.getRawY() >= newHeight && event.getRawX() >= newHeight && event.getRawX() < deviceWidth - newHeight && event.getRawY() < deviceHeight - newHeight;
    }

    private Runnable runnableX = new Runnable() {
        @Override
        public void run() {
            if (mXMark != null)
                mXMark.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Position comes from AppPrefs as an x, y array; with TOP|START gravity these are pixel
     * offsets from the top-left corner. The height is measured after adding, so mCornerValue
     * matches the inflated button.
     */
    private void addView(View view) {
        params = getWindowManagerParams();
        params.gravity = Gravity.TOP | Gravity.START;
        int[] xyValue = AppPrefs.getPrefs().getOverlayParams();
        params.x = xyValue[0];
        params.y = xyValue[1];
        mWindowManager.addView(view, params);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mCornerValue = view.getMeasuredHeight();
    }


    /**
     * Bottom-centred window holding the X image, added invisible and shown only while dragging.
     */
    private void addXMark() {
        WindowManager.LayoutParams localLayoutParams = getWindowManagerParams();
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ImageView cross_mark_iv = new ImageView(mContext);
        cross_mark_iv.setImageResource(R.drawable.ic_x_mark);
        mWindowManager.addView(cross_mark_iv, localLayoutParams);
        mXMark = cross_mark_iv;
        mXMark.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens MainActivity from the service as a new task with the launcher action and category,
     * then saves the current position and stops the service.
     */
    private void navigateOnly() {
        Intent it = new Intent(getApplicationContext(), MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        getApplicationContext().startActivity(it);
        AppPrefs.getPrefs().saveOverlayParams(params);
        stopSelf();
    }

    /**
     * Shared window settings for both overlays. TYPE_PHONE is used before Android O and
     * TYPE_APPLICATION_OVERLAY from O on. Not focusable keeps key input with the app below, not
     * touch modal lets touches outside the wrap-content window pass through, and no layout limits
     * lets the window sit partly off-screen.
     */
    private WindowManager.LayoutParams getWindowManagerParams() {
        WindowManager.LayoutParams localLayoutParams;
        localLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE
                        : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        return localLayoutParams;
    }

    /**
     * Called when the service is being created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setUI();
    }


    /**
     * Called when the service is no longer used and is being destroyed
     */
    @Override
    public void onDestroy() {
        // Both windows are removed together because setUI only ever adds them together.
        if (mOverlayView != null) {
            mWindowManager.removeView(mOverlayView);
            mWindowManager.removeView(mXMark);
            mOverlayView = null;
            mXMark = null;
        }
        super.onDestroy();
    }

    //Our Service doesn't have to bind, So its returning NULL
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
