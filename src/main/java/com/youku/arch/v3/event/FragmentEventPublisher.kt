package com.youku.arch.v3.event

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.youku.arch.v3.io.IResponse
import com.youku.arch.v3.page.FragmentInterceptor
import com.youku.kubus.Event
import com.youku.kubus.EventBus

import java.util.HashMap

/**
 * The bus is fixed at construction, and every event built here goes to it alone.
 */
class FragmentEventPublisher(private val eventBus: EventBus) : FragmentInterceptor {

    /**
     * Argument-less events such as pause, low memory, destroy view, resume, start, stop, destroy
     * and detach never assign event.data, so subscribers to them should not expect a map.
     */
    override fun onFragmentPause() {
        val event = Event("EventBus://fragment/notification/on_fragment_pause")
        eventBus.post(event)
    }

    override fun onLowMemory() {
        val event = Event("EventBus://fragment/notification/on_fragment_low_memory")
        eventBus.post(event)
    }

    override fun onDestroyView() {
        val event = Event("EventBus://fragment/notification/on_fragment_destroy_view")
        eventBus.post(event)
    }

    override fun onFragmentResume() {
        val event = Event("EventBus://fragment/notification/on_fragment_resume")
        eventBus.post(event)
    }

    /**
     * Activity results are accepted and dropped; no event is posted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onSaveInstanceState(outState: Bundle) {
        val event = Event("EventBus://fragment/notification/on_fragment_save_instance_state")
        // Initial capacity 2 gives a resize threshold of 1 under the default 0.75 load factor (2 ×
        // 0.75 = 1.5, truncated), so the single put below fits without a resize.
        val data = HashMap<String, Any?>(2)
        // The map holds a reference to the same Bundle the fragment received, not a copy, so
        // subscribers act on that object directly.
        data["bundle"] = outState
        event.data = data
        eventBus.post(event)
    }

    /**
     * Arguments are not forwarded; this call posts nothing.
     */
    override fun setArguments(args: Bundle?) {}

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        val event = Event("EventBus://fragment/notification/on_fragment_multi_window_mode_changed")
        val data = HashMap<String, Any?>(2)
        data["isInMultiWindowMode"] = isInMultiWindowMode
        event.data = data
        eventBus.post(event)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        val event = Event("EventBus://fragment/notification/on_fragment_configuration_changed")
        val data = HashMap<String, Any?>(2)
        // newConfig is nullable and is stored as-is, so the "configuration" key can map to null.
        data["configuration"] = newConfig
        event.data = data
        eventBus.post(event)
    }

    override fun onFragmentStart() {
        val event = Event("EventBus://fragment/notification/on_fragment_start")
        eventBus.post(event)
    }

    /**
     * Besides the direct interceptor call, the androidx annotation makes this method run on
     * ON_STOP whenever the instance is registered as a lifecycle observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onFragmentStop() {
        val event = Event("EventBus://fragment/notification/on_fragment_stop")
        eventBus.post(event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val event = Event("EventBus://fragment/notification/on_fragment_view_created")
        // Capacity 4 gives threshold 3, enough for the two entries.
        val data = HashMap<String, Any?>(4)
        data["view"] = view
        // On a first creation savedInstanceState is null, so the key is present with a null value
        // rather than absent.
        data["savedInstanceState"] = savedInstanceState
        event.data = data
        eventBus.post(event)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val event = Event("EventBus://fragment/notification/on_fragment_activity_created")
        val data = HashMap<String, Any?>(2)
        data["savedInstanceState"] = savedInstanceState
        event.data = data
        eventBus.post(event)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        val event = Event("EventBus://fragment/notification/on_fragment_view_state_restored")
        val data = HashMap<String, Any?>(2)
        data["savedInstanceState"] = savedInstanceState
        event.data = data
        eventBus.post(event)
    }

    override fun onAttachFragment(childFragment: Fragment?) {}

    /**
     * As with stop, the annotation also ties this method to ON_DESTROY when the instance observes
     * a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onFragmentDestroy() {
        val event = Event("EventBus://fragment/notification/on_fragment_destroy")
        eventBus.post(event)
    }

    override fun onFragmentDetach() {
        val event = Event("EventBus://fragment/notification/on_fragment_detach")
        eventBus.post(event)
    }

    override fun onApiResponse(response: IResponse?) {
        // The API response uses the refresh prefix rather than the fragment one, so it reaches
        // subscribers alongside the pull-to-refresh events.
        val event = Event("EventBus://refresh/notification/on_api_response")
        val data = HashMap<String, Any?>(2)
        data["response"] = response
        event.data = data
        eventBus.post(event)
    }

    /**
     * Returns null and posts nothing; the bus plays no part in choosing an inflater.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater? {
        return null
    }

    /**
     * Likewise returns null without posting an event.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return null
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {}

    override fun onPageSelected(isSelected: Boolean) {
        // Page selection is reported under the fragment prefix even though it is not an androidx
        // fragment callback.
        val event = Event("EventBus://fragment/notification/on_page_selected")
        val data = HashMap<String, Any?>(2)
        data["isSelected"] = isSelected
        event.data = data
        eventBus.post(event)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        val event = Event("EventBus://fragment/notification/on_fragment_hidden_changed")
        val data = HashMap<String, Any?>(2)
        data["hidden"] = hidden
        event.data = data
        eventBus.post(event)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        val event = Event("EventBus://fragment/notification/on_fragment_user_visible_hint")
        // This map uses the default capacity, and the flag is also written to event.message as
        // "true" or "false", so a subscriber can read it without touching the map.
        val data = HashMap<String, Any?>()
        data["isVisibleToUser"] = isVisibleToUser
        event.data = data
        event.message = isVisibleToUser.toString()
        eventBus.post(event)
    }

    override fun onInflate(context: Context?, attrs: AttributeSet?, savedInstanceState: Bundle?) {
        val event = Event("EventBus://fragment/notification/on_fragment_inflate")
        // Capacity 8 gives threshold 6 for three entries, any of which may be null.
        val data = HashMap<String, Any?>(8)
        data["context"] = context
        data["attrs"] = attrs
        data["savedInstanceState"] = savedInstanceState
        event.data = data
        eventBus.post(event)
    }

    override fun onFragmentAttach(context: Context?) {
        val event = Event("EventBus://fragment/notification/on_fragment_attach")
        val data = HashMap<String, Any?>(2)
        data["context"] = context
        event.data = data
        eventBus.post(event)
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        val event = Event("EventBus://fragment/notification/on_fragment_create")
        val data = HashMap<String, Any?>(2)
        data["savedInstanceState"] = savedInstanceState
        event.data = data
        eventBus.post(event)
    }

    /**
     * Permission results are not forwarded.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        val event = Event("EventBus://fragment/notification/on_fragment_create_view")
        val data = HashMap<String, Any?>(8)
        data["inflater"] = inflater
        data["container"] = container
        data["savedInstanceState"] = savedInstanceState
        event.data = data
        eventBus.post(event)
    }

    override fun onHeaderMoving(header: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
        val event = Event("EventBus://refresh/notification/on_header_moving")
        // Six entries fit in capacity 16 (threshold 12); percent, offset and the heights are
        // stored boxed as Float and Int, and subscribers must cast them back to those types.
        val data = HashMap<String, Any?>(16)
        data["header"] = header
        data["isDragging"] = isDragging
        data["percent"] = percent
        data["offset"] = offset
        data["headerHeight"] = headerHeight
        data["maxDragHeight"] = maxDragHeight
        event.data = data
        eventBus.post(event)
    }

    override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {
        // The same header and two height values are sent for both released and start-animator, and
        // subscribers can tell the two apart only by the event type string.
        val event = Event("EventBus://refresh/notification/on_header_released")
        val data = HashMap<String, Any?>(8)
        data["header"] = header
        data["headerHeight"] = headerHeight
        data["maxDragHeight"] = maxDragHeight
        event.data = data
        eventBus.post(event)
    }

    override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {
        val event = Event("EventBus://refresh/notification/on_header_start_animator")
        val data = HashMap<String, Any?>(8)
        data["header"] = header
        data["headerHeight"] = headerHeight
        data["maxDragHeight"] = maxDragHeight
        event.data = data
        eventBus.post(event)
    }

    override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {
        // success is the header's finish result, stored as a Boolean beside the header itself.
        val event = Event("EventBus://refresh/notification/on_header_finish")
        val data = HashMap<String, Any?>(2)
        data["header"] = header
        data["success"] = success
        event.data = data
        eventBus.post(event)
    }

    override fun onFooterMoving(footer: RefreshFooter, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
        // The footer events mirror the header events but use "footer" and "footerHeight" keys, so
        // a handler shared by both must switch on the key names.
        val event = Event("EventBus://refresh/notification/on_footer_moving")
        val data = HashMap<String, Any?>(16)
        data["footer"] = footer
        data["isDragging"] = isDragging
        data["percent"] = percent
        data["offset"] = offset
        data["footerHeight"] = footerHeight
        data["maxDragHeight"] = maxDragHeight
        event.data = data
        eventBus.post(event)
    }

    override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {
        // Like the header pair, released and start-animator for the footer carry identical
        // payloads and differ only in event type.
        val event = Event("EventBus://refresh/notification/on_footer_released")
        val data = HashMap<String, Any?>(8)
        data["footer"] = footer
        data["footerHeight"] = footerHeight
        data["maxDragHeight"] = maxDragHeight
        event.data = data
        eventBus.post(event)
    }

    override fun onFooterStartAnimator(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {
        val event = Event("EventBus://refresh/notification/on_footer_start_animator")
        val data = HashMap<String, Any?>(8)
        data["footer"] = footer
        data["footerHeight"] = footerHeight
        data["maxDragHeight"] = maxDragHeight
        event.data = data
        eventBus.post(event)
    }

    override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {
        val event = Event("EventBus://refresh/notification/on_footer_finish")
        // Capacity 4 here against 2 in onHeaderFinish; either holds the two entries without
        // resizing.
        val data = HashMap<String, Any?>(4)
        data["footer"] = footer
        data["success"] = success
        event.data = data
        eventBus.post(event)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The refresh layout is passed through by reference, so subscribers can act on the same
        // layout that triggered the load.
        val event = Event("EventBus://refresh/notification/on_load_more")
        val data = HashMap<String, Any?>(2)
        data["refreshLayout"] = refreshLayout
        event.data = data
        eventBus.post(event)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-to-refresh posts its own event type, separate from the state-change event below.
        val event = Event("EventBus://refresh/notification/on_refresh")
        val data = HashMap<String, Any?>(2)
        data["refreshLayout"] = refreshLayout
        event.data = data
        eventBus.post(event)
    }

    /**
     * The lint check for restricted APIs is suppressed for this whole override.
     */
    @SuppressLint("RestrictedApi")
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // The event type says "refresh_state_changed" while the method is onStateChanged;
        // subscribers must match the string, and both RefreshState values travel as enum constants
        // under "oldState" and "newState".
        val event = Event("EventBus://refresh/notification/on_refresh_state_changed")
        val data = HashMap<String, Any?>(4)
        data["refreshLayout"] = refreshLayout
        data["oldState"] = oldState
        data["newState"] = newState
        event.data = data
        eventBus.post(event)
    }
}
