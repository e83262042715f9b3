package com.youku.middlewareservice.provider.youku.mode;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.mode.ElderModeProviderImpl, which callers load by class name.
 */
public interface ElderModeProvider {
    boolean isElderMode();
}
