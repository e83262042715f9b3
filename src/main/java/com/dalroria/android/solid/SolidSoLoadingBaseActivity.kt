/*
 * Base activity that shows a loading state view as its content in onCreate. Subclasses call
 * super.onCreate to get this view and may replace the content later.
 */
package com.dalroria.android.solid

import androidx.appcompat.app.AppCompatActivity
import com.yc.buss.picturebook.PbStateView
import com.yc.sdk.base.fragment.PageLayoutHelper
import com.yc.sdk.base.fragment.PageStateView
import com.yc.sdk.widget.LoadingStateView

internal open class SolidSoLoadingBaseActivity : androidx.appcompat.app.AppCompatActivity() {

    val pageFrame = PageLayoutHelper()

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        val pageStateView: PageStateView = LoadingStateView(this, PbStateView(this))
        pageStateView.setState(0)
        setContentView(pageStateView.rootView)
    }
}
