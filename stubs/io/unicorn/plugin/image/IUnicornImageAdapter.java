// Stand-in for the Unicorn renderer's image adapter type (a renderer engine; outside code, not served by any registry): what the app hands the renderer for its images.
package io.unicorn.plugin.image;

public interface IUnicornImageAdapter {
}
