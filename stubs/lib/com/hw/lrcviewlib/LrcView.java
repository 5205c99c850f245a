// Stand-in for LrcView V1.3 (com.hw.lrcviewlib, bifan-wei): a view showing timed lyrics, the current row centred
// and highlighted; dragging the rows and letting go seeks to the row under the centre.
package com.hw.lrcviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LrcView extends View {
    private final LrcViewSetting setting = new LrcViewSetting();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private List<LrcRow> rows = new ArrayList<>();
    private int current;
    /** Vertical shift of all rows in px: the drag distance, or what is left of a scroll animation. */
    private float offset;
    private float downY;
    private boolean dragging;
    private ValueAnimator scroller;
    private ILrcViewSeekListener seekListener;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public LrcViewSetting getLrcSetting() {
        return setting;
    }

    /** Redraws with the values changed in getLrcSetting(). */
    public void commitLrcSettings() {
        invalidate();
    }

    /** Shows these rows (sorted by time, as LrcDataBuilder gives them), starting at the first. */
    public void setLrcData(List<LrcRow> data) {
        if (scroller != null) scroller.cancel();
        rows = data == null ? new ArrayList<>() : new ArrayList<>(data);
        current = 0;
        offset = 0;
        invalidate();
    }

    public void setLrcViewSeekListener(ILrcViewSeekListener listener) {
        seekListener = listener;
    }

    /** The highlighted row, or null without lyrics. */
    public LrcRow getCurrentRow() {
        return rows.isEmpty() ? null : rows.get(current);
    }

    /** Highlights the row playing at time ms and scrolls it to the centre (ignored while the user drags). */
    public void smoothScrollToTime(long time) {
        if (dragging || rows.isEmpty()) return;
        int target = 0;
        while (target + 1 < rows.size() && rows.get(target + 1).getStartTime() <= time) target++;
        if (target == current) return;
        if (scroller != null) scroller.cancel();
        float from = offset + (target - current) * rowHeight();
        current = target;
        scroller = ValueAnimator.ofFloat(from, 0f).setDuration(300);
        scroller.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        offset = from;
        scroller.start();
        invalidate();
    }

    private float rowHeight() {
        return Math.max(setting.normalRowTextSize, setting.heightLightRowTextSize) + setting.LinePadding;
    }

    /** The row nearest the centre for the current offset. */
    private int rowAtCentre() {
        int i = current - Math.round(offset / rowHeight());
        return Math.max(0, Math.min(rows.size() - 1, i));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rows.isEmpty()) return;
        float centreY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int picked = dragging ? rowAtCentre() : -1;
        for (int i = 0; i < rows.size(); i++) {
            float y = centreY + (i - current) * rowHeight() + offset;
            if (y < -rowHeight() || y > getHeight() + rowHeight()) continue;
            if (i == picked) {
                paint.setTextSize(setting.trySelectRowTextSize);
                paint.setColor(setting.trySelectRowColor);
            } else if (i == current) {
                paint.setTextSize(setting.heightLightRowTextSize);
                paint.setColor(setting.heightRowColor);
            } else {
                paint.setTextSize(setting.normalRowTextSize);
                paint.setColor(setting.normalRowColor);
            }
            float baseline = y - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(rows.get(i).getRowData(), x, baseline, paint);
            if (i == picked) {
                long s = rows.get(i).getStartTime() / 1000;
                paint.setTextSize(setting.TimeTextSize);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60), 0, baseline, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && !rows.isEmpty()) {
                    dragging = true;
                    if (scroller != null) scroller.cancel();
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    offset = dy;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    return true;
                }
                current = rowAtCentre();
                dragging = false;
                offset = 0;
                invalidate();
                if (seekListener != null) {
                    LrcRow row = rows.get(current);
                    seekListener.onSeek(row, row.getStartTime());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
