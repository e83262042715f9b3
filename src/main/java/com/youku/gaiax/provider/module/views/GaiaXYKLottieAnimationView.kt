/*
 * Exposes Lottie's animation view as an open subclass, kept through shrinking, that is built from
 * a Context only.
 */
package com.youku.gaiax.provider.module.views

import android.content.Context
import androidx.annotation.Keep
import com.airbnb.lottie.LottieAnimationView

/**
 * LottieAnimationView
 * @Package: com.youku.gaiax.provider.module.views
 * @ClassName: GaiaXYKLottieAnimationView
 */
@Keep
open class GaiaXYKLottieAnimationView : LottieAnimationView {
    constructor(context: Context) : super(context)

}
