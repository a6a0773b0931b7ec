package com.belmenex.narrate.resource.stateView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmenex.narrate.resource.R;

/**
 * Frame around a content view (its children from the layout) that shows one of four state views
 * instead: 0 loading, 1 error, 2 empty, 3 no network. The content stays visible until a show call.
 * Error and no-network views call the refresh listener when tapped; the empty view's make_sure
 * does too. Slot 2 starts as empty_series_state (iv_img, tv_message, make_sure) and any slot can be
 * replaced by replaceStateView.
 */
public class StateLayoutView extends FrameLayout {
    public static final int LOADING = 0;
    public static final int ERROR = 1;
    public static final int EMPTY = 2;
    public static final int NO_NETWORK = 3;

    private final View[] stateViews = new View[4];
    private OnRefreshListener refreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public StateLayoutView(Context context) {
        super(context);
    }

    public StateLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The children inflated from the layout are the content. The state views are added after
     * them, hidden.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        FrameLayout loading = new FrameLayout(getContext());
        ProgressBar progressBar = new ProgressBar(getContext());
        loading.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        replaceStateView(loading, LOADING);
        replaceStateView(createMessageView("加载失败,点击重试"), ERROR);
        replaceStateView(LayoutInflater.from(getContext()).inflate(R.layout.empty_series_state, this, false), EMPTY);
        replaceStateView(createMessageView("网络不可用,请检查网络后点击重试"), NO_NETWORK);
    }

    private TextView createMessageView(String message) {
        TextView textView = new TextView(getContext());
        textView.setText(message);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Puts view in slot index in place of the previous one, keeping that one's visibility.
     */
    public void replaceStateView(View view, int index) {
        int visibility = GONE;
        if (stateViews[index] != null) {
            visibility = stateViews[index].getVisibility();
            removeView(stateViews[index]);
        }
        stateViews[index] = view;
        view.setVisibility(visibility);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (index == ERROR || index == NO_NETWORK) {
            view.setOnClickListener(v -> refresh());
        } else if (index == EMPTY) {
            View make_sure = view.findViewById(R.id.make_sure);
            if (make_sure != null) {
                make_sure.setOnClickListener(v -> refresh());
            }
        }
    }

    private void refresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * The child viewId of the state view in slot index, or null.
     */
    public <T extends View> T getView(int viewId, int index) {
        return (T) stateViews[index].findViewById(viewId);
    }

    public void setText(int viewId, String text, int index) {
        ((TextView) getView(viewId, index)).setText(text);
    }

    public void setImage(int viewId, int resId, int index) {
        ((ImageView) getView(viewId, index)).setImageResource(resId);
    }

    public void showLoadingView() {
        showState(LOADING);
    }

    public void showErrorView() {
        showState(ERROR);
    }

    public void showEmptyView() {
        showState(EMPTY);
    }

    public void showNoNetworkView() {
        showState(NO_NETWORK);
    }

    /**
     * Shows the content children and hides every state view.
     */
    public void showContentView() {
        showState(-1);
    }

    private void showState(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int slot = indexOf(child);
            if (slot < 0) {
                child.setVisibility(index < 0 ? VISIBLE : GONE);
            } else {
                child.setVisibility(slot == index ? VISIBLE : GONE);
            }
        }
    }

    private int indexOf(View child) {
        for (int i = 0; i < stateViews.length; i++) {
            if (stateViews[i] == child) {
                return i;
            }
        }
        return -1;
    }
}
