package com.fenvevo.android.base;

/** Marks the media engine's plain data objects. */
public interface OscarDto {
}
