package com.sollalix.app.ui.record

import kotlin.jvm.internal.Lambda

// All list items share a single (null) content type
object NullContentType : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * One shared null type lets any row reuse another row's composition.
     */
    override fun invoke(it: Any?): Nothing? = null
}
