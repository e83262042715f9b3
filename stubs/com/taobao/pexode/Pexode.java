// Stand-in for the Pexode image decoder SDK (outside code, not served by any registry).
package com.taobao.pexode;

import android.content.Context;
import android.graphics.BitmapFactory;
import com.taobao.pexode.decoder.Decoder;
import com.taobao.pexode.exception.PexodeException;
import com.taobao.pexode.mimetype.a_2;
import java.io.FileDescriptor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Image decoding: the registered decoders say which types are supported; BitmapFactory decodes. */
public class Pexode {
    private static final List<Decoder> DECODERS = new CopyOnWriteArrayList<>();
    private static Context context;

    public static void a(Decoder decoder) {
        if (decoder != null) {
            DECODERS.add(decoder);
        }
    }

    public static void prepare(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** Whether a registered decoder reads the type. */
    public static boolean b(a_2 type) {
        for (Decoder d : DECODERS) {
            if (d.canDecode(type)) {
                return true;
            }
        }
        return false;
    }

    public static com.taobao.pexode.b_2 a(String path, PexodeOptions options) throws PexodeException {
        if (path == null) {
            throw new PexodeException("path is null");
        }
        BitmapFactory.Options o = toOptions(options);
        com.taobao.pexode.b_2 result = new com.taobao.pexode.b_2();
        // This stub decodes every path and descriptor with BitmapFactory and never calls a
        // registered decoder; the list is only consulted by b(). The Pexode SDK instead passes the
        // image to a registered decoder that reads its type.
        result.bitmap = BitmapFactory.decodeFile(path, o);
        return finish(result, o, options);
    }

    public static com.taobao.pexode.b_2 a(FileDescriptor fd, PexodeOptions options) throws PexodeException {
        if (fd == null) {
            throw new PexodeException("file descriptor is null");
        }
        BitmapFactory.Options o = toOptions(options);
        com.taobao.pexode.b_2 result = new com.taobao.pexode.b_2();
        result.bitmap = BitmapFactory.decodeFileDescriptor(fd, null, o);
        return finish(result, o, options);
    }

    private static BitmapFactory.Options toOptions(PexodeOptions options) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (options != null) {
            o.inJustDecodeBounds = options.justDecodeBounds;
            o.inSampleSize = Math.max(1, options.sampleSize);
        }
        return o;
    }

    private static com.taobao.pexode.b_2 finish(com.taobao.pexode.b_2 result, BitmapFactory.Options o,
            PexodeOptions options) throws PexodeException {
        if (options != null) {
            options.outWidth = o.outWidth;
            options.outHeight = o.outHeight;
            if (o.outMimeType != null) {
                options.outMimeType = a_2.fromMime(o.outMimeType);
            }
        }
        boolean boundsOnly = options != null && options.justDecodeBounds;
        if (!boundsOnly && result.bitmap == null) {
            throw new PexodeException("cannot decode image");
        }
        return result;
    }
}
