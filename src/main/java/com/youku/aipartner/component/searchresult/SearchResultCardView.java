/*
 * Looks up the image and title widgets of a search result card, rounds the card's corners, and
 * forwards any tap on the card to the presenter's doAction. setImg and setTitle pass values
 * straight to the widgets.
 */
package com.youku.aipartner.component.searchresult;

import android.view.View;

import com.youku.arch.util.UIUtils;
import com.youku.arch.v2.view.AbsView;
import com.youku.resource.utils.DimensionUtils;
import com.youku.resource.widget.YKImageView;
import com.youku.resource.widget.YKTextView;
import com.dalroria.android.R;

public class SearchResultCardView extends AbsView<SearchResultCardContract.Presenter>
    implements SearchResultCardContract.View<SearchResultCardContract.Presenter> {
  private YKImageView imageView;
  private YKTextView titleView;

  public SearchResultCardView(View view) {
    super(view);
    imageView = (YKImageView) view.findViewById(R.id.img);
    titleView = (YKTextView) view.findViewById(R.id.title);
    // The radius comes from the shared image corner dimension, converted to pixels, and applies to
    // the whole card view.
    UIUtils.setViewRoundedCorner(view,
        DimensionUtils.getDimensionPixelSize(R.dimen.yk_img_round_radius));
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // mPresenter is looked up at tap time, so it only has to be set before the first tap.
        mPresenter.doAction();
      }
    });
  }

  @Override public void setImg(String url) {
    imageView.setImageUrl(url);
  }

  @Override public void setTitle(String title) {
    titleView.setText(title);
  }
}
