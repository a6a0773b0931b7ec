/*
 * Wheel picker built on a ListView. WheelAdapter maps adapter rows to labels: without cycling
 * there are wheelSize / 2 blank rows at each end, with cycling Integer.MAX_VALUE rows repeat the
 * labels by modulo. setSelection turns a label index into a top row, and layoutChildren applies it
 * again at the next layout. While scrolling, the listener recomputes the label in the middle row
 * and restyles the rows; when scrolling stops, snap aligns a whole row. onMeasure fixes the height
 * at wheelSize rows, and draw paints the backgrounds below the rows and the dividers above them.
 */
package com.belmenex.narrate.resource.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器。 A ListView that shows wheelSize rows of labels; the middle row is the selection.
 * Scrolling snaps to a whole row. Without cycling, blank rows pad both ends so the first and last
 * label can reach the middle; with cycling the labels repeat endlessly.
 */
public class CycleWheelView extends ListView {
    private static final int ITEM_HEIGHT_DP = 40;

    private final List<String> labels = new ArrayList<>();
    private final WheelAdapter adapter = new WheelAdapter();
    private final Paint paint = new Paint();
    private int itemHeight;
    private int wheelSize = 5;
    private boolean cycleEnable;
    private int selection;
    /**
     * Top row still to be applied at the next layout; attaching the list can drop a selection set
     * before it, so layoutChildren sets it again.
     */
    private int pendingTop = -1;
    private float alphaGradual = 0.7f;
    private int labelColor = Color.GRAY;
    private int labelSelectColor = Color.BLACK;
    private int dividerColor = Color.LTGRAY;
    private int dividerHeight = 1;
    private int solidColor = Color.TRANSPARENT;
    private int selectedSolidColor = Color.TRANSPARENT;

    public CycleWheelView(Context context) {
        this(context, null);
    }

