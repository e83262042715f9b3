package com.dalroria.android.flutter.resoure.load;

/**
 * Thrown by FlutterResourceManager.getDrawable when no asset directory holds the named image.
 */
public class ResourceNotFoundException extends RuntimeException {

    public ResourceNotFoundException(String name) {
        super("Flutter resource not found: " + name);
    }
}
