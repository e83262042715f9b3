/*
 * Declares a child-feed status check, a parser that callers receive as a plain Object and must
 * cast, and a hook that writes parameters into a caller-supplied map.
 */
package com.youku.middlewareservice.provider.child;

import java.util.Map;

public interface ChildComponentProvider {

    boolean isChildFeedWorking();

    Object getChildWrapperOneArchParser();

    void addBabyInfoParamsForDetailRequest(Map<String, Object> weekDayMap);

}
