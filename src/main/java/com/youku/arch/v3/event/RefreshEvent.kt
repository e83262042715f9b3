/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.youku.arch.v3.event

object RefreshEvent
