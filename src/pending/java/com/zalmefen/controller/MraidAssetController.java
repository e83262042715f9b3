/*
 * Downloads assets over HTTP when ad JavaScript asks, writes them under the app's private files
 * directory, and reports back by injecting JavaScript into the MraidView. addAsset fetches a
 * response through fetchEntity and streams it through saveAsset, which opens the target file with
 * openAssetStream. That path is split into a parent directory and a file name, and it is accepted
 * only if its canonical form lies inside the files directory. When store is true, saveAsset also
 * computes an MD5 digest of the bytes and moves the file into ad/<hex digest>/, the directory that
 * clearAdCache deletes recursively. A second copy path drains the _input field into _buffer, and
 * CopyStreamTask runs it on another thread and counts down a latch when it ends.
 */
package com.zalmefen.controller;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zalmefen.view.MraidView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This class implements the MRAID spec instructions for downloading, storing,
 * retrieving, and deleting cached assets.
 * 
 */
public class MraidAssetController extends MraidController {
        private static final byte[] VIEWPORT_META_BYTES = ("<meta name='viewport' content='"
                        + "width=device-width, initial-scale=1.0, user-scalable=no' />")
                        .getBytes();

        private static final byte[] BODY_STYLE_BYTES = "<body style=\"margin:0; padding:0; overflow:hidden; background-color:transparent;margin: 0px; padding: 0px; display:-webkit-box;-webkit-box-orient:horizontal;-webkit-box-pack:center;-webkit-box-align:center;\">"
                        .getBytes();

        /**
         * Shared state for copyStream. _input and _buffer must be set before it runs because they
         * are used without null checks, while a null _digest simply skips hashing.
         */
        private MessageDigest _digest = null;
        private ByteArrayOutputStream _buffer;
        private InputStream _input;
        private Context context;

        /**
         * Lowercase digits indexed by nibble value, used by toHex.
         */
        private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5',
                        '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

        public MraidAssetController(MraidView view, Context context) {
                super(view, context);
                // Kept so that the files directory can be looked up whenever a path is built.
                this.context = context;

        }

        /**
         * Static bridge that lets CopyStreamTask reach the private copyStream.
         */
        static void access$5000(MraidAssetController controller, boolean storeInHashedDirectory, byte[] buff) {
                controller.copyStream(storeInHashedDirectory, buff);
        }

