/*
 * Function object that asks the dispatcher to create a handler against the page container for
 * every coordinate, and appends each one to the caller's targets list.
 */
package com.youku.arch.v3.core

import com.youku.arch.v2.core.ModelValue
import com.youku.arch.v3.IContainer
import com.youku.arch.v3.event.EventHandler

internal class EventDispatcherGetTargets(private val coordinates: List<Coordinate>?, private val targets: ArrayList<EventHandler>, private val dispatcher: EventDispatcher, private val pageContainer: IContainer<ModelValue>) : () -> (Unit?) {

    override fun invoke(): Unit? {
        // A null coordinate list leaves targets untouched and yields null instead of Unit.
        return coordinates?.forEach {
            targets.add(dispatcher.createHandler(pageContainer, it))
        }
    }

}
