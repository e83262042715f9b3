/*
 * Pairs a tracking event kind with its URI and parses event names.
 */
package net.weltetix.vast.ad;

public class VASTTracking {
	public enum TrackingEventType {

		CreativeView, Start, Midpoint, FirstQuartile, ThirdQuartile, Complete, Mute, Unmute, Pause, Rewind, Resume, Fullscreen, Expand, Collapse, AcceptInvitation, Close;

		/**
		 * Name matching ignores case, so firstquartile gives FirstQuartile; any other text or null
		 * returns null rather than throwing.
		 */
		public static TrackingEventType parse(String value) {
			for (TrackingEventType evtType : TrackingEventType.values()) {
				if (evtType.name().equalsIgnoreCase(value)) {
					return evtType;
				}
			}

			return null;
		}
	}

	private String uri;

	private TrackingEventType event;

	@Override
	public String toString() {
		return "Tracking [mEvent=" + event + ", mURI=" + uri + "]";
	}
}
