/*
 * Finds the card's image and title widgets and sends every tap on the whole card to the
 * presenter's doAction. setImg and setTitle write straight into those widgets.
 */
package com.youku.aipartner.component.recommend;

import android.view.View;

import com.youku.arch.v2.view.AbsView;
import com.youku.resource.widget.YKImageView;
import com.youku.resource.widget.YKTextView;
import com.dalroria.android.R;

public class RecommendResultCardView extends AbsView<RecommendResultCardContract.Presenter>
    implements RecommendResultCardContract.View<RecommendResultCardContract.Presenter> {
  private YKImageView imageView;
  private YKTextView titleView;

  public RecommendResultCardView(View view) {
    super(view);
    imageView = (YKImageView) view.findViewById(R.id.img);
    titleView = (YKTextView) view.findViewById(R.id.title);
    // mPresenter is read when the tap happens, so a presenter set after construction still
    // receives it.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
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
