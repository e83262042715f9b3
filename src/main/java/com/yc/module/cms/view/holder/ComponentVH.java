/*
 * A component holder that inflates a grid layout and rebinds only when the bound ComponentDO's
 * hash code differs from the last one, clearing the grid each time. A static table maps integer
 * card codes to card holder classes, and createItem builds holders by reflection through a public
 * no-argument constructor. Exposure reporting passes to each card holder in its list.
 */
package com.yc.module.cms.view.holder;

import androidx.gridlayout.widget.GridLayout;

import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.UtBaseVH;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

//模版 >> Item
public class ComponentVH extends UtBaseVH<ComponentDO> {

    protected GridLayout gridLayout;
    protected int margin;
    protected int hashCode;

    private ArrayList<BaseCardVH> cmsCardVHS = new ArrayList<>();

    /**
     * The map is static, so every instance shares it; codes 1001 and 1009 both map to BannerVpVH.
     */
    private final static HashMap<Integer, Class<? extends BaseCardVH>> CardClazzMap = new HashMap<>();

    static {
        CardClazzMap.put(1001, BannerVpVH.class);
        CardClazzMap.put(1009, BannerVpVH.class);
        CardClazzMap.put(1008, BookAwardCmsCardVH_248X145.class);
        CardClazzMap.put(1010, HistoryLocalCardVH.class);
    }

    @Override
    public int itemViewId() {
        return R.layout.cms_grid_layout;
    }

    /**
     * Any reflection failure, including an exception thrown inside the constructor, is rethrown as
     * a RuntimeException with the same message.
     */
    private static <T> T createItem(Class<T> clazz) {
        try {
            return clazz.getConstructor().newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("BaseViewHolder Missing default constructor");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("BaseViewHolder Missing default constructor");
        } catch (InvocationTargetException e) {
            throw new RuntimeException("BaseViewHolder Missing default constructor");
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("BaseViewHolder Missing default constructor");
        }
    }

    @Override
    public void afterViewCreated() {
        gridLayout = (GridLayout) findById(R.id.glPopular);
        // The margin is read in pixels from cms_component_margin, once per created view.
        margin = context.getResources().getDimensionPixelOffset(R.dimen.cms_component_margin);
    }

    @Override
    public void bindView(ComponentDO data, CommonAdapter adapter) {
        // Binding data with the same hash again returns early; a new hash is stored before the
        // grid is cleared.
        if (hashCode == data.hashCode()) {
            return;
        }
        hashCode = data.hashCode();

        gridLayout.removeAllViews();
    }

    @Override
    public void reportExpose() {
        int size = cmsCardVHS.size();
        for (int i =0 ;i <size;i++) {
            cmsCardVHS.get(i).reportExpose();
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        return new HashMap<>();
    }
}
