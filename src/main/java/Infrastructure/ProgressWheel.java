/*
 * Draws a grey ring with a 60-degree coloured arc on it, and animates the arc once spin() is
 * called. Each onDraw moves the arc on by 10 degrees and, while spinning is true, schedules the
 * next frame 20 ms later, so the redraw loop keeps itself going.
 */
package Infrastructure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress wheel: spin() keeps an arc turning around a rim.
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;
    private boolean spinning = false;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(8);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(8);
        barPaint.setColor(Color.rgb(0, 121, 107));
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An 8 px inset, equal to the stroke width, keeps the stroke, which is centred on the
        // path, inside the view's edges.
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // drawArc counts 0 degrees at three o'clock, so subtracting 90 starts the arc at twelve
        // o'clock.
        canvas.drawArc(bounds, progress - 90, 60, false, barPaint);
        if (spinning) {
            // The modulo keeps progress in 0..350, with 350 stepping to 0; at 10 degrees per 20 ms
            // frame a full turn takes 36 frames, about 0.72 s.
            progress = (progress + 10) % 360;
            postInvalidateDelayed(20);
        }
    }
}
