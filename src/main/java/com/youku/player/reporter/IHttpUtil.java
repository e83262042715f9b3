/*
 * Declares one boolean check, matches, that implementations give for two strings.
 */
package com.youku.player.reporter;

public interface IHttpUtil {

    public boolean matches(String hover, String host);
}
