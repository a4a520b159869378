/*
 * Builds every screen the same way: a vertical page with the title layout on top and the content
 * layout below, wrapped in a frame with a centred, hidden progress bar that startLoading and
 * stopLoading show and hide. Subclasses call the three-argument onCreate, which then calls
 * initView and initData in that order.
 */
package com.u1city.module.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A screen with a title bar over its content. initView() and initData() run once both are in.
 */
public class BaseActivity extends FragmentActivity {
    public static final String TAG = "BaseActivity";
    /**
     * Created only by the three-argument onCreate, and startLoading and stopLoading need it.
     */
    private ProgressBar loadingView;

    protected void onCreate(Bundle savedInstanceState, int layoutId, int titleLayoutId) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a root attaches the title to the page, so the title is the page's first
        // child.
        inflater.inflate(titleLayoutId, page);
        // Height 0 with weight 1 makes the content take all the space the title leaves.
        page.addView(inflater.inflate(layoutId, page, false), new LinearLayout.LayoutParams(-1, 0, 1));
        FrameLayout root = new FrameLayout(this);
        root.addView(page);
        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        setContentView(root);
        initView();
        initData();
    }

    public void initView() {
    }

    public void initData() {
    }

    /** Opens the given screen, and closes this one when isFinish is true. */
    public void startActivity(Intent intent, boolean isFinish) {
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    public void finishAnimation() {
        finish();
    }

    public void startLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
