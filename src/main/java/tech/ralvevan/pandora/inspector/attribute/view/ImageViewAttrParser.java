/*
 * Builds two inspector attributes for a TUrlImageView: the URL it was given, and the URL
 * PhenixUtil derives from that URL and the view's current pixel width and height.
 */
package tech.ralvevan.pandora.inspector.attribute.view;

import android.view.View;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.phone.phenix.PhenixUtil;

import java.util.ArrayList;
import java.util.List;

import tech.ralvevan.pandora.inspector.attribute.IParser;
import tech.ralvevan.pandora.inspector.model.Attribute;

public class ImageViewAttrParser implements IParser {

    @Override
    public List getAttrs(View view) {
        // The cast is unchecked, so passing any view that is not a TUrlImageView throws
        // ClassCastException.
        return getImageAttrs((TUrlImageView) view);
    }

    public List<Attribute> getImageAttrs(TUrlImageView view) {
        List<Attribute> attributeList = new ArrayList<>();

        String originalUrl = view.getImageUrl();
        attributeList.add(new Attribute("图片原url", originalUrl));

        // final url depends on the view's current size
        String finalUrl = resolveFinalUrl(originalUrl, view);
        attributeList.add(new Attribute("图片最终url", finalUrl));

        return attributeList;
    }

    private String resolveFinalUrl(String originalUrl, View view) {
        return PhenixUtil.getInstance.getFinalImageUrl(originalUrl, view.getWidth(), view.getHeight());
    }

}
