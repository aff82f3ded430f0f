package com.teldenor.marketplace.ui.navigation

import android.net.Uri
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.ui.components.CelebrationOverlay
import com.teldenor.marketplace.ui.components.CelebrationViewModel
import com.teldenor.marketplace.ui.components.VerifiedSellerTutorialDialog
import com.teldenor.marketplace.ui.components.bounceClick
import com.teldenor.marketplace.ui.onboarding.OnboardingViewModel
import com.teldenor.marketplace.ui.splash.SplashScreen
import com.teldenor.marketplace.ui.theme.onPrimaryContainer
import com.teldenor.marketplace.ui.theme.onSurfaceVariant
import com.teldenor.marketplace.ui.theme.primaryContainer
import com.teldenor.marketplace.ui.theme.surfaceContainerLow
import com.google.firebase.auth.FirebaseAuth

// Flujo: Splash → Onboarding → (Login | Main)
// Rutas principales
private const val ONBOARDING_ROUTE = "onboarding"
private const val LOGIN_ROUTE      = "login"
private const val REGISTER_ROUTE   = "register"
private const val FORGOT_PASSWORD_ROUTE = "forgot_password"
private const val MAIN_ROUTE = "main"

// Rutas del detalle de producto
private const val PRODUCT_DETAIL_ROUTE = "product_detail/{productId}"

// Búsqueda con filtros y tag
private const val SEARCH_ROUTE = "search?q={q}&cat={cat}&reg={reg}&price={price}&sort={sort}&tag={tag}"

internal fun searchRoute(
    query: String, category: String, region: String,
    price: String, sort: String, tag: String = ""
): String {
    // Los valores en blanco se envían como " " para no dejar vacío el argumento.
    val e = { s: String -> Uri.encode(s.ifBlank { " " }) }
    // Each value is URL-encoded, so a '&', '=' or '?' typed into a filter cannot split a value or
    // add a parameter.
    return "search?q=${e(query)}&cat=${e(category)}&reg=${e(region)}&price=${e(price)}&sort=${e(sort)}&tag=${e(tag)}"
}
/**
 * Searches by tag with every other filter at the SEARCH_ROUTE default; q is still sent as " ".
 */
internal fun hashtagRoute(tag: String) =
    searchRoute(query = "", category = "Todos", region = "Todas", price = "Todos", sort = "Sugerencias", tag = tag)

// Checkout (pantallas a pantalla completa, sin bottom nav)
private const val CHECKOUT_DELIVERY_ROUTE = "checkout_delivery"
private const val CHECKOUT_SUMMARY_ROUTE  = "checkout_summary"
/**
 * Same orderId/totalBs shape as PAYMENT_ROUTE; the payment screen passes its total on as an Int.
 */
private const val ORDER_SUCCESS_ROUTE     = "order_success/{orderId}/{totalBs}"
/**
 * totalBs is declared as IntType at the destination, so the value placed in the path must be a
 * whole number, e.g. "payment/o1/150". A value like "150.5" will not parse as an Int.
 */
private const val PAYMENT_ROUTE           = "payment/{orderId}/{totalBs}"

// Artesano
private const val ARTISAN_DASHBOARD_ROUTE = "artisan_dashboard?filter={filter}"
private const val STORE_CUSTOMIZATION_ROUTE = "store_customization"
private const val WALLET_ROUTE            = "mi_billetera"
private const val STORE_TEMPLATES_ROUTE       = "store_templates"
private const val STORE_TEMPLATE_PREVIEW_ROUTE = "store_template_preview/{artisanId}/{templateId}"
private const val STORE_SECTIONS_ROUTE    = "store_sections"
private const val COUPONS_ROUTE           = "coupons"
private const val ARTISAN_PROFILE_ROUTE   = "artisan_profile/{artisanId}"
private const val EDIT_PROFILE_ROUTE      = "edit_profile"
private const val SETTINGS_ROUTE          = "settings"
private const val SELLER_LEARN_ROUTE      = "seller_learn"
private const val SELLER_GUIDE_ROUTE      = "seller_guide/{guideId}"
private const val ARTISAN_MY_PRODUCTS_ROUTE = "artisan_my_products"
private const val SELLER_STATS_ROUTE      = "seller_stats"
private const val PUBLISH_PRODUCT_ROUTE   = "publish_product"
private const val EDIT_PRODUCT_ROUTE      = "edit_product/{productId}"

