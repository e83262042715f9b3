/*
 * Contract for pruning a loaded report list in place before sending.
 */
package com.youku.reporter;

import java.util.List;

public interface Filter {
    void filter(List<PendingReport> list);
}