        @JavascriptInterface
        public void addAsset(String alias, String url) {
                InputStream inputStream = null;
                // fetchEntity returns null on any request failure. The getContent call then
                // throws, the exception is caught and logged, and no callback is sent.
                HttpEntity entity = fetchEntity(url);

                try {
                        inputStream = entity.getContent();
                        // With store false, the bytes land at the alias path under the files
                        // directory and no digest is computed. The alias, not the url, names the
                        // file.
                        saveAsset(inputStream, alias, false);
                        // Reached only when saving threw nothing, so the page hears about
                        // successful saves alone.
                        final String js = "MraidAdController.addedAsset('" + alias
                                        + "' )";
                        mraidView.injectJavaScript(js);
                } catch (Exception e) {
                        e.printStackTrace();
                } finally {
                        if (inputStream != null)
                                try {
                                        inputStream.close();
                                } catch (Exception ex) {
                                }
                }
                try {
                        // Releases the response body after the stream is closed. Any failure here,
                        // including a null entity, is only logged.
                        entity.consumeContent();
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
        }

        public void onPause() {

        }

        @JavascriptInterface
        public void removeAsset(String url) {
                // For url "img/a.png" with a '/' separator, targetDir is "img" and filename is
                // "a.png", which resolves to filesDir/img/a.png.
                final String targetDir = getParentPath(url);
                final String filename = getFileName(url);
                final File asset = getAssetFile(targetDir);
                final File f2 = new File(asset, filename);
                // A path whose canonical form leaves the files directory, for example through
                // "..", is refused silently: nothing is deleted and no callback is sent.
                if (!isInFilesDir(f2)) {
                        return;
                }
                asset.mkdirs();
                f2.delete();

                // The page is notified even when delete returned false, such as when the file did
                // not exist.
                final String js = "MraidAdController.assetRemoved('" + url + "' )";
                mraidView.injectJavaScript(js);
        }

        public FileOutputStream openAssetStream(String url)
                        throws FileNotFoundException {

                FileOutputStream fos = null;

                final String targetDir = getParentPath(url);
                final String filename = getFileName(url);
                final File asset = getAssetFile(targetDir);
                final File f2 = new File(asset, filename);
                // Refusal surfaces as FileNotFoundException, which saveAsset passes on to its
                // caller.
                if (!isInFilesDir(f2)) {
                        throw new FileNotFoundException(url);
                }
                // Creates missing parent folders so that the stream can open a file in a new
                // subfolder.
                asset.mkdirs();
                fos = new FileOutputStream(f2);

                return fos;
        }

        /**
         * Deletes depth-first and then removes dir itself. The result reflects only that final
         * delete, so a leftover child makes it false, and a missing dir also returns false.
         */
        public static boolean deleteRecursively(File dir) {
                if ( dir.exists() ) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                    for(int i=0; i<files.length; i++) {
                       if(files[i].isDirectory()) {
                      deleteRecursively(files[i]);
                       }
                       else {
                      files[i].delete();
                       }
                    }
                    }
                 }
                 return(dir.delete());
                }
        /**
         * Store an asset to local storage.
         */
        public String saveAsset(InputStream in, String urlStr, boolean store)
                        throws IllegalStateException, IOException {

                MessageDigest digest = null;

                FileOutputStream fos = null;

                final byte[] buff = new byte[1024];

                // MD5 is requested only when store is true. If it is unavailable, digest stays
                // null and the file keeps its plain, unhashed path.
                if (store) {
                        try {
                                digest = MessageDigest.getInstance("MD5");
                        } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                        }
                }

                try {
                        fos = openAssetStream(urlStr);
                        int read;
                        // The loop ends on a read of 0 or -1.
                        while ((read = in.read(buff)) > 0) {
                                if (store && digest != null) {
                                        digest.update(buff, 0, read);
                                }
                                fos.write(buff, 0, read);
                        }
                        fos.flush();
                } finally {
                        if (fos != null) {
                                try {
                                        fos.close();
                                } catch (Exception ex) {
                                }
                        }
                        if (in != null) {
                                try {
                                        in.close();
                                } catch (Exception ex) {
                                }
                        }
                }

                // Without hashing, the result is filesDir + separator + urlStr. With hashing, it
                // is the ad/<hex> directory plus the last name segment.
                String retVal = getFilesDirPath();

                if (store && digest != null) {
                        String hex = toHex(digest);
                        // For urlStr "img/a.png", MD5 yields 16 bytes, so the result is
                        // filesDir/ad/<32 hex chars>/a.png.
                        retVal = moveToHashedDir(urlStr, retVal, hex)
                                        + getFileName(urlStr);
                } else {
                        retVal = retVal + File.separator + urlStr;
                }

                return retVal;
        }

        /**
         * Places a relative path under the files directory. The "/" that getParentPath returns for
         * bare names becomes a doubled separator, which File normalizes away.
         */
        private File getAssetFile(String filename) {
                final File dir = context.getFilesDir();
                final File asset = new File(dir.getPath() + File.separator
                                + filename);
                return asset;
        }

        private String getFilesDirPath() {
                final File dir = context.getFilesDir();
                return dir.getPath();
        }

        /**
         * Requires the base plus a separator as a prefix, so the files directory itself is
         * rejected. Any IOException while resolving counts as outside.
         */
        private boolean isInFilesDir(File file) {
                try {
                        final String base = context.getFilesDir().getCanonicalPath();
                        final String path = file.getCanonicalPath();
                        return path.startsWith(base + File.separator);
                } catch (IOException e) {
                        return false;
                }
        }

        /**
         * Returns everything before the last separator, so "a/b/c.js" gives "a/b", while a name
         * with no separator maps to "/".
         */
        private String getParentPath(String filepath) {
                String parentPath;
                char separatorChar = File.separatorChar;

                if (filepath.lastIndexOf(separatorChar) >= 0) {
                        parentPath = filepath.substring(0,
                                        filepath.lastIndexOf(separatorChar));
                } else {
                        parentPath = "/";
                }
                return parentPath;
        }

        /**
         * Returns everything after the last separator, or the whole string: "a/b/c.js" gives
         * "c.js", and a trailing separator gives an empty name.
         */
        private String getFileName(String filepath) {
                String fileName;
                char separatorChar = File.separatorChar;

                if (filepath.lastIndexOf(separatorChar) >= 0) {
                        fileName = filepath
                                        .substring(filepath.lastIndexOf(separatorChar) + 1);
                } else {
                        fileName = filepath;
                }
                return fileName;
        }

        /**
         * Moves filesDir/fname into filesDir/ad/hash/ under its last name segment. mkdir is enough
         * because ad is created just before hash. The returned path ends in a separator so that
         * saveAsset can append the file name.
         */
        private String moveToHashedDir(String fname, String filePath, String hash) {
                final File f1 = new File(filePath + File.separator + fname);

                final File adDir = new File(filePath + File.separator + "ad");
                adDir.mkdir();

                final File asset = new File(filePath + File.separator + "ad"
                                + File.separator + hash);
                asset.mkdir();

                String retVal = null;

                f1.renameTo(new File(asset, f1.getName()));
                retVal = asset.getPath() + File.separator;

                return retVal;
        }

        /**
         * Each byte becomes two digits, high nibble first, so byte 0x3c gives "3c". The unsigned
         * shift plus mask keeps negative bytes in the index range 0 to 15, and digest() also
         * resets the MessageDigest.
         */
        private String toHex(MessageDigest digest) {

                byte[] bytes = digest.digest();
                char[] chars = new char[bytes.length * 2];
                int idx = 0;
                for (int i = 0; i < bytes.length; i++) {
                        chars[idx++] = HEX_CHARS[(bytes[i] >>> 4) & 0x0f];
                        chars[idx++] = HEX_CHARS[bytes[i] & 0x0f];
                }
                return new String(chars);
        }

        /**
         * Removes only the ad directory of hashed assets. Files saved without hashing stay where
         * they are.
         */
        public void clearAdCache() {
                String dirPath = getFilesDirPath();
                File adDir = new File(dirPath + File.separator + "ad");
                deleteRecursively(adDir);
        }

        /**
         * Performs a blocking GET with a fresh client on every call. The entity is returned
         * whatever the HTTP status, and any exception is logged and yields null.
         */
        private HttpEntity fetchEntity(String url) {
                HttpEntity entity = null;
                try {
                        HttpClient client = new DefaultHttpClient();
                        HttpGet get = new HttpGet(url);
                        HttpResponse response = client.execute(get);
                        entity = response.getEntity();
                } catch (Exception e) {
                        e.printStackTrace();
                }
                return entity;
        }

        // Copies _input into _buffer until the stream ends or fails to read.
        private void copyStream(boolean uuid, byte[] buff) {
                // A read of 0, end of stream and an IOException all end the loop, so the caller
                // cannot tell a read error from the end of the data.
                while (true) {
                        int read = 0;
                        try {
                                read = _input.read(buff);
                        } catch (IOException e) {
                                read = 0;
                        }

                        if (read <= 0) {
                                return;
                        }
                        // The digest is fed only when uuid is true and _digest has been set.
                        if (uuid && _digest != null) {
                                _digest.update(buff, 0, read);
                        }

                        _buffer.write(buff, 0, read);
                }

        }

        /**
         * Runs copyStream on whichever thread executes it, then releases one latch count so that a
         * thread waiting on the latch can read _buffer after the copy ends.
         */
        static class CopyStreamTask implements Runnable {

                /**
                 * Captured at construction and fixed afterwards; the buffer array is the scratch
                 * space copyStream reads into.
                 */
                final MraidAssetController this$0;
                final boolean val$storeInHashedDirectory;
                final byte[] val$buff;
                final CountDownLatch val$latch;

                CopyStreamTask(MraidAssetController controller, boolean storeInHashedDirectory, byte[] buff, CountDownLatch latch) {
                        this.this$0 = controller;
                        this.val$storeInHashedDirectory = storeInHashedDirectory;
                        this.val$buff = buff;
                        this.val$latch = latch;
                }

                @Override
                public void run() {
                        MraidAssetController.access$5000(this.this$0, this.val$storeInHashedDirectory, this.val$buff);
                        this.val$latch.countDown();
                }
        }

}
