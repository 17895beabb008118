package com.qq.e.o.ads.v2.widget.floating;

/**
 * A tap on the floating view.
 */
public class FloatingClickEvent {

    public interface FloatingClickListener {
        void onClick(FloatingClickEvent event);
    }
}
