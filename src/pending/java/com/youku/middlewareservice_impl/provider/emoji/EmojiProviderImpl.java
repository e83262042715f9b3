/*
 * Adapter that hands emoji rendering to two singletons: EmojiConverter turns text into a
 * SpannableString, and EmojiManager parses emoji text into a given TextView.
 */
package com.youku.middlewareservice_impl.provider.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.youku.emoji.manager.EmojiManager;
import com.youku.middlewareservice.provider.emoji.EmojiProvider;
import com.youku.uikit.emoji.EmojiConverter;

@Keep
public class EmojiProviderImpl implements EmojiProvider {

    /**
     * The method is named after the converter class it delegates to and returns whatever convert
     * produces.
     */
    public SpannableString EmojiConverter(Context context, CharSequence charSequence) {
        return EmojiConverter.getInstance().convert(context, charSequence);
    }

    public void parseEmojiText(TextView tv, CharSequence text, int emojiSize, Class<? extends ImageSpan> replaceClazz) {
        EmojiManager.getInstance().parseEmojiText(tv, text, emojiSize, replaceClazz);
    }
}
