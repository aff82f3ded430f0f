/*
 * normalize strips '#', accents, case, spaces and punctuation; display adds '#' to the normalized
 * form; parse splits on commas and spaces, dropping repeats and a lone '#'.
 */
package com.teldenor.marketplace.util

import org.junit.Assert.assertEquals
import org.junit.Test

class HashtagsTest {
    @Test
    fun normalizeDropsHashAccentsCaseAndSymbols() {
        assertEquals("tejidoandino", Hashtags.normalize("#Tejido Andíno!"))
        assertEquals("#ceramica", Hashtags.display("cerámica"))
    }

    @Test
    fun parseSplitsPastedTextAndDropsRepeatsAndBlanks() {
        assertEquals(listOf("lana", "alpaca", "regalo"), Hashtags.parse("#Lana, alpaca  #regalo,lana, #"))
    }
}
