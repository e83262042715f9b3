// Stand-in for the phone maker's service-client API types (device service; outside code, not served by any
// registry): the options marker that sign-in options implement.
package sdk.core.api.client.common;

public class ServiceApi {

    public interface ServiceOptions {

        /** Options that carry their own values. */
        interface OptionsHolder extends ServiceOptions {
        }
    }
}
