/*
 * Initialises voice handling and dispatches a spoken play request through the NLU manager. Its
 * recommended-show data is an empty JSON array. The test collects the actions the callback
 * receives and expects exactly one, a jump to the search results.
 */
package com.yc.module.common.voice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A spoken request answered with recommended shows, as VoiceSearchActivity dispatches it. */
@RunWith(RobolectricTestRunner.class)
public class SearchPluginTest {

    @Test
    public void emptyRecommendationFallsBackToTheSearchPage() {
        VoiceInitializer.init();
        SpeechResDTO speech = new SpeechResDTO();
        speech.domain = VoiceConstant.Domain.Video;
        speech.intentGroup = VoiceConstant.intentGroup.Media;
        speech.intent = VoiceConstant.intent.Play;
        speech.resType = VoiceConstant.resType.recommend_show;
        speech.data = "[]";

        final List<NluAction> actions = new ArrayList<>();
        NluManager.getInstance().dispatch(speech, "dinosaur", new NluCallback() {
            @Override
            public void onAction(NluAction action) {
                actions.add(action);
            }
        });

        // The list is checked right after dispatch returns, so the test also requires the action
        // to be delivered synchronously.
        assertEquals(1, actions.size());
        assertEquals("GO_SEARCH_RESULT", actions.get(0).type);
    }
}
