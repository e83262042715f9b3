package com.dalroria.android.utils.flytech;

import android.util.Xml;

import com.dalroria.android.utils.flytech.result.Result;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the XML answer of the speech evaluator: the total_score of its first scored element
 * (read_word, read_sentence or read_chapter) becomes the result's score.
 */
public class ResultParser {

    /**
     * Returns null when the text is not XML or holds no scored element.
     */
    public Result parse(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !parser.getName().startsWith("read_")) {
                    continue;
                }
                String score = parser.getAttributeValue(null, "total_score");
                if (score != null) {
                    Result result = new Result();
                    result.gi = Float.parseFloat(score);
                    return result;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
