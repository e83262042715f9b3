/*
 * Holds one picture book and presents it as a card. The ICardData methods supply the image, title,
 * corner marks, tracking parameters, size and the tap and long-press behaviour that card view
 * holders read. It also derives purchase state through needPay, isVipPayType and the cached pay
 * text from getLocalPayInfo. genPicBookInfo converts it to a BookInfoDTO. Instances cross Android
 * components as Parcelables, and the Parcel constructor must read fields in the same order that
 * writeToParcel writes them. Each method first offers the call to the static IpChange hook and
 * runs its own body only when the hook does not take it.
 */
package com.yc.buss.picturebook.dto;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.common.R;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.CardSizes;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.card.IRank;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.common.dto.ChildCornerMarkDTO;
import com.yc.sdk.business.common.dto.MarkVTwoDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.youku.pbplayer.base.dto.BookInfoDTO;

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Fields are public and mutable with no validation, so any string or object field may be null when
 * a method reads it.
 */
public class ChildPicturebookDTO extends BaseDTO implements Parcelable, ICardData, IRank {

    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts the method's
     * key, the method returns whatever ipc$dispatch returns and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Pay type strings compared against paidType; isVipPayType tests for BOOK_PAY_TYPE_VIP.
     */
    public static String BOOK_PAY_TYPE_FREE = "FREE";
    public static String BOOK_PAY_TYPE_VIP = "CHILD_VIP";
    /**
     * Not written to or read from a Parcel, so after a Parcel round trip it is null and
     * isVipPayType reports false.
     */
    public String paidType;
    public List<String> prizeList;
    public String badge;
    public int hwclass;
    public String subsLang;
    public String audioLang;
    public String purchaseLinks;
    public RecordInfoDto recordInfo;
    public ChildCornerMarkDTO cornerMark;
    public int source;
    public boolean paid;
    public String prize;
    /**
     * Read by needPay; zero or less means no payment is required.
     */
    public long starPrice;
    /**
     * Number of days added to the current date in getLocalPayInfo to show when access ends.
     */
    public long effectiveDays;
    public boolean purchase;
    /**
     * Date-time text that getFormatExpireTime parses with the pattern yyyy-MM-dd hh:mm:ss;
     * ChildPurchasedPictureBookDTO shows the part before its first space as a badge.
     */
    public String expireTime;
    public boolean online;
    public String alias;
    public long bookSerieId;
    /**
     * Zero means no series; longClickAction then falls back to the single book identified by
     * bookId.
     */
    public long bookSerieLongId = 0;
    public long bookId;
    public String bookName;
    public String isbn;
    public String bookSeries;
    public String brand;
    public long bookSeriesSeq;
    public String type;
    public String difficultyType;
    public String difficultyLevel;
    public String category;
    public String horizontalThumburl;
    public String verticalThumburl;
    public String thumburl;
    public String zipVersion;
    public long zipFileSize;
    public String zipUrl;
    public String secretKey;

