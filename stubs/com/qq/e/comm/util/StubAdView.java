// Stand-in for the outside ad network SDK (not available here): the plain view its stand-in ads
// show, and the main-thread handler they report their events through, later, as the SDK does.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class StubAdView {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A solid block with white text; each ad kind gets its own colour. */
    public static TextView create(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
