package com.youku.token;

/**
 * Marker of the token-name interfaces (font, dimension, ...): each holds the names that the
 * strategy token managers look up.
 */
public interface StrategyToken {
}
