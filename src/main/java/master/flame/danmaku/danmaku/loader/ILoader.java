package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.android.JSONSource;

/**
 * Loads the comments of a video from a text or a stream and keeps them as the data source the
 * parsers read.
 */
public interface ILoader {

    /** The source the last load made; null before a load found comments. */
    JSONSource getDataSource();

    void load(String url) throws IllegalDataException;

    void load(InputStream stream) throws IllegalDataException;
}
