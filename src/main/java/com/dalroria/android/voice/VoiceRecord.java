package com.dalroria.android.voice;

import java.io.Serializable;

/**
 * The answer of the voice record lookup (mtop.youku.kids.ykzk.voicerecord.get). No caller reads a
 * field of it yet, so it holds none.
 */
public class VoiceRecord implements Serializable {
}
