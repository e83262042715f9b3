/*
 * Draws text with an outline by pairing this TextView with a second TextView, strokeView, whose
 * paint uses STROKE style. Each constructor builds strokeView with the same arguments before
 * calling init, which reads it. The layout overrides copy this view's params, text, size and
 * bounds onto strokeView, and onDraw paints it on the same canvas before the normal text.
 */
package com.youku.player2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.core.R;

public class StrokeTextView extends TextView{
    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView =  new TextView(context,attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context,attrs,defStyleAttr);
        init();
    }


    /**
     * Outline copy that gets no parent here, so this class drives its text, measure, layout and
     * drawing by hand.
     */
    private TextView strokeView = null;
    public void init(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"7669")){
            ipChange.ipc$dispatch("7669",new Object[]{this});
            return;
        }
        // Default outline width and color come from resources, and gravity is copied so both texts
        // align the same way.
        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(getResources().getDimension(R.dimen.subtitle_stroke_width));
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(getResources().getColor(R.color.watermark_border_text));
        strokeView.setGravity(getGravity());
    }

    /**
     * Replaces the init defaults at runtime. The width goes to Paint.setStrokeWidth in pixels, and
     * gravity is copied again in case it changed since init.
     */
    public void setStroke(float width,int color){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"7715")){
            ipChange.ipc$dispatch("7715",new Object[]{this,width,color});
            return;
        }
        if(strokeView!=null) {
            TextPaint tp = strokeView.getPaint();
            tp.setStrokeWidth(width);
            tp.setStyle(Paint.Style.STROKE);
            strokeView.setTextColor(color);
            strokeView.setGravity(getGravity());
        }
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"7710")){
            ipChange.ipc$dispatch("7710",new Object[]{this,params});
            return;
        }
        super.setLayoutParams(params);
        // The same params object is handed to the outline so both views are measured against
        // identical constraints.
        strokeView.setLayoutParams(params);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"7701")){
            ipChange.ipc$dispatch("7701",new Object[]{this,widthMeasureSpec,heightMeasureSpec});
            return;
        }
        CharSequence cs = strokeView.getText();

        // Text is synced here, not in setText, so new text reaches the outline on the next measure
        // pass, and postInvalidate then redraws with it.
        if (cs == null || !cs.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // Uses the same measure specs so the outline's size matches this view's.
        strokeView.measure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"7683")){
            ipChange.ipc$dispatch("7683",new Object[]{this,changed,left,top,right,bottom});
            return;
        }
        super.onLayout(changed,left,top,right,bottom);
        strokeView.layout(left,top,right,bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"7675")){
            ipChange.ipc$dispatch("7675",new Object[]{this,canvas});
            return;
        }
        // The outline is drawn first so the filled text from super.onDraw covers the inner half of
        // the stroke, leaving only the border visible around each glyph.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }
    static transient private IpChange $ipChange;
}
