package com.youku.middlewareservice.provider.kid.config;

/** Which kid dialog KidProvider.showKidDialog shows. */
public enum KidDialogType {
}
