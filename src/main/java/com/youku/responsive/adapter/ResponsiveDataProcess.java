/*
 * Classifies numeric component type ids for the responsive layer: filtered out, merged, shown with
 * a display count, or mapped to another type. Each interface method casts its Object argument to
 * Integer and calls a public typed method. That method builds its own list or map on the first
 * call, then looks the id up. The switch and device checks inside the builders are read only once,
 * when the collection is built, so later changes do not alter an instance that is already built.
 */
package com.youku.responsive.adapter;

import com.alibaba.responsive.IDataProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponsiveDataProcess implements IDataProcess {

    /**
     * Each collection stays null until its init method runs, and every typed query calls that
     * method first.
     */
    List<Integer> filterIds;
    List<Integer> mergeIds;
    List<Integer> displayNumIds;
    Map<Integer, Integer> mappingIds;

    @Override
    public Object getMappingConfig(Object sdk) {
        // The argument must be an Integer; any other type makes the cast throw ClassCastException.
        return getMapping((Integer) sdk);
    }

    @Override
    public boolean isDisplayNumConfig(Object sdk) {
        return isDisplayNum((Integer) sdk);
    }

    @Override
    public boolean isFilterConfig(Object sdk) {
        return isFilter((Integer) sdk);
    }

    @Override
    public boolean isMergeConfig(Object sdk) {
        return isMerge((Integer) sdk);
    }

    /**
     * An id is filtered when it lies in the fixed range or appears in the built list. The Integer
     * is unboxed for the range check, so a null id throws NullPointerException there. Example:
     * 25000 is caught by the range, 14009 by the list, and 15000 by neither.
     */
    public boolean isFilter(Integer sdk) {
        initFilterIds();
        if (isInFilterRange(sdk)) {
            return true;
        }
        if (filterIds.contains(sdk)) {
            return true;
        }

        return false;
    }

    // Config type filter
    private void initFilterIds() {
        // Adds the base ids first, then appends further groups. Each group depends on a separate
        // condition: the home ad switch, a car environment, or a car system. The conditions are
        // independent, so several groups can go into the same list.
        if (filterIds == null) {
            filterIds = new ArrayList<Integer>();
            filterIds.add(14009);
            filterIds.add(31002);
            filterIds.add(19060);
            filterIds.add(19090);
            filterIds.add(19091);
            filterIds.add(19092);
            filterIds.add(19093);
            filterIds.add(19094);
            filterIds.add(19010);
            filterIds.add(17850);
            filterIds.add(14142);
            filterIds.add(14095);
            filterIds.add(12022);
            filterIds.add(12066);

            filterIds.add(12041);
            filterIds.add(12046);
            filterIds.add(12062);
            filterIds.add(12063);
            filterIds.add(12064);
            filterIds.add(12106);
            filterIds.add(14073);
            filterIds.add(14074);
            filterIds.add(14075);
            filterIds.add(14082);

            filterIds.add(30801);
            filterIds.add(18007);
            filterIds.add(30801);
            filterIds.add(14083);
            // 切换开关控制
            if (ResponsiveSettings.isHomeAdFilterEnabled()) {
                // Added only when ResponsiveSettings.isHomeAdFilterEnabled is true, which is the
                // case when the stored responsive_home_ad_filter value is 0 or absent.
                filterIds.add(14063);
                filterIds.add(14910);

                filterIds.add(12012);
                filterIds.add(14190);
            }

            // The car-environment check runs once, while the list is first built, so its result is
            // fixed for this instance.
            if (com.alibaba.responsive.util.DeviceUtil.isCarEnvironment()) {
                filterIds.add(14151);
                filterIds.add(14024);
                filterIds.add(17505);
                filterIds.add(14153);
                filterIds.add(14040);
                filterIds.add(14110);
                filterIds.add(14014);
                filterIds.add(14017);
                filterIds.add(14028);
                filterIds.add(12008);
                filterIds.add(14017);
                filterIds.add(14126);
                filterIds.add(14111);
                filterIds.add(14931);
                filterIds.add(12061);
                filterIds.add(12062);
                filterIds.add(12022);
                filterIds.add(17870);
                filterIds.add(17880);
                filterIds.add(17840);
                filterIds.add(17700);
                filterIds.add(17730);
                filterIds.add(17890);
                filterIds.add(17800);
                filterIds.add(14013);
                filterIds.add(17905);
                filterIds.add(12200);
                filterIds.add(12104);
                filterIds.add(12077);
                filterIds.add(12078);
                filterIds.add(14055);
                filterIds.add(13500);
                filterIds.add(14145);
                filterIds.add(16018);
                filterIds.add(16019);
                filterIds.add(16023);
                filterIds.add(16032);
                filterIds.add(14022);
                filterIds.add(14034);
                filterIds.add(14032);
                filterIds.add(12077);
            }
            // Checked separately from isCarEnvironment, so a car system adds 16017 whether or not
            // the block above ran.
            if (com.alibaba.responsive.util.DeviceUtil.isCarSystem()) {
                filterIds.add(16017);
            }
        }
    }

    /**
     * True only for ids in the fixed merge list. Unlike isFilter, there is no range check here.
     */
    public boolean isMerge(Integer sdk) {
        initMergeIds();
        if (mergeIds.contains(sdk)) {
            return true;
        }
        return false;
    }

    // Config type merge
    private void initMergeIds() {
        // The merge list has no conditional entries, so its content is the same on every device.
        if (mergeIds == null) {
            mergeIds = new ArrayList<Integer>();
            mergeIds.add(12000);
            mergeIds.add(12001);
            mergeIds.add(12002);
            mergeIds.add(12003);
            mergeIds.add(12004);
            mergeIds.add(12008);
            mergeIds.add(12009);
            mergeIds.add(12010);
            mergeIds.add(12011);
            mergeIds.add(12012);
            mergeIds.add(12101);
            mergeIds.add(12102);
            mergeIds.add(12103);
            mergeIds.add(12105);
            mergeIds.add(12107);
            mergeIds.add(12080);
            mergeIds.add(12081);
            mergeIds.add(12082);
            mergeIds.add(12200);
            mergeIds.add(12201);
            mergeIds.add(12202);
            mergeIds.add(12600);
            mergeIds.add(14005);
            mergeIds.add(14006);
            mergeIds.add(14061);
            mergeIds.add(14098);
            mergeIds.add(14173);
            mergeIds.add(14112);
            mergeIds.add(14114);
            mergeIds.add(14138);
            mergeIds.add(14144);
            mergeIds.add(14066);
            mergeIds.add(17003);
            mergeIds.add(12998);
            mergeIds.add(14192);

            mergeIds.add(12083);
            mergeIds.add(12084);
            mergeIds.add(12085);
        }
    }

    /**
     * Returns the mapped target, or the id itself when it has no entry. Only one step is taken:
     * 12013 gives 12061, and in a car environment 16009 gives 16002, not the 14037 that 16002 maps
     * to.
     */
    public Integer getMapping(Integer sdk) {
        initMappingIds();
        return mappingIds.containsKey(sdk) ? mappingIds.get(sdk) : sdk;
    }

    // Config type mapping
    private void initMappingIds() {
        // Many keys share one target; for example, 17501, 14049, 14072, 14120, 14052, 16004 and
        // 17507 all map to 14016.
        if (mappingIds == null) {
            mappingIds = new HashMap<Integer, Integer>();
            mappingIds.put(14034, 14032);
            mappingIds.put(17501, 14016);
            mappingIds.put(14049, 14016);
            mappingIds.put(14072, 14016);
            mappingIds.put(14120, 14016);
            mappingIds.put(14052, 14016);
            mappingIds.put(14041, 14031);
            mappingIds.put(17710, 14031);
            mappingIds.put(14095, 14031);
            mappingIds.put(14056, 14031);
            mappingIds.put(14048, 14031);
            mappingIds.put(14062, 14031);
            mappingIds.put(16005, 14035);
            mappingIds.put(14081, 14030);
            mappingIds.put(14110, 14001);
            mappingIds.put(14146, 14001);
            mappingIds.put(19090, 14001);
            mappingIds.put(14136, 14002);
            mappingIds.put(14137, 14031);

            mappingIds.put(12013, 12061);
            mappingIds.put(12014, 12061);
            mappingIds.put(12015, 12060);
            mappingIds.put(12016, 12060);

            mappingIds.put(12017, 12062);
            mappingIds.put(12018, 12062);

            mappingIds.put(12019, 12061);
            mappingIds.put(12020, 12061);
            mappingIds.put(12021, 12061);

            mappingIds.put(12023, 12060);
            mappingIds.put(12024, 12060);
            mappingIds.put(12025, 12060);

            mappingIds.put(12026, 12061);
            mappingIds.put(12027, 12061);
            mappingIds.put(12028, 12061);

            mappingIds.put(12029, 12060);
            mappingIds.put(12030, 12060);
            mappingIds.put(12031, 12060);

            mappingIds.put(12032, 12061);
            mappingIds.put(12033, 12061);

            mappingIds.put(12037, 12062);

            mappingIds.put(12042, 12060);

            mappingIds.put(12056, 12060);
            mappingIds.put(12057, 12061);

            mappingIds.put(12059, 12060);

            mappingIds.put(14084, 14085);
            mappingIds.put(12101, 14066);
            mappingIds.put(12102, 14066);

            mappingIds.put(16009, 16002);

            mappingIds.put(16004, 14016);
            mappingIds.put(17507, 14016);

            mappingIds.put(14078, 14037);
            mappingIds.put(14079, 14037);

            if (com.alibaba.responsive.util.DeviceUtil.isCarEnvironment()) {
                mappingIds.put(16011, 14016);
                mappingIds.put(16002, 14037);
                mappingIds.put(16015, 14001);
                mappingIds.put(17900, 14001);
            }
            // Fold-screen entries are added independently of the car entries, based on what
            // DeviceInfoProvider reports at build time.
            if (com.youku.middlewareservice.provider.info.DeviceInfoProvider.isFoldScreen()) {
                mappingIds.put(14298, 14301);
                mappingIds.put(14299, 14302);
                mappingIds.put(14300, 14303);
            }
        }
    }

    /**
     * True for ids in the display-number list. The list has no device or switch conditions, and
     * the id is checked exactly as passed, without mapping.
     */
    public boolean isDisplayNum(Integer sdk) {
        initDisplayNumIds();
        if (displayNumIds.contains(sdk)) {
            return true;
        }
        return false;
    }

    // Config type show num
    private void initDisplayNumIds() {
        if (displayNumIds == null) {
            displayNumIds = new ArrayList<Integer>();
            displayNumIds.add(14001);
            displayNumIds.add(14002);
            displayNumIds.add(16015);
            displayNumIds.add(16032);
            displayNumIds.add(16024);
            displayNumIds.add(14017);
            displayNumIds.add(12073);
            displayNumIds.add(14145);
            displayNumIds.add(14146);
            displayNumIds.add(14300);
            displayNumIds.add(14303);
        }
    }

    /**
     * Both bounds are inclusive: 20000 and 30000 match, while 19999 and 30001 do not.
     */
    public boolean isInFilterRange(int sdk) {
        // IDs from 20000 to 30000 are always filtered
        return sdk >= 20000 && sdk <= 30000;
    }
}
