/*
 * Produces the generic attribute rows for any View: class name, id string, size in dp, visibility
 * by name, background and alpha. Each value is turned into a string and added in this fixed order.
 */
package tech.ralvevan.pandora.inspector.attribute.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tech.ralvevan.pandora.inspector.attribute.IParser;
import tech.ralvevan.pandora.inspector.model.Attribute;
import tech.ralvevan.pandora.util.ViewUtil;

public class ViewAttrParser implements IParser<View> {

    @Override
    public List<Attribute> getAttrs(View view) {
        List<Attribute> attributeList = new ArrayList<>();
        attributeList.add(new Attribute("class", String.valueOf(view.getClass().getName())));
        attributeList.add(new Attribute("viewId", ViewUtil.getIdString(view)));

        // ViewUtil.px2dip converts the pixel size. Before layout both sizes are 0, so the row
        // reads "0 x 0 dp".
        int w = ViewUtil.px2dip(view.getWidth());
        int h = ViewUtil.px2dip(view.getHeight());
        attributeList.add(new Attribute("宽度 x 高度", String.format("%d x %d dp", w, h)));
        attributeList.add(new Attribute("visibility", visibilityName(view.getVisibility())));
        // String.valueOf gives "null" for a view with no background instead of throwing.
        attributeList.add(new Attribute("background", String.valueOf(view.getBackground())));
        attributeList.add(new Attribute("alpha", String.valueOf(view.getAlpha()), 8));

        return attributeList;
    }

    private static String visibilityName(int i) {
        if (i == View.VISIBLE) {
            return "VISIBLE";
        }
        if (i == View.INVISIBLE) {
            return "INVISIBLE";
        }
        if (i == View.GONE) {
            return "GONE";
        }
        // Any value other than the three View visibility constants maps to OTHER.
        return "OTHER";
    }

}
