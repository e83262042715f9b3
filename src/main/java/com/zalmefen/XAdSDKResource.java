package com.zalmefen;

/**
 * The resource an ad application context is handed before it starts (setResource); the context
 * refuses to initialize without one. Callers hold and pass it on only.
 */
public class XAdSDKResource {
}
