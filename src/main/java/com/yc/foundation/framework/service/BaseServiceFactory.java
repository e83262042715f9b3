package com.yc.foundation.framework.service;

/**
 * The service factory under the name that part of the factories extend; all its work is
 * ServiceFactory2's.
 */
public abstract class BaseServiceFactory extends ServiceFactory2 {
}
