/*
 * Decides whether an identifier falls into a rollout slice. It hashes c + guid + s with SHA-1 and
 * reads the first five hex digits as a bucket from 0 to 0xFFFFF. The bucket is then checked
 * against bounds scaled from fractions, so the same inputs always get the same answer.
 */
package okhttp3.net.tools;

import java.security.MessageDigest;

public class RuleSwitcher {

    private static int bucketCount = 0xFFFFF; //1048575

    /**
     * p is the fraction of buckets, counted from 0, that pass.
     */
    public static boolean isInRollout(String guid, String c, String s, double p) throws Exception {
        return isInRolloutRange(guid, c, s, 0, p);
    }

    public static boolean isInRolloutRange(String guid, String c, String s,
                                           double segStart, double segEnd) throws Exception {
        if (segStart >= segEnd) {
            return false;
        }
        try {
            String src = c + guid + s;
            // Scaling truncates: segEnd 0.1 gives (int) 104857.5 = 104857, so with segStart 0
            // buckets 0 to 104857 inclusive pass.
            int start = (int) (segStart * bucketCount);
            int end = (int) (segEnd * bucketCount);

            String hexSHA1 = sha1(src);

            String sha1 = hexSHA1.substring(0, 5);
            sha1 = String.format("0x%s", sha1);
            // Five hex digits hold 20 bits, so bucket always lies within 0 to 0xFFFFF.
            long bucket = Long.decode(sha1);
            if (bucket <= end && bucket >= start) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 通过sha1获得16进制字符串
     */
    private static String sha1(String s) throws Exception {
        /*
         * 创建摘要对象
         */
        MessageDigest md = MessageDigest.getInstance("SHA1");
        /*
         * 写入内容
         */
        md.update(s.getBytes());
        /*
         * 返回Hex值
         */
        return toHex(md.digest());
    }

    /**
     * Masks each byte to 0-255 and writes two lowercase hex digits, padding a single digit with
     * zero: byte 10 becomes "0a".
     */
    private static String toHex(byte[] digest) {
        StringBuilder builder = new StringBuilder();
        String s;
        for (int i = 0; i < digest.length; i++) {
            s = Integer.toHexString(digest[i] & 0x00FF);
            if (s.length() == 1) {
                builder.append("0");
            }
            builder.append(s);
        }
        return builder.toString();
    }
}
