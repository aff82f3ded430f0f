package com.teldenor.marketplace.ui.publish

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.Artisan
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.model.ProductCategory
import com.teldenor.marketplace.data.model.ProductVariants
import com.teldenor.marketplace.data.repository.ProductRepository
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource
import com.teldenor.marketplace.domain.usecase.AcceptLegalUseCase
import com.teldenor.marketplace.domain.usecase.SaveProductUseCase
import com.teldenor.marketplace.ui.components.Celebrations
import com.teldenor.marketplace.ui.components.CelebrationManager
import com.teldenor.marketplace.util.OnboardingPreferences
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

@HiltViewModel
class PublishProductViewModel @Inject constructor(
    private val saveProductUseCase: SaveProductUseCase,
    private val storageDataSource: FirebaseStorageDataSource,
    private val auth: FirebaseAuth,
    private val firestore: FirebaseFirestore,
    private val productRepository: ProductRepository,
    private val onboardingPreferences: OnboardingPreferences,
    private val acceptLegalUseCase: AcceptLegalUseCase,
    private val celebrationManager: CelebrationManager
) : ViewModel() {

    /** Acuerdo del vendedor aceptado el v1.1 (antes de publicar). Persistido — se prellena. */
    private val _sellerAgreementAccepted = MutableStateFlow(false)
    val sellerAgreementAccepted: StateFlow<Boolean> = _sellerAgreementAccepted.asStateFlow()

    /**
     * The flag flips immediately so publish works before the preference write completes.
     */
    fun acceptSellerAgreement() {
        _sellerAgreementAccepted.value = true
        acceptLegalUseCase.invoke("seller", "1.1")
        viewModelScope.launch {
            onboardingPreferences.setSellerAgreementVersion("1.1")
        }
    }

    /**
     * Until this read finishes the flag stays false. The stored version must equal the "1.1"
     * written in acceptSellerAgreement, or earlier acceptances are ignored.
     */
    init {
        viewModelScope.launch {
            val v = onboardingPreferences.getSellerAgreementVersion()
            _sellerAgreementAccepted.value = v == "1.1"
        }
    }

    private val _hashtagSuggestions = MutableStateFlow<List<String>>(emptyList())
    val hashtagSuggestions: StateFlow<List<String>> = _hashtagSuggestions.asStateFlow()

    private var suggestJob: Job? = null

    /**
     * This block must stay below the declarations of _hashtagSuggestions and suggestJob.
     * Initializers run in textual order, so placed earlier the flow would still be null, and the
     * later `= null` initializer would overwrite the job started here.
     */
    init {
        // Catálogo de hashtags para autocompletar (populares).
        onHashtagQuery("")
    }

    /**
     * Filtra las sugerencias al escribir. [q] vacío → populares; con texto, sugerencias del
     * repositorio. Debounced 200 ms.
     */
    fun onHashtagQuery(q: String) {
        suggestJob?.cancel()
        // This is a debounce. Each call cancels the pending lookup, so only a query left unchanged
        // for 200 ms reaches the repository. A blank query asks for 12 popular tags, and text asks
        // for up to 8 suggestions.
        suggestJob = viewModelScope.launch {
            delay(200L)
            _hashtagSuggestions.value =
                if (q.isBlank()) productRepository.getPopularHashtags(12)
                else productRepository.suggestHashtags(q, 8)
        }
    }

    private val _uiState = MutableStateFlow<PublishUiState>(PublishUiState.Idle)
    val uiState: StateFlow<PublishUiState> = _uiState.asStateFlow()

    // Gestión de imágenes locales antes de subir
    private val _images = MutableStateFlow<List<Uri>>(emptyList())
    val images: StateFlow<List<Uri>> = _images.asStateFlow()

    private val _showTutorial = MutableStateFlow(false)
    val showTutorial: StateFlow<Boolean> = _showTutorial.asStateFlow()

    /**
     * This must stay below _showTutorial for the same reason: initializers and init blocks run top
     * to bottom.
     */
    init {
        viewModelScope.launch {
            if (!onboardingPreferences.isPublishTutorialSeen()) {
                _showTutorial.value = true
            }
        }
    }

    fun dismissTutorial() {
        _showTutorial.value = false
        viewModelScope.launch {
            onboardingPreferences.setPublishTutorialSeen()
        }
    }

    // Máximo 7 imágenes
    val maxImages = 7

    fun addImages(uris: List<Uri>) {
        // Duplicates are dropped and the earlier entry kept, and the list is cut at maxImages.
        // Example: 6 stored plus 3 new gives 7, and the extra 2 are discarded silently.
        val combined = (_images.value + uris).distinctBy { it }.take(maxImages)
        _images.value = combined
    }

    fun removeImage(index: Int) {
        val list = _images.value.toMutableList()
        if (index < list.size) {
            list.removeAt(index)
            _images.value = list
        }
    }

    /**
     * Categorización guiada. La categoría se guarda como rubro del producto.
     * Si la categoría trae preset, autoconfigura las variantes sugeridas y prende el switch;
     * sin categoría, el rubro sale del primer hashtag.
     */
    private val _categoryId = MutableStateFlow("")
    val categoryId: StateFlow<String> = _categoryId.asStateFlow()

    private val _variantsEnabled = MutableStateFlow(false)
    val variantsEnabled: StateFlow<Boolean> = _variantsEnabled.asStateFlow()

    private val _variants = MutableStateFlow(ProductVariants())
    val variants: StateFlow<ProductVariants> = _variants.asStateFlow()

    fun setCategory(id: String) {
        _categoryId.value = id
        // The id is stored even when it matches no category. Publishing then uses the hashtag
        // fallback.
        val cat = ProductCategory.byId(id) ?: return
        // A preset replaces any variants already entered. Picking a category without a preset
        // leaves the current variants and switch as they are.
        if (cat.hasPreset) {
            // Categoría con estructura fija: plantilla lista, el artesano solo pone valores.
            _variants.value = ProductVariants(
                attr1Name = cat.attr1Name, attr1Options = cat.attr1Options,
                attr2Name = cat.attr2Name, attr2Options = cat.attr2Options,
                priceAttr = cat.priceAttr
            )
            _variantsEnabled.value = true
        }
    }

    fun toggleVariants(enabled: Boolean) { _variantsEnabled.value = enabled }

    fun setAttr1Name(v: String) { _variants.value = _variants.value.copy(attr1Name = v) }
    fun setAttr2Name(v: String) { _variants.value = _variants.value.copy(attr2Name = v) }
    fun setPriceAttr(n: Int) { _variants.value = _variants.value.copy(priceAttr = n) }

    fun addOption(attrIndex: Int, value: String) {
        // The value is trimmed. Blank and repeated options are ignored.
        val v = value.trim()
        if (v.isBlank()) return
        val cur = _variants.value
        // Any attrIndex other than 1 targets attribute 2.
        _variants.value = if (attrIndex == 1) {
            if (v in cur.attr1Options) cur else cur.copy(attr1Options = cur.attr1Options + v)
        } else {
            if (v in cur.attr2Options) cur else cur.copy(attr2Options = cur.attr2Options + v)
        }
    }

    fun removeOption(attrIndex: Int, value: String) {
        val cur = _variants.value
        _variants.value = if (attrIndex == 1)
            cur.copy(attr1Options = cur.attr1Options - value)
        else
            cur.copy(attr2Options = cur.attr2Options - value)
    }

    /** Precio por opción del atributo de precio (p.ej. talle "L" = 14000). */
    fun setOptionPrice(option: String, price: Int) {
        val m = _variants.value.optionPrices.toMutableMap()
        // A price of 0 or less removes the option's price instead of storing it.
        if (price > 0) m[option] = price else m.remove(option)
        _variants.value = _variants.value.copy(optionPrices = m)
    }

    /** Stock directo de una combinación (clave `comboKey`). 0 lo limpia. */
    fun setComboStock(comboKey: String, stock: Int) {
        val m = _variants.value.stock.toMutableMap()
        // Stock of 0 or less removes the key, so the map holds only positive stock.
        if (stock > 0) m[comboKey] = stock else m.remove(comboKey)
        _variants.value = _variants.value.copy(stock = m)
    }

    /** Atajo: aplica el mismo stock a todas las combinaciones. */
    fun applyStockToAll(stock: Int) {
        val v = _variants.value
        val m = mutableMapOf<String, Int>()
        // The whole map is rebuilt. Keys outside the current combos are dropped, and stock of 0 or
        // less clears everything.
        if (stock > 0) for (combo in v.combos()) m[v.comboKey(combo)] = stock
        _variants.value = v.copy(stock = m)
    }

    /**
     * [hashtags] -> tokens libres seleccionados por el artesano
     * [priceStr] -> precio genérico treat as Int
     * [stockStr] -> stock disponible
     * [description] -> descripción detallada
     * [city] -> ciudad
     */
    fun publish(
        name: String,
        hashtags: List<String>,
        priceStr: String,
        stockStr: String,
        description: String,
        city: String,
        // Opcionales
        zona: String = "",
        deliveryOptions: List<String> = emptyList(),
        lat: Double = 0.0,
        lng: Double = 0.0,
        mapsLink: String = "",
        collection: String = "",
        variantLabel: String = "",
        variantOptions: List<String> = emptyList()
    ) {
        val variants = _variants.value
        // Matrix mode needs both the switch on and variants.isActive.
        val useMatrix = _variantsEnabled.value && variants.isActive

        // En modo variantes, el precio sale de las combinaciones y el stock es la suma por combo.
        val price = if (useMatrix && variants.priceAttr != 0) variants.minPrice() else priceStr.toIntOrNull()
        // Elvis binds inside the else branch. "5" gives 5, a blank field defaults to 1, and
        // non-numeric text gives null, which is rejected below. In matrix mode the stock is the
        // sum over combos.
        val stock = if (useMatrix) variants.totalStock() else stockStr.toIntOrNull() ?: if (stockStr.isBlank()) 1 else null

        if (name.isBlank() || city.isBlank()) {
            _uiState.value = PublishUiState.Error("Completá el nombre y la ciudad")
            return
        }
        // This runs before the generic price check so a matrix user gets the message naming the
        // price attribute.
        if (useMatrix && variants.priceAttr != 0 && (price == null || price <= 0)) {
            _uiState.value = PublishUiState.Error("Poné el precio de cada variante (${variants.attrNameForPrice()})")
            return
        }
        if (price == null || price <= 0) {
            _uiState.value = PublishUiState.Error("Poné un precio válido")
            return
        }
        if (stock == null || stock <= 0) {
            _uiState.value = PublishUiState.Error(
                if (useMatrix) "Cargá el stock de al menos una variante" else "Poné un stock válido"
            )
            return
        }

        // "Consentimiento informado": el artesano declara que leyó y aceptó el Acuerdo de Vendedor (v1.1)
        // antes de publicar. Es un chequeo de UI (no afecta los datos del producto). Persistido —
        // si ya lo aceptó antes, se acepta solo.
        if (!_sellerAgreementAccepted.value) {
            // This is checked after field validation, so field errors are reported first.
            _uiState.value = PublishUiState.Error("Aceptá el Acuerdo de Vendedor para publicar")
            return
        }

        // The session is checked before launching, so no upload or write starts without a uid.
        val currentUid = auth.currentUser?.uid ?: run {
            _uiState.value = PublishUiState.Error("Sesión expirada. Volvé a iniciar sesión.")
            return
        }

        viewModelScope.launch {
            _uiState.value = PublishUiState.Loading("Obteniendo datos del artesano...")
            
            // Obtener datos del artesano para desnormalizar
            val (artesanoNombre, artesanoFoto) = getArtisanBasics(currentUid)

            // The id is created before uploading so images are stored under the same id the
            // product is saved with.
            val productId = UUID.randomUUID().toString()
            
            // Subir imágenes; las que fallan se omiten
            val uploadedUrls = mutableListOf<String>()
            
            if (_images.value.isNotEmpty()) {
                _uiState.value = PublishUiState.Loading("Subiendo fotos...")
                // A failed upload is skipped without an error, so a product can be published with
                // fewer images or none. Each upload keeps its original index i, so stored indexes
                // may have gaps.
                for ((i, uri) in _images.value.withIndex()) {
                    val res = storageDataSource.uploadProductImage(productId, uri, i)
                    if (res.isSuccess) {
                        uploadedUrls.add(res.getOrThrow())
                    }
                }
            }

            // Rubro: nombre de la categoría elegida o, si no hay, el primer hashtag.
            // Los campos de texto se guardan recortados.
            _uiState.value = PublishUiState.Loading("Publicando producto...")
            // An unknown category id falls back to the first hashtag. With no category and no
            // hashtags the rubro is "".
            val rubro = ProductCategory.byId(_categoryId.value)?.name ?: hashtags.firstOrNull() ?: ""
            // The first uploaded URL becomes imageUrl and the rest go to additionalImages. With no
            // uploads, imageUrl is "" and the gallery is empty.
            val savedData = Product(
                id = productId,
                name = name.trim(),
                category = rubro,
                hashtags = hashtags,
                city = city.trim(),
                zona = zona.trim(),
                deliveryOptions = deliveryOptions,
                collection = collection.trim(),
                variantLabel = variantLabel.trim(),
                variantOptions = variantOptions,
                variantMatrix = if (useMatrix) variants.toJson() else "",
                lat = lat,
                lng = lng,
                mapsLink = mapsLink.trim(),
                priceBs = price,
                imageUrl = uploadedUrls.firstOrNull() ?: "",
                additionalImages = if (uploadedUrls.size > 1) uploadedUrls.drop(1) else emptyList(),
                description = description.trim(),
                rating = 0.0,
                reviewCount = 0,
                artisan = Artisan(
                    id = currentUid,
                    name = artesanoNombre,
                    city = city.trim(),
                    photoUrl = artesanoFoto
                ),
                stock = stock
            )

            saveProductUseCase(savedData)
                .onSuccess {
                    // Confetti la primera vez que se publica; antes de Success, que cierra la
                    // pantalla y con ella este scope.
                    celebrationManager.celebrateOnce(Celebrations.FIRST_PUBLISH)
                    _uiState.value = PublishUiState.Success
                }
                .onFailure { error ->
                    _uiState.value = PublishUiState.Error(error.message ?: "Error al publicar")
                }
        }
    }

    fun resetError() {
        _uiState.value = PublishUiState.Idle
    }

    private suspend fun getArtisanBasics(uid: String): Pair<String, String> {
        return suspendCancellableCoroutine { cont ->
            firestore.collection("users").document(uid)
                .get()
                .addOnSuccessListener { snap: DocumentSnapshot ->
                    val name = snap.getString("nombre") ?: "Artesano"
                    val photo = snap.getString("fotoUrl") ?: ""
                    cont.resume(Pair(name, photo))
                }
                .addOnFailureListener {
                    // A failed profile read still resumes with defaults, so publishing always
                    // continues with "Artesano" and no photo.
                    cont.resume(Pair("Artesano", ""))
                }
        }
    }
}
