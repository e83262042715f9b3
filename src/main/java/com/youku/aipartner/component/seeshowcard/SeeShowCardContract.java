/*
 * Contract for the see-show card: the model supplies summary, image URL, title and action, and the
 * view sets those texts and image. The view exposes its image and icon views so the presenter can
 * attach click handling; the presenter adds nothing beyond the base contract.
 */
package com.youku.aipartner.component.seeshowcard;

import com.youku.arch.v2.IItem;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.IContract;

public class SeeShowCardContract {


    interface Model<D extends IItem> extends IContract.Model<D> {
        String getSummary();

        String getImg();

        Action getAction();

        String getTitle();
    }

    interface View<P extends Presenter> extends IContract.View<P> {
        void setImage(String url);

        void setSummary(String txt);

        void setTitle(String txt);

        android.view.View getImageView();

        android.view.View getIcon();
    }

    interface Presenter<M extends Model, D extends IItem> extends IContract.Presenter<M, D> { }

}
