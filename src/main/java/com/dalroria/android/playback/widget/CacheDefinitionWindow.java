/*
 * Popup that lists the available cache definitions as stacked, tappable labels. It stores the
 * chosen one in the "set_cache_definition" preference as a code: "7" for 超清, "1" for 高清, "5" for
 * 标清. The first constructor takes a ready label list and copies the stored choice into the
 * external TextView. The second builds the list from the first video's play flag and the stored
 * preference, and also sends the new code to a Handler when the choice changes. In both,
 * currentDefinition must be set before the items are built, since it decides the highlight and
 * which tap only closes the popup.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.eltevel.download.sdk.Profile;
import com.youku.player.util.PreferenceUtils;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.playback.vo.VideoList;

import java.util.ArrayList;

public class CacheDefinitionWindow extends PopupWindow{
    private static final String TAG = CacheDefinitionWindow.class.getSimpleName();
    private LinearLayout rootLayout;
    private Context context;
    private String selectedDefinition = null;
    /**
     * Label of the stored choice; the item equal to it is highlighted, and tapping it only
     * dismisses.
     */
    private String currentDefinition = null;
    /**
     * Play flag of the first video after the adjustments in loadFormatFlag; selects which labels
     * buildDefinitionList offers.
     */
    private int formatFlag;
    private CacheParams cacheParams;
    private TextView definitionText;
    private ImageView definitionImage;
    /**
     * Set only by the second constructor and used only by its item listeners.
     */
    private Handler handler;

    ArrayList<String> definitions;

    /**
     * Uses the list as given; updateDefinitionText runs before the items are built so the
     * highlight reflects the stored preference.
     */
    public CacheDefinitionWindow(Context context,ArrayList<String> definitions,TextView definitionText,ImageView definitionImage){
        super(context);
        this.definitions = definitions;
        this.definitionText = definitionText;
        this.definitionImage = definitionImage;
        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Animation style 0 turns off the popup's enter and exit animation.
        setAnimationStyle(0);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(layoutInflater.inflate(R.layout.cache_definition_popup, null));

        rootLayout = (LinearLayout) getContentView().findViewById(R.id.playback_language_root);

        updateDefinitionText();
        addDefinitionViews();
    }


    /**
     * A non-empty definition label becomes the current one directly, and an empty string falls
     * back to the stored preference. loadFormatFlag runs first because it fills definitions, which
     * addDefinitionViewsAndNotify reads.
     */
    public CacheDefinitionWindow(Context context ,VideoList videos,TextView definitionText, ImageView definitionImage ,String definition,Handler handler){
        super(context);
        this.context = context;
        loadFormatFlag(videos) ;
        this.definitionText = definitionText;
        this.definitionImage = definitionImage;
        if (!definition.equals("")){
            currentDefinition = definition;
        }else {
            loadCurrentDefinition();
        }
        this.handler = handler;


        LayoutInflater layoutInflater = LayoutInflater.from(context);

        setAnimationStyle(0);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(layoutInflater.inflate(R.layout.cache_definition_popup, null));

        rootLayout = (LinearLayout) getContentView().findViewById(R.id.playback_language_root);

        addDefinitionViewsAndNotify(videos);
    }


    /**
     * Builds the labels for the adjusted formatFlag, but only when a preference is stored; with
     * none the list is empty and the popup gets no items. Example: flag 3 with stored "5" gives
     * [标清, 高清] with 标清 selected, and any other stored value selects 高清. Flag 7 offers all three
     * and selects the one matching the stored code. Flag 2 offers only 高清, and flag 0 or an
     * unlisted value gives an empty list.
     */
    private ArrayList<String> buildDefinitionList() {
        cacheParams = new CacheParams();
        ArrayList<String> definitions = new ArrayList<>();
        String persFormat = PreferenceUtils.getPreference("set_cache_definition");
        Logger.d(TAG, "initFormat mPersFormat " + persFormat + " mFormatFlag = " + formatFlag);
        if (!TextUtils.isEmpty(persFormat)) {
            if (formatFlag == 2) {
                definitions.add("高清");
            } else if (formatFlag == 3) {
                definitions.add("标清");
                definitions.add("高清");

                if (persFormat.equals("5")) {

                    selectedDefinition = "标清";
                    cacheParams.definitionCode = "5";
                } else {
                    selectedDefinition = "高清";
                    cacheParams.definitionCode = "1";
                }
            }
            else if (formatFlag == 4)
            {
                definitions.add("超清");
                selectedDefinition = "超清";
                cacheParams.definitionCode = "7";
            }
            else if (formatFlag == 1) {
                definitions.add("标清");
                selectedDefinition = "标清";
                cacheParams.definitionCode = "5";
            } else if (formatFlag == 0) {
            }
            else if (formatFlag == 7)
            {
                definitions.add("标清");
                definitions.add("高清");
                definitions.add("超清");

                // Starts as the raw stored code and is replaced by a label only when the code is
                // 7, 1 or 5.
                selectedDefinition = persFormat;

                if ("7".equals(persFormat))
                {
                    selectedDefinition = "超清";
                    cacheParams.definitionCode = "7";
                }
                else if ("1".equals(persFormat))
                {
                    selectedDefinition = "高清";
                    cacheParams.definitionCode = "1";
                }
                else if ("5".equals(persFormat))
                {
                    selectedDefinition = "标清";
                    cacheParams.definitionCode = "5";
                }
            }
        }

        return definitions;
    }

    /**
     * Reads the first video's play flag. A non-numeric flag leaves formatFlag at its previous
     * value, 0 on a new instance. A flag of 4 becomes 0, and without HD support the flag is forced
     * to 1, which offers only 标清. The list is then rebuilt from the result.
     */
    private void loadFormatFlag(VideoList videos) {
        try {
            formatFlag = Integer.parseInt(videos.get(0).mPlayFlag) ;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        formatFlag = (formatFlag == 4 ? 0 : formatFlag);
        if (!Profile.hdSupported) {
            formatFlag = 1;
        }
        definitions = buildDefinitionList();
    }
    /**
     * Maps the stored code to its label; any other stored value leaves currentDefinition
     * unchanged.
     */
    public void loadCurrentDefinition(){
        String pers = PreferenceUtils.getPreference("set_cache_definition");
        switch (pers){
            case "7":
                currentDefinition = "超清";
                break;
            case "1":
                currentDefinition = "高清";
                break;
            case "5":
                currentDefinition = "标清";
                break;
        }
    }
    /**
     * Same mapping as loadCurrentDefinition, but it also writes the label into the external
     * TextView; an unknown code changes neither. It is called after each save so the text and
     * highlight state follow the new choice.
     */
    public void updateDefinitionText(){
        String pers = PreferenceUtils.getPreference("set_cache_definition");
        switch (pers){
            case "7":
                currentDefinition = "超清";
                definitionText.setText("超清");
                break;
            case "1":
                currentDefinition = "高清";
                definitionText.setText("高清");
                break;
            case "5":
                currentDefinition = "标清";
                definitionText.setText("标清");
                break;
        }

    }
    /**
     * Adds one 66×29 dp item per label with 5 dp gaps; for an empty list it adds nothing and
     * leaves the popup unsized.
     */
    private void addDefinitionViews(){

        if (  definitions.size() >0) {
            for (int i = 0; i < definitions.size() ;i++){

                TextView item = new TextView(context);

                item.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.5f);
                item.setText(definitions.get(i));
                // The tag carries the label back to the click listener.
                item.setTag(definitions.get(i));
                item.setPadding(0,0,0,0);
                item.setGravity(Gravity.CENTER);
                item.setBackgroundColor(Color.TRANSPARENT);

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String tag = (String)v.getTag();
                        // Without a network the choice is refused with a toast and the popup stays
                        // open.
                        if (!Util.hasNetwork()) {
                            Utils.showToastRes(R.string.none_network);
                        } else {
                            if (tag.equals(currentDefinition)) {
                                dismiss();
                            } else {
                                // Anything other than 超清 or 高清 is saved as "5", the 标清 code.
                                if(tag.equals("超清")) {
                                    PreferenceUtils.savePreference("set_cache_definition", "7");
                                    updateDefinitionText();
                                }else if (tag.equals("高清")) {
                                    PreferenceUtils.savePreference("set_cache_definition", "1");
                                    updateDefinitionText();
                                }else{
                                    PreferenceUtils.savePreference("set_cache_definition", "5");
                                    updateDefinitionText();
                                }
                                dismiss();
                            }
                        }
                    }
                });

                if (definitions.get(i).equals(currentDefinition)){
                    item.setTextColor(Color.parseColor("#ffea89"));
                    item.setBackgroundResource(R.drawable.cache_definition_select_bg);
                }else {
                    item.setTextColor(Color.parseColor("#8a581c"));
                }

                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(com.draralor.utils.Util.dip2px(66),
                        com.draralor.utils.Util.dip2px(29));
                if ( i > 0) {
                    mParams.topMargin = com.draralor.utils.Util.dip2px(5);
                }
                rootLayout.addView(item,mParams);
            }

            // Height is items plus gaps plus 14 dp: for three items 3×29 + 2×5 + 14 = 111 dp. The
            // 83 dp width leaves a margin around the 66 dp items.
            setHeight(com.draralor.utils.Util.dip2px((definitions.size() * 29 + (definitions.size() -1) *5 +14)));
            setWidth(com.draralor.utils.Util.dip2px(83));
        }

    }

    /**
     * Builds items the same way as addDefinitionViews but is skipped when videos is null, and each
     * changed choice is also posted to the handler.
     */
    private void addDefinitionViewsAndNotify(VideoList videos){

        if ( videos != null && definitions.size() >0) {
            for (int i = 0; i < definitions.size() ;i++){
                TextView item = new TextView(context);
                item.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.5f);
                item.setText(definitions.get(i));
                item.setTag(definitions.get(i));
                item.setPadding(0,0,0,0);
                item.setGravity(Gravity.CENTER);
                item.setBackgroundColor(Color.TRANSPARENT);

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String)v.getTag();
                        if (!Util.hasNetwork()) {
                            Utils.showToastRes(R.string.none_network);
                        } else {
                            if (tag.equals(currentDefinition)) {
                                dismiss();
                            } else {
                                if(tag.equals("超清")) {
                                    PreferenceUtils.savePreference("set_cache_definition", "7");
                                    // Message what 10020 carries the new code as an Integer (7, 1
                                    // or 5) in obj, while the preference keeps it as a string; it
                                    // is sent before updateDefinitionText.
                                    Message message = new Message();
                                    message.obj = 7;
                                    message.what = 10020;
                                    handler.sendMessage(message);
                                    updateDefinitionText();
                                }else if (tag.equals("高清")) {
                                    PreferenceUtils.savePreference("set_cache_definition", "1");
                                    Message message = new Message();
                                    message.obj = 1;
                                    message.what = 10020;
                                    handler.sendMessage(message);
                                    updateDefinitionText();
                                }else{
                                    PreferenceUtils.savePreference("set_cache_definition", "5");
                                    Message message = new Message();
                                    message.obj = 5;
                                    message.what = 10020;
                                    handler.sendMessage(message);
                                    updateDefinitionText();
                                }
                                dismiss();
                            }
                        }
                    }
                });
                if (definitions.get(i).equals(currentDefinition)){
                    item.setTextColor(Color.parseColor("#ffea89"));
                    item.setBackgroundResource(R.drawable.cache_definition_select_bg);
                }else {
                    item.setTextColor(Color.parseColor("#8a581c"));
                }

                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(com.draralor.utils.Util.dip2px(66),
                        com.draralor.utils.Util.dip2px(29));
                if ( i > 0) {
                    mParams.topMargin = com.draralor.utils.Util.dip2px(5);
                }
                rootLayout.addView(item,mParams);
            }

            // Sized with the same items-plus-gaps formula as addDefinitionViews.
            setHeight(com.draralor.utils.Util.dip2px((definitions.size() * 29 + (definitions.size() -1) *5 +14)));
            setWidth(com.draralor.utils.Util.dip2px(83));
        }

    }

}