// Hub vendedor
private const val SELLER_ORDER_DETAIL_ROUTE = "seller_order_detail/{orderId}"

// Chat (mensajería comprador ↔ vendedor)
private const val CHAT_LIST_ROUTE = "chat_list"
/**
 * productId and artisanId are required path segments; chatId, buyerId and buyerName are optional
 * query values defaulting to "". Callers send different subsets. The chat list sends all three and
 * product detail omits buyerName. The buyer's orders send only buyerName, and the seller side
 * omits chatId.
 */
private const val CHAT_ROUTE      = "chat/{productId}/{artisanId}?chatId={chatId}&buyerId={buyerId}&buyerName={buyerName}"

// Rutas de nivel superior
private const val FAVORITES_ROUTE          = "favorites"
private const val CART_ROUTE               = "cart"
private const val ORDER_DETAIL_ROUTE       = "order_detail/{orderId}"
private const val LIVE_TRACKING_ROUTE      = "live_tracking/{orderId}"
private const val CONNECTION_ERROR_ROUTE   = "connection_error"
private const val CERCA_ROUTE              = "cerca"
private const val GIFT_MODE_ROUTE          = "gift_mode"
private const val ASISTENTE_ROUTE          = "asistente"
private const val CERCA_BUSINESS_ROUTE     = "cerca_negocio/{rubro}/{slug}"
private const val SELLER_VERIFICATION_ROUTE = "seller_verification"
private const val SELLER_INTRO_ROUTE        = "seller_intro"
private const val INFO_ROUTE                = "info/{docId}"

// Reseñas de compra
private const val WRITE_REVIEW_ROUTE   = "write_review/{productId}"

// Pestañas de la barra inferior
val bottomNavItems: List<Screen> = listOf(
    Screen.Home, Screen.MyOrders, Screen.MiTienda, Screen.Notifications, Screen.Profile
)

// Navegación raíz: Splash → Onboarding → (Login/Registro) → Main.
// Con el onboarding completado, si hay un usuario Firebase persistido se entra
// directo a Main; si no, al login.
@Composable
fun AppNavigation(
    deepLinkRoute: String? = null,
    onDeepLinkHandled: () -> Unit = {}
) {
    val onboardingVm: OnboardingViewModel = hiltViewModel()
    val onboardingDone by onboardingVm.isCompleted().collectAsState()
    // Saveable, so a rotation or a restored process does not replay the splash.
    var splashDone by rememberSaveable { mutableStateOf(false) }

    // Mientras se lee la preferencia o corre la splash, mostrar la splash de marca.
    if (onboardingDone == null || !splashDone) {
        SplashScreen(onFinished = { splashDone = true })
        // Nothing below is composed until the preference has loaded and the splash has called
        // onFinished. A deep link passed in meanwhile is only acted on once MainScaffold composes.
        return
    }

    // An unfinished onboarding takes priority over any session. Otherwise a Firebase user kept
    // from an earlier run goes straight to Main without seeing the login screen.
    val startDestination = when {
        onboardingDone == false -> ONBOARDING_ROUTE
        FirebaseAuth.getInstance().currentUser != null -> MAIN_ROUTE
        else                    -> LOGIN_ROUTE
    }
    val navController = rememberNavController()

    // The root graph holds only the entry screens, Main and the connection error screen. All
    // in-app screens belong to MainScaffold's own graph.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition     = appEnterTransition,
        exitTransition      = appExitTransition,
        popEnterTransition  = appPopEnterTransition,
        popExitTransition   = appPopExitTransition
    ) {
        composable(ONBOARDING_ROUTE) { OnboardingDestination(navController)(this, it) }
        composable(LOGIN_ROUTE) { LoginDestination(navController)(this, it) }
        composable(REGISTER_ROUTE) { RegisterDestination(navController)(this, it) }
        composable(FORGOT_PASSWORD_ROUTE) { ForgotPasswordDestination(navController)(this, it) }
        composable(MAIN_ROUTE) { DeepLinkDestination(navController, deepLinkRoute, onDeepLinkHandled)(this, it) }
        composable(CONNECTION_ERROR_ROUTE) { ConnectionErrorDestination(navController)(this, it) }
    }
}

/**
 * Hosts the signed-in app: its own nav graph, the bottom bar, and two app-wide layers, the
 * verified-seller tutorial and the achievement celebration.
 */
