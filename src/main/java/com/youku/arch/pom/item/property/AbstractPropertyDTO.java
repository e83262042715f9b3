package com.youku.arch.pom.item.property;

import com.youku.arch.pom.ValueObject;

/**
 * Base of an item's "property" object; fastjson builds it directly, so it stays concrete.
 */
public class AbstractPropertyDTO implements ValueObject {
}
