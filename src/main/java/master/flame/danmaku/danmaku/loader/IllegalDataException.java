package master.flame.danmaku.danmaku.loader;

/**
 * Thrown when the comment data a loader is given can't be read.
 */
public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
