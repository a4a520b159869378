/*
 * Shows a row's menu after a left swipe and closes it when a menu item is tapped. setAdapter wraps
 * the caller's adapter so that every row is a horizontal layout of the content view and a menu
 * view built by the SwipeMenuCreator, and openPosition decides which row shows its menu.
 * dispatchTouchEvent sets openPosition from a leftward swipe, while closeMenu and any data change
 * in the wrapped adapter reset it. Each change redraws through the wrapper adapter.
 */
package com.u1city.module.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.u1city.module.util.ScreenUtil;

/**
 * A list whose rows show their menu when swiped left. Tapping a menu item calls the listener;
 * unless it returns true the menu closes again.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * At most one row shows its menu; INVALID_POSITION means none does.
     */
    private int openPosition = INVALID_POSITION;
    private float downX, downY;
    private int downPosition;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            {
                // The observer is registered in the wrapper's initialiser, so any data change in
                // the caller's adapter both closes the open menu and redraws the wrapper.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        openPosition = INVALID_POSITION;
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                // The inner adapter gets the row's old content view to reuse; if it returns that
                // same view, the row and its menu are kept, and otherwise a new row with a fresh
                // menu is built.
                View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
                if (row == null || row.getChildAt(0) != content) {
                    row = new LinearLayout(getContext());
                    row.addView(content, new LinearLayout.LayoutParams(0, -2, 1));
                    row.addView(createMenuView(), new LinearLayout.LayoutParams(-2, -1));
                }
                row.getChildAt(1).setVisibility(position == openPosition ? VISIBLE : GONE);
                // The menu reads this tag when tapped, so a reused row reports the position it
                // shows now, not the one it was built for.
                row.getChildAt(1).setTag(position);
                return row;
            }
        });
    }

    private View createMenuView() {
        final SwipeMenu menu = new SwipeMenu();
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        final LinearLayout menuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView itemView = new TextView(getContext());
            itemView.setBackgroundDrawable(item.background);
            itemView.setText(item.title);
            itemView.setTextSize(item.titleSize);
            itemView.setTextColor(item.titleColor);
            itemView.setGravity(Gravity.CENTER);
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) menuView.getTag();
                    // A listener that returns true keeps the menu open, and with no listener every
                    // tap closes it.
                    if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        closeMenu();
                    }
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, -1));
        }
        return menuView;
    }

    private void closeMenu() {
        openPosition = INVALID_POSITION;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // pointToPosition gives INVALID_POSITION when the press lands outside any row, which
            // rules out a swipe.
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (event.getAction() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION
                && downX - event.getX() > ScreenUtil.dpToPx(getContext(), 40)
                && Math.abs(event.getY() - downY) < downX - event.getX()) {
            // Example: a press at x 300 lifted at x 150 has moved 150 pixels left; with 20 pixels
            // of vertical movement it opens the menu when dpToPx(getContext(), 40) is below 150,
            // since 20 is also below 150.
            openPosition = downPosition;
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            // Turning the lift into a cancel keeps the swipe from also counting as a tap on the
            // row.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }
}
