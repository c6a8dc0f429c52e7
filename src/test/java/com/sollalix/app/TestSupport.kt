package com.sollalix.app

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import java.util.Locale

/** Waits until a node with this text shows (work on Room's or the network's threads included). */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

/** Waits until no node with this text shows. */
fun AndroidComposeTestRule<*, *>.waitForNoText(text: String) =
    waitUntil(10_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

/** Runs block with Persian, whose digits are not ASCII, as the default locale. */
inline fun <T> inPersian(block: () -> T): T {
    val locale = Locale.getDefault()
    Locale.setDefault(Locale.forLanguageTag("fa"))
    try {
        return block()
    } finally {
        Locale.setDefault(locale)
    }
}
