package com.qq.e.o.ads.v2.widget.floating;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Keeps at most one floating view, over the content of the activity it is attached to.
 */
public class FloatingManager {
    private static final FloatingManager INSTANCE = new FloatingManager();

    private WeakReference<FrameLayout> container = new WeakReference<>(null);
    private FloatingView view;

    public static FloatingManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        container = new WeakReference<>((FrameLayout) activity.findViewById(android.R.id.content));
        if (view != null && view.getParent() != container.get()) {
            remove();
        }
    }

    /**
     * Adds the view at the right edge, a third down, 80dp square; an existing one is kept.
     */
    public FloatingManager add() {
        FrameLayout parent = container.get();
        if (view == null && parent != null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    parent.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.TOP);
            lp.topMargin = parent.getResources().getDisplayMetrics().heightPixels / 3;
            view = new FloatingView(parent.getContext());
            parent.addView(view, lp);
        }
        return this;
    }

    public FloatingView getView() {
        return view;
    }

    public void remove() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
