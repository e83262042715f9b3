/*
 * Holds a start and end type bound that only the class can assign, and compares ranges by their
 * values.
 */
package com.youku.arch.v3.core

/**
 * 类型范围
 */
class TypeRange {
    var typeStart: Int = 0
        private set
    var typeEnd: Int = 0
        private set

    override fun equals(other: Any?): Boolean {
        return if (other is TypeRange) {
            typeStart == other.typeStart && typeEnd == other.typeEnd
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Equal ranges give equal hashes, which keeps this consistent with equals. For example,
        // start 2 and end 5 give 2*31+5 = 67.
        return typeStart * 31 + typeEnd
    }

    override fun toString(): String {
        return "TypeRange(typeStart=$typeStart, typeEnd=$typeEnd)"
    }
}
