/*
 * Defines the download code's exception types and a test that spots disk-full failures from
 * message text. The checked failures extend IOException. The size, MD5, response-code and
 * video-info mismatches and the UserPaused and UserDeleted signals are unchecked, so callers need
 * not declare them. Subtypes group related failures: catching UnableToFetchVideoInfo also catches
 * FetchVideoInfoError, MalformedVideoInfo and DownloadForbidden. Catching UnableToWriteFile also
 * catches DiskFullException, and catching UnacceptedResponseCode also catches the 404, 403 and 5xx
 * types.
 */
package com.dalroria.android.playback.download.interfaces;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.util.regex.Pattern;

public class Errors {
    /**
     * Hook checked by isDiskFull; when it holds a registered replacement, that replacement runs
     * instead of the method body.
     */
    private static transient IpChange $ipChange;

    public static class FetchVideoInfoError extends UnableToFetchVideoInfo {
        public FetchVideoInfoError(Exception exception) {
            super(exception);
        }
    }

    public static class MalformedVideoInfo extends UnableToFetchVideoInfo {
        public MalformedVideoInfo(String message) {
            super(message);
        }
    }

    public static class DownloadForbidden extends UnableToFetchVideoInfo {
        public DownloadForbidden(int code, String message) {
            // Packs the code into the message as the code, a bar, then the text: code 403 with "no
            // rights" gives "403|no rights". The integer part holds no bar, so splitting on the
            // first bar recovers the code.
            super(code + "|" + message);
        }
    }

    public static class UnableToFetchVideoInfo extends IOException {
        public UnableToFetchVideoInfo(String message) {
            super(message);
        }

        public UnableToFetchVideoInfo(Exception exception) {
            super(exception);
        }
    }

    public static class UnableToCreateFile extends IOException {
        public UnableToCreateFile(String message) {
            super(message);
        }

        public UnableToCreateFile(Exception exception) {
            super(exception);
        }
    }

    public static class UnableToWriteFile extends IOException {
        public UnableToWriteFile(String message) {
            super(message);
        }

        public UnableToWriteFile(Exception exception) {
            super(exception);
        }
    }

    /**
     * Being an UnableToWriteFile, this also reaches any handler for write failures unless that
     * handler tests for this subtype first.
     */
    public static class DiskFullException extends UnableToWriteFile {
        public DiskFullException(String message) {
            super(message);
        }
    }

    public static class UnableToRenameFile extends IOException {
        public UnableToRenameFile(String message) {
            super(message);
        }
    }

    public static class MismatchedFileSize extends IllegalStateException {
        public MismatchedFileSize(String message) {
            super(message);
        }
    }

    /**
     * Has only the implicit no-argument constructor, so its message is always null, as with the
     * other bodiless types below; isDiskFull returns false for all of them.
     */
    public static class MismatchedFileMD5 extends IllegalStateException {
    }

    public static class MismatchedFileMD52 extends IllegalStateException {
    }

    public static class BadResource extends IOException {
        public BadResource(String message) {
            super(message);
        }
    }

    public static class UnacceptedResponseCode extends IllegalStateException {
        public UnacceptedResponseCode(String message) {
            super(message);
        }
    }

    public static class Http404NotFound extends UnacceptedResponseCode {
        public Http404NotFound() {
            // The message is only the status digits, so getMessage() returns "404";
            // Http403Forbidden follows the same pattern with "403".
            super("404");
        }
    }

    public static class Http403Forbidden extends UnacceptedResponseCode {
        public Http403Forbidden() {
            super("403");
        }
    }

    public static class Http5xxServerError extends UnacceptedResponseCode {
        public Http5xxServerError(String message) {
            super(message);
        }
    }

    public static class MismatchedVideoInfo extends IllegalStateException {
        public MismatchedVideoInfo(String message) {
            super(message);
        }
    }

    public static class UnableToReadSocket extends IOException {
        public UnableToReadSocket(Exception exception) {
            super(exception);
        }
    }

    public static class ServerTemparayUnavailable extends IOException {
    }

    public static class PublicNetwork extends IOException {
    }

    public static class NoNetwork extends IOException {
    }

    public static class HijackedNetwork extends IOException {
        public HijackedNetwork(String message) {
            super(message);
        }
    }

    public static class DisallowedNetworkCondition extends IOException {
        public DisallowedNetworkCondition(String message) {
            super(message);
        }
    }

    public static class NetworkUnreachable extends IOException {
        public NetworkUnreachable(Exception exception) {
            super(exception);
        }
    }

    public static class UserPaused extends RuntimeException {
    }

    public static class UserDeleted extends RuntimeException {
    }

    /**
     * Compiled once per class load. Matching is case-sensitive and uses find(), so either phrase
     * matches anywhere inside a message.
     */
    private static final Pattern diskFullPattern = Pattern.compile("ENOSPC|Disk space overflow");

    // True when the throwable's message reports that the disk is full.
    public static boolean isDiskFull(Throwable th) {
        // The throwable must not be null; a null message gives false. "write failed: ENOSPC (No
        // space left)" gives true, while "disk space overflow" in lower case gives false. Only
        // th's own message is tested, but new UnableToWriteFile(e) takes e.toString() as its
        // message, so a wrapped ENOSPC error still matches.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21362")) {
            return (Boolean) change.ipc$dispatch("21362", new Object[]{th});
        }
        return th.getMessage() != null && diskFullPattern.matcher(th.getMessage()).find();
    }
}
