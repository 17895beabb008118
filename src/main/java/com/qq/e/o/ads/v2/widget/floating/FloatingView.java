package com.qq.e.o.ads.v2.widget.floating;

import android.content.Context;
import android.widget.FrameLayout;

import pl.droidsonroids.gif.GifImageView;

/**
 * The floating ad's view: one image, and a tap reported to its listener.
 */
public class FloatingView extends FrameLayout {
    private final GifImageView imageView;
    private FloatingClickEvent.FloatingClickListener listener;

    public FloatingView(Context context) {
        super(context);
        imageView = new GifImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (listener != null) {
                    listener.onClick(new FloatingClickEvent());
                }
            }
        });
    }

    public GifImageView getImageView() {
        return imageView;
    }

    public void setFloatingViewListener(FloatingClickEvent.FloatingClickListener listener) {
        this.listener = listener;
    }
}