    /**
     * Builds the purchase text once and caches it in localPayInfo: the book name in 《》 brackets, a
     * line break, then 有效期至: (valid until) followed by the date effectiveDays from now. Because
     * the cache is kept and also parceled, later calls keep the date computed on the first call
     * rather than moving it forward.
     */
    public String getLocalPayInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10085")) {
            return (String) ipChange.ipc$dispatch("10085", new Object[]{this});
        }
        // Recomputed only while the cache is null or empty.
        if (TextUtils.isEmpty(this.localPayInfo)) {
            String str = this.bookName;
            Calendar calendar = Calendar.getInstance();
            // Field 5 is Calendar.DATE, so this moves the calendar forward by effectiveDays days;
            // for example, 30 gives the date thirty days after the moment of the call.
            calendar.add(5, (int) this.effectiveDays);
            // formatDate renders the end date as yyyy.MM.dd. A null bookName appears as the text
            // null inside the brackets, because of string concatenation.
            this.localPayInfo = "《" + str + "》\n有效期至: " + formatDate(calendar.getTime());
        }
        return this.localPayInfo;
    }

    /**
     * Both auth times are parceled through writeSerializable and copied into BookInfoDTO.
     */
    public Timestamp begAuthTime;
    public Timestamp endAuthTime;
    public int totalPages;
    /**
     * freePages and playStatus are not parceled and come back as 0 and false after a Parcel round
     * trip.
     */
    public int freePages;
    public boolean playStatus;
    public long lastUpdateTime;
    public long readTime;
    public long readPages;
    public String desc;
    public String uploaderUserid;
    public String tags;
    public String publisher;
    public long ageMax;
    public String author;
    public String area;
    public long ageMin;
    /**
     * Boxed, so it can be null as well as true or false; like the two limited-free times below, it
     * is not parceled.
     */
    public Boolean isLimitedFree;
    public long limitedFreeEndTime;
    public long limitedFreeStartTime;
    /**
     * True suppresses needPay; it is the last value written to and read from the Parcel.
     */
    public boolean isLocal;
    public boolean parentTips;
    public String guideline;
    /**
     * Passed to the mark view in handleMark; not parceled, so a copy rebuilt from a Parcel passes
     * null there.
     */
    public MarkVTwoDTO cornerMarkV2;
    public String zipPageSizeInfo;
    /**
     * Not parceled.
     */
    public String cashierUrl;
    public String devicename;
    public String devicenameReal;
    public boolean hilightReading;
    /**
     * Cache for getLocalPayInfo; it is written to the Parcel so the cached text survives the
     * transfer.
     */
    private String localPayInfo;


    /**
     * Reformats expireTime from yyyy-MM-dd hh:mm:ss into the yyyy.MM.dd display form. Returns null
     * when expireTime is null or empty, or when it does not parse.
     */
    public String getFormatExpireTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10083")) {
            return (String) ipChange.ipc$dispatch("10083", new Object[]{this});
        }
        if (!TextUtils.isEmpty(this.expireTime)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                return formatDate(simpleDateFormat.parse(this.expireTime));
            } catch (ParseException e) {
                // Callers get null instead of an exception for malformed text.
                return null;
            }
        }
        return null;
    }

    /**
     * Formats as yyyy.MM.dd for getLocalPayInfo and getFormatExpireTime; both pass a non-null Date
     * (Calendar.getTime, or a successful parse).
     */
    private String formatDate(Date date) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10065") ? (String) ipChange.ipc$dispatch("10065", new Object[]{this, date}) : new SimpleDateFormat("yyyy.MM.dd").format(date);
    }

    /**
     * Payment is only ever required when the IAppConfig service reports isXXYK(); otherwise this
     * returns false whatever the price.
     */
    public boolean needPay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10241")) {
            return ((Boolean) ipChange.ipc$dispatch("10241", new Object[]{this})).booleanValue();
        }
        if (((IAppConfig) ServiceManager.getService(IAppConfig.class)).isXXYK()) {
            // Requires payment only for a positive price that is neither purchased nor local. For
            // example, starPrice 30 with purchase and isLocal false gives true; starPrice 0, or
            // purchase true, gives false.
            return (this.starPrice <= 0 || this.purchase || this.isLocal) ? false : true;
        }
        return false;
    }

    /**
     * Picture book cards use mode 1; ChildPurchasedPictureBookDTO passes this value to its expiry
     * mark.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public int cardMode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10053") ? ((Integer) ipChange.ipc$dispatch("10053", new Object[]{this})).intValue() : 1;
    }

    /**
     * Uses only verticalThumburl, percent-decoded first (for example, %2F becomes /). Returns null
     * when it is null or empty, even if thumburl or horizontalThumburl are set.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public String getCDImgUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10072")) {
            return (String) ipChange.ipc$dispatch("10072", new Object[]{this});
        }
        if (!TextUtils.isEmpty(this.verticalThumburl)) {
            return URLDecoder.decode(this.verticalThumburl);
        }
        return null;
    }

    @Override // com.yc.sdk.base.card.ICardData
    public String getCDTitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10080") ? (String) ipChange.ipc$dispatch("10080", new Object[]{this}) : this.bookName;
    }

    /**
     * Icon and text both come from cornerMark and are null when it is absent; handleMark passes
     * both to the mark view.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public String getCDMarkIcon() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10075") ? (String) ipChange.ipc$dispatch("10075", new Object[]{this}) : this.cornerMark != null ? this.cornerMark.icon : null;
    }

    @Override // com.yc.sdk.base.card.ICardData
    public String getCDMarkText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10079") ? (String) ipChange.ipc$dispatch("10079", new Object[]{this}) : this.cornerMark != null ? this.cornerMark.text : null;
    }

    /**
     * Builds a new map on each call, with scm fixed to book plus book_id and book_name; book_name
     * maps to null when bookName is unset, which HashMap permits.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public HashMap<String, String> getUtCommonParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10200")) {
            return (HashMap) ipChange.ipc$dispatch("10200", new Object[]{this});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("scm", "book");
        hashMap.put("book_id", String.valueOf(this.bookId));
        hashMap.put("book_name", this.bookName);
        return hashMap;
    }

    /**
     * Chooses the tablet variant of the 160x200 card size on tablets and the plain one otherwise;
     * ChildPurchasedPictureBookDTO replaces this size.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public float[] viewSize() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10244") ? (float[]) ipChange.ipc$dispatch("10244", new Object[]{this}) : DeviceUtil.isTablet() ? CardSizes.SIZE_160X200_COPY : CardSizes.SIZE_160X200;
    }

    /**
     * For a blacklisted book, shows a tip and returns null, so no navigation happens. Otherwise it
     * routes to the picture book detail page with pictureBookId set to bookId (bookId 42 gives
     * pictureBookId=42) and passes longClickCard on to RouterUtils.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean longClickCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10057")) {
            return (RouteParams) ipChange.ipc$dispatch("10057", new Object[]{this, baseCardVH, Boolean.valueOf(longClickCard)});
        }
        // The blacklist is keyed by the decimal bookId under picturebook, the same key that
        // longClickAction uses for single books.
        if (((IBlackRecommendManager) ServiceManager.getService(IBlackRecommendManager.class)).isInBlack(String.valueOf(this.bookId), "picturebook")) {
            ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.book_in_black_list));
            return null;
        }
        Uri.Builder buildUpon = Uri.parse("youku://child/picture_book/detail").buildUpon();
        buildUpon.appendQueryParameter("pictureBookId", String.valueOf(this.bookId));
        return RouterUtils.routeTo(baseCardVH.getContext(), buildUpon.build().toString(), longClickCard);
    }

    /**
     * Opens the blacklist dialog for the whole series when bookSerieLongId is nonzero, otherwise
     * for the book when bookId is positive; with neither, nothing is shown. The body returns true
     * in every case, so the long press counts as handled.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public boolean longClickAction(BaseCardVH baseCardVH) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10235")) {
            return ((Boolean) ipChange.ipc$dispatch("10235", new Object[]{this, baseCardVH})).booleanValue();
        }
        if (this.bookSerieLongId == 0) {
            if (this.bookId > 0) {
                ((IBlackRecommendManager) ServiceManager.getService(IBlackRecommendManager.class)).showBlackRecommendDialog(baseCardVH.getContext(), "picturebook", String.valueOf(this.bookId));
            }
        } else {
            ((IBlackRecommendManager) ServiceManager.getService(IBlackRecommendManager.class)).showBlackRecommendDialog(baseCardVH.getContext(), "bookseries", String.valueOf(this.bookSerieLongId));
        }
        return true;
    }

    /**
     * Draws mark slot 0 only when either corner mark exists, passing the old mark's text and icon
     * together with cornerMarkV2 and a trailing 1.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public void handleMark(BaseCardVH baseCardVH) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10202")) {
            ipChange.ipc$dispatch("10202", new Object[]{this, baseCardVH});
        } else if (this.cornerMarkV2 != null || this.cornerMark != null) {
            baseCardVH.createMark(0).refresh(getCDMarkText(), getCDMarkIcon(), this.cornerMarkV2, 1);
        }
    }

    /**
     * The decimal bookId, matching book_id in getUtCommonParam.
     */
    @Override // com.yc.sdk.base.card.ICardData
    public String getEntityId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10081") ? (String) ipChange.ipc$dispatch("10081", new Object[]{this}) : String.valueOf(this.bookId);
    }

    /**
     * Copies the fields the player side uses into a new BookInfoDTO; reading progress, zipUrl,
     * zipVersion, secretKey, isLocal and paidType are not carried over. prizeList is assigned by
     * reference, so both objects share one list and a change to it shows in both.
     */
    public BookInfoDTO genPicBookInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10069")) {
            return (BookInfoDTO) ipChange.ipc$dispatch("10069", new Object[]{this});
        }
        BookInfoDTO bookInfoDTO = new BookInfoDTO();
        bookInfoDTO.bookId = this.bookId;
        bookInfoDTO.bookName = this.bookName;
        bookInfoDTO.bookSerieId = this.bookSerieId;
        bookInfoDTO.verticalThumburl = this.verticalThumburl;
        bookInfoDTO.thumburl = this.thumburl;
        bookInfoDTO.totalPages = this.totalPages;
        bookInfoDTO.paid = this.paid;
        bookInfoDTO.ageMax = this.ageMax;
        bookInfoDTO.ageMin = this.ageMin;
        bookInfoDTO.category = this.category;
        bookInfoDTO.zipFileSize = this.zipFileSize;
        bookInfoDTO.begAuthTime = this.begAuthTime;
        bookInfoDTO.endAuthTime = this.endAuthTime;
        bookInfoDTO.online = this.online;
        bookInfoDTO.brand = this.brand;
        bookInfoDTO.difficultyType = this.difficultyType;
        bookInfoDTO.prizeList = this.prizeList;
        bookInfoDTO.publisher = this.publisher;
        bookInfoDTO.tags = this.tags;
        bookInfoDTO.area = this.area;
        bookInfoDTO.desc = this.desc;
        bookInfoDTO.audioLang = this.audioLang;
        bookInfoDTO.author = this.author;
        bookInfoDTO.purchaseLinks = this.purchaseLinks;
        bookInfoDTO.badge = this.badge;
        bookInfoDTO.guideline = this.guideline;
        bookInfoDTO.source = this.source;
        bookInfoDTO.starPrice = this.starPrice;
        bookInfoDTO.effectiveDays = this.effectiveDays;
        bookInfoDTO.purchase = this.purchase;
        bookInfoDTO.expireTime = this.expireTime;
        bookInfoDTO.zipPageSizeInfo = this.zipPageSizeInfo;
        return bookInfoDTO;
    }

    /**
     * Leaves every field at its default, with bookSerieLongId at 0, for callers to fill.
     */
    public ChildPicturebookDTO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later read and corrupts the object. It does not
     * consult the IpChange hook.
     */
    protected ChildPicturebookDTO(Parcel parcel) {
        // z only supplies the true value for the isLocal read at the end.
        boolean z = true;
        this.hilightReading = parcel.readByte() != 0;
        this.parentTips = parcel.readByte() != 0;
        this.zipFileSize = parcel.readLong();
        // readSerializable returns null wherever writeToParcel wrote null, for the timestamps,
        // recordInfo and cornerMark alike.
        this.begAuthTime = (Timestamp) parcel.readSerializable();
        this.endAuthTime = (Timestamp) parcel.readSerializable();
        this.zipVersion = parcel.readString();
        this.zipUrl = parcel.readString();
        this.secretKey = parcel.readString();
        this.zipPageSizeInfo = parcel.readString();
        this.horizontalThumburl = parcel.readString();
        this.online = parcel.readByte() != 0;
        this.uploaderUserid = parcel.readString();
        this.brand = parcel.readString();
        this.difficultyType = parcel.readString();
        this.alias = parcel.readString();
        this.bookSerieId = parcel.readLong();
        this.bookSerieLongId = parcel.readLong();
        // Gives null if writeStringList was given null, so prizeList keeps its nullness.
        this.prizeList = parcel.createStringArrayList();
        this.recordInfo = (RecordInfoDto) parcel.readSerializable();
        this.cornerMark = (ChildCornerMarkDTO) parcel.readSerializable();
        this.bookId = parcel.readLong();
        this.bookName = parcel.readString();
        this.readTime = parcel.readLong();
        this.readPages = parcel.readLong();
        this.lastUpdateTime = parcel.readLong();
        this.verticalThumburl = parcel.readString();
        this.thumburl = parcel.readString();
        this.isbn = parcel.readString();
        this.bookSeries = parcel.readString();
        this.bookSeriesSeq = parcel.readLong();
        this.paid = parcel.readByte() != 0;
        this.ageMax = parcel.readLong();
        this.ageMin = parcel.readLong();
        this.publisher = parcel.readString();
        this.tags = parcel.readString();
        this.area = parcel.readString();
        this.desc = parcel.readString();
        this.audioLang = parcel.readString();
        this.subsLang = parcel.readString();
        this.author = parcel.readString();
        this.purchaseLinks = parcel.readString();
        this.prize = parcel.readString();
        this.totalPages = parcel.readInt();
        this.badge = parcel.readString();
        this.type = parcel.readString();
        this.category = parcel.readString();
        this.difficultyLevel = parcel.readString();
        this.guideline = parcel.readString();
        this.hwclass = parcel.readInt();
        this.devicename = parcel.readString();
        this.devicenameReal = parcel.readString();
        this.source = parcel.readInt();
        this.starPrice = parcel.readLong();
        this.expireTime = parcel.readString();
        this.purchase = parcel.readByte() != 0;
        this.effectiveDays = parcel.readLong();
        // Restores the cached pay text, so getLocalPayInfo does not recompute the date after the
        // transfer.
        this.localPayInfo = parcel.readString();
        this.isLocal = parcel.readByte() == 0 ? false : z;
    }

    /**
     * Writes booleans as a single byte (1 or 0), numbers as long or int, and object fields through
     * writeSerializable, in the order the Parcel constructor reads them. The flags argument i is
     * not used. paidType, freePages, playStatus, the limited-free fields, cornerMarkV2 and
     * cashierUrl are not written.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10253")) {
            ipChange.ipc$dispatch("10253", new Object[]{this, parcel, Integer.valueOf(i)});
            return;
        }
        parcel.writeByte(this.hilightReading ? (byte) 1 : 0);
        parcel.writeByte(this.parentTips ? (byte) 1 : 0);
        parcel.writeLong(this.zipFileSize);
        parcel.writeSerializable(this.begAuthTime);
        parcel.writeSerializable(this.endAuthTime);
        parcel.writeString(this.zipVersion);
        parcel.writeString(this.zipUrl);
        parcel.writeString(this.secretKey);
        parcel.writeString(this.zipPageSizeInfo);
        parcel.writeString(this.horizontalThumburl);
        parcel.writeByte(this.online ? (byte) 1 : 0);
        parcel.writeString(this.uploaderUserid);
        parcel.writeString(this.brand);
        parcel.writeString(this.difficultyType);
        parcel.writeString(this.alias);
        parcel.writeLong(this.bookSerieId);
        parcel.writeLong(this.bookSerieLongId);
        parcel.writeStringList(this.prizeList);
        parcel.writeSerializable(this.recordInfo);
        parcel.writeSerializable(this.cornerMark);
        parcel.writeLong(this.bookId);
        parcel.writeString(this.bookName);
        parcel.writeLong(this.readTime);
        parcel.writeLong(this.readPages);
        parcel.writeLong(this.lastUpdateTime);
        parcel.writeString(this.verticalThumburl);
        parcel.writeString(this.thumburl);
        parcel.writeString(this.isbn);
        parcel.writeString(this.bookSeries);
        parcel.writeLong(this.bookSeriesSeq);
        parcel.writeByte(this.paid ? (byte) 1 : 0);
        parcel.writeLong(this.ageMax);
        parcel.writeLong(this.ageMin);
        parcel.writeString(this.publisher);
        parcel.writeString(this.tags);
        parcel.writeString(this.area);
        parcel.writeString(this.desc);
        parcel.writeString(this.audioLang);
        parcel.writeString(this.subsLang);
        parcel.writeString(this.author);
        parcel.writeString(this.purchaseLinks);
        parcel.writeString(this.prize);
        parcel.writeInt(this.totalPages);
        parcel.writeString(this.badge);
        parcel.writeString(this.type);
        parcel.writeString(this.category);
        parcel.writeString(this.difficultyLevel);
        parcel.writeString(this.guideline);
        parcel.writeInt(this.hwclass);
        parcel.writeString(this.devicename);
        parcel.writeString(this.devicenameReal);
        parcel.writeInt(this.source);
        parcel.writeLong(this.starPrice);
        parcel.writeString(this.expireTime);
        parcel.writeByte(this.purchase ? (byte) 1 : 0);
        parcel.writeLong(this.effectiveDays);
        parcel.writeString(this.localPayInfo);
        parcel.writeByte(this.isLocal ? (byte) 1 : 0);
    }

    /**
     * Parcelable creator: createFromParcel and newArray delegate to parseParcel and createArray.
     * Those check the hook before calling the Parcel constructor or allocating an array whose
     * slots start null.
     */
    public static final Parcelable.Creator<ChildPicturebookDTO> CREATOR = new Parcelable.Creator<ChildPicturebookDTO>() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override // android.os.Parcelable.Creator
        public ChildPicturebookDTO createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ChildPicturebookDTO[] newArray(int i) {
            return createArray(i);
        }

        public ChildPicturebookDTO parseParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "9900") ? (ChildPicturebookDTO) ipChange.ipc$dispatch("9900", new Object[]{this, parcel}) : new ChildPicturebookDTO(parcel);
        }

        public ChildPicturebookDTO[] createArray(int i) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "9904") ? (ChildPicturebookDTO[]) ipChange.ipc$dispatch("9904", new Object[]{this, Integer.valueOf(i)}) : new ChildPicturebookDTO[i];
        }
    };

    /**
     * equals is called on the constant, so a null paidType simply yields false.
     */
    public boolean isVipPayType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10207") ? ((Boolean) ipChange.ipc$dispatch("10207", new Object[]{this})).booleanValue() : BOOK_PAY_TYPE_VIP.equals(this.paidType);
    }

    /**
     * Returns 0, declaring no special objects such as file descriptors among the written fields.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10061") ? ((Integer) ipChange.ipc$dispatch("10061", new Object[]{this})).intValue() : 0;
    }
}
