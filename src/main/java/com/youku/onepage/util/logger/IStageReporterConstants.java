/*
 * Holds the stage-name strings as nested constant groups: Page stages for init and destroy, and
 * Service stages for create, attach and detach.
 */
package com.youku.onepage.util.logger;

public interface IStageReporterConstants {

    /**
     * Page 的阶段名称
     */
    public interface Page {
        String INIT = "page_init";
        String DESTROY = "page_destroy";
    }

    /**
     * Service 的阶段名称
     */
    public interface Service {
        String SERVICE_CREATE = "service_create";
        String SERVICE_ATTACH = "service_attach";
        String SERVICE_DETACH = "service_detach";
    }
}
