// Stand-in for the bundle framework's kernel patch (outside code, not served by any registry): no native-library
// patch is installed, so libraries load the usual way.
package android.taobao.atlas.startup.patch;

public class KernalBundle {

    public static boolean nativeSoPatched;

    public static void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
