/*
 * Drawable that paints a text label anchored near the bottom of its bounds. The StaticLayout is
 * rebuilt at the bounds width on every bounds change, and null text is laid out as an empty
 * string. Alpha and color filters are ignored.
 */
package com.taobao.android.weex_framework.devtool;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextLabelDrawable extends Drawable {
  private StaticLayout layout;
  private int         mHeight;
  private TextPaint mTextPaint;
  private String      text;

  public TextLabelDrawable(@Nullable String text, int textColor, int textSizePx) {
    this.text = text;
    mTextPaint = new TextPaint();
    mTextPaint.setColor(textColor);
    mTextPaint.setTextSize(textSizePx);
    mTextPaint.setAntiAlias(true);
    // Bounds are empty at construction, so this first layout has zero width until onBoundsChange
    // rebuilds it.
    layoutText(text);
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // The height is kept so draw can anchor the text to the bottom edge.
    mHeight = bounds.height();
    layoutText(text);
  }

  private void layoutText(String text) {
    layout = new StaticLayout(text == null ? "" : text, mTextPaint, getBounds().width(),
                              Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {

    canvas.save();
    // Moves the text up from the bottom by 1.2 text sizes: height 100 and size 20 translate by 76.
    canvas.translate(0, mHeight - mTextPaint.getTextSize() * 1.2F);

    layout.draw(canvas);
    canvas.restore();
  }

  @Override
  public void setAlpha(int i) {

  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
  }

  @Override
  public int getOpacity() {
    // Reported as translucent since only the glyphs are painted.
    return PixelFormat.TRANSLUCENT;
  }
}
