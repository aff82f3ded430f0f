package com.teldenor.marketplace.ui.chat

/** Active editing tool. */
internal enum class Tool {
    /**
     * NONE means no editing tool is selected.
     */
    NONE,
    DRAW,
    CROP
}
