/*
 * Holds one section of an InfoDoc: a heading and its body text.
 */
package com.teldenor.marketplace.ui.info

data class InfoSection(val heading: String, val body: String)
