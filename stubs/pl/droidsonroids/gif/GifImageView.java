// Stand-in for the GIF library (its package needs a native decoder the JVM can't load): an
// ImageView that shows a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