    public CycleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows are 40 dp, rounded to whole pixels, e.g. 110 px at density 2.75.
        itemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDividerHeight(0);
        setSelector(android.R.color.transparent);
        // The adapter reports zero rows until setLabels fills labels.
        setAdapter(adapter);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no labels there is nothing to track, and cycling indexOf would take a
                // modulo by zero.
                if (getChildCount() > 0 && !labels.isEmpty()) {
                    // Keeps selection in step with the scroll, so getSelection is current before
                    // the snap ends.
                    selection = indexOf(middlePosition());
                    refreshItems();
                }
            }
        });
    }

    public static class CycleWheelViewException extends Exception {
        public CycleWheelViewException(String message) {
            super(message);
        }
    }

    public void setLabels(List<String> labels) {
        this.labels.clear();
        this.labels.addAll(labels);
        adapter.notifyDataSetChanged();
        // New labels always start with the first label in the middle.
        setSelection(0);
    }

    /**
     * Odd sizes from 3 up only, so there is one middle row.
     */
    public void setWheelSize(int wheelSize) throws CycleWheelViewException {
        // Even or too small sizes are refused, e.g. 4 throws and 5 is accepted.
        if (wheelSize < 3 || wheelSize % 2 != 1) {
            throw new CycleWheelViewException("Wheel size must be an odd number from 3, got " + wheelSize);
        }
        this.wheelSize = wheelSize;
        adapter.notifyDataSetChanged();
        // The number of blank rows and the cycling offset both depend on wheelSize, so the same
        // label is positioned again.
        setSelection(selection);
        requestLayout();
    }

    public void setCycleEnable(boolean cycleEnable) {
        this.cycleEnable = cycleEnable;
        adapter.notifyDataSetChanged();
        setSelection(selection);
    }

    /**
     * Each row further from the middle is drawn with this alpha times the previous one.
     */
    public void setAlphaGradual(float alphaGradual) {
        this.alphaGradual = alphaGradual;
        refreshItems();
    }

    /**
     * Lines above and below the middle row.
     */
    public void setDivider(int dividerColor, int dividerHeight) {
        this.dividerColor = dividerColor;
        this.dividerHeight = dividerHeight;
        invalidate();
    }

    /**
     * Background of the wheel and of its middle row.
     */
    public void setSolid(int unselectedSolidColor, int selectedSolidColor) {
        this.solidColor = unselectedSolidColor;
        this.selectedSolidColor = selectedSolidColor;
        invalidate();
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        refreshItems();
    }

    public void setLabelSelectColor(int labelSelectColor) {
        this.labelSelectColor = labelSelectColor;
        refreshItems();
    }

    /**
     * Puts the label at this index in the middle row.
     */
    @Override
    public void setSelection(int position) {
        // Out-of-range indexes are clamped to the labels, and with no labels the selection is 0.
        selection = labels.isEmpty() ? 0 : Math.max(0, Math.min(position, labels.size() - 1));
        int top;
        if (cycleEnable && !labels.isEmpty()) {
            // base is the largest multiple of the label count not above Integer.MAX_VALUE / 2, so
            // it maps to label 0 and leaves room to scroll both ways. With 10 labels, base is
            // 1073741820; selection 3 with wheelSize 5 gives top 1073741821, whose middle row
            // 1073741823 is label 3.
            int base = (Integer.MAX_VALUE / 2) / labels.size() * labels.size();
            top = base + selection - wheelSize / 2;
        } else {
            // Without cycling, wheelSize / 2 blank rows come first, so putting row selection at
            // the top puts label selection in the middle.
            top = selection;
        }
        pendingTop = top;
        super.setSelection(top);
        refreshItems();
    }

    @Override
    protected void layoutChildren() {
        // pendingTop is applied once and then cleared, so later layouts do not override the user's
        // scrolling.
        if (pendingTop >= 0) {
            int top = pendingTop;
            pendingTop = -1;
            super.setSelection(top);
        }
        super.layoutChildren();
    }

    /**
     * Index in the labels of the row in the middle.
     */
    public int getSelection() {
        return selection;
    }

    /**
     * Adapter position of the row nearest the middle.
     */
    private int middlePosition() {
        int first = getFirstVisiblePosition();
        View child = getChildAt(0);
        // A top row hidden by more than half its height counts as gone: with rows 110 px high, a
        // top of -60 moves to the next row.
        if (child != null && -child.getTop() > itemHeight / 2) {
            first++;
        }
        return first + wheelSize / 2;
    }

    private int indexOf(int adapterPosition) {
        if (cycleEnable) {
            return adapterPosition % labels.size();
        }
        // Blank padding rows map to the nearest end label instead of an index outside labels.
        return Math.max(0, Math.min(adapterPosition - wheelSize / 2, labels.size() - 1));
    }

    private void snap() {
        View child = getChildAt(0);
        // An aligned row needs no scroll.
        if (child == null || child.getTop() == 0) {
            return;
        }
        int top = child.getTop();
        // If more than half the top row is hidden, it scrolls forward by the visible remainder
        // (top -70 at height 110 scrolls 40); otherwise it scrolls back by the hidden part (top
        // -40 scrolls -40), over 100 ms.
        smoothScrollBy(-top > itemHeight / 2 ? itemHeight + top : top, 100);
    }

    private void refreshItems() {
        int middle = middlePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because WheelAdapter only creates TextViews.
            TextView item = (TextView) getChildAt(i);
            int distance = Math.abs(getFirstVisiblePosition() + i - middle);
            item.setTextColor(distance == 0 ? labelSelectColor : labelColor);
            // Alpha drops with each row from the middle: alphaGradual 0.7 gives 0.7 one row away
            // and 0.49 two rows away.
            item.setAlpha((float) Math.pow(alphaGradual, distance));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, so the wheel is exactly wheelSize rows tall, e.g.
        // 110 × 5 = 550 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    public void draw(Canvas canvas) {
        // The middle row starts below wheelSize / 2 rows, e.g. 2 × 110 = 220 px.
        int middleTop = itemHeight * (wheelSize / 2);
        paint.setColor(solidColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(selectedSolidColor);
        canvas.drawRect(0, middleTop, getWidth(), middleTop + itemHeight, paint);
        // The rows draw between the backgrounds and the dividers, so the fills sit behind the
        // labels and the lines sit over them.
        super.draw(canvas);
        if (dividerHeight > 0) {
            paint.setColor(dividerColor);
            canvas.drawRect(0, middleTop, getWidth(), middleTop + dividerHeight, paint);
            canvas.drawRect(0, middleTop + itemHeight - dividerHeight, getWidth(), middleTop + itemHeight, paint);
        }
    }

    private class WheelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (labels.isEmpty()) {
                return 0;
            }
            // Without cycling: 10 labels with wheelSize 5 give 14 rows, 2 blank, then the 10
            // labels, then 2 blank.
            return cycleEnable ? Integer.MAX_VALUE : labels.size() + wheelSize - 1;
        }

        @Override
        public Object getItem(int position) {
            if (cycleEnable) {
                return labels.get(position % labels.size());
            }
            int index = position - wheelSize / 2;
            // Padding rows show an empty label.
            return index >= 0 && index < labels.size() ? labels.get(index) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item = (TextView) convertView;
            if (item == null) {
                item = new TextView(parent.getContext());
                item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                item.setGravity(Gravity.CENTER);
                // Only new rows are configured; reused rows already have the height, gravity and
                // size, so only their text changes.
                item.setTextSize(16);
            }
            item.setText((String) getItem(position));
            return item;
        }
    }
}
