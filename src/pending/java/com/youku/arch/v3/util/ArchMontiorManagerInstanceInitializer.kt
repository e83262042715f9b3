/*
 * Each invocation builds a new ArchMontiorManager with its no-argument constructor.
 */
package com.youku.arch.v3.util

/**
 * Creates the ArchMontiorManager instance.
 */
internal object ArchMontiorManagerInstanceInitializer : () -> ArchMontiorManager {
    override fun invoke(): ArchMontiorManager {
        return ArchMontiorManager()
    }
}
