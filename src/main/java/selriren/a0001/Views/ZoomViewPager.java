package selriren.a0001.Views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that leaves a pinch to the page, so two fingers zoom the page instead of turning it.
 */
public class ZoomViewPager extends ViewPager {

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getPointerCount() < 2 && super.onInterceptTouchEvent(event);
    }
}
