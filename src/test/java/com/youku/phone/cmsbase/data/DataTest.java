/*
 * Builds HomeDTO pages holding a chosen number of empty ModuleDTOs and checks Data's paging for
 * tab index 0. A first page of 2 modules is set with the third argument true, then a page of 3 is
 * added. The merged module list must hold 2 + 3 = 5 entries, and getPageStored must report 1.
 */
package com.youku.phone.cmsbase.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.youku.phone.cmsbase.dto.HomeDTO;
import com.youku.phone.cmsbase.dto.ModuleDTO;
import com.youku.phone.cmsbase.dto.ModulePageResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataTest {

    /**
     * Only the number of modules is checked later, so each ModuleDTO is left empty.
     */
    private static HomeDTO page(int moduleCount) {
        List<ModuleDTO> modules = new ArrayList<>();
        for (int i = 0; i < moduleCount; i++) {
            modules.add(new ModuleDTO());
        }
        ModulePageResult result = new ModulePageResult();
        result.setModules(modules);
        HomeDTO dto = new HomeDTO();
        dto.setModuleResult(result);
        return dto;
    }

    /** A tab whose first page came from the cache still gets its next page appended. */
    @Test
    public void nextPageAppendsAfterCachedFirstPage() {
        Data data = new Data();
        data.setHomeDTO(0, page(2), true);

        data.addHomeDTO(0, page(3));

        assertEquals(5, data.getHomeDTO(0).getModuleResult().getModules().size());
        assertEquals(1, data.getPageStored(0));
    }
}
