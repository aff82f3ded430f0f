/*
 * Builds the profile tab from seven state flows of ProfileViewModel that are collected as Compose
 * state, so any new value recomposes the screen. A header shows the photo or a placeholder, the
 * name, the city and a role chip. Below it a list of rows follows, chosen from isVerifiedSeller
 * (given by the caller, not read from the view model), the stored role text, sellerIntroSeen and
 * two counters. Navigation is left to the callbacks. Only the seller-intro row and the sign-out
 * button call into the view model before invoking their callback.
 */
package com.teldenor.marketplace.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.outlined.AddCircleOutline
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.ShoppingBag
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.secondary
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/**
 * Pestaña Perfil: foto, nombre, ciudad y rol del usuario, accesos a compras, favoritos, mensajes,
 * edición del perfil, venta y ajustes, y cierre de sesión.
 */
@Composable
fun ProfileScreen(
    innerPadding: PaddingValues,
    onPublish: () -> Unit,
    onMyPurchases: () -> Unit,
    onMyFavorites: () -> Unit,
    onMessages: () -> Unit,
    onEditProfile: () -> Unit,
    onSellerVerification: () -> Unit,
    onSellerStart: () -> Unit,
    onSettings: () -> Unit,
    onHowItWorks: () -> Unit,
    onNavigateToLogin: () -> Unit,
    isVerifiedSeller: Boolean,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    // collectAsState starts from each flow's current value, so the first frame already has data,
    // and the delegated vals re-read on every recomposition.
    val nombre by viewModel.nombre.collectAsState()
    val fotoUrl by viewModel.fotoUrl.collectAsState()
    val ciudad by viewModel.ciudad.collectAsState()
    val tipo by viewModel.tipo.collectAsState()
    val sellerIntroSeen by viewModel.sellerIntroSeen.collectAsState()
    val favoritesCount by viewModel.favoritesCount.collectAsState()
    val unreadMessages by viewModel.unreadMessages.collectAsState()

    // background comes before padding(innerPadding) so the colour also fills the inset area.
    // verticalScroll comes after the padding, so the insets stay fixed while only the content
    // scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
    ) {
        // Cabecera: foto (o ícono si no hay), nombre, ciudad y rol.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // clip comes before background, so the grey backdrop is round too. The photo fills the
            // box and is cut to the same 96dp circle.
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .clip(CircleShape)
                    .background(surfaceContainerLow),
                contentAlignment = Alignment.Center
            ) {
                // A blank or whitespace-only URL counts as no photo and shows the person icon
                // instead.
                if (fotoUrl.isNotBlank()) {
                    AsyncImage(
                        model = fotoUrl,
                        contentDescription = "Foto de perfil",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                } else {
                    Icon(
                        Icons.Filled.Person,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.size(56.dp)
                    )
                }
            }
            Spacer(Modifier.height(4.dp))
            // The name is shown even when blank; only the city below is hidden when empty.
            Text(
                text = nombre,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold
            )
            if (ciudad.isNotBlank()) {
                Text(
                    text = ciudad,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // El rol guardado en el perfil; un vendedor verificado lo muestra con su insignia.
            if (tipo.isNotBlank() || isVerifiedSeller) {
                // Verified status overrides the stored role. With tipo "Vendedor" and
                // isVerifiedSeller true, the chip reads "Vendedor verificado" on a 12%-alpha
                // secondary background. A verified seller whose tipo is blank still gets the chip.
                Surface(
                    shape = RoundedCornerShape(Dimens.radiusPill),
                    color = if (isVerifiedSeller) secondary.copy(alpha = 0.12f) else surfaceContainerLow
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (isVerifiedSeller) {
                            // size(16.dp) is applied before padding(end = 4.dp), so the glyph is
                            // drawn in a 12dp area and the remaining 4dp act as the gap before the
                            // text.
                            Icon(
                                Icons.Filled.Verified,
                                contentDescription = null,
                                tint = secondary,
                                modifier = Modifier.size(16.dp).padding(end = 4.dp)
                            )
                        }
                        Text(
                            text = if (isVerifiedSeller) "Vendedor verificado" else tipo,
                            style = MaterialTheme.typography.labelMedium,
                            color = if (isVerifiedSeller) secondary else MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
        }

        HorizontalDivider(thickness = 0.5.dp)

        // Only verified sellers get the publish entry; everyone else reaches selling through the
        // when block further down.
        if (isVerifiedSeller) {
            InfoRow(Icons.Outlined.AddCircleOutline, "Publicar un producto", "Sumá una pieza a tu tienda", onPublish)
        }
        InfoRow(Icons.Outlined.ShoppingBag, "Mis compras", "Tus pedidos y su estado", onMyPurchases)
        // The subtitle depends on the count: 0 gives the empty-state text, 1 the singular and any
        // other value the plural, so 3 gives "3 productos guardados".
        InfoRow(
            Icons.Outlined.FavoriteBorder,
            "Favoritos",
            when (favoritesCount) {
                0 -> "Todavía no guardaste productos"
                1 -> "1 producto guardado"
                else -> "$favoritesCount productos guardados"
            },
            onMyFavorites
        )
        // Same counting rule as favourites: 0 shows a neutral subtitle, 1 "1 chat sin leer", and 5
        // gives "5 chats sin leer".
        InfoRow(
            Icons.AutoMirrored.Outlined.Chat,
            "Mensajes",
            when (unreadMessages) {
                0 -> "Tus conversaciones"
                1 -> "1 chat sin leer"
                else -> "$unreadMessages chats sin leer"
            },
            onMessages
        )
        InfoRow(Icons.Outlined.Edit, "Editar perfil", "Nombre, ciudad, foto y biografía", onEditProfile)

        // Venta: un vendedor verificado ya tiene su tienda en la barra inferior; un vendedor sin
        // verificar (o quien ya vio la intro para vendedores) va a la verificación y un comprador,
        // a empezar a vender.
        when {
            // Branch order matters. Verified sellers are matched first and get no row, whatever
            // their tipo or sellerIntroSeen values are.
            isVerifiedSeller -> Unit
            // The match against "Vendedor" is exact and case-sensitive. A user with any other role
            // who has already opened the seller intro is also sent to verification.
            tipo == "Vendedor" || sellerIntroSeen -> InfoRow(
                Icons.Outlined.VerifiedUser,
                "Verificarme como vendedor",
                "Obtené la insignia y abrí tu tienda",
                onSellerVerification
            )
            else -> InfoRow(Icons.Outlined.Storefront, "Quiero vender", "Vendé tus artesanías en la app") {
                // The intro is marked as opened before navigating. Once sellerIntroSeen turns
                // true, the when above shows the verification row in place of this one.
                viewModel.onSellerIntroOpened()
                onSellerStart()
            }
        }
        InfoRow(Icons.AutoMirrored.Outlined.HelpOutline, "Cómo funciona", "Aprendé a vender paso a paso", onHowItWorks)
        InfoRow(Icons.Outlined.Settings, "Ajustes", "Notificaciones, documentos y cuenta", onSettings)

        // signOut is called before onNavigateToLogin, and its result is not checked before leaving
        // the screen.
        OutlinedButton(
            onClick = {
                viewModel.signOut()
                onNavigateToLogin()
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 24.dp)
        ) {
            Icon(
                Icons.AutoMirrored.Outlined.Logout,
                contentDescription = null,
                tint = primary,
                modifier = Modifier.size(18.dp)
            )
            // The start padding spaces the label away from the 18dp logout icon inside the button.
            Text("Cerrar sesión", color = primary, modifier = Modifier.padding(start = 8.dp))
        }
    }
}
