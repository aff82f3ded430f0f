/*
 * Renders the first checkout step, where the buyer picks a delivery method and enters contact and
 * address details, backed by the view model's saved address, current draft and offered methods.
 * Collected flows feed two effects: one keeps the chosen method among the offered ones, and the
 * other copies draft or saved values into the form once. Fields are held in saveable local state
 * and sent to the view model only when the continue button passes validation, which happens before
 * navigation. A helper maps the method keys it knows to icons and gives every other key a shipping
 * icon.
 */
package com.teldenor.marketplace.ui.checkout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Handshake
import androidx.compose.material.icons.filled.TwoWheeler
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.data.model.DeliveryOption
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/** Step 1 of checkout — how they want it and where it goes. */
@Composable
fun CheckoutDeliveryScreen(
    onBack: () -> Unit,
    onContinue: () -> Unit,
    viewModel: CheckoutDeliveryViewModel = hiltViewModel()
) {
    // Each flow is collected as Compose state, so a new emission recomposes the screen and can
    // re-trigger the effects that are keyed on it.
    val saved by viewModel.saved.collectAsState()
    val draft by viewModel.draft.collectAsState()
    val vendorOpts by viewModel.availableDeliveryOptions.collectAsState()

    // Fall back to every delivery method when none are available.
    val methods = vendorOpts.ifEmpty { DeliveryOption.all.map { it.key } }

    // Blank means no method chosen yet; rememberSaveable keeps a user's pick across recreation and
    // the effect below keeps it while it is offered.
    var method by rememberSaveable { mutableStateOf("") }
    // Re-runs whenever the offered methods or the draft's method change, but assigns only while
    // the choice is blank or no longer offered (the seller's own options can arrive after every
    // method was shown). A draft method is reused only if it is still offered, else the first
    // option is taken. If the list is empty, the choice stays "" and a later emission can fill it.
    LaunchedEffect(methods, draft.method) {
        // A blank choice is never in the list, so this also covers the first run; with methods
        // ["delivery", "en_persona"] and a draft method missing from that list, "delivery" is
        // picked.
        if (method !in methods) {
            method = draft.method.takeIf { it in methods } ?: methods.firstOrNull().orEmpty()
        }
    }
    // Recomputed on every recomposition from the current method, so switching methods immediately
    // shows or hides the address fields and changes what validation requires.
    val needsAddress = deliveryMethodNeedsAddress(method)

    // Prefill once: from the live draft, else from the saved address.
    var name by rememberSaveable { mutableStateOf("") }
    var phone by rememberSaveable { mutableStateOf("") }
    var address by rememberSaveable { mutableStateOf("") }
    var city by rememberSaveable { mutableStateOf("") }
    var notes by rememberSaveable { mutableStateOf("") }
    var prefilled by rememberSaveable { mutableStateOf(false) }
    // The effect re-runs on each new saved or draft value, but prefilled turns true only when a
    // source actually had data. This lets a later emission still fill the form, while later draft
    // updates cannot overwrite what the user typed.
    LaunchedEffect(saved, draft) {
        if (!prefilled) {
            // The draft wins whenever it has a name or phone; it is the only source of notes, so
            // prefilling from the saved address leaves notes blank.
            if (draft.name.isNotBlank() || draft.phone.isNotBlank()) {
                name = draft.name
                phone = draft.phone
                address = draft.address
                city = draft.city
                notes = draft.notes
                prefilled = true
            } else if (!saved.isEmpty) {
                name = saved.name
                phone = saved.phone
                address = saved.address
                city = saved.city
                prefilled = true
            }
        }
    }

    // Error flags are set only by validate and cleared when the matching field is edited, so an
    // error stays shown until the user types.
    var nameError by rememberSaveable { mutableStateOf(false) }
    var phoneError by rememberSaveable { mutableStateOf(false) }
    var addressError by rememberSaveable { mutableStateOf(false) }
    var cityError by rememberSaveable { mutableStateOf(false) }

    // Every flag is assigned before the result is returned, so all bad fields are marked at once
    // rather than just the first. For a method without an address, a name of "Ana" and a blank
    // phone, only phoneError becomes true and the result is false.
    fun validate(): Boolean {
        nameError = name.isBlank()
        phoneError = phone.isBlank()
        addressError = needsAddress && address.isBlank()
        cityError = needsAddress && city.isBlank()
        return !nameError && !phoneError && !addressError && !cityError
    }

    // The scaffold padding is applied before the scroll and the navigation-bar inset after it, so
    // the content starts below the top bar and its last item can scroll clear of the system bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Entrega") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // "Volver" is the icon's content description for accessibility services.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Index 0 matches this being step 1 of checkout.
            CheckoutStepsBar(0, Modifier.padding(vertical = 4.dp))

            Text(
                "¿Cómo querés recibir tu pedido?",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onSurface
            )
            Surface(
                shape = RoundedCornerShape(20.dp),
                color = surfaceContainerLow
            ) {
                // A pick is written straight into method; because it comes from the offered list,
                // the method effect leaves it alone.
                DeliveryMethodPicker(
                    options = methods,
                    selected = method,
                    onSelect = { method = it }
                )
            }

            Text(
                "Tus datos",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.padding(top = 4.dp)
            )

            // Typing clears only this field's error, so other errors stay visible until those
            // fields are edited or validation runs again.
            OutlinedTextField(
                value = name,
                onValueChange = { name = it; nameError = false },
                label = { Text("Nombre y apellido") },
                singleLine = true,
                isError = nameError,
                supportingText = {
                    if (nameError) Text("Ingresá tu nombre")
                },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                shape = RoundedCornerShape(14.dp),
                modifier = Modifier.fillMaxWidth()
            )

            // The phone keyboard type only changes the on-screen keyboard; validate checks nothing
            // but blankness, so any non-blank text passes.
            OutlinedTextField(
                value = phone,
                onValueChange = { phone = it; phoneError = false },
                label = { Text("Teléfono / WhatsApp") },
                singleLine = true,
                isError = phoneError,
                supportingText = {
                    if (phoneError) Text("Así el artesano puede coordinar la entrega")
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                shape = RoundedCornerShape(14.dp),
                placeholder = { Text("+595 981 123456") },
                modifier = Modifier.fillMaxWidth()
            )

            // Hidden fields keep their values, and validate skips them while needsAddress is
            // false.
            AnimatedVisibility(visible = needsAddress) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Passing null instead of a lambda drops the supporting-text slot entirely
                    // while there is no error.
                    OutlinedTextField(
                        value = address,
                        onValueChange = { address = it; addressError = false },
                        label = { Text("Dirección") },
                        singleLine = true,
                        isError = addressError,
                        supportingText = if (addressError) {
                            { Text("Ingresá la dirección de entrega") }
                        } else null,
                        shape = RoundedCornerShape(14.dp),
                        modifier = Modifier.fillMaxWidth()
                    )
                    OutlinedTextField(
                        value = city,
                        onValueChange = { city = it; cityError = false },
                        label = { Text("Ciudad / Departamento") },
                        singleLine = true,
                        isError = cityError,
                        supportingText = if (cityError) {
                            { Text("Ingresá la ciudad de entrega") }
                        } else null,
                        shape = RoundedCornerShape(14.dp),
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }

            // Notes are optional, so no error state is attached; maxLines caps the visible height
            // at three lines without forcing a single line.
            OutlinedTextField(
                value = notes,
                onValueChange = { notes = it },
                label = { Text("Instrucciones para la entrega") },
                placeholder = { Text("Timbre, portón, horario, referencias…") },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                shape = RoundedCornerShape(14.dp),
                maxLines = 3,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(Modifier.height(8.dp))
            // Nothing happens on a failed validation except that the error flags light up the
            // offending fields.
            Button(
                onClick = {
                    if (validate()) {
                        // Address and city are passed as typed even when the chosen method does
                        // not need them, because hiding the fields does not clear them.
                        viewModel.saveDraft(name, phone, method, address, city, notes)
                        // Called only after saveDraft, so the draft is handed to the view model
                        // before this screen is left.
                        onContinue()
                    }
                },
                shape = RoundedCornerShape(50.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primary
                ),
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Continuar al pago", fontWeight = FontWeight.Bold)
            }
            // Leaves room below the button at the end of the scrolled content.
            Spacer(Modifier.height(16.dp))
        }
    }
}

/** Icon for a delivery method key. */
fun deliveryIcon(key: String): ImageVector = when (key) {
    "punto_encuentro" -> Icons.Outlined.Place
    "delivery" -> Icons.Filled.TwoWheeler
    "en_persona" -> Icons.Filled.Handshake
    else -> Icons.Outlined.LocalShipping
}
