/*
 * Holds the description of one cast target device and lets it be copied, compared, hashed and
 * turned into JSON or UT report properties. Identity rests on deviceUuid alone, compared without
 * regard to case in equals and hashCode, while compareTo sorts by name, then manufacturer, then
 * uuid. getExtInfo parses the dopAbilities JSON string into a ClientExtInfo on first need and
 * caches it in mExtInfo. toUtProp goes through getExtInfo, but getDopApiVer reads the cache
 * directly, so something must have filled it first. The copy constructor requires a valid source
 * and fills empty text fields with a fixed unknown marker.
 */
package com.youku.multiscreen;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.Feature;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.JsonUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.yunos.tvhelper.support.api.SupportApiBu;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * 智能投屏客户端数据类
 */
@JSONType(parseFeatures = Feature.SupportNonPublicField)
public class Client implements Serializable, Comparable<Client> {

    /**
     * Sole basis of equals and hashCode; checkValid requires it to be non-empty.
     */
    private String deviceUuid;//唯一标识
    /**
     * Placeholder the copy constructor puts into empty text fields; getExtInfo will not parse a
     * dopAbilities equal to this marker.
     */
    private static final String YOUKU_UNKNOWN = "DlnaUnknown";
    private String manufacturer;//制造商
    private String model;//型号
    private String modelDescription;//设备描述
    private String modelVersion;//设备版本
    private String name;//设备名称
    private int type;//设备类型
    private String ip;
    private String devDesUrl;
    private String rcsPort;
    private String devFrom;
    private String dopAbilities;

    /**
     * Has no setter in this class and is not copied by the copy constructor, so a copy starts with
     * false.
     */
    private boolean alived;

    //此处客户端扩展数据，不需要接口返回
    @JSONField(serialize = false, deserialize = false)
    public final Map<String, Serializable> atts = new HashMap<>();

    /**
     * Cache filled by getExtInfo; the copy constructor shares the source's object instead of
     * building a new one, so changes made through one client show in the other.
     */
    private ClientExtInfo mExtInfo;

    private String tag() {
        return Logger2.tag(this);
    }

    /**
     * 客户端数据类
     */
    public Client() {
    }

    /**
     * 客户端数据类
     *
     * @param client 其他客户端
     *               注意 field未赋值时使用的默认值为YOUKU_UNKNOWN
     */
    public Client(final Client client) {

        // The source must be non-null and pass checkValid, which guarantees non-empty deviceUuid
        // and devDesUrl; those two and ip are copied without any default.
        Preconditions.check(client != null);
        Preconditions.check(client.checkValid());

        // Every described field is copied except alived and atts, which keep false and an empty
        // map.
        this.deviceUuid = client.deviceUuid;
        this.manufacturer = client.manufacturer;
        this.model = client.model;
        this.modelDescription = client.modelDescription;
        this.modelVersion = client.modelVersion;
        this.name = client.name;
        this.type = client.type;
        this.ip = client.ip;
        this.devDesUrl = client.devDesUrl;
        this.rcsPort = client.rcsPort;
        this.devFrom = client.devFrom;
        this.dopAbilities = client.dopAbilities;
        this.mExtInfo = client.mExtInfo;


        // Null or empty values become the unknown marker, e.g. a source with an empty name yields
        // a copy named DlnaUnknown.
        if (!StringUtils2.isNotEmpty(manufacturer)) {
            manufacturer = YOUKU_UNKNOWN;
        }
        if (!StringUtils2.isNotEmpty(model)) {
            model = YOUKU_UNKNOWN;
        }
        if (!StringUtils2.isNotEmpty(modelDescription)) {
            modelDescription = YOUKU_UNKNOWN;
        }
        if (!StringUtils2.isNotEmpty(modelVersion)) {
            modelVersion = YOUKU_UNKNOWN;
        }
        if (!StringUtils2.isNotEmpty(name)) {
            name = YOUKU_UNKNOWN;
        }
        if (!StringUtils2.isNotEmpty(rcsPort)) {
            rcsPort = YOUKU_UNKNOWN;
        }
        if (!StringUtils2.isNotEmpty(devFrom)) {
            devFrom = YOUKU_UNKNOWN;
        }
        if (!StringUtils2.isNotEmpty(dopAbilities)) {
            dopAbilities = YOUKU_UNKNOWN;
        }
    }

