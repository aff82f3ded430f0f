/*
 * Builds the settings screen from SettingsViewModel state: three notification switches, an
 * information section and an account section. The general switch gates the other two. Account
 * deletion runs in three steps: a local confirm dialog, then deleteAccount with onNavigateToLogin
 * as the completion callback, then either navigation or an error dialog driven by deleteState.
 * While deleteState is Loading, a progress row replaces the delete entry. SectionTitle, ToggleRow
 * and the shared SettingsRow behind InfoRow and DangerRow keep row spacing and colors consistent.
 */
package com.teldenor.marketplace.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.theme.primary

/**
 * Ajustes: notificaciones, documentos informativos y borrado de cuenta. Tras borrar la cuenta se
 * vuelve al login.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onNavigateToInfo: (String) -> Unit,
    onNavigateToLogin: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // Each switch value comes from the view model and is written back only through setAll,
    // setOrders and setChat. The rows never keep their own copy.
    val allEnabled by viewModel.allEnabled.collectAsState()
    val ordersEnabled by viewModel.ordersEnabled.collectAsState()
    val chatEnabled by viewModel.chatEnabled.collectAsState()
    val deleteState by viewModel.deleteState.collectAsState()

    // Taken once here, outside the remember block, so the block can use it to read this app's
    // package info.
    val context = LocalContext.current
    // Sin versionName en el manifiesto queda en blanco y la fila muestra "Acerca de la app".
    val appVersion = remember {
        // runCatching turns an exception from getPackageInfo into null. orEmpty then turns null
        // into an empty string, and remember keeps the result for as long as the screen stays in
        // composition.
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
            .getOrNull().orEmpty()
    }
    // Kept with remember rather than in the view model. It is shared with DeleteRowContent, which
    // opens the dialog by setting it to true.
    val showDeleteDialog = remember { mutableStateOf(false) }

    // The confirm button closes the dialog before calling deleteAccount. Navigation to login is
    // handed over as onDeleted, so it happens only when the view model reports success.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            title = { Text("¿Eliminar tu cuenta?") },
            text = { Text("Se borrarán tu cuenta y tus datos. Esta acción no se puede deshacer.") },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteDialog.value = false
                    viewModel.deleteAccount(onDeleted = onNavigateToLogin)
                }) { Text("Eliminar", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog.value = false }) { Text("Cancelar") }
            }
        )
    }

    // El error queda a la vista hasta que el usuario lo cierra.
    (deleteState as? DeleteAccountState.Error)?.let { error ->
        AlertDialog(
            onDismissRequest = { viewModel.clearDeleteError() },
            title = { Text("No se pudo eliminar la cuenta") },
            text = { Text(error.message) },
            confirmButton = {
                TextButton(onClick = { viewModel.clearDeleteError() }) { Text("Entendido") }
            }
        )
    }

    // The top bar uses the background color, so it blends with the scrolling column below.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Ajustes") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
        ) {
            // Three groups follow in fixed order: notifications, information, account.
            SectionTitle("Notificaciones")
            // Pedidos y chat dependen del interruptor general: apagado, quedan deshabilitados.
            ToggleRow("Todas las notificaciones", "Activá o pausá todos los avisos", allEnabled, true) {
                viewModel.setAll(it)
            }
            // The row keeps its own checked value but takes allEnabled as enabled. With the
            // general switch off, it still shows the stored choice but cannot be toggled.
            ToggleRow("Pedidos", "Cambios de estado de tus compras y ventas", ordersEnabled, allEnabled) {
                viewModel.setOrders(it)
            }
            // Gated the same way as the orders row.
            ToggleRow("Mensajes", "Nuevos mensajes del chat", chatEnabled, allEnabled) {
                viewModel.setChat(it)
            }

            SectionTitle("Información")
            // SettingsScreenBody returns a function value, and the trailing () calls it right away
            // in this column.
            SettingsScreenBody(onOpenDoc = onNavigateToInfo, appVersion = appVersion)()

            SectionTitle("Cuenta")
            // While the deletion runs, the progress row takes the place of the delete entry, so
            // the dialog cannot be opened again until deleteState leaves Loading.
            if (deleteState == DeleteAccountState.Loading) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A 24 dp indicator with a 2 dp stroke matches the size of the row icons.
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(16.dp))
                    Text("Eliminando cuenta…", style = MaterialTheme.typography.bodyLarge)
                }
            } else {
                // Like the information section, this calls the returned function value at once. It
                // receives the dialog state so it can open the confirmation.
                DeleteRowContent(showDeleteDialog)()
            }
        }
    }
}

/**
 * A section header in the primary color. Its 20 dp top padding and 4 dp bottom padding space the
 * groups apart.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.labelLarge,
        fontWeight = FontWeight.SemiBold,
        color = primary,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 4.dp)
    )
}

/**
 * A switch row whose whole surface is the tap target. When enabled is false, both the row and the
 * Switch are disabled together.
 */
@Composable
private fun ToggleRow(
    title: String,
    subtitle: String,
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Toda la fila conmuta el interruptor.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text column takes the remaining width, which pushes the switch to the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            Text(
                subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // Passing null to onCheckedChange makes the Switch display-only. Taps go to the row's
        // toggleable, so a change fires once instead of twice.
        Switch(checked = checked, onCheckedChange = null, enabled = enabled)
    }
}

/** Fila de navegación: ícono, título, subtítulo y flecha. */
@Composable
internal fun InfoRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // The icon takes the theme primary and the title the normal onSurface color.
    SettingsRow(icon, title, subtitle, primary, MaterialTheme.colorScheme.onSurface, onClick)
}

/** Como [InfoRow], en el color de error, para acciones que no se deshacen. */
@Composable
internal fun DangerRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // The icon and the title both use the error color; only the subtitle keeps onSurfaceVariant.
    val error = MaterialTheme.colorScheme.error
    SettingsRow(icon, title, subtitle, error, error, onClick)
}

/**
 * Shared body for InfoRow and DangerRow. Only the two colors passed in differ between them.
 */
@Composable
private fun SettingsRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    iconTint: Color,
    titleColor: Color,
    onClick: () -> Unit,
) {
    // 16 dp de margen + 24 dp de ícono + 16 dp de separación: los divisores arrancan en 56 dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description because the title next to it already names the row.
        Icon(icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(16.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge, color = titleColor)
            Text(
                subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // The trailing arrow is also unlabeled, since it only marks the row as navigable.
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
