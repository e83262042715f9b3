package com.youku.resource.utils;

/**
 *
 * 用于处理 surrogate pair 的文本缓存，解决文本截断的问题
 * <p>
 * 需要注意的是：surrogate pair对应的每个char都有可能单独处理，因此，对应的后续处理逻辑必须穿透处理
 */
public class SurrogateSafeBuffer implements Cloneable
{
    // 保存文字的字符
    public char[] chars;
    public int size;

    {
        // Starts with room for 32 chars and grows by 16 beyond need.
        chars = new char[32];
        size = 0;
    }

    /**
     * 添加字符串中指定位置的字符到缓存内
     * 如果遇到 surrogate pair 的第一个 char ，则一并添加，并返回true，告知外层处理穿透
     *
     * @param str 指定字符串
     * @param where 指定位置
     * @return 是否遇到 surrogate pair 的第一个 char
     */
    public boolean appendChar(String str, int where)
    {
        char ch = str.charAt(where);
        // Keeps at least two free slots, so a high surrogate and its low surrogate always fit.
        if (size >= chars.length - 1)
        {
            // 以此作为基数拓展
            char[] newChars = new char[chars.length + 16];
            System.arraycopy(chars, 0, newChars, 0, chars.length);
            chars = newChars;
        }

        chars[size++] = ch;

        // A high surrogate as the last char of str is stored alone and returns false.
        if (Character.isHighSurrogate(ch))
        {
            // 判断下一个char是否存在
            if (where + 1 < str.length())
            {
                // 将下一个char一并添加
                char next = str.charAt(where + 1);
                chars[size++] = next;
                return true;
            }
        }

        return false;
    }

    /**
     * 添加字符串的一部分到缓存内
     *
     * @param str 字符串
     * @param where 起始位置
     * @param num 指定添加的字符数
     * @return 是否遇到 surrogate pair 的第一个 char
     */
    public boolean appendChars(String str, int where, int num)
    {
        // The "+1" keeps room for the low surrogate added below. For size 30, num 5 and length 32
        // the array grows to 51.
        if (size + num + 1 > chars.length)
        {
            // 以此作为基数拓展
            char[] newChars = new char[size + num + 16];
            System.arraycopy(chars, 0, newChars, 0, chars.length);
            chars = newChars;
        }
        for (int i = 0; i < num; ++i)
        {
            chars[size++] = str.charAt(where + i);
        }

        if (size < 1)
        {
            return false;
        }

        // Only the last appended char is checked, because a pair cut at the end of the range is
        // the one that needs completing.
        if (Character.isHighSurrogate(chars[size - 1]))
        {
            // 判断下一个char是否存在
            if (where + num < str.length())
            {
                char next = str.charAt(where + num);
                chars[size++] = next;
                return true;
            }
        }

        return false;
    }

    /**
     * 删除最后一个字符，处理理非法 surrogate，即不会出现只有一个low surrogate片段的文本
     */
    public boolean removeLast()
    {
        if (size == 0)
        {
            return false;
        }
        --size;

        // A trailing low surrogate takes its preceding char with it, so a pair is removed as a
        // unit. Returns false only when the buffer was already empty.
        if (Character.isLowSurrogate(chars[size]))
        {
            // 清除掉这个low surrogate
            if (size > 0)
            {
                --size;
            }
        }

        return true;
    }

    /**
     * 从指定 buf 中复制数据到自己
     * @param buf 空则认为清除
     */
    public void copyFrom(SurrogateSafeBuffer buf)
    {
        // noinspection ConstantConditions
        if (buf == null || buf.size == 0)
        {
            size = 0;
            return ;
        }

        // The existing array is reused when large enough. Only chars[0..size) are copied, into
        // this buffer's own array.
        if (this.chars.length < buf.size)
        {
            this.chars = new char[buf.size + 16];
        }
        size = buf.size;
        System.arraycopy(buf.chars, 0, this.chars, 0, size);
    }

    @Override
    public Object clone()
    {
        // Builds a fresh instance instead of calling super.clone, so the copy never shares the
        // source's char array.
        SurrogateSafeBuffer buf = new SurrogateSafeBuffer();
        buf.copyFrom(this);
        return buf;
    }
}