@Composable
internal fun MainScaffold(
    onLogout: () -> Unit = {},
    deepLinkRoute: String? = null,
    onDeepLinkConsumed: () -> Unit = {}
) {
    // A second controller, separate from the root one. Every tab and detail screen lives on this
    // inner back stack, and the root graph sees the whole scaffold as the single MAIN_ROUTE
    // destination.
    val navController = rememberNavController()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Holds the route pattern of the current destination, for example "product_detail/{productId}"
    // rather than the filled-in path. Both the bar-visibility test and the tab selection compare
    // against this pattern.
    val currentRoute = navBackStackEntry?.destination?.route

    // Estado "vendedor verificado".
    val navVm: MainNavViewModel = hiltViewModel()
    // Passed to the bottom bar, the profile and the chat list, and re-read on every resume through
    // the observer below.
    val isVerifiedSellerState = navVm.isVerifiedSeller.collectAsState()
    val isVerifiedSeller by isVerifiedSellerState

    // Refrescar el flag cada vez que la app vuelve al frente, sin reiniciar la app.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so the observer moves if the owner changes. It is removed on dispose so
    // the lifecycle keeps no reference to this composition. A lifecycle that is already resumed
    // replays its events to a newly added observer, so refresh also runs once when this effect
    // starts.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) navVm.refresh()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Tutorial del vendedor verificado; al cerrarlo (o ir a "Aprende a vender") se descarta.
    val showVerifiedTutorial by navVm.showVerifiedTutorial.collectAsState()
    // Shown for as long as the flag is true. Both buttons call dismissVerifiedTutorial, and the
    // learn button also opens SELLER_LEARN_ROUTE on the inner controller.
    if (showVerifiedTutorial) {
        VerifiedSellerTutorialDialog(
            onDismiss = { navVm.dismissVerifiedTutorial() },
            onOpenLearn = {
                navVm.dismissVerifiedTutorial()
                navController.navigate(SELLER_LEARN_ROUTE)
            }
        )
    }

    // Consume el deep link pendiente
    LaunchedEffect(deepLinkRoute) {
        // Keyed on the route value, so recompositions with the same link do not navigate again;
        // only a new value restarts the effect. onDeepLinkConsumed runs after navigate so the
        // caller can clear the pending link, and a later null ends the effect without navigating.
        // The string must match a destination in this inner graph, or navigate throws.
        deepLinkRoute?.let {
            navController.navigate(it)
            onDeepLinkConsumed()
        }
    }
    // The route read here is the destination's pattern, not the filled-in path, so the fixed
    // routes and the pattern constants PRODUCT_DETAIL_ROUTE and ARTISAN_DASHBOARD_ROUTE in the set
    // match by plain equality. Parameterised routes are matched by prefix instead. The prefixes
    // "info/" and "chat/" keep their slash so that "chat_list" is not caught and keeps the bar. A
    // null route, before the first destination is set, passes every test and leaves the bar
    // visible. Routes listed in neither place, such as chat_list, seller_learn and seller_guide,
    // show the bar. The assistant's input sits at the bottom like a chat's, so it hides the bar.
    val showBottomNav = currentRoute !in setOf(
        PRODUCT_DETAIL_ROUTE, FAVORITES_ROUTE, CART_ROUTE,
        CHECKOUT_DELIVERY_ROUTE, CHECKOUT_SUMMARY_ROUTE,
        PUBLISH_PRODUCT_ROUTE, ARTISAN_DASHBOARD_ROUTE,
        STORE_CUSTOMIZATION_ROUTE, WALLET_ROUTE, EDIT_PROFILE_ROUTE,
        STORE_TEMPLATES_ROUTE, STORE_SECTIONS_ROUTE, COUPONS_ROUTE,
        SELLER_VERIFICATION_ROUTE, SELLER_INTRO_ROUTE,
        CERCA_ROUTE, SETTINGS_ROUTE, GIFT_MODE_ROUTE, ARTISAN_MY_PRODUCTS_ROUTE,
        SELLER_STATS_ROUTE, ASISTENTE_ROUTE
    ) && !(
        // Rutas parametrizadas de nivel superior (argumentos dinámicos)
        (currentRoute?.startsWith("search") == true) ||
        (currentRoute?.startsWith("artisan_profile") == true) ||
        (currentRoute?.startsWith("order_detail") == true) ||
        (currentRoute?.startsWith("live_tracking") == true) ||
        (currentRoute?.startsWith("order_success") == true) ||
        (currentRoute?.startsWith("payment") == true) ||
        (currentRoute?.startsWith("cerca_negocio") == true) ||
        (currentRoute?.startsWith("seller_order_detail") == true) ||
        (currentRoute?.startsWith("info/") == true) ||
        (currentRoute?.startsWith("edit_product") == true) ||
        (currentRoute?.startsWith("chat/") == true) ||
        (currentRoute?.startsWith("write_review") == true) ||
        (currentRoute?.startsWith("store_template_preview") == true)
    )

    Scaffold(
        bottomBar = {
            if (showBottomNav) {
                ArtesanalBottomNav(
                    currentRoute = currentRoute,
                    showStore = isVerifiedSeller
                ) { route ->
                    navController.navigate(route) {
                        // Switching tabs pops back to the graph's start destination while saving
                        // the popped entries. restoreState then brings back the target tab's saved
                        // stack. launchSingleTop stops a re-tapped tab from stacking a second copy
                        // of itself.
                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                }
            }
        }
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = Screen.Home.route,
            enterTransition     = appEnterTransition,
            exitTransition      = appExitTransition,
            popEnterTransition  = appPopEnterTransition,
            popExitTransition   = appPopExitTransition
        ) {
            composable(Screen.Home.route) { MainScaffoldHomeRoute(navController, innerPadding) }
            composable(ASISTENTE_ROUTE) { AsistenteComposable(navController)(it) }
            composable(GIFT_MODE_ROUTE) { GiftModeDestination(navController)(this, it) }
            composable(Screen.MiTienda.route) { with(AppNavigationMiTienda(innerPadding, navController)) { invoke(it) } }
            composable(Screen.Artisans.route) { ArtisansComposable(innerPadding, navController)(it) }
            composable(Screen.Notifications.route) { NotificationsRouteContent(innerPadding, navController)(this, it) }
            composable(SEARCH_ROUTE, arguments = listOf(
                navArgument("q") { type = NavType.StringType; defaultValue = "" },
                navArgument("cat") { type = NavType.StringType; defaultValue = "Todos" },
                navArgument("reg") { type = NavType.StringType; defaultValue = "Todas" },
                navArgument("price") { type = NavType.StringType; defaultValue = "Todos" },
                navArgument("sort") { type = NavType.StringType; defaultValue = "Sugerencias" },
                navArgument("tag") { type = NavType.StringType; defaultValue = "" }
            )) { MainScaffoldSearchRoute(navController, innerPadding, it) }

            // Abre el chat con el comprador de un pedido (dashboard del hub o detalle
            // del pedido del vendedor), usando el primer ítem del pedido con artesano.
            val openBuyerChat: (Order) -> Unit = { order ->
                val item = order.artisanItems.firstOrNull()
                    ?: order.items.firstOrNull { it.artisanId != null }
                val productId = item?.productId
                val artisanId = item?.artisanId
                if (productId != null && artisanId != null) {
                    // Shared by the seller dashboard and the seller order detail. It uses the
                    // first artisanItems entry, else the first item with an artisanId; if that
                    // gives no product and artisan pair, nothing happens. No chatId is sent, so
                    // the chat screen gets its "" default. Buyer fields are encoded because a name
                    // such as "A & B" would otherwise cut the query at the '&'.
                    val eid = { s: String -> Uri.encode(s) }
                    navController.navigate(
                        "chat/$productId/$artisanId" +
                        "?buyerId=${eid(order.userId)}&buyerName=${eid(order.userName)}"
                    )
                }
            }
            composable(ARTISAN_DASHBOARD_ROUTE, arguments = listOf(navArgument("filter") { type = NavType.StringType; defaultValue = "all" })) { ArtisanDashboardRouteContent(navController, openBuyerChat)(this, it) }
            composable(SELLER_ORDER_DETAIL_ROUTE, arguments = listOf(navArgument("orderId") { type = NavType.StringType })) { SellerOrderDetailRouteContent(navController, openBuyerChat)(this, it) }
            composable(STORE_CUSTOMIZATION_ROUTE) { with(AppNavigationStoreCustomization(navController)) { invoke(it) } }
            composable(STORE_SECTIONS_ROUTE) { with(AppNavigationStoreSections(navController)) { invoke(it) } }
            composable(COUPONS_ROUTE) { with(AppNavigationCoupons(navController)) { invoke(it) } }
            composable(WALLET_ROUTE) { MiBilleteraComposable(navController)(it) }
            composable(STORE_TEMPLATES_ROUTE) { StoreTemplatesComposable(navController)(it) }
            composable(STORE_TEMPLATE_PREVIEW_ROUTE) { StoreTemplatePreviewComposable(navController)(it) }
            composable(Screen.MyOrders.route) { MyOrdersComposable(innerPadding, navController)(it) }
            composable(Screen.Profile.route) { AppNavigationMainScaffoldProfileContent(innerPadding, navController, onLogout, isVerifiedSellerState)(this, it) }
            composable(PUBLISH_PRODUCT_ROUTE) { AppNavigationMainScaffoldPublishContent(navController)(this, it) }
            composable(PRODUCT_DETAIL_ROUTE, arguments = listOf(navArgument("productId") { type = NavType.StringType })) { ProductDetailDestination(navController)(this, it) }
            composable(CART_ROUTE) { CartDestination(navController)(this, it) }
            composable(FAVORITES_ROUTE) { FavoritesDestination(navController)(this, it) }
            composable(CHECKOUT_DELIVERY_ROUTE) { CheckoutDeliveryDestination(navController)(this, it) }
            composable(CHECKOUT_SUMMARY_ROUTE) { CheckoutSummaryDestination(navController)(this, it) }
            composable(PAYMENT_ROUTE, arguments = listOf( navArgument("orderId") { type = NavType.StringType }, navArgument("totalBs") { type = NavType.IntType } )) { PaymentDestination(navController)(this, it) }
            composable(ORDER_SUCCESS_ROUTE, arguments = listOf( navArgument("orderId") { type = NavType.StringType }, navArgument("totalBs") { type = NavType.IntType } )) { OrderSuccessDestination(navController)(this, it) }
            composable(ARTISAN_PROFILE_ROUTE, arguments = listOf(navArgument("artisanId") { type = NavType.StringType })) { ArtisanProfileDestination(navController)(this, it) }
            composable(CERCA_ROUTE) { with(CercaRoute(navController)) { Content(it) } }
            composable(CERCA_BUSINESS_ROUTE, arguments = listOf( navArgument("rubro") { type = NavType.StringType }, navArgument("slug") { type = NavType.StringType } )) { with(CercaBusinessRoute(navController)) { Content(it) } }
            composable(LIVE_TRACKING_ROUTE, arguments = listOf(navArgument("orderId") { type = NavType.StringType })) { with(LiveTrackingRoute(navController)) { Content(it) } }
            composable(ORDER_DETAIL_ROUTE, arguments = listOf(navArgument("orderId") { type = NavType.StringType })) { with(OrderDetailRoute(navController)) { Content(it) } }
            composable(SELLER_VERIFICATION_ROUTE) { with(SellerVerificationRoute(navController)) { Content(it) } }
            composable(SELLER_INTRO_ROUTE, content = SellerIntroRoute(navController))
            composable(EDIT_PROFILE_ROUTE, content = EditProfileRoute(navController))
            composable(SETTINGS_ROUTE, content = SettingsRoute(navController, onLogout))
            composable(INFO_ROUTE, arguments = listOf(navArgument("docId") { type = NavType.StringType }), content = InfoPageRoute(navController))
            composable(ARTISAN_MY_PRODUCTS_ROUTE, content = ArtisanMyProductsRoute(navController))
            composable(SELLER_STATS_ROUTE) { with(SellerStatsDestination(navController)) { invoke(it) } }
            composable(SELLER_LEARN_ROUTE, content = SellerLearnRoute(navController))
            composable(SELLER_GUIDE_ROUTE, arguments = listOf(navArgument("guideId") { type = NavType.StringType }), content = GuideDetailRoute(navController))
            composable(EDIT_PRODUCT_ROUTE, arguments = listOf(navArgument("productId") { type = NavType.StringType })) { with(EditProductDestination(navController)) { invoke(it) } }
            composable(CHAT_LIST_ROUTE) { with(ChatListDestination(navController, isVerifiedSellerState)) { invoke(it) } }
            composable(CHAT_ROUTE, arguments = listOf( navArgument("productId") { type = NavType.StringType }, navArgument("artisanId") { type = NavType.StringType }, navArgument("chatId") { type = NavType.StringType; defaultValue = "" }, navArgument("buyerId") { type = NavType.StringType; defaultValue = "" }, navArgument("buyerName") { type = NavType.StringType; defaultValue = "" } )) { with(ChatDestination(navController)) { invoke(it) } }
            composable(WRITE_REVIEW_ROUTE, arguments = listOf(navArgument("productId") { type = NavType.StringType })) { with(WriteReviewDestination(navController)) { invoke(it) } }
        }
    }

    // ── Celebración de logros ─────
    // Overlay global, después del Scaffold para quedar encima de él. Se consume al cerrar para que no vuelva a aparecer.
    val celebrationVm: CelebrationViewModel = hiltViewModel()
    val celebration by celebrationVm.pending.collectAsState()
    // Composed only while an event is pending. consume is the only way out shown here, so the
    // overlay stays until the user dismisses it.
    celebration?.let { c ->
        CelebrationOverlay(
            event = c,
            onDismiss = { celebrationVm.consume() }
        )
    }
}

