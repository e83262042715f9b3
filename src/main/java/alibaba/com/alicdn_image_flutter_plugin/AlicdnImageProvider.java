/*
 * Loads images for Flutter through the image library and hands the decoded bitmap or animation
 * back through the engine's Response. request() turns a protocol-relative URL into https and lets
 * a handler from the handlers map claim the request. Otherwise it builds sizing, quality and
 * format options from args, rewrites the URL and posts the load to the main thread, returning an
 * ImageRequest at once. The success and failure listeners hold that ImageRequest weakly and finish
 * its Response. Animated results are redrawn into one buffer bitmap, with frame timing run on a
 * background looper thread.
 */
package alibaba.com.alicdn_image_flutter_plugin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.phenix.animate.b_2;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.tao.util.a_2;

import io.flutter.plugin.external_adapter_image.ExternalAdapterImageProvider;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AlicdnImageProvider implements ExternalAdapterImageProvider {
    /**
     * Loads are started through this handler, so the library call that begins each load runs on
     * the main thread after request() has already returned.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Converts Flutter's logical sizes to pixels for the CDN: a width of 100 at density 3.0 asks
     * for 300 pixels.
     */
    private final double density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Keyed by the value of the "alicdn_biz" entry in extra; a concurrent map, because request()
     * may read it from any thread the engine calls on.
     */
    private Map<String, AlicdnImageFlutterPluginBiz.Handler> handlers = new ConcurrentHashMap<String, AlicdnImageFlutterPluginBiz.Handler>();

    /**
     * Static, so every animated image in the process schedules its frames on the one looper thread
     * started in the static block below.
     */
    private static Handler workerHandler;

    static {
        HandlerThread animatedHandlerThread = new HandlerThread("AlicdnFlutterAnimated");
        animatedHandlerThread.start();
        workerHandler = new Handler(animatedHandlerThread.getLooper());
    }

    @Override
    public Request request(@NonNull String url, int width, int height, Map<String, String> args, Map<String, String> extra, @NonNull Response response) {
        {
            if (url.startsWith("//")) {
                url = "https:" + url;
            }
        }
        {
            // The business path runs only when extra names a biz with a handler in the map;
            // otherwise the request goes straight to the default load below.
            if (extra != null) {
                String biz = extra.get("alicdn_biz");
                if (biz != null) {
                    AlicdnImageFlutterPluginBiz.Handler handler = handlers.get(biz);
                    if (handler != null) {

                        url = handler.rewriteURL(url, width, height, args, extra);
                        AlicdnImageFlutterPluginBiz.HandleResult result = handler.handle(url, width, height, args, extra, response);
                        // When the handler does not claim the request, loading goes on below with
                        // the URL that rewriteURL returned, not the incoming one.
                        if (result.handled) {
                            return result.request;
                        }
                    }
                }
            }
        }

        // "Original" quality loads the URL as is, without CDN resizing
        boolean disableCdn = false;
        // Arg values are matched case-sensitively, so an unknown value such as "always" leaves
        // that config setting at its default.
        ImageStrategyConfig.a_2 config = ImageStrategyConfig.a("AliFlutter");
        if (args != null) {
            String sharp = args.get("sharp");
            if (sharp != null) {
                if (sharp.equals("Always")) {
                    config.d(true);
                } else if (sharp.equals("Never")) {
                    config.d(false);
                }
            }

            String quality = args.get("quality");
            if (quality != null) {
                if (quality.equals("Original")) {
                    disableCdn = true;
                } else if (quality.equals("Low")) {
                    config.a(TaobaoImageUrlStrategy.ImageQuality.q30);
                } else if (quality.equals("Normal")) {
                    config.a(TaobaoImageUrlStrategy.ImageQuality.q60);
                } else if (quality.equals("High")) {
                    config.a(TaobaoImageUrlStrategy.ImageQuality.q90);
                }
            }

            String webp = args.get("webp");
            if (webp != null) {
                // "Always" sets both b and c on the config, while "Never" clears only b.
                if (webp.equals("Always")) {
                    config.b(true);
                    config.c(true);
                } else if (webp.equals("Never")) {
                    config.b(false);
                }
            }
        }


        // A non-positive size is sent as -1; with density 2.75, width 120 becomes (int) 330.0 =
        // 330 and height 0 becomes -1. With "Original" quality the config and sizes go unused.
        String parsed = disableCdn
                ? url
                : a_2.a(
                url,
                width <= 0 ? -1 : (int) (width * this.density),
                height <= 0 ? -1 : (int) (height * this.density),
                config.a()
        );

        // The logged width and height are the logical values, before density scaling.
        System.out.printf("[AliCDN] url: %s, target: %d * %d, parsed: %s, args: %s\n", url, width, height, parsed, String.valueOf(args));
        final com.taobao.phenix.intf.c_2 builder = com.taobao.phenix.intf.b_2.a().a_12(parsed).e(false);
        // Each entry of extra, including "alicdn_biz" when present, is passed to the builder as a
        // key/value pair.
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                builder.b(entry.getKey(), entry.getValue());
            }
        }

        // The request is returned before the load starts. The load is posted to the main thread,
        // so cancel() may run before attach(); the canceled flag then makes attach cancel the load
        // instead of storing the reference.
        final ImageRequest req = new ImageRequest(parsed, response);
        // Both listeners are given the same ImageRequest, so whichever fires finishes that
        // request's Response.
        builder.b(new SuccessListener(req));
        builder.a(new FailureListener(req));
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                req.attach(builder.a_6());
            }
        });

        // The caller gets a live Request it can cancel before the load has even been attached.
        return req;
    }

    /**
     * Links one engine request to one library request; the library request is held weakly, so this
     * object never keeps it alive.
     */
    class ImageRequest implements Request {

        private WeakReference<com.taobao.phenix.intf.d_2> phenixRequest;
        /**
         * Set only by cancel() and never reset; attach() reads it to decide whether to keep or
         * cancel a load that starts late.
         */
        private boolean canceled = false;
        private final ExternalAdapterImageProvider.Response response;
        private final String url;

        ImageRequest(@NonNull String url, @NonNull ExternalAdapterImageProvider.Response response) {
            this.url = url;
            this.response = response;
        }

        void attach(@NonNull com.taobao.phenix.intf.d_2 phenixRequest) {
            if (!this.canceled) {
                this.phenixRequest = new WeakReference<com.taobao.phenix.intf.d_2>(phenixRequest);
            } else {
                phenixRequest.cancel();
            }
        }

        /**
         * The flag is set first so that a later attach() cancels the load. A second call finds the
         * reference already nulled and only sets the flag again.
         */
        @Override
        public void cancel() {
            this.canceled = true;
            if (this.phenixRequest != null) {
                com.taobao.phenix.intf.d_2 phenixRequest = this.phenixRequest.get();
                if (phenixRequest != null) {
                    phenixRequest.cancel();
                }
                this.phenixRequest = null;
            }
        }

        /**
         * Both listeners pass null here when there is no image, so the Response receives a finish
         * without an image for failures and for empty results.
         */
        void finish(ExternalAdapterImageProvider.Image image) {
            this.response.finish(image);
        }

        String getUrl() {
            return this.url;
        }
    }

    class FailureListener implements IPhenixListener {

        /**
         * Held weakly so the library's listener does not keep the ImageRequest alive; once it has
         * been collected, the failure is dropped without finishing anything.
         */
        private final WeakReference<ImageRequest> requestRef;

        FailureListener(@NonNull ImageRequest request) {
            this.requestRef = new WeakReference<ImageRequest>(request);
        }

        @Override
        public boolean onHappen(com.taobao.phenix.intf.event.c_2 event) {
            return this.handleFailure((com.taobao.phenix.intf.event.a_2) event);
        }

        public boolean handleFailure(com.taobao.phenix.intf.event.a_2 event) {
            ImageRequest request = requestRef.get();
            if (request != null) {
                System.out.printf("[AliCDN] Request finish failed. %s\n", request.getUrl());
                request.finish(null);
            }
            return false;
        }
    }

    class SuccessListener implements IPhenixListener {

        private final WeakReference<ImageRequest> requestRef;

        SuccessListener(@NonNull ImageRequest request) {
            this.requestRef = new WeakReference<ImageRequest>(request);
        }

        @Override
        public boolean onHappen(com.taobao.phenix.intf.event.c_2 event) {
            return this.handleSuccess((e_2) event);
        }

        public boolean handleSuccess(e_2 event) {
            ImageRequest request = requestRef.get();
            if (request != null) {
                // A missing event still finishes the Response, with no image.
                if (event == null) {
                    request.finish(null);
                } else if (!event.iJ()) {
                    ExternalAdapterImageProvider.Image image = null;
                    BitmapDrawable drawable = event.a();
                    if (drawable != null) {
                        // b_2 drawables are wrapped as animations. Any other drawable has its
                        // bitmap taken directly, after mb() is called when the drawable is a
                        // ReleasableBitmapDrawable.
                        if (drawable instanceof b_2) {
                            b_2 animatedDrawable = ((b_2) drawable);
                            AnimatedBitmapImage animatedImage = new AnimatedBitmapImage(animatedDrawable);
                            image = new ExternalAdapterImageProvider.Image(animatedImage);

                        } else {
                            if (drawable instanceof ReleasableBitmapDrawable) {
                                ((ReleasableBitmapDrawable) drawable).mb();
                            }
                            Bitmap bitmap = drawable.getBitmap();
                            if (bitmap != null) {
                                image = new ExternalAdapterImageProvider.Image(bitmap);
                            }
                        }
                    }
                    // These sizes serve only the log line and are 0 when no bitmap is available.
                    Bitmap bitmap = image != null ? image.getBitmap() : null;
                    int width = bitmap != null ? bitmap.getWidth() : 0;
                    int height = bitmap != null ? bitmap.getHeight() : 0;
                    System.out.printf("[AliCDN] Request finish. %d * %d, %s\n", width, height, request.getUrl());
                    // image is null when the event had no drawable or the drawable had no bitmap.
                    request.finish(image);
                }

            }
            return false;
        }
    }

    /**
     * Acts as the animation's Drawable.Callback. Each invalidation draws the current frame into
     * one ARGB_8888 buffer of the drawable's intrinsic size, which the engine reads through
     * getBufferBitmap().
     */
    class AnimatedBitmapImage implements Drawable.Callback, ExternalAdapterImageProvider.AnimatedBitmap {
        private Canvas canvas = new Canvas();
        private b_2 animation;
        private Bitmap bitmap;


        public AnimatedBitmapImage(b_2 drawable) {
            this.animation = drawable;
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.canvas.setBitmap(bitmap);

            // Bounds match the buffer so each draw covers the whole bitmap. setCallback(this)
            // routes the animation's redraw and scheduling requests to the methods below.
            drawable.setBounds(new Rect(0, 0, width, height));
            drawable.setCallback(this);
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            // Each frame is drawn over the same buffer, so no new bitmap is allocated per frame.
            who.draw(canvas);
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            // Frame steps run on the shared worker looper; postAtTime expects "when" in the
            // uptimeMillis time base, which Drawable scheduling uses.
            workerHandler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            workerHandler.removeCallbacks(what);
        }

        @Override
        public Bitmap getBufferBitmap() {
            return this.bitmap;
        }

        @Override
        public double getDuration() {
            // Converts milliseconds to seconds: 1500 ms gives 1.5.
            return this.animation.getDurationMs() / 1000.0f;
        }

        @Override
        public int getFrameCount() {
            return this.animation.getFrameCount();
        }

        @Override
        public void start() {
            this.animation.start();
        }

        @Override
        public void stop() {
            this.animation.stop();
        }
    }

    @Override
    public void log(String message) {
        // Engine log messages are printed to standard output with the same prefix as this
        // provider's own logs.
        System.out.printf("[AliCDN] log: %s\n", message);
    }
}
