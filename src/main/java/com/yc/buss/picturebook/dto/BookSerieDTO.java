/*
 * A book-series payload that also serves as ICardData for a card. Cover and name feed the image
 * and title, and the size depends on whether the device is a tablet. The corner mark shows
 * totalBooks, and a long click opens the blacklist recommendation dialog for the series id.
 * getUtCommonParam builds the series' tracking parameters.
 */
package com.yc.buss.picturebook.dto;

import android.text.TextUtils;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.card.CardSizes;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class BookSerieDTO extends BaseDTO implements ICardData {

    public String cover;

    public String headBackground;

    public long bookSerieSeq;

    public String bookSerieName;

    public String desc;

    public int totalBooks;

    public String cornerMarkColor;

    public Long readPages;

    public Long readTime;

    public String audioLang;

    public String subsLang;

    public Boolean paid;

    public String tags;

    public String publisher;

    public String startColor;

    public String endColor;

    public String guideline;

    public Integer ageMin;

    public Integer ageMax;

    public String brand;

    public String area;

    public String cpKind;

    public String author;

    public String role;

    public String difficultyType;

    public String category;

    public String alias;

    public List<String> prizeList;

    public String badge;

    public List<ChildPicturebookDTO> bookList;

    public Long bookSerieId;

    public Long bookId;

    public Boolean online;

    public String purchaseLinks;


    @Override
    public String getCDImgUrl() {
        // The cover is URL-decoded, with % escapes and '+' turned back into characters. A null or
        // empty cover returns null.
        return !TextUtils.isEmpty(cover) ? URLDecoder.decode(cover) : null;
    }

    @Override
    public String getCDTitle() {
        // An empty name is normalised to null.
        return !TextUtils.isEmpty(bookSerieName) ? bookSerieName : null;
    }

    @Override
    public String getCDMarkIcon() {
        return null;
    }

    @Override
    public String getCDMarkText() {
        return null;
    }

    @Override
    public int cardMode() {
        return 1;
    }

    @Override
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean b) {
        return null;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("", "bookSerie");
        map.put("controlName", "bookSerie");
        // String concatenation turns a null id into the text "null".
        map.put("book_id", bookSerieId + "");
        // The series name is put into the map as it stands, null included.
        map.put("book_name", bookSerieName);
        return map;
    }

    @Override
    public float[] viewSize() {
        // Tablets get the alternate size table; all other devices use the standard 160x200 sizes.
        if (DeviceUtil.isTablet()) {
            return CardSizes.SIZE_160X200_COPY;
        }
        return CardSizes.SIZE_160X200;
    }

    @Override
    public boolean longClickAction(BaseCardVH item) {
        // Without a series id no dialog opens and false is returned.
        if (bookSerieId == null) {
            // 如果没有ID，推荐功能无法实现
            return false;
        }
        IBlackRecommendManager manager = ServiceManager.getService(IBlackRecommendManager.class);
        // The dialog receives the type "bookseries" and the id as a decimal string, e.g. 42
        // becomes "42".
        manager.showBlackRecommendDialog(item.getContext(), "bookseries", String.valueOf(bookSerieId));
        return true;
    }

    @Override
    public void handleMark(BaseCardVH item) {
        // A null colour is replaced with an empty string and written back to the field, so later
        // calls also see "".
        if (cornerMarkColor == null) {
            cornerMarkColor = "";
        }
        // The mark text is the total book count, e.g. totalBooks 12 shows "12".
        item.createMark(4).refresh(totalBooks + "", cornerMarkColor, 1);
    }

    public String getHeadBackground() {
        // Decoded the same way as the cover; an empty background returns null.
        if (!TextUtils.isEmpty(headBackground)) {
            return URLDecoder.decode(headBackground);
        } else {
            return null;
        }
    }
}
