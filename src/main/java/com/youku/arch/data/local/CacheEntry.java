/*
 * Plain row holder carrying one cached response to and from CacheDao.
 */
package com.youku.arch.data.local;

class CacheEntry {

    public String type;

    public Long id;

    public String content;

    public Long time;

    public Long expireTime;

    public String retCode;

    public String retMsg;
}
