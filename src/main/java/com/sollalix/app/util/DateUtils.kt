/*
 * Month keys in yyyy-MM form. Locale.US keeps the digits ASCII whatever the default locale is.
 */
package com.sollalix.app.util

import java.util.Locale

object DateUtils {
    /** 2026, 3 -> "2026-03" */
    fun yearMonthToString(year: Int, month: Int): String = "%04d-%02d".format(Locale.US, year, month)
}
