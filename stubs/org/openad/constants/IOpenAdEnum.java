// Stands in for the openad library's enum interface: an enum with a wire value.
package org.openad.constants;

public interface IOpenAdEnum {
    String getValue();
}
