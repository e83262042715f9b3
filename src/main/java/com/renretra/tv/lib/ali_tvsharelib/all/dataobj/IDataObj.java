package com.renretra.tv.lib.ali_tvsharelib.all.dataobj;

/**
 * A data object filled from JSON or by code, that can tell whether its fields are usable.
 */
public interface IDataObj {
    boolean checkValid();
}
