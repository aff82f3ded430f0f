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

private fun searchRoute(
    q: String, cat: String, reg: String,
    price: String, sort: String, tag: String = ""
): String {
    // Los valores en blanco se envían como " " para no dejar vacío el argumento.
    val e = { s: String -> Uri.encode(s.ifBlank { " " }) }
    // Each value is URL-encoded, so a '&', '=' or '?' typed into a filter cannot split a value or
    // add a parameter.
    return "search?q=${e(q)}&cat=${e(cat)}&reg=${e(reg)}&price=${e(price)}&sort=${e(sort)}&tag=${e(tag)}"
}
/**
 * Searches by tag with every other filter at the SEARCH_ROUTE default; q is still sent as " ".
 */
private fun hashtagRoute(tag: String) =
    searchRoute(q = "", cat = "Todos", reg = "Todas", price = "Todos", sort = "Sugerencias", tag = tag)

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
        composable(ONBOARDING_ROUTE) {
            OnboardingScreen(
                onFinished = {
                    navController.navigate(LOGIN_ROUTE) {
                        // Drops onboarding from the stack, so back from login leaves the app
                        // instead of reopening onboarding.
                        popUpTo(ONBOARDING_ROUTE) { inclusive = true }
                        launchSingleTop = true
                    }
                }
            )
        }

        composable(LOGIN_ROUTE) {
            LoginScreen(
                onNavigateToRegister = { navController.navigate(REGISTER_ROUTE) },
                onNavigateToForgotPassword = { navController.navigate(FORGOT_PASSWORD_ROUTE) },
                onLoginSuccess = {
                    navController.navigate(MAIN_ROUTE) {
                        // Drops login, so back from Main does not return to the login form.
                        popUpTo(LOGIN_ROUTE) { inclusive = true }
                        launchSingleTop = true
                    }
                }
            )
        }

        composable(REGISTER_ROUTE) {
            RegisterScreen(
                onNavigateToLogin = { navController.popBackStack() },
                onRegisterSuccess = {
                    navController.navigate(MAIN_ROUTE) {
                        // Register sits above login, so popping up to login inclusive removes both
                        // screens before Main is pushed.
                        popUpTo(LOGIN_ROUTE) { inclusive = true }
                        launchSingleTop = true
                    }
                }
            )
        }

        composable(FORGOT_PASSWORD_ROUTE) {
            ForgotPasswordScreen(onNavigateBack = { navController.popBackStack() })
        }

        composable(MAIN_ROUTE) {
            MainScaffold(
                onNavigateToLogin = {
                    navController.navigate(LOGIN_ROUTE) {
                        // popUpTo(0) clears the whole root back stack, so back from login cannot
                        // reach the signed-in scaffold. Profile and settings reach this through
                        // the onNavigateToLogin they are given.
                        popUpTo(0) { inclusive = true }
                        launchSingleTop = true
                    }
                },
                deepLinkRoute = deepLinkRoute,
                onDeepLinkHandled = onDeepLinkHandled
            )
        }

        composable(CONNECTION_ERROR_ROUTE) {
            // Retry only pops this screen; nothing is reloaded from here.
            ConnectionErrorScreen(
                onRetry         = { navController.popBackStack() },
                onGoHome        = {
                    navController.navigate(MAIN_ROUTE) {
                        // Clears the root stack before Main is pushed, leaving Main as the only
                        // screen.
                        popUpTo(0) { inclusive = true }
                        launchSingleTop = true
                    }
                },
                onCheckStatus   = { showToast("Verificando estado del servicio…") },
                onViewMaintenance = { navController.navigate(INFO_ROUTE.replace("{docId}", "mantenimiento")) }
            )
        }
    }
}

/**
 * Hosts the signed-in app: its own nav graph, the bottom bar, and two app-wide layers, the
 * verified-seller tutorial and the achievement celebration.
 */
