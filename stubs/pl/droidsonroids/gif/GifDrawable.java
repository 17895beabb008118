// Stand-in for the GIF library (its package needs a native decoder the JVM can't load): shows the
// image's first frame, decoded by the platform, and throws IOException on a file it can't read.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(File file) throws IOException {
        super(null, firstFrame(file));
    }

    private static Bitmap firstFrame(File file) throws IOException {
        Bitmap bitmap = file != null && file.canRead() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap == null) {
            throw new IOException("cannot read image " + file);
        }
        return bitmap;
    }
}
