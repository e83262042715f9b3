/*
 * Builds a ConfigManager that registers one parser at each parse level 0 to 3 and one creator at
 * each creator level 1 to 4, each at index 0. Levels 1 to 3 use the nested parsers. Each nested
 * parser runs the base parsing and then copies the node's render and data onto the value it
 * produced, so module, component and item values carry both. Their parseElement casts its argument
 * to Node, so a null or any other element type fails there instead of being parsed.
 */
package com.dalroria.android.onearch.helper

import com.youku.arch.v2.core.ComponentValue
import com.youku.arch.v3.core.ConfigManager
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v2.core.ModuleValue
import com.youku.arch.v2.core.Node
import com.youku.arch.v3.core.parser.ComponentParser2
import com.youku.arch.v3.core.parser.ItemParser
import com.youku.arch.v3.core.parser.ModelParser
import com.youku.arch.v3.core.parser.ModuleParser
import com.dalroria.android.onearch.base.adapter.ComponentAdapterCreator
import com.dalroria.android.onearch.creator.ChildItemCreatorA
import com.dalroria.android.onearch.creator.ChildItemCreatorB
import com.dalroria.android.onearch.creator.ChildItemCreatorC

class NodeParsers {

    companion object ConfigManagerFactory {
        /**
         * Each call returns a new ConfigManager; with runs the registrations on it, and the
         * trailing this makes it the result.
         */
        fun createConfigManager(): ConfigManager {
            return with(
                ConfigManager()
            ) {
                // parser levels: 0 model, 1 module, 2 component, 3 item
                getParserConfig(0).addParser(
                    0,
                    ModelParser()
                )
                // The subclasses below are registered in place of the plain library parsers, so
                // parsed values keep render and data.
                getParserConfig(1).addParser(
                    0,
                    ModuleValueParser()
                )
                getParserConfig(2).addParser(
                    0,
                    ComponentValueParser()
                )
                getParserConfig(3).addParser(
                    0,
                    ItemValueParser()
                )
                // Creator configs are indexed on their own, separately from the parser levels;
                // here levels 1 to 4 each get one creator.
                getCreatorConfig(1).addCreator(
                    0,
                    ChildItemCreatorC()
                )
                getCreatorConfig(2).addCreator(
                    0,
                    ChildItemCreatorA()
                )
                getCreatorConfig(3).addCreator(
                    0,
                    ChildItemCreatorB()
                )
                getCreatorConfig(4).addCreator(
                    0,
                    ComponentAdapterCreator()
                )
                this
            }
        }
    }

    /**
     * Level 3 parser; parseElement routes straight into the overridden parseItemValue.
     */
    class ItemValueParser : ItemParser() {
        override fun parseElement(element: Any?): Any? = parseItemValue(element as Node)

        /**
         * The base result is built first, then render and data from the node overwrite whatever
         * the base set for them.
         */
        override fun parseItemValue(node: Node): ItemValue = super.parseItemValue(node).apply {
            render = node.render
            data = node.data
        }
    }

    class ComponentValueParser : ComponentParser2() {
        override fun parseElement(element: Any?): Any? = parseComponentValue(element as Node)

        /**
         * Same copy step as the item parser, applied to level 2 component values.
         */
        override fun parseComponentValue(node: Node): ComponentValue = super.parseComponentValue(node).apply {
            render = node.render
            data = node.data
        }
    }

    class ModuleValueParser : ModuleParser() {
        override fun parseElement(element: Any?): Any? = parseModuleValue(element as Node)

        /**
         * Same copy step again, applied to level 1 module values.
         */
        override fun parseModuleValue(node: Node): ModuleValue = super.parseModuleValue(node).apply {
            render = node.render
            data = node.data
        }
    }
}
