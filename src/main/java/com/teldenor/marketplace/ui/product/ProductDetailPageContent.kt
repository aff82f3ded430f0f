package com.teldenor.marketplace.ui.product

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.ui.theme.Dimens

/**
 * Una página del carrusel de fotos del detalle: la foto recortada al tamaño de la página; al
 * tocarla se abre ampliada ([zoomImageUrl]).
 */
internal fun ProductDetailPageContent(
    allImages: List<String>,
    zoomImageUrl: MutableState<String?>,
    context: Context,
    product: Product,
): @Composable PagerScope.(page: Int) -> Unit = { page ->
    AsyncImage(
        model = ImageRequest.Builder(context).data(allImages[page]).crossfade(300).build(),
        contentDescription = "${product.name}, foto ${page + 1} de ${allImages.size}",
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(Dimens.radiusCard))
            .clickable { zoomImageUrl.value = allImages[page] },
        contentScale = ContentScale.Crop,
    )
}
