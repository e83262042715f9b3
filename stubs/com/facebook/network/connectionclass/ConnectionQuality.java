// Stand-in for the bandwidth-class library's quality classes (outside code; the served 1.0.1 lacks the
// bandwidth listener the callers use). Ordinals rise with quality; UNKNOWN comes last.
package com.facebook.network.connectionclass;

public enum ConnectionQuality {
    POOR, MODERATE, GOOD, EXCELLENT, UNKNOWN
}
