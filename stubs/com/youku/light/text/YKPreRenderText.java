// Stand-in for the pre-rendering text library's text holder (outside code, not served by any registry);
// the project only keeps a reference to it on its data objects.
package com.youku.light.text;

public class YKPreRenderText {
}
