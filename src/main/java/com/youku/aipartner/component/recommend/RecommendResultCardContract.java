/*
 * Declares the three roles of an image-and-title card: the model supplies an image URL, a title
 * and an action, the view shows image and title, and the presenter runs the action.
 */
package com.youku.aipartner.component.recommend;

import com.youku.arch.v2.IItem;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.IContract;

public class RecommendResultCardContract {

    interface Presenter<M extends Model, D extends IItem> extends IContract.Presenter<M, D> {
        void doAction();
    }

    interface Model<D extends IItem> extends IContract.Model<D> {
        String getImgUrl();
        String getTitle();
        Action getAction();
    }

    interface View<P extends Presenter> extends IContract.View<P> {
        void setImg(String url);
        void setTitle(String title);
    }
}
