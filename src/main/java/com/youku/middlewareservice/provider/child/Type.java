package com.youku.middlewareservice.provider.child;

/** Which child card view ChildDetailCardProvider.createChildView builds. */
public enum Type {
}
