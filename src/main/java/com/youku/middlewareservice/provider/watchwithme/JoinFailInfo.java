package com.youku.middlewareservice.provider.watchwithme;

/** What JoinFailCallback is told when joining a watch-together room fails. */
public class JoinFailInfo {
}
