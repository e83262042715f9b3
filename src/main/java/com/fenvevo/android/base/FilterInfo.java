/*
 * Holds the settings of one filter (type, names, icon and intensity) as public fields, and gives
 * it value equality so two instances describing the same filter compare equal and hash alike.
 */
package com.fenvevo.android.base;

public class FilterInfo implements OscarDto {

    public String filterType = "";//滤镜类型
    public String filterName = "";//滤镜名字
    public String iconName = "";//滤镜icon名字
    public String displayName = "";//滤镜展示名称
    public float intensity = 0f;   //滤镜强度
    public String iconPath;        //滤镜图标路径

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilterInfo)) {
            return false;
        }
        FilterInfo that = (FilterInfo) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // the floatToIntBits used in hashCode.
        if (Float.compare(that.intensity, this.intensity) != 0) {
            return false;
        }
        if (!stringEquals(this.filterType, that.filterType)
                || !stringEquals(this.filterName, that.filterName)
                || !stringEquals(this.iconName, that.iconName)
                || !stringEquals(this.displayName, that.displayName)
                || !stringEquals(this.iconPath, that.iconPath)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same six fields that equals checks, with each null string contributing 0,
        // so equal objects always hash equally.
        int result = Float.floatToIntBits(intensity);
        result = 31 * result + (filterType != null ? filterType.hashCode() : 0);
        result = 31 * result + (filterName != null ? filterName.hashCode() : 0);
        result = 31 * result + (iconName != null ? iconName.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (iconPath != null ? iconPath.hashCode() : 0);
        return result;
    }

    private boolean stringEquals(String s1 , String s2){
        // Null-safe: two nulls are equal, but a null and a non-null are not.
        return (s1 != null) ? s1.equals(s2) : s2 == null;
    }
}
