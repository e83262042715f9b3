/*
 * Value object with an image, a title, an Action and whether login is required on jump.
 */
package com.youku.basic.pom.property;

import com.youku.arch.pom.ValueObject;
import com.youku.arch.v2.pom.property.Action;

public class Scene implements ValueObject {
    public boolean loginOnJump;
    public String img;
    public String title;
    public Action action; //场景图、文字跳转
}
