/*
 * Holds one companion resource's content, URI, creative type and resource kind, exposing them only
 * through a debugging string.
 */
package net.weltetix.vast.ad;

public class VASTCompanionResource {
	public enum CompanionResourceType {
		Static, IFrame, HTML
	}

	private String content;

	private CompanionResourceType type;

	private String uri;

	private String creativeType;

	@Override
	public String toString() {
		return "CompanionResource [mType=" + type + ", mContent=" + content + ", mURI=" + uri + ", mCreativeType="
				+ creativeType + "]";
	}
}
