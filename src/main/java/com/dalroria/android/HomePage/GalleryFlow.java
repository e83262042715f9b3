package com.dalroria.android.HomePage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Gallery of the home page's looping recommendation cards. Every settled selection is reported to
 * the CallBack as well as to the item-selected listener; advance steps one card toward the start of
 * the list and autoScroll one card on, as the linked NoteGallery does.
 */
public class GalleryFlow extends Gallery {

    public interface CallBack {
        void onScrollFinished();

        void onPositionSelected(int position);
    }

    private CallBack callBack;
    private OnItemSelectedListener itemSelectedListener;

    /**
     * Installed as the Gallery's own listener; hands each selection to the CallBack first, then to
     * the listener set through setOnItemSelectedListener.
     */
    private final OnItemSelectedListener selectionForwarder = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (callBack != null) {
                callBack.onPositionSelected(position);
                callBack.onScrollFinished();
            }
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(parent, view, position, id);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            if (itemSelectedListener != null) {
                itemSelectedListener.onNothingSelected(parent);
            }
        }
    };

    public GalleryFlow(Context context) {
        this(context, null);
    }

    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemSelectedListener(selectionForwarder);
    }

    public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnItemSelectedListener(selectionForwarder);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Selects the card before the current one; the back-to-start loop calls this once per tick
     * until the first card is reached.
     */
    public void advance() {
        int position = getSelectedItemPosition();
        if (position > 0) {
            setSelection(position - 1, true);
        }
    }

    /**
     * Moves on to the next card.
     */
    public void autoScroll() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }

    /**
     * Ends the animations running on the cards, so each step leaves them at rest.
     */
    public void stopAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        clearAnimation();
    }
}
