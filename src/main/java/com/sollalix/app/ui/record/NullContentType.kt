package com.sollalix.app.ui.record

// All list items share a single (null) content type
object NullContentType : (Any?) -> Nothing? {
    /**
     * One shared null type lets any row reuse another row's composition.
     */
    override fun invoke(it: Any?): Nothing? = null
}