    /**
     * 判断是否是相同的客户端
     * @return 判断 deviceid
     */
    @Override
    public boolean equals(@Nullable final Object obj) {

        // Only this client's validity is checked; the argument is not, and deviceUuid alone
        // decides the result.
        Preconditions.check(checkValid());

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof Client)) {
            return false;
        }

        final Client client = (Client) obj;
        // Case-insensitive, so uuids AbC and abc count as the same client.
        if (deviceUuid.equalsIgnoreCase(client.deviceUuid)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Lower-casing with Locale.ROOT makes uuids that equals treats as equal hash alike on any
        // device locale; a null uuid hashes to 0.
        return deviceUuid == null ? 0 : deviceUuid.toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * 客户端toString
     */
    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * 对比名称
     */
    @Override
    public int compareTo(@NonNull final Client o) {
        // Case-sensitive order by name, then manufacturer, then deviceUuid; all three must be
        // non-null, which the copy constructor ensures for name and manufacturer.
        int ret = name.compareTo(o.name);
        if (ret != 0) {
            return ret;
        }

        ret = manufacturer.compareTo(o.manufacturer);
        if (ret != 0) {
            return ret;
        }

        return deviceUuid.compareTo(o.deviceUuid);
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    /**
     * 获取厂商
     * @return manufacturer
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * 获取Model
     * @return 获取Model
     */
    public String getModel() {
        return model;
    }

    /**
     * 获取modelDescription
     * @return modelDescription
     */
    public String getModelDescription() {
        return modelDescription;
    }

    /**
     * 获取Model版本
     * @return model版本号
     */
    public String getModelVersion() {
        return modelVersion;
    }

    /**
     * 获取 name
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * 获取type
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * 获取ip
     * @return ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * 获取设备描述地址
     * @return 设备描述地址
     */
    public String getDevDesUrl() {
        return devDesUrl;
    }

    /**
     * 获取rcsport
     * @return rcsport
     */
    public String getRcsPort() {
        return rcsPort;
    }

    /**
     * 获取dev from
     * @return  devfrom
     */
    public String getDevFrom() {
        return devFrom;
    }

    /**
     * 返回是否是cloud类型客户端
     * @return boolean
     */
    public boolean isCloudDev() {
        return devFrom != null && devFrom.equalsIgnoreCase("cloud");
    }

    /**
     * 获取客户端是否活跃的标志
     */
    public boolean isAlived() {
        return alived;
    }

    /**
     * bucket
     * @return bucket id
     */
    public int getBucket() {
        // Folds the case-sensitive uuid hash into 0..9999: the remainder lies in -9999..9999 and
        // abs drops the sign, e.g. a hash of -123456 gives remainder -3456 and bucket 3456.
        // deviceUuid must be non-null.
        return Math.abs(getDeviceUuid().hashCode()%10000);
    }

    /**
     * 用于UT上报操作
     * @param prop   UT属性
     * @param key   KEY
     * @return ret
     */
    public Properties toUtProp(final Properties prop, final String key) {

        Preconditions.check(prop != null);
        Preconditions.check(StringUtils2.isNotEmpty(key));

        // Starts from fastjson's JSON object for this client, drops any prop entry, then adds the
        // danmaku flag and drm type via getExtInfo, which may parse dopAbilities on the way.
        final JSONObject jobj = (JSONObject) JSON.toJSON(this);

        jobj.remove("prop");
        jobj.put("extInfo_danmaku", getExtInfo().DANMAKU);
        jobj.put("extInfo_drm_type", getExtInfo().drm_type);

        // The whole JSON text is stored under the given key, and the same Properties object that
        // was passed in is returned.
        PropertiesBuilder.append(prop, new String[]{key, jobj.toJSONString()});
        return prop;
    }

    /**
     * 检查是否合法
     * @return 是否合法
     */
    public boolean checkValid() {

        // Checks the uuid, then the description url, logging only the first one missing.
        if (!StringUtils2.isNotEmpty(deviceUuid)) {

            Logger2.e(tag(), "no uuid");
            return false;
        }

        if (!StringUtils2.isNotEmpty(devDesUrl)) {

            Logger2.e(tag(), "no dev des url");
            return false;
        }

        return true;
    }

    /**
     * 获取设备拓展信息
     * @return 拓展信息
     */
    public ClientExtInfo getExtInfo() {


        // Parses at most once while the cache is set; an empty dopAbilities or the unknown marker
        // skips parsing.
        if (mExtInfo == null && StringUtils2.isNotEmpty(dopAbilities) && !dopAbilities.equalsIgnoreCase(YOUKU_UNKNOWN)) {
            mExtInfo = JsonUtil.parseObject(dopAbilities, ClientExtInfo.class);
        }

        // If nothing was parsed, defaults (DANMAKU -1, empty api map) are used, so callers never
        // get null.
        if (mExtInfo == null) {
            mExtInfo = new ClientExtInfo();
        }

        // 保险
        if (!SupportApiBu.api().orange().multiscreen().dop_enable_danmaku) {
            mExtInfo.DANMAKU = -1;
        }

        // 保险
        if (mExtInfo.DANMAKU > 0) {
            if (!mExtInfo.apis.containsKey("com.youku.dop.danmaku.toggle")) {
                mExtInfo.apis.put("com.youku.dop.danmaku.toggle", mExtInfo.DANMAKU);
            }
        }

        return mExtInfo;
    }

    /**
     * 获取dop api 版本
     */
    public int getDopApiVer(final String api) {

        // Reads mExtInfo directly, so getExtInfo or the copy constructor must have set it; an api
        // missing from the map yields version 0.
        Preconditions.check(StringUtils2.isNotEmpty(api));

        if (mExtInfo.apis.containsKey(api)) {
            return mExtInfo.apis.get(api);
        }

        return 0;
    }

    /**
     * dop 扩展信息
     */
    public static class ClientExtInfo implements Serializable {

        public int drm_type;

        /**
         * Default -1; getExtInfo treats only positive values as danmaku support and may force this
         * back to -1.
         */
        public int DANMAKU = -1;

        public int support_start_pos = -1;

        /**
         * Maps a dop api name to its version, as read by getDopApiVer.
         */
        public Map<String, Integer/*api version*/> apis = new HashMap<>();
    }
}
