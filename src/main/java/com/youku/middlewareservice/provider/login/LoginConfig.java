package com.youku.middlewareservice.provider.login;

/**
 * Options a host hands to LoginProvider.init; the app's provider takes its settings from the
 * passport itself, so none are defined.
 */
public class LoginConfig {
}
