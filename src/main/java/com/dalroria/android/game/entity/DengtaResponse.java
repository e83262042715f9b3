package com.dalroria.android.game.entity;

import java.io.Serializable;

/**
 * Answer of the course configuration request.
 */
public class DengtaResponse implements Serializable {

    /** The main cache package of a game: where to download it (cdn) and its version (ver). */
    public static class CachePackageDto implements Serializable {
        public String cdn;
        public String ver;
    }
}
