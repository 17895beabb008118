package com.qq.e.o.ads.v2.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup with a layout of its own, shown in the middle of the anchor's window.
 */
public class PopWindowHolder {
    private final PopupWindow popupWindow;

    private PopWindowHolder(Builder builder) {
        View content = LayoutInflater.from(builder.context).inflate(builder.layoutId, null);
        popupWindow = new PopupWindow(content, builder.width, builder.height);
    }

    public void show(View anchor) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private int width;
        private int height;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopWindowHolder build() {
            return new PopWindowHolder(this);
        }
    }
}
