/*
 * Holds an artisan's store customization draft as Compose state, fills it from the saved profile,
 * and writes it back through OrderRepository.saveStoreCustomization. The init block calls load
 * and, for a signed-in user, also collects the artisan's products and reads name, city and photo
 * from the Firestore users document for the preview. Picked images are uploaded through
 * FirebaseStorageDataSource, and the returned URLs land in coverUrl or gallery. draftProfile lays
 * the unsaved fields over the loaded profile, and buildPreviewState wraps that draft for the
 * storefront preview. uiState moves between Loading, Ready, Saving, Saved and Error, and
 * resetSavedFlag turns Saved back into Ready.
 */
package com.teldenor.marketplace.ui.artisan

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.Artisan
import com.teldenor.marketplace.data.model.ArtisanPublicProfile
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.model.StoreThemeConfig
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase
import com.teldenor.marketplace.ui.artisans.ArtisanProfileUiState
import com.teldenor.marketplace.ui.components.CelebrationManager
import com.teldenor.marketplace.ui.components.Celebrations
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Loads the artisan's public profile, lets the artisan edit cover / name / bio /
 * social links / accent / badges / policies / gallery / theme as a draft, and
 * saves it. [buildPreviewState] builds a preview of the store from the current
 * draft, so it reflects unsaved edits.
 */
