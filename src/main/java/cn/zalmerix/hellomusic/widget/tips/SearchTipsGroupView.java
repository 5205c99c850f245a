/*
 * Lays out search tips as wrapped rows of clickable text. initViews inflates and measures each
 * TextView and packs tips into horizontal LinearLayout rows until the next tip would overrun the
 * screen width. Those rows are stacked vertically in this view. The line argument caps how many
 * rows receive tips, and each tip reports its index through OnItemClick. The screen width comes
 * from the stored context, which must be an Activity.
 */
package cn.zalmerix.hellomusic.widget.tips;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalmerix.hellomusic.R;

import java.util.List;

public class SearchTipsGroupView extends LinearLayout {

    private Context context;

    public SearchTipsGroupView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Each row's running width adds the tip's measured width plus 10 for its margin. When that
     * total passes the screen width on a row that already holds a tip, the row is attached and the
     * same tip is retried on a new row. Example with a 1080-pixel screen and 300-pixel tips: three
     * tips reach 930, the fourth would reach 1240, so it opens row two. Rows are appended to any
     * existing children, and nothing is removed first.
     */
    public void initViews(String[] data, int line, OnItemClick onItemClick) {
        int addedWidth = 0;
        LinearLayout layoutLine = null;
        LinearLayout.LayoutParams lineParams = null;
        boolean newLine = true;
        int lineCount = 0;
        int screentWidth = getScreenWidth();

        for (int i = 0; i < data.length; i++) {
            // Copied into a final local so each listener reports its own index, since i changes
            // and can be stepped back.
            final int position = i;
            if (newLine) {
                addedWidth = 0;
                lineCount ++;
                layoutLine = new LinearLayout(context);
                layoutLine.setOrientation(HORIZONTAL);
                lineParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                // Margins here are raw pixels, as are the measured widths compared with the screen
                // width below.
                lineParams.topMargin = 10;
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with no parent drops the root's XML layout params; tipParams supplies the
            // ones used when the tip is added.
            View view = inflater.inflate(R.layout.item_search_textview, null);
            TextView tv = (TextView) view
                    .findViewById(R.id.search_key);
            tv.setText(data[i]);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null callback makes the tips display but ignore clicks.
                    if (onItemClick != null) onItemClick.onClick(position);
                }
            });

            LayoutParams tipParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            tipParams.leftMargin = 10;

            // Measured with no limits, before any layout, so this is the width the text wants.
            addedWidth += getViewWidth(tv);  //add view width
            // The extra 10 matches tipParams.leftMargin, so the margins count toward the row width.
            addedWidth += 10;  //add view space

            // a tip wider than the screen still goes on its own line
            if (addedWidth > screentWidth && !newLine) {
                // Decrementing i makes the loop revisit this tip with newLine set, so it starts
                // the next row; the inflated view just measured is discarded.
                addView(layoutLine, lineParams);  //insert line
                i = i - 1;
                newLine = true;
            } else if (lineCount == line + 1) {
                // A tip that would open row line + 1 ends the build: the row created for it is
                // attached without that tip, and the remaining tips are dropped.
                addView(layoutLine, lineParams);
                return;
            } else {
                layoutLine.addView(view, tipParams);
                newLine = false;
            }
        }
        // Attaches the last, partly filled row; it is created inside the loop, so this step relies
        // on data having at least one entry.
        addView(layoutLine, lineParams);
    }

    /**
     * Copies the list into an array in order and delegates, so both overloads lay out the tips the
     * same way.
     */
    public void initViews(List<String> data, int line, OnItemClick onItemClick) {
        String[] tips = new String[data.size()];
        for (int i=0; i<data.size(); i++) {
            tips[i] = data.get(i);
        }
        initViews(tips, line, onItemClick);
    }

    /**
     * Casts the context to Activity and reads the full display width, not this view's own width.
     */
    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * UNSPECIFIED in both dimensions lets the TextView report its natural size, which is needed
     * because it is not yet attached or laid out.
     */
    private int getViewWidth(TextView tv) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tv.measure(w, h);
        return tv.getMeasuredWidth();
    }
}
