/*
 * Empty marker interface that declares no methods for implementers to supply.
 */
package com.eltevel.download.sdk;

public abstract interface IVideoDownloadCallBack {
}
