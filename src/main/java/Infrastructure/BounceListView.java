/*
 * Lets a ListView scroll a fixed distance past its first and last rows. The constructor converts
 * 40 dp to pixels and forces over-scroll on, and overScrollBy puts that limit in place of the
 * vertical one the framework passes.
 */
package Infrastructure;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that over-scrolls a little past its ends, so the list bounces.
 */
public class BounceListView extends ListView {

    private static final int MAX_OVERSCROLL_DP = 40;
    private final int maxOverScroll;

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On a screen of density 2.0 the limit is 40 × 2 = 80 pixels; the cast drops any fraction.
        maxOverScroll = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScroll, isTouchEvent);
    }
}
