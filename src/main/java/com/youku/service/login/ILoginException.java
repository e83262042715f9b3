package com.youku.service.login;

/** Why a login failed. */
public class ILoginException extends Exception {
    public ILoginException(String message) {
        super(message);
    }
}
