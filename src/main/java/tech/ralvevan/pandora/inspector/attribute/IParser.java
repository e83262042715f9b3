package tech.ralvevan.pandora.inspector.attribute;

import android.view.View;

import java.util.List;

import tech.ralvevan.pandora.inspector.model.Attribute;

/**
 * Reads the attribute rows of one kind of view for the inspector.
 */
public interface IParser<T extends View> {
    List<Attribute> getAttrs(T view);
}
