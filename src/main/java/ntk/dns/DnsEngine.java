package ntk.dns;

/**
 * Looks up a host's IPs: HTTP DNS first, the local resolver's cache when that gives none.
 */
public class DnsEngine {
    private static final DnsEngine instance = new DnsEngine();

    public static DnsEngine getInstance() {
        return instance;
    }

    public String[] lookUp(String host) {
        String[] ips = DnsIpProvider.getIpFromHttpDns(host);
        if (ips.length == 0) {
            ips = DnsIpProvider.getIpFromLocalDns(host);
        }
        return ips;
    }
}
