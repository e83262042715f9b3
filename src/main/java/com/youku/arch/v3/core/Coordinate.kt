/*
 * Holds a three-level position made of a module, a component and an item index, where -2 and -1
 * mark the fixed header and footer rather than real indices. The constructor sorts the position
 * into four flags once, and the query methods only return those flags. Equality and hashing
 * compare all three current indices.
 */
package com.youku.arch.v3.core

class Coordinate {
    val moduleIndex: Int
    var componentIndex: Int
    var itemIndex: Int

    // Evaluated once at construction; later index updates do not change them
    private val moduleOnly: Boolean
    private val moduleAndComponentOnly: Boolean
    private val allValid: Boolean
    private val itemOnly: Boolean

    constructor(
        moduleIndex: Int,
        componentIndex: Int,
        itemIndex: Int
    ) {
        this.moduleIndex = moduleIndex
        this.componentIndex = componentIndex
        this.itemIndex = itemIndex
        // True when the module index is real and both the component and the item are header or
        // footer markers; isAllInvalid returns this flag. Example: (3, -2, -1) gives true.
        moduleOnly = moduleIndex != FIXED_HEADER_INDEX &&
            moduleIndex != FIXED_FOOTER_INDEX &&
            (componentIndex == FIXED_HEADER_INDEX || componentIndex == FIXED_FOOTER_INDEX) &&
            (itemIndex == FIXED_HEADER_INDEX || itemIndex == FIXED_FOOTER_INDEX)
        // The literals -2 and -1 are the same values as FIXED_HEADER_INDEX and FIXED_FOOTER_INDEX.
        // Example: (3, 0, -2) sets this flag.
        moduleAndComponentOnly = moduleIndex != -2 &&
            moduleIndex != -1 &&
            componentIndex != -2 &&
            componentIndex != -1 &&
            (itemIndex == FIXED_HEADER_INDEX || itemIndex == FIXED_FOOTER_INDEX)
        allValid = moduleIndex != FIXED_HEADER_INDEX &&
            moduleIndex != FIXED_FOOTER_INDEX &&
            componentIndex != FIXED_HEADER_INDEX && componentIndex != FIXED_FOOTER_INDEX &&
            itemIndex != FIXED_HEADER_INDEX &&
            itemIndex != FIXED_FOOTER_INDEX
        // Example: (-1, -2, 5) sets only this flag, while a mix such as (-2, 0, 5) sets none of
        // the four flags.
        itemOnly = (moduleIndex == FIXED_HEADER_INDEX || moduleIndex == FIXED_FOOTER_INDEX) &&
            (componentIndex == FIXED_HEADER_INDEX || componentIndex == FIXED_FOOTER_INDEX) &&
            itemIndex != FIXED_HEADER_INDEX &&
            itemIndex != FIXED_FOOTER_INDEX
    }

    /**
     * The flags are recomputed from the source's current indices, which may differ from the values
     * its own flags were built on.
     */
    constructor(coordinate: Coordinate) : this(
        coordinate.moduleIndex,
        coordinate.componentIndex,
        coordinate.itemIndex
    )

    fun isAllInvalid(): Boolean {
        return moduleOnly
    }

    fun isModuleAndComponentOnly(): Boolean {
        return moduleAndComponentOnly
    }

    fun isAllValid(): Boolean {
        return allValid
    }

    fun isItemOnly(): Boolean {
        return itemOnly
    }

    override operator fun equals(other: Any?): Boolean {
        if (other == null || other !is Coordinate) {
            return false
        }
        if (this === other) {
            return true
        }
        return moduleIndex == other.moduleIndex &&
            componentIndex == other.componentIndex &&
            itemIndex == other.itemIndex
    }

    override fun toString(): String {
        return "pos@[$moduleIndex, $componentIndex, $itemIndex]"
    }

    /**
     * Example: (1, 2, 3) gives 31*1+2 = 33, then 31*33+3 = 1026. The mutable component and item
     * indices are read as they are now.
     */
    override fun hashCode(): Int {
        var result = moduleIndex
        result = 31 * result + componentIndex
        result = 31 * result + itemIndex
        return result
    }

    companion object {
        const val FIXED_HEADER_INDEX = -2
        const val FIXED_FOOTER_INDEX = -1
    }
}
