/*
 * Builds component objects from a module's DTO for its owning page and tracks their validity. The
 * constructor runs parse, which fills the list, picks a module title holder and sets the
 * special-component flag. removeComponent marks the removed component and any title rows left
 * without content invalid, then reports them to the page in one batch.
 */
package com.yc.module.cms.dos;

import com.yc.module.cms.common.ComponentDOFactory;
import com.yc.module.cms.common.HistoryModuleKeys;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.cms.util.CmsHelper;

import java.util.ArrayList;
import java.util.List;

public class ModuleDO {
    private ModuleDTO moduleDTO;
    private PageDO owner;
    /**
     * Removal only marks entries invalid; it never takes them out of this list.
     */
    public List<ComponentDO> components = new ArrayList<>();
    public boolean isDestroy;
    private boolean hasSpecialComponent;
    private ComponentDO titleComponent;

    /**
     * Owner is set first because parse reads its page id and initial-load flag.
     */
    public ModuleDO(ModuleDTO moduleDTO, PageDO owner) {
        this.moduleDTO = moduleDTO;
        this.owner = owner;
        parse();
    }

    public List<ComponentDO> getComponents() {
        return components;
    }

    public PageDO getOwner() {
        return owner;
    }

    public ModuleDTO getModuleDTO() {
        return moduleDTO;
    }

    public boolean hasSpecialComponent() {
        return hasSpecialComponent;
    }

    public void parse() {
        components.clear();
        for (ComponentDTO componentDTO : moduleDTO.getComponents()) {
            // Components that fail the helper check, or for which the factory returns null, are
            // left out.
            boolean checkComponentValid = CmsHelper.checkComponentValid(componentDTO, "Module.parse");
            if (!checkComponentValid) {
                continue;
            }

            ComponentDO componentDO = ComponentDOFactory.createComponent(owner.pageId, componentDTO, this);
            if (componentDO != null) {
                components.add(componentDO);
            }
        }

        // The first component becomes the title holder only on initial load, and only while some
        // non-title component is valid.
        if (owner.initialLoad && moduleDTO.needShowTitle()) {
            if (!components.isEmpty()) {
                boolean hasValid = hasNonTitleValid();
                if (hasValid) {
                    titleComponent = components.get(0);
                    titleComponent.needModuleTitle = true;
                }
            }
        }

        for (ComponentDO componentDO : components) {
            if (HistoryModuleKeys.historyKeys.contains(componentDO.type)) {
                hasSpecialComponent = true;
                break;
            }
        }
    }

    /**
     * Example: removing C, whose DTO also backs title row T, invalidates both; if the title holder
     * is still valid but no non-title component is, it is invalidated as well.
     */
    public void removeComponent(ComponentDO component) {
        List<ComponentDO> removedComponents = new ArrayList<>();
        removedComponents.add(component);
        component.valid = false;

        ComponentDO titleComponent = findTitleComponent(component);
        if (titleComponent != null) {
            titleComponent.valid = false;
            removedComponents.add(titleComponent);
        }

        if (this.titleComponent != null) {
            if (this.titleComponent.valid && !hasNonTitleValid()) {
                this.titleComponent.valid = false;
                removedComponents.add(this.titleComponent);
            }
        }

        owner.onComponentRemove(removedComponents);
    }

    private boolean hasNonTitleValid() {
        for (ComponentDO component1 : components) {
            if (!component1.isTitleType() && component1.valid) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches by DTO reference plus title type.
     */
    private ComponentDO findTitleComponent(ComponentDO component) {
        ComponentDTO componentDTO = component.componentDTO;
        for (ComponentDO component1 : components) {
            if (component1.componentDTO == componentDTO && component1.isTitleType()) {
                return component1;
            }
        }

        return null;
    }

    /**
     * Runs the onDestroy hook before setting the flag.
     */
    public void destroy() {
        onDestroy();
        isDestroy = true;
    }

    /**
     * Only clears valid flags; the page is not notified.
     */
    public void invalidateAll() {
        for (int i = 0; i < components.size(); i++) {
            ComponentDO componentDO = components.get(i);
            componentDO.valid = false;
        }
    }

    protected void onDestroy() {
    }
}
