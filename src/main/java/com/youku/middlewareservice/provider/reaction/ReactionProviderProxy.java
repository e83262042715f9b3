/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.youku.middlewareservice.provider.reaction;

public class ReactionProviderProxy {
}