/**
 * Draws the five-tab bar; onNavigate gets the tab's route and performs the navigation.
 */
@Composable
private fun ArtesanalBottomNav(
    currentRoute: String?,
    showStore: Boolean,
    onNavigate: (String) -> Unit
) {
    // Para quien no es vendedor verificado, la pestaña "Tienda" se sustituye por el chat.
    val items = bottomNavItems.map { screen ->
        when {
            // Keeps the bar at five tabs: a user who is not a verified seller gets Chat in the
            // store slot. The list is rebuilt on recomposition, so a change in showStore swaps the
            // tab without a restart.
            screen == Screen.MiTienda && !showStore -> Screen.Chat
            else -> screen
        }
    }

    // Barra de navegación inferior sobre superficie.
    // navigationBarsPadding() deja despejada la zona de gestos/navegación.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = surfaceContainerLow,
        shadowElevation = 8.dp
    ) {
        // navigationBarsPadding sits on the Row inside the Surface, so the Surface colour still
        // extends under the system navigation area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 4.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A tab counts as selected when the current route, cut at '?', equals the tab's route.
            // For example, "search?q={q}&…" compares as "search".
            items.forEach { screen ->
                NavTabItem(
                    screen = screen,
                    selected = currentRoute?.substringBefore('?') == screen.route,
                    onClick = { onNavigate(screen.route) },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

// Pestaña de navegación expresiva: el ítem seleccionado se "infla" en una píldora de color
// con el ícono acentuado; las no seleccionadas se mantienen discretas.
@Composable
private fun NavTabItem(
    screen: Screen,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Pill and content colours share the same 250 ms tween so they fade together.
    val pillColor by animateColorAsState(
        if (selected) primaryContainer else Color.Transparent,
        animationSpec = tween(250),
        label = "navContainer"
    )
    val contentColor by animateColorAsState(
        if (selected) onPrimaryContainer else onSurfaceVariant,
        animationSpec = tween(250),
        label = "navContent"
    )
    // Medium bounce with low stiffness, so the selected icon overshoots 1.12 slightly before
    // settling.
    val iconScale by animateFloatAsState(
        if (selected) 1.12f else 1f,
        spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow),
        label = "navIconScale"
    )
    Box(
        modifier = modifier.bounceClick(haptic = false, onClick = { onClick() }),
        contentAlignment = Alignment.Center
    ) {
        // RoundedCornerShape clamps the radius to half the shorter side, so 50 dp gives fully
        // round ends for any pill shorter than 100 dp.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(50.dp))
                .background(pillColor)
                .padding(horizontal = 10.dp, vertical = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = screen.icon,
                contentDescription = screen.label,
                modifier = Modifier
                    .size(22.dp)
                    .graphicsLayer {
                        // Scale is applied in the graphics layer, so the 22 dp icon draws at about
                        // 24.6 dp when selected without changing its measured size or pushing
                        // neighbouring tabs.
                        scaleX = iconScale
                        scaleY = iconScale
                    },
                tint = contentColor
            )
            // One unwrapped line: each tab only gets weight(1f) of the row, so a long label is cut
            // off rather than making the bar taller.
            Text(
                text = screen.label,
                color = contentColor,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
