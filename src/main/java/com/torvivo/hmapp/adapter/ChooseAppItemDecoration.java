/*
 * getItemOffsets reserves the divider's space next to each child, and onDraw paints a rectangle of
 * the same size into that gap, so the two must agree on orientation and size. Any orientation
 * other than LinearLayoutManager.VERTICAL is treated as horizontal.
 */
package com.torvivo.hmapp.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvivo.hmapp.util.CommonUtil;

/**
 * A 1dp grey divider after each item: below it in a vertical list, to its right in a horizontal
 * one.
 */
public class ChooseAppItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    public ChooseAppItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // Rounded to whole pixels by dp2px: at density 2.75, 1 × 2.75 + 0.5 = 3.25 gives 3px.
        mSize = CommonUtil.dp2px(context, 1);
        mPaint.setColor(0xFFE0E0E0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently attached are drawn, and the last one gets a divider too.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
            }
        }
    }
}