@Composable
private fun MainScaffold(
    onNavigateToLogin: () -> Unit = {},
    deepLinkRoute: String? = null,
    onDeepLinkHandled: () -> Unit = {}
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
    val isVerifiedSeller by navVm.isVerifiedSeller().collectAsState()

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
            onUnlearn = {
                navVm.dismissVerifiedTutorial()
                navController.navigate(SELLER_LEARN_ROUTE)
            }
        )
    }

    // ── Celebración de logros ─────
    // Overlay global. Se consume al cerrar para que no vuelva a aparecer.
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

    // Consume el deep link pendiente
    LaunchedEffect(deepLinkRoute) {
        // Keyed on the route value, so recompositions with the same link do not navigate again;
        // only a new value restarts the effect. onDeepLinkHandled runs after navigate so the
        // caller can clear the pending link, and a later null ends the effect without navigating.
        // The string must match a destination in this inner graph, or navigate throws.
        deepLinkRoute?.let {
            navController.navigate(it)
            onDeepLinkHandled()
        }
    }
    // The route read here is the destination's pattern, not the filled-in path, so the fixed
    // routes and the pattern constants PRODUCT_DETAIL_ROUTE and ARTISAN_DASHBOARD_ROUTE in the set
    // match by plain equality. Parameterised routes are matched by prefix instead. The prefixes
    // "info/" and "chat/" keep their slash so that "chat_list" is not caught and keeps the bar. A
    // null route, before the first destination is set, passes every test and leaves the bar
    // visible. Routes listed in neither place, such as chat_list, seller_learn, seller_guide and
    // asistente, show the bar.
    val showBottomNav = currentRoute !in setOf(
        PRODUCT_DETAIL_ROUTE, FAVORITES_ROUTE, CART_ROUTE,
        CHECKOUT_DELIVERY_ROUTE, CHECKOUT_SUMMARY_ROUTE,
        PUBLISH_PRODUCT_ROUTE, ARTISAN_DASHBOARD_ROUTE,
        STORE_CUSTOMIZATION_ROUTE, WALLET_ROUTE, EDIT_PROFILE_ROUTE,
        STORE_TEMPLATES_ROUTE, STORE_SECTIONS_ROUTE, COUPONS_ROUTE,
        SELLER_VERIFICATION_ROUTE, SELLER_INTRO_ROUTE,
        CERCA_ROUTE, SETTINGS_ROUTE, GIFT_MODE_ROUTE, ARTISAN_MY_PRODUCTS_ROUTE,
        SELLER_STATS_ROUTE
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

            // ── Tabs principales ──────────────────────────────────────────────
            composable(Screen.Home.route) {
                HomeScreen(
                    modifier = Modifier.padding(innerPadding),
                    onNavigateToProductDetail = { productId ->
                        navController.navigate("product_detail/$productId")
                    },
                    onNavigateToFavorites   = { navController.navigate(FAVORITES_ROUTE) },
                    onNavigateToProfile     = { navController.navigate(Screen.Profile.route) },
                    onNavigateToArtisans    = { navController.navigate(Screen.Artisans.route) },
                    onNavigateToSearch      = {
                        navController.navigate(searchRoute("", "Todos", "Todas", "Todos", "Sugerencias"))
                    },
                    onNavigateToMiTienda    = { navController.navigate(SELLER_INTRO_ROUTE) },
                    onNavigateToCart        = { navController.navigate(CART_ROUTE) },
                    onNavigateToGiftMode    = { navController.navigate(GIFT_MODE_ROUTE) }
                )
            }

            // Asistente (ruta propia, sin tab visible)
            composable(ASISTENTE_ROUTE) {
                AssistantScreen(
                    onOpenProduct = { productId ->
                        navController.navigate("product_detail/$productId")
                    }
                )
            }

            // Modo Regalo (ruta propia)
            composable(GIFT_MODE_ROUTE) {
                GiftModeScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToProduct = { productId ->
                        navController.navigate("product_detail/$productId")
                    }
                )
            }

            // These defaults only take effect when a parameter is absent from the route, as in a
            // deep link carrying just "search?q=x". Routes from searchRoute always carry every
            // parameter, with " " for blanks.
            composable(SEARCH_ROUTE,
                arguments = listOf(
                    navArgument("q") { type = NavType.StringType; defaultValue = "" },
                    navArgument("cat") { type = NavType.StringType; defaultValue = "Todos" },
                    navArgument("reg") { type = NavType.StringType; defaultValue = "Todas" },
                    navArgument("price") { type = NavType.StringType; defaultValue = "Todos" },
                    navArgument("sort") { type = NavType.StringType; defaultValue = "Sugerencias" },
                    navArgument("tag") { type = NavType.StringType; defaultValue = "" }
                )
            ) {
                SearchScreen(
                    modifier = Modifier.padding(innerPadding),
                    onNavigateToProductDetail = { productId ->
                        navController.navigate("product_detail/$productId")
                    },
                    onNavigateToArtisanProfile = { artisanId ->
                        navController.navigate("artisan_profile/$artisanId")
                    },
                    onNavigateBack = { navController.popBackStack() }
                )
            }

            composable(Screen.MiTienda.route) {
                MiTiendaScreen(
                    modifier = Modifier.padding(innerPadding),
                    onNavigateToOrders      = { navController.navigate(Screen.MyOrders.route) },
                    onStartSelling          = { navController.navigate(SELLER_INTRO_ROUTE) },
                    onOpenSellerDashboard   = { navController.navigate(ARTISAN_DASHBOARD_ROUTE) },
                    onOpenMyProducts        = { navController.navigate(ARTISAN_MY_PRODUCTS_ROUTE) },
                    onOpenMyStats           = { navController.navigate(SELLER_STATS_ROUTE) },
                    onOpenStoreCustomization = { navController.navigate(STORE_CUSTOMIZATION_ROUTE) },
                    onOpenChatList          = { navController.navigate(CHAT_LIST_ROUTE) }
                )
            }

            composable(Screen.Artisans.route) {
                ArtisansScreen(
                    modifier = Modifier.padding(innerPadding),
                    onNavigateToProducts    = { navController.navigate(Screen.Profile.route) },
                    onNavigateToArtisanProfile = { artisanId ->
                        navController.navigate("artisan_profile/$artisanId")
                    }
                )
            }

            // Notificaciones
            composable(Screen.Notifications.route) {
                NotificationsScreen(
                    modifier = Modifier.padding(innerPadding),
                    onNavigateToOrder = { orderId ->
                        navController.navigate("order_detail/$orderId")
                    },
                    onNavigateToChat = {
                        navController.navigate(Screen.Chat.route)
                    },
                    onNavigateBack = { navController.popBackStack() }
                )
            }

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

            // Hub de pedidos del vendedor.
            composable(
                route = ARTISAN_DASHBOARD_ROUTE,
                arguments = listOf(navArgument("filter") { type = NavType.StringType; defaultValue = "all" })
            ) {
                // filter falls back to "all" when the route carries no value.
                ArtisanDashboardScreen(
                    onNavigateBack  = { navController.popBackStack() },
                    onOpenOrder     = { orderId -> navController.navigate("seller_order_detail/$orderId") },
                    onOpenMyProducts = { navController.navigate(ARTISAN_MY_PRODUCTS_ROUTE) },
                    onOpenPublishProduct = { navController.navigate(PUBLISH_PRODUCT_ROUTE) },
                    onOpenStats     = { navController.navigate(SELLER_STATS_ROUTE) },
                    onOpenChat      = openBuyerChat
                )
            }

            // Detalle completo de un pedido dentro del contexto del vendedor.
            composable(
                SELLER_ORDER_DETAIL_ROUTE,
                arguments = listOf(navArgument("orderId") { type = NavType.StringType })
            ) {
                SellerOrderDetailScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onOpenChat     = openBuyerChat
                )
            }

            // Tienda personalizable (ruta aparte, accesible desde Tienda)
            composable(STORE_CUSTOMIZATION_ROUTE) {
                StoreCustomizationScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onOpenTemplates = { navController.navigate(STORE_TEMPLATES_ROUTE) },
                    onOpenSections = { navController.navigate(STORE_SECTIONS_ROUTE) }
                )
            }
            // Secciones de la tienda.
            composable(STORE_SECTIONS_ROUTE) {
                StoreSectionsScreen(onNavigateBack = { navController.popBackStack() })
            }
            // Mis cupones.
            composable(COUPONS_ROUTE) {
                CouponsScreen(onNavigateBack = { navController.popBackStack() })
            }
            // Mi Billetera.
            composable(WALLET_ROUTE) {
                WalletScreen(onNavigateBack = { navController.popBackStack() })
            }
            // Plantillas de la tienda; la previsualización se abre en su propia ruta.
            composable(STORE_TEMPLATES_ROUTE) {
                StoreTemplatesScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onOpenTemplatePreview = { artisanId, templateId ->
                        navController.navigate("store_template_preview/$artisanId/$templateId")
                    }
                )
            }
            // No arguments are declared, so artisanId and templateId are read as plain strings
            // from the path.
            composable(STORE_TEMPLATE_PREVIEW_ROUTE) {
                TemplatePreviewContent(onBack = { navController.popBackStack() })
            }

            // Mis pedidos
            composable(Screen.MyOrders.route) {
                MyOrdersScreen(
                    modifier = Modifier.padding(innerPadding),
                    onNavigateBack  = { navController.popBackStack() },
                    onGoShopping    = {
                        navController.navigate(Screen.Home.route) {
                            // Popping Home inclusive and pushing it again leaves a fresh Home
                            // alone on the inner stack, dropping My Orders and anything opened
                            // from it.
                            popUpTo(Screen.Home.route) { inclusive = true }
                            launchSingleTop = true
                        }
                    },
                    onNavigateToOrder = { orderId -> navController.navigate("order_detail/$orderId") },
                    onOpenChat = { order ->
                        // Abre el chat con el PRIMER artesano del pedido.
                        val item = order.artisanItems.firstOrNull()
                            ?: order.items.firstOrNull { it.artisanId != null }
                        val productId = item?.productId
                        val artisanId = item?.artisanId
                        if (productId != null && artisanId != null) {
                            // Unlike the seller-side lambda, this sends neither chatId nor
                            // buyerId, so both arrive as "". Every part is encoded before it goes
                            // into the path or the query.
                            val enc = { s: String -> Uri.encode(s) }
                            navController.navigate(
                                "chat/${enc(productId)}/${enc(artisanId)}" +
                                "?buyerName=${enc(order.userName)}"
                            )
                        }
                    },
                    onReviewProduct = { productId -> navController.navigate("write_review/$productId") }
                )
            }

            // Mi Perfil
            composable(Screen.Profile.route) {
                // onNavigateToLogin is the root callback, so signing out here clears the root
                // stack, not just this inner one.
                ProfileScreen(
                    modifier                    = Modifier.padding(innerPadding),
                    onNavigateToLogin           = onNavigateToLogin,
                    onNavigateToFavorites       = { navController.navigate(FAVORITES_ROUTE) },
                    onNavigateToOrders          = { navController.navigate(Screen.MyOrders.route) },
                    onNavigateToEditProfile     = { navController.navigate(EDIT_PROFILE_ROUTE) },
                    onNavigateToSettings        = { navController.navigate(SETTINGS_ROUTE) },
                    onNavigateToGiftMode        = { navController.navigate(GIFT_MODE_ROUTE) },
                    onNavigateToPublishProduct  = { navController.navigate(PUBLISH_PRODUCT_ROUTE) },
                    onNavigateToMyProducts      = { navController.navigate(ARTISAN_MY_PRODUCTS_ROUTE) },
                    onNavigateToSellerHub       = { navController.navigate(ARTISAN_DASHBOARD_ROUTE) },
                    onNavigateToSellerIntro     = { navController.navigate(SELLER_INTRO_ROUTE) },
                    onOpenWallet                = { navController.navigate(WALLET_ROUTE) },
                    isVerifiedSeller            = isVerifiedSeller
                )
            }

            // ── Publicar producto (artesano) ─────────────────────────────────
            composable(PUBLISH_PRODUCT_ROUTE) {
                PublishProductScreen(
                    onNavigateBack   = { navController.popBackStack() },
                    onPublishSuccess = { navController.popBackStack() }
                )
            }

            // ── Detalle de producto ───────────────────────────────────────────
            composable(
                route = PRODUCT_DETAIL_ROUTE,
                arguments = listOf(navArgument("productId") { type = NavType.StringType })
            ) {
                // The chat callback drops its fifth argument, so chats opened from product detail
                // carry no buyerName and get the "" default.
                ProductDetailScreen(
                    onNavigateBack      = { navController.popBackStack() },
                    onNavigateToArtisan = { artisanId ->
                        navController.navigate("artisan_profile/$artisanId") {
                            launchSingleTop = true
                        }
                    },
                    onOpenChat          = { chatId, productId, targetArtisanId, buyerId, _ ->
                        // productId es el del producto desde el que se abrió el chat.
                        val eid = { s: String -> Uri.encode(s) }
                        navController.navigate(
                            "chat/${eid(productId)}/${eid(targetArtisanId)}" +
                            "?chatId=${eid(chatId)}&buyerId=${eid(buyerId)}"
                        )
                    }
                )
            }

            // ── Carrito ───────────────────────────────────────────────────────
            composable(CART_ROUTE) {
                CartScreen(
                    onNavigateBack       = { navController.popBackStack() },
                    onNavigateToCheckout = { navController.navigate(CHECKOUT_DELIVERY_ROUTE) }
                )
            }

            // ── Favoritos ─────────────────────────────────────────────────────
            composable(FAVORITES_ROUTE) {
                FavoritesScreen(
                    onNavigateBack          = { navController.popBackStack() },
                    onNavigateToProductDetail = { productId ->
                        navController.navigate("product_detail/$productId") {
                            launchSingleTop = true
                        }
                    }
                )
            }

            // ── Checkout: paso 1 — datos de entrega ──────────────────────────
            composable(CHECKOUT_DELIVERY_ROUTE) {
                CheckoutDeliveryScreen(
                    onNavigateBack     = { navController.popBackStack() },
                    onNavigateToSummary = { navController.navigate(CHECKOUT_SUMMARY_ROUTE) }
                )
            }

            // ── Checkout: paso 2 — resumen y confirmación ─────────────────────
            composable(CHECKOUT_SUMMARY_ROUTE) {
                CheckoutSummaryScreen(
                    onNavigateBack  = { navController.popBackStack() },
                    onNavigateToPayment = { orderId, totalBs ->
                        navController.navigate("payment/$orderId/$totalBs") {
                            // Also removes cart, delivery and summary, so back from payment skips
                            // the whole checkout. Example: Home → Cart → Delivery → Summary
                            // becomes Home → Payment. This relies on CART_ROUTE being on the
                            // stack, which holds because checkout is only entered from the cart
                            // screen.
                            popUpTo(CART_ROUTE) { inclusive = true }
                        }
                    }
                )
            }

            // ── Pantalla de pago ──────────────────────────────────────────────
            composable(
                route = PAYMENT_ROUTE,
                arguments = listOf(
                    navArgument("orderId") { type = NavType.StringType },
                    navArgument("totalBs") { type = NavType.IntType }
                )
            ) {
                PaymentScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToSuccess = { orderId, total ->
                        navController.navigate("order_success/$orderId/$total") {
                            // PAYMENT_ROUTE is the pattern, so it matches the payment entry
                            // whatever its arguments. With inclusive, Home → Payment becomes Home
                            // → Success, and back from the success screen never reaches payment.
                            popUpTo(PAYMENT_ROUTE) { inclusive = true }
                        }
                    }
                )
            }

            // ── Pedido confirmado ─────────────────────────────────────────────
            composable(
                route = ORDER_SUCCESS_ROUTE,
                arguments = listOf(
                    navArgument("orderId")  { type = NavType.StringType },
                    navArgument("totalBs")  { type = NavType.IntType }
                )
            ) {
                OrderSuccessScreen(
                    onNavigateHome = {
                        // Historial limpio: todo el carrito queda fuera del back stack, así
                        // "atrás" desde el home sale de la app en vez de volver al recibo.
                        navController.navigate(Screen.Home.route) {
                            popUpTo(0) { inclusive = true }
                            launchSingleTop = true
                        }
                    }
                )
            }

            // ── Perfil de artesano ────────────────────────────────────────────
            composable(
                route = ARTISAN_PROFILE_ROUTE,
                arguments = listOf(navArgument("artisanId") { type = NavType.StringType })
            ) {
                ArtisanProfileScreen(
                    onNavigateBack      = { navController.popBackStack() },
                    onNavigateToProductDetail = { productId ->
                        navController.navigate("product_detail/$productId") {
                            launchSingleTop = true
                        }
                    }
                )
            }

            // ── Cerca — socios cercanos a la ubicación ───────────────────────
            composable(CERCA_ROUTE) {
                // The first callback argument is ignored; business links always use "locales" as
                // the rubro segment.
                CercaScreen(
                    onNavigateBack       = { navController.popBackStack() },
                    onOpenUbicacionSheet = { /* la pestaña maneja su propio sheet */ },
                    onNavigateToBusiness = { _, slug ->
                        navController.navigate(
                            CERCA_BUSINESS_ROUTE
                                .replace("{rubro}", "locales")
                                .replace("{slug}", slug)
                        )
                    }
                )
            }

            // ── Cerca — perfil de negocio ────────────────────────────────────
            composable(
                route = CERCA_BUSINESS_ROUTE,
                arguments = listOf(
                    navArgument("rubro") { type = NavType.StringType },
                    navArgument("slug") { type = NavType.StringType }
                )
            ) {
                CercaBusinessScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToProduct = { productId ->
                        navController.navigate("product_detail/$productId")
                    }
                )
            }

            // ── Seguimiento en vivo de un pedido ──────────────────────────────
            composable(
                route = LIVE_TRACKING_ROUTE,
                arguments = listOf(navArgument("orderId") { type = NavType.StringType })
            ) {
                LiveTrackingScreen(
                    onNavigateBack = { navController.popBackStack() }
                )
            }

            // ── Detalle de pedido (comprador) ─────────────────────────────────
            composable(
                route = ORDER_DETAIL_ROUTE,
                arguments = listOf(navArgument("orderId") { type = NavType.StringType })
            ) {
                OrderDetailScreen(
                    onNavigateBack  = { navController.popBackStack() },
                    onNavigateTrack = { orderId -> navController.navigate("live_tracking/$orderId") },
                    onOpenSellerHub = { navController.navigate(ARTISAN_DASHBOARD_ROUTE) }
                )
            }

            // ── Verificación de identidad del vendedor ────────────────────────
            composable(SELLER_VERIFICATION_ROUTE) {
                SellerVerificationScreen(
                    onNavigateBack = { navController.popBackStack() }
                )
            }

            // ── Presentación — ¡Sé vendedor! ──────────────────────────────────
            composable(SELLER_INTRO_ROUTE) {
                SellerIntroScreen(
                    onChooseUser = { navController.popBackStack() },
                    onChooseSeller = {
                        navController.navigate(SELLER_VERIFICATION_ROUTE) {
                            // Removes the intro, so back from verification returns to whatever
                            // opened the intro.
                            popUpTo(SELLER_INTRO_ROUTE) { inclusive = true }
                        }
                    }
                )
            }

            // ── Editar perfil ─────────────────────────────────────────────────
            composable(EDIT_PROFILE_ROUTE) {
                EditProfileScreen(
                    onNavigateBack = { navController.popBackStack() }
                )
            }

            // ── Configuración ─────────────────────────────────────────────────
            composable(SETTINGS_ROUTE) {
                SettingsScreen(
                    onNavigateBack      = { navController.popBackStack() },
                    onNavigateToLogin   = onNavigateToLogin
                )
            }

            // ── Documentos informativos ───────────────────────────────────────
            composable(
                route = INFO_ROUTE,
                arguments = listOf(navArgument("docId") { type = NavType.StringType })
            ) {
                InfoScreen(
                    onNavigateBack      = { navController.popBackStack() },
                    onNavigateToPrivacy = { navController.navigate(INFO_ROUTE.replace("{docId}", "privacidad")) }
                )
            }

            // ── Mis productos (gestión del artesano) ──────────────────────────
            composable(ARTISAN_MY_PRODUCTS_ROUTE) {
                ArtisanMyProductsScreen(
                    onNavigateBack       = { navController.popBackStack() },
                    onNavigateToEdit     = { productId -> navController.navigate("edit_product/$productId") },
                    onNavigateToPublish  = { navController.navigate(PUBLISH_PRODUCT_ROUTE) },
                    onOpenStats = { navController.navigate(SELLER_STATS_ROUTE) }
                )
            }

            // ── Mis estadísticas ──────────────────────────────────────────────
            composable(SELLER_STATS_ROUTE) {
                // The chat action opens the seller order detail for that order, where
                // openBuyerChat can reach the buyer.
                SellerStatsScreen(
                    onOpenReview = { productId ->
                        navController.navigate("product_detail/$productId?reviews=true") {
                            launchSingleTop = true
                        }
                    },
                    onOpenChat = { orderId ->
                        navController.navigate(SELLER_ORDER_DETAIL_ROUTE.replace("{orderId}", orderId))
                    },
                    onNavigateBack = { navController.popBackStack() }
                )
            }

            // ── Aprende a vender ──────────────────────────────────────────────
            composable(SELLER_LEARN_ROUTE) {
                SellerLearnScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onOpenArticle = { guideId ->
                        navController.navigate(SELLER_GUIDE_ROUTE.replace("{guideId}", guideId))
                    }
                )
            }

            // ── Contenido ampliado de un artículo ─────────────────────────────
            composable(
                route = SELLER_GUIDE_ROUTE,
                arguments = listOf(navArgument("guideId") { type = NavType.StringType })
            ) {
                SellerGuideScreen(onNavigateBack = { navController.popBackStack() })
            }

            // ── Editar producto (vendedor) ────────────────────────────────────
            composable(
                route = EDIT_PRODUCT_ROUTE,
                arguments = listOf(navArgument("productId") { type = NavType.StringType })
            ) {
                EditProductScreen(
                    onNavigateBack      = { navController.popBackStack() },
                    onNavigateToPublish = { navController.navigate(PUBLISH_PRODUCT_ROUTE) }
                )
            }

            // ── Lista de conversaciones ───────────────────────────────────────
            composable(CHAT_LIST_ROUTE) {
                // The only caller that sends all five chat values, each one encoded.
                ChatListScreen(
                    isVerifiedSeller = isVerifiedSeller,
                    onNavigateBack = { navController.popBackStack() },
                    onOpenChat     = { chatId, productId, artisanId, buyerId, buyerName ->
                        val eid = { s: String -> Uri.encode(s) }
                        navController.navigate(
                            "chat/${eid(productId)}/${eid(artisanId)}" +
                            "?chatId=${eid(chatId)}&buyerId=${eid(buyerId)}" +
                            "&buyerName=${eid(buyerName)}"
                        )
                    }
                )
            }

            // ── Chat ──────────────────────────────────────────────────────────
            composable(
                route = CHAT_ROUTE,
                arguments = listOf(
                    navArgument("productId")  { type = NavType.StringType },
                    navArgument("artisanId")  { type = NavType.StringType },
                    navArgument("chatId")     { type = NavType.StringType; defaultValue = "" },
                    navArgument("buyerId")    { type = NavType.StringType; defaultValue = "" },
                    navArgument("buyerName")  { type = NavType.StringType; defaultValue = "" }
                )
            ) {
                ChatScreen(onNavigateBack = { navController.popBackStack() })
            }

            // ── Escribir reseña ───────────────────────────────────────────────
            composable(
                route = WRITE_REVIEW_ROUTE,
                arguments = listOf(navArgument("productId") { type = NavType.StringType })
            ) {
                com.teldenor.marketplace.ui.reviews.WriteReviewScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onPublished = { navController.popBackStack() }
                )
            }
        }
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
        modifier = modifier.bounceClick(hapticFeedback = false, onClick = { onClick() }),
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
