/*
 * Draws the image header of a product detail screen: a swipeable image pager in a fixed 300dp box,
 * with a row of page dots and a label badge layered over its bottom edge. The constructor takes
 * the pager state, image list, zoom state, context and product, and invoke composes them each time
 * the item is shown. Rendering of each page is handed to ProductDetailPageContent together with
 * the shared zoomImageUrl state, while this class only reads pagerState.currentPage to choose
 * which dot to highlight.
 */
package com.teldenor.marketplace.ui.product

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.surfaceDim
import com.teldenor.marketplace.util.Hashtags

/**
 * The caller owns pagerState; the pager and the dots read the same instance, which is what keeps
 * the highlighted dot matched to the visible page.
 */
internal class ProductDetailPagerItem(
    private val pagerState: PagerState,
    private val allImages: List<String>,
    private val zoomImageUrl: MutableState<String?>,
    private val context: Context,
    private val product: Product,
) {
    /**
     * As an operator, invoke lets an instance be called like a function with the lazy item scope.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        // Box stacks its children in order, so the dots and badge declared after the pager draw on
        // top of it.
        Box(
            modifier = Modifier.fillMaxWidth().height(300.dp).background(surfaceDim),
        ) {
            // The 16dp horizontal content padding plus 8dp page spacing lets the edges of
            // neighbouring images show beside the current one.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                pageSpacing = 8.dp,
                pageContent = ProductDetailPageContent(
                    allImages,
                    zoomImageUrl,
                    context,
                    product,
                ),
            )
            // Dots indicator (only if multiple images) - positioned above the category badge
            if (allImages.size > 1) {
                // One 8dp dot per image with 4dp gaps, so five images give a row 5×8 + 4×4 = 56dp
                // wide.
                Row(
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 36.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Reading currentPage here recomposes the row on page change; at page 2 the
                    // third dot turns primary and the rest stay half-transparent white.
                    allImages.forEachIndexed { index, _ ->
                        Box(
                            modifier = Modifier.size(8.dp)
                                .clip(RoundedCornerShape(50))
                                .background(
                                    if (index == pagerState.currentPage) primary else Color.White.copy(
                                        alpha = 0.5f
                                    ),
                                ),
                        )
                    }
                }
            }

            // Category badge: first hashtag, or the category when there is none
            Box(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 10.dp)
                    .clip(RoundedCornerShape(50.dp)).background(Color(0xFF2D1E1E))
                    .padding(horizontal = 24.dp, vertical = 8.dp),
            ) {
                // Only the first hashtag is shown, and any further hashtags are ignored.
                Text(
                    text = Hashtags.display(product.hashtags.firstOrNull() ?: product.category),
                    color = Color.White,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}
