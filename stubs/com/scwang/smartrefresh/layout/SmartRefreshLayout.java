// Stand-in for SmartRefreshLayout 1.0's SmartRefreshLayout, which cannot be obtained.
// Wraps one content view (e.g. a RecyclerView). Pulling down at its top starts a refresh, pulling
// up at its bottom starts a load-more; header/footer views show only while those run.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, which drags the header and content along with the finger and animates them
 * back, this stub only switches the header or footer between VISIBLE and GONE, laid over the
 * content, once a pull passes the trigger distance.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = -1;

    /** Not View.postDelayed: that waits for attachment, and a detached list must still finish. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance; // 60dp
    private View header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing, loading;
    private float downY;
    private int pull = NONE;

    private final Runnable endRefresh = () -> {
        refreshing = false;
        show(header, false);
    };
    private final Runnable endLoadmore = () -> {
        loading = false;
        show(footer, false);
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to ViewGroup; the library's own srl XML attributes are not read in
     * this stub.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        header = replace(header, (View) refreshHeader);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter refreshFooter) {
        footer = replace(footer, (View) refreshFooter);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(endRefresh, Math.max(0, delayed));
        return this;
    }

    /**
     * The success flag is ignored in this stub; the library passes it to the header so it can show
     * a success or failure state before closing.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        handler.removeCallbacks(endRefresh);
        endRefresh.run();
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        handler.postDelayed(endLoadmore, Math.max(0, delayed));
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return follow(ev); // taken over only once the gesture is a pull we handle
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        follow(ev); // also reached when no child took the gesture: watch for a pull ourselves
        return true;
    }

    /** Children asking us not to intercept (a list starting to drag) are passed upward only:
     *  pulls are recognised only where the content cannot scroll, so scrolling is unaffected. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /** Follows a gesture; true while it is a pull this layout handles. */
    private boolean follow(MotionEvent ev) {
        int action = ev.getActionMasked();
        float dy = ev.getY() - downY;
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = NONE;
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE && pull == NONE && !refreshing && !loading
                && Math.abs(dy) > touchSlop) {
            View content = content();
            if (dy > 0 && refreshListener != null && (content == null || !content.canScrollVertically(-1))) {
                pull = PULL_DOWN;
            } else if (dy < 0 && loadmoreListener != null && (content == null || !content.canScrollVertically(1))) {
                pull = PULL_UP;
            }
        }
        if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && !refreshing && !loading) {
            if (pull == PULL_DOWN && dy > triggerDistance) {
                refreshing = true;
                handler.removeCallbacks(endRefresh);
                show(header, true);
                refreshListener.onRefresh(this);
            } else if (pull == PULL_UP && -dy > triggerDistance) {
                loading = true;
                handler.removeCallbacks(endLoadmore);
                show(footer, true);
                loadmoreListener.onLoadmore(this);
            }
        }
        boolean pulling = pull != NONE;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pull = NONE;
        }
        return pulling;
    }

    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec); // skips GONE children
        int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
        View content = content();
        boolean hasContent = content != null && content.getVisibility() != GONE;
        int w = hasContent ? content.getMeasuredWidth() : 0, h = hasContent ? content.getMeasuredHeight() : 0;
        setMeasuredDimension(resolveSize(w + padW, widthSpec), resolveSize(h + padH, heightSpec));
        if (hasContent) { // the content fills the layout
            content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - padW), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - padH), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), bottom = b - t - getPaddingBottom();
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null && header.getVisibility() != GONE) { // over the top of the content
            header.layout(left, top, left + header.getMeasuredWidth(), top + header.getMeasuredHeight());
        }
        if (footer != null && footer.getVisibility() != GONE) { // over the bottom of the content
            footer.layout(left, bottom - footer.getMeasuredHeight(), left + footer.getMeasuredWidth(), bottom);
        }
    }
}
