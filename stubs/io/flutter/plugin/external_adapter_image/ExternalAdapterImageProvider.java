// Stand-in for the Flutter engine embedding (engine not rebuilt) (outside code, not served by any registry).
package io.flutter.plugin.external_adapter_image;

import android.graphics.Bitmap;
import java.util.Map;

/** Lets the app load the images Flutter pages ask for. */
public interface ExternalAdapterImageProvider {
    /** A running image request. */
    interface Request {
        void cancel();
    }

    /** Where a request's image goes (null when there is none). */
    interface Response {
        void finish(Image image);
    }

    /** An animated image drawn frame by frame into one bitmap. */
    interface AnimatedBitmap {
        Bitmap getBufferBitmap();

        double getDuration();

        int getFrameCount();

        void start();

        void stop();
    }

    /** A loaded image: a bitmap or an animation. */
    class Image {
        private final Bitmap bitmap;
        private final AnimatedBitmap animatedBitmap;

        public Image(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.animatedBitmap = null;
        }

        public Image(AnimatedBitmap animatedBitmap) {
            this.bitmap = null;
            this.animatedBitmap = animatedBitmap;
        }

        public Bitmap getBitmap() {
            return bitmap != null ? bitmap : animatedBitmap == null ? null : animatedBitmap.getBufferBitmap();
        }

        public AnimatedBitmap getAnimatedBitmap() {
            return animatedBitmap;
        }
    }

    Request request(String url, int width, int height, Map<String, String> args, Map<String, String> extra,
            Response response);

    void log(String message);
}
