/*
 * Installs one shared image provider into the Flutter engine as its external adapter image
 * provider; the static null check makes later register() calls reuse the first provider, and
 * onMethodCall takes no action on incoming calls.
 */
package alibaba.com.alicdn_image_flutter_plugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class AlicdnImageFlutterPlugin implements MethodChannel.MethodCallHandler {

	static private AlicdnImageProvider provider;

	/**
	 * Plugin registration.
	 */
	public static void register(PluginRegistry.Registrar registrar) {
		if (provider == null) {
			provider = new AlicdnImageProvider();
			FlutterEngine.installExternalAdapterImageProvider(provider);
		}
	}

	@Override
	public void onMethodCall(MethodCall call, MethodChannel.Result result) {
	}
}
