/*
 * Declares the hook that lets a business-specific handler take over an image request: the handler
 * first rewrites the URL, then may handle the request itself and report that through a
 * HandleResult holding a handled flag and the Request to return to the engine.
 */
package alibaba.com.alicdn_image_flutter_plugin;

import androidx.annotation.NonNull;

import io.flutter.plugin.external_adapter_image.ExternalAdapterImageProvider;

import java.util.Map;

public class AlicdnImageFlutterPluginBiz {
    public static class HandleResult {
        boolean handled;
        ExternalAdapterImageProvider.Request request;
    }

    public interface Handler {

        String rewriteURL(
                @NonNull String urlString,
                int idealWidth,
                int idealHeight,
                Map<String, String> options,
                Map<String, String> extra
        );

        HandleResult handle(
                @NonNull String urlString,
                int idealWidth,
                int idealHeight,
                Map<String, String> options,
                Map<String, String> extra,
                @NonNull ExternalAdapterImageProvider.Response response
        );
    }
}