@HiltViewModel
class StoreCustomizationViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val storageDataSource: FirebaseStorageDataSource,
    private val observeProductsByArtisanUseCase: ObserveProductsByArtisanUseCase,
    private val auth: FirebaseAuth,
    private val firestore: FirebaseFirestore,
    private val celebrationManager: CelebrationManager
) : ViewModel() {

    /**
     * Starts as Loading. load sets Ready once the profile arrives, or Error when nobody is signed
     * in. A failed upload also replaces the state with Error.
     */
    private val _uiState = MutableStateFlow<StoreCustomizationUiState>(StoreCustomizationUiState.Loading)
    val uiState: StateFlow<StoreCustomizationUiState> = _uiState.asStateFlow()

    /**
     * The cover and gallery flags are kept apart so each upload area can show its own progress.
     * Each flag goes back to false after its upload coroutine has handled the result.
     */
    private val _uploadingCover = MutableStateFlow(false)
    val uploadingCover: StateFlow<Boolean> = _uploadingCover.asStateFlow()

    private val _uploadingGallery = MutableStateFlow(false)
    val uploadingGallery: StateFlow<Boolean> = _uploadingGallery.asStateFlow()

    /**
     * Draft fields hold the raw input in Compose state, so each edit recomposes the screen.
     * Trimming happens only in draftProfile and save.
     */
    var coverUrl by mutableStateOf("")
    var storeName by mutableStateOf("")
    var description by mutableStateOf("")
    var instagram by mutableStateOf("")
    var facebook by mutableStateOf("")
    var tiktok by mutableStateOf("")
    var whatsapp by mutableStateOf("")
    var accentColor by mutableStateOf("")
    /**
     * selectedBadges and gallery are always replaced with new lists, because Compose state only
     * notices when the value is reassigned.
     */
    var selectedBadges by mutableStateOf<List<String>>(emptyList())
    var policies by mutableStateOf("")
    var gallery by mutableStateOf<List<String>>(emptyList())

    // Storefront theme being edited. It is saved only when `themePattern` is not
    // blank and not "ninguno".
    var themePattern by mutableStateOf("")
    var themePatternColor by mutableStateOf("")
    var themeBgColor by mutableStateOf("")

    // Storefront template, also applied to the preview draft before saving.
    var storeTemplate by mutableStateOf("")

    /**
     * Serves as the base for draftProfile's copy, so fields not edited here, such as photoUrl and
     * attentionHours, keep their saved values. It stays an empty profile until load finishes.
     */
    private var loadedProfile: ArtisanPublicProfile = ArtisanPublicProfile()
    /**
     * The seller fields feed only the fallback Artisan in buildPreviewState. The name falls back
     * to "Mi tienda" when the users document has a blank or missing name.
     */
    private var sellerName by mutableStateOf("Mi tienda")
    private var sellerCity by mutableStateOf("")
    private var sellerPhoto by mutableStateOf("")
    /**
     * Only the product flow collected in init can change this, because the setter is private.
     */
    var previewProducts by mutableStateOf<List<Product>>(emptyList()); private set

    init {
        load()
        // Without a signed-in user, no products or seller info are fetched, so the preview keeps
        // its defaults and load has already set Error.
        val uid = auth.currentUser?.uid
        if (uid != null) {
            viewModelScope.launch {
                // The collection lasts as long as viewModelScope, so the preview follows later
                // product changes.
                observeProductsByArtisanUseCase(uid).collect { previewProducts = it }
            }
            // A one-time read with only a success listener. If it fails, the seller fields keep
            // their defaults.
            firestore.collection("users").document(uid)
                .get()
                .addOnSuccessListener { doc ->
                    sellerName = doc.getString("nombre")?.takeIf { it.isNotBlank() } ?: "Mi tienda"
                    sellerCity = doc.getString("ciudad") ?: ""
                    sellerPhoto = doc.getString("fotoUrl") ?: ""
                }
        }
    }

    fun load() {
        // Without a user, the state is set to Error and no coroutine is started.
        val uid = auth.currentUser?.uid ?: run {
            _uiState.value = StoreCustomizationUiState.Error("Sesión no iniciada")
            return
        }
        viewModelScope.launch {
            // Every draft field is overwritten from the fetched profile, so calling load again
            // throws away unsaved edits.
            val profile = orderRepository.getArtisanProfile(uid)
            loadedProfile = profile
            coverUrl = profile.coverUrl
            storeName = profile.storeName
            description = profile.bio
            instagram = profile.instagram
            facebook = profile.facebook
            tiktok = profile.tiktok
            whatsapp = profile.whatsapp
            accentColor = profile.accentColor
            selectedBadges = profile.badges()
            policies = profile.storePolicies
            gallery = profile.gallery()
            // The badges, the gallery and the theme are read through profile helpers rather than
            // the raw stored strings that draftProfile and save write.
            val theme = profile.theme()
            themePattern = theme.pattern
            themePatternColor = theme.patternColor
            themeBgColor = theme.bgColor
            storeTemplate = profile.storeTemplate
            // Ready is set only after every draft field has been filled, so the form never shows a
            // half-loaded profile.
            _uiState.value = StoreCustomizationUiState.Ready
        }
    }

    /**
     * Re-reads only the saved template from the profile, leaving the other
     * unsaved draft fields untouched.
     */
    fun reloadTemplate() {
        // Without a user, nothing happens and the state is left as it was.
        val uid = auth.currentUser?.uid ?: return
        viewModelScope.launch {
            storeTemplate = orderRepository.getArtisanProfile(uid).storeTemplate
        }
    }

    fun onCoverPicked(uri: Uri) {
        val uid = auth.currentUser?.uid ?: return
        _uploadingCover.value = true
        viewModelScope.launch {
            // The file name is fixed per user as cover_<uid>.jpg. coverUrl changes only when the
            // upload succeeds, so a failure keeps the previous cover.
            storageDataSource.uploadImage(uri, "cover_$uid.jpg")
                .onSuccess { coverUrl = it }
                .onFailure { _uiState.value = StoreCustomizationUiState.Error("No se pudo subir la portada") }
            _uploadingCover.value = false
        }
    }

    fun onAccentSelected(hex: String) {
        // Tapping the already-selected color clears it.
        accentColor = if (accentColor == hex) "" else hex
    }

    fun toggleBadge(label: String) {
        // A label that is already selected is always removed, even at the limit. A new label is
        // ignored once MAX_BADGES is reached. For example, with 6 badges selected, tapping a
        // seventh leaves the list unchanged, while tapping one of the six leaves 5.
        selectedBadges = when {
            label in selectedBadges -> selectedBadges - label
            selectedBadges.size >= MAX_BADGES -> selectedBadges
            else -> selectedBadges + label
        }
    }

    /** Uploads [uris] one at a time and appends the resulting URLs to [gallery],
     *  stopping once it holds [MAX_GALLERY] images. */
    fun onGalleryImagesPicked(uris: List<Uri>) {
        val uid = auth.currentUser?.uid ?: return
        // slotsLeft only serves the early exit. Because uploads append as they finish, the loop
        // checks gallery.size again before each upload and once more before appending. For
        // example, with 4 images and 3 picked, the first two are uploaded and the third is
        // skipped. return@forEachIndexed skips only that item.
        val slotsLeft = MAX_GALLERY - gallery.size
        if (uris.isEmpty() || slotsLeft <= 0) return
        _uploadingGallery.value = true
        viewModelScope.launch {
            uris.forEachIndexed { index, uri ->
                if (gallery.size >= MAX_GALLERY) return@forEachIndexed
                // The uid, the current time in milliseconds and the index go into the name, so
                // files from one batch get distinct names. A failed upload sets Error, and the
                // loop carries on with the next uri.
                storageDataSource.uploadImage(uri, "gallery_${uid}_${System.currentTimeMillis()}_$index.jpg")
                    .onSuccess { url -> if (gallery.size < MAX_GALLERY) gallery = gallery + url }
                    .onFailure { _uiState.value = StoreCustomizationUiState.Error("No se pudo subir una foto") }
            }
            _uploadingGallery.value = false
        }
    }

    fun removeGalleryImage(url: String) {
        // List minus an element removes only its first occurrence.
        gallery = gallery - url
    }

    /**
     * Selects [preset]'s values live (both overlay pattern and base color), or
     * resets to the default theme if [preset] is already the active one (toggle).
     */
    fun selectThemePreset(preset: com.teldenor.marketplace.data.model.StoreThemeConfig.Preset) {
        // matches checks the preset against all three theme fields. Tapping the active preset
        // clears all three to empty strings, which draftProfile and save then turn into an empty
        // storeTheme.
        if (preset.matches(themePattern, themePatternColor, themeBgColor)) {
            themePattern = ""
            themePatternColor = ""
            themeBgColor = ""
        } else {
            themePattern = preset.pattern
            themePatternColor = preset.patternColor
            themeBgColor = preset.bgColor
        }
    }

    /** The currently-edited theme, for rendering/selection checks. */
    fun currentTheme(): com.teldenor.marketplace.data.model.StoreThemeConfig =
        com.teldenor.marketplace.data.model.StoreThemeConfig(themePattern, themePatternColor, themeBgColor)

    /** The current draft, reassembled into an [ArtisanPublicProfile] for the preview. */
    fun draftProfile(): ArtisanPublicProfile = loadedProfile.copy(
        bio = description.trim(),
        coverUrl = coverUrl.trim(),
        storeName = storeName.trim(),
        instagram = instagram.trim(),
        facebook = facebook.trim(),
        tiktok = tiktok.trim(),
        whatsapp = whatsapp.trim(),
        accentColor = accentColor.trim(),
        storeTemplate = storeTemplate,
        storeBadges = selectedBadges.toJsonArray(),
        storePolicies = policies.trim(),
        galleryUrls = gallery.toJsonArray(),
        storeTheme = if (themePattern.isNotBlank() && themePattern != "ninguno") {
            // This follows the same rule as save: a blank or "ninguno" pattern gives an empty
            // storeTheme, so the preview matches what would be stored. storeTemplate is copied as
            // it is, without trimming.
            com.teldenor.marketplace.data.model.StoreThemeConfig(themePattern, themePatternColor, themeBgColor).toJson()
        } else {
            ""
        }
    )

    /**
     * Builds the preview state from the current draft, using the artisan of the
     * first preview product, or an Artisan built from this ViewModel's seller
     * info when there is no product yet.
     */
    fun buildPreviewState(): ArtisanProfileUiState {
        val draft = draftProfile()
        // The first product, if there is one, supplies the artisan shown in the preview.
        val realFeaturedProduct = previewProducts.firstOrNull()
        // Whichever artisan is chosen gets a photoUrl from the draft if that is not blank.
        // Otherwise it uses the first product's artisan photo, and failing that sellerPhoto. The
        // draft's photoUrl comes unchanged from loadedProfile.
        val previewArtisan = (
            realFeaturedProduct?.artisan ?: Artisan(
                id = auth.currentUser?.uid ?: "",
                name = sellerName,
                city = sellerCity,
                photoUrl = sellerPhoto,
                verified = true
            )
            ).copy(photoUrl = draft.photoUrl.ifBlank { realFeaturedProduct?.artisan?.photoUrl ?: sellerPhoto })
        return ArtisanProfileUiState(
            previewArtisan,
            draft.bio,
            draft.attentionHours,
            previewProducts,
            false,
            false,
            draft
        )
    }

    /**
     * Writes the strings as a JSON array. For example, listOf("Hecho a mano") becomes ["Hecho a
     * mano"], and an empty list becomes [].
     */
    private fun List<String>.toJsonArray(): String = JSONArray(this).toString()

    fun save() {
        val uid = auth.currentUser?.uid ?: return
        // Saving is set before the coroutine starts, so the screen reacts right away.
        _uiState.value = StoreCustomizationUiState.Saving
        viewModelScope.launch {
            // The trimmed values passed here match the ones draftProfile builds, but they are sent
            // as separate arguments. storeTemplate is not one of them.
            val result = orderRepository.saveStoreCustomization(
                artisanId = uid,
                coverUrl = coverUrl.trim(),
                storeName = storeName.trim(),
                bio = description.trim(),
                instagram = instagram.trim(),
                facebook = facebook.trim(),
                tiktok = tiktok.trim(),
                whatsapp = whatsapp.trim(),
                accentColor = accentColor.trim(),
                storeBadges = selectedBadges.toJsonArray(),
                storePolicies = policies.trim(),
                galleryUrls = gallery.toJsonArray(),
                storeTheme = if (themePattern.isNotBlank() && themePattern != "ninguno") {
                    // An empty storeTheme means no theme: a blank pattern or "ninguno" drops the
                    // pattern and both colors, even if colors were picked.
                    com.teldenor.marketplace.data.model.StoreThemeConfig(themePattern, themePatternColor, themeBgColor).toJson()
                } else {
                    ""
                }
            )
            result
                .onSuccess {
                    // The celebration runs in its own coroutine, so Saved is set without waiting
                    // for it.
                    _uiState.value = StoreCustomizationUiState.Saved
                    // The artisan just finished tuning how their store looks.
                    viewModelScope.launch { celebrationManager.celebrateOnce(Celebrations.FIRST_CUSTOMIZE) }
                }
                .onFailure {
                    // Falls back to "No se pudo guardar" when the exception has no message.
                    _uiState.value = StoreCustomizationUiState.Error(
                        it.message ?: "No se pudo guardar"
                    )
                }
        }
    }

    fun resetSavedFlag() {
        // Only Saved becomes Ready. Error, Saving and Loading are left as they are.
        if (_uiState.value is StoreCustomizationUiState.Saved) {
            _uiState.value = StoreCustomizationUiState.Ready
        }
    }

    companion object {
        /** Badge labels the artisan can pick from. */
        val BADGE_OPTIONS: List<String> = listOf(
            "Hago encargos",
            "Envío a todo el país",
            "Respondo rápido",
            "Pago contra entrega",
            "Hecho a mano",
            "Listo para regalo",
            "Envío el mismo día",
            "Atención personalizada"
        )
        /**
         * These limits are enforced by toggleBadge and onGalleryImagesPicked.
         */
        const val MAX_BADGES = 6
        const val MAX_GALLERY = 6
    }
}
