/*
 * Options holder passed to KidProvider.showKidDialog; it declares no members.
 */
package com.youku.middlewareservice.provider.kid.config;

public class KidDialogConfig {
}
