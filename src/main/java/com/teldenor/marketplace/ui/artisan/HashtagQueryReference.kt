/*
 * Wraps a bound receiver as a one-argument String callback that forwards each query to that
 * receiver's onHashtagQuery.
 */
package com.teldenor.marketplace.ui.artisan

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Hashtag query reference function.
 */
private class HashtagQueryReference(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    EditProductViewModel::class.java,
    "onHashtagQuery",
    "onHashtagQuery(Ljava/lang/String;)V",
    0
), (String) -> Unit {
    /**
     * The receiver is cast only when the callback runs, so a receiver of the wrong type fails
     * here, not at construction.
     */
    override fun invoke(query: String) {
        (receiver as EditProductViewModel).onHashtagQuery(query)
    }
}
