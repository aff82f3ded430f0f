/*
 * Edits the photos picked for a chat message in a full-screen dialog before they are sent. Each
 * Page carries its own bitmap, strokes, texts and caption. The editor shows one page at a time at
 * the dialog's full width and treats stroke points and text positions as pixels of that on-screen
 * surface. Layout writes the surface width, height and screen-to-photo ratio into shared state,
 * which the crop, text placement and send all read, so these values only mean something after a
 * page's first layout. A crop cuts the page bitmap and rescales the page's strokes and texts into
 * the new surface. The file-level helpers decode a photo within a size limit, redraw screen-space
 * edits onto a photo at its own pixel size, and save the result as a cached JPEG.
 */
package com.teldenor.marketplace.ui.chat

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.teldenor.marketplace.ui.theme.DoradoAndino
import com.teldenor.marketplace.ui.theme.Primary
import com.teldenor.marketplace.ui.theme.Secondary
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Grosor del lápiz y tamaño del texto en pantalla; renderEdited los lleva a los píxeles de la foto.
private const val PEN_WIDTH_DP = 6f
private const val TEXT_SIZE_SP = 28f

/**
 * The first color, white, is also the starting pen color. The swatch whose color equals penColor
 * gets the thick border.
 */
private val penColors = listOf(Color.White, Color.Black, Primary, Secondary, DoradoAndino)

/**
 * Editor de las fotos elegidas antes de enviarlas: dibujo a mano, textos que se mueven, giran y
 * escalan con dos dedos, recorte y un comentario por foto. Cada página se muestra al ancho
 * completo, el mismo [surfaceW] con el que editPages lleva los trazos a la foto.
 */
@Composable
internal fun ChatImageEditor(
    pages: SnapshotStateList<Page>,
    onDismiss: () -> Unit,
    onSend: (List<EditedChatImage>) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Index into pages of the page being edited.
    var current by remember { mutableIntStateOf(0) }
    // If pages gets shorter while the editor is open, the last page is shown instead of reading
    // past the end.
    val page = pages[current.coerceAtMost(pages.lastIndex)]
    var tool by remember { mutableStateOf(Tool.NONE) }
    val penColor = remember { mutableStateOf(Color.White) }
    // The stroke being drawn right now, if any. The canvas paints it after the page's saved
    // strokes.
    val stroke = remember { mutableStateOf<StrokeData?>(null) }
    // Width in pixels of the displayed photo box, and 0 until the first layout. applyCrop clamps
    // to it, and it is passed to sendEditedPages.
    val surfaceW = remember { mutableStateOf(0f) }
    // Height in pixels of that box. Crops are clamped to it, and new texts are placed at half of
    // it.
    var dispH by remember { mutableStateOf(0f) }
    // The four crop values hold the drag's start point and current point, not a sorted rectangle.
    // A drag toward the upper left leaves right smaller than left, so applyCrop and the outline
    // sort the values with min and max.
    val cropLeft = remember { mutableStateOf(0f) }
    val cropTop = remember { mutableStateOf(0f) }
    val cropRight = remember { mutableStateOf(0f) }
    val cropBottom = remember { mutableStateOf(0f) }
    // Píxeles de pantalla por píxel de la foto mostrada.
    val cropFit = remember { mutableStateOf(1f) }
    var showTextDialog by remember { mutableStateOf(false) }
    var sending by remember { mutableStateOf(false) }

    // Each page is decoded once; a crop replaces its bitmap.
    LaunchedEffect(page) {
        // The decode runs on Dispatchers.IO only when the page has no bitmap yet, so returning to
        // a cropped page keeps the cropped bitmap.
        if (page.bitmap == null) page.bitmap = withContext(Dispatchers.IO) { decodePreviewBitmap(context, page) }
    }

    // Hands the current surface size, the fit and the crop holders to resetCropBounds, which
    // writes the crop values. It runs whenever the crop tool is toggled and when Restablecer is
    // tapped.
    fun resetCrop() = resetCropBounds(surfaceW.value, dispH, cropFit.value, cropLeft, cropTop, cropRight, cropBottom, cropFit)

    // Turns the dragged rectangle into a new page bitmap and moves the edits along with it. For
    // example, a 1080 px wide surface over a 2160 px photo gives cropFit 0.5. A drag from (100,
    // 200) to (640, 500) then cuts 1080×600 photo pixels starting at (200, 400), and because the
    // crop is shown 1080 px wide again, f is 2.
    fun applyCrop() {
        val src = page.bitmap ?: return
        val l = min(cropLeft.value, cropRight.value).coerceIn(0f, surfaceW.value)
        val r = max(cropLeft.value, cropRight.value).coerceIn(0f, surfaceW.value)
        val t = min(cropTop.value, cropBottom.value).coerceIn(0f, dispH)
        val b = max(cropTop.value, cropBottom.value).coerceIn(0f, dispH)
        // A tap without a drag, or a strip under one screen pixel, leaves the page unchanged.
        if (r - l < 1f || b - t < 1f) return
        val fit = cropFit.value
        // Dividing by cropFit turns screen pixels into photo pixels, and toInt rounds down.
        val x = (l / fit).toInt()
        val y = (t / fit).toInt()
        // Each size is held between 1 and what remains of the source after x or y, so rounding
        // never cuts past the bitmap's edge.
        page.bitmap = Bitmap.createBitmap(
            src, x, y,
            ((r - l) / fit).toInt().coerceIn(1, src.width - x),
            ((b - t) / fit).toInt().coerceIn(1, src.height - y)
        )
        // The crop is shown again at full width, so strokes and texts move and grow with it.
        val f = surfaceW.value / (r - l)
        // Stroke points are shifted to the crop's corner and scaled by f; in the example, (370,
        // 350) becomes (270, 150) × 2 = (540, 300).
        val moved = page.strokes.map { s -> s.copy(points = s.points.map { (it - Offset(l, t)) * f }) }
        // The page's list is cleared and refilled rather than replaced, so the page keeps the same
        // list object.
        page.strokes.clear()
        page.strokes.addAll(moved)
        // Texts are changed in place: their position moves as the strokes do, their scale is
        // multiplied by f, and their rotation stays as it was.
        page.texts.forEach { it.pos = (it.pos - Offset(l, t)) * f; it.scale *= f }
        // Leaving the crop tool takes the rectangle outline off the screen.
        tool = Tool.NONE
    }

    if (showTextDialog) {
        // The typed text is remembered inside the if, so it is dropped when the dialog closes and
        // each opening starts empty.
        var text by remember { mutableStateOf("") }
        // Agregar adds the trimmed text in the current pen color at a quarter of the width and
        // half of the height, such as (270, 720) on a 1080×1440 surface. The button is enabled
        // only for non-blank text.
        AlertDialog(
            onDismissRequest = { showTextDialog = false },
            title = { Text("Agregar texto") },
            text = { OutlinedTextField(value = text, onValueChange = { text = it }, singleLine = true) },
            confirmButton = {
                TextButton(
                    onClick = {
                        page.texts.add(TextItem(text.trim(), penColor.value, Offset(surfaceW.value / 4, dispH / 2)))
                        showTextDialog = false
                    },
                    enabled = text.isNotBlank()
                ) { Text("Agregar") }
            },
            dismissButton = { TextButton(onClick = { showTextDialog = false }) { Text("Cancelar") } }
        )
    }

    // The platform default width is turned off so the black surface fills the whole screen; a
    // dismiss request calls onDismiss, just like the close button.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(modifier = Modifier.fillMaxSize(), color = Color.Black) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(4.dp)) {
                    IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, "Cerrar", tint = Color.White) }
                    Spacer(Modifier.weight(1f))
                    // Undo removes only the last stroke, so texts and crops cannot be undone here.
                    IconButton(onClick = { page.strokes.removeLastOrNull() }, enabled = page.strokes.isNotEmpty()) {
                        Icon(Icons.AutoMirrored.Filled.Undo, "Deshacer", tint = Color.White)
                    }
                    IconButton(onClick = { tool = if (tool == Tool.DRAW) Tool.NONE else Tool.DRAW }) {
                        Icon(Icons.Filled.Brush, "Dibujar", tint = if (tool == Tool.DRAW) DoradoAndino else Color.White)
                    }
                    IconButton(onClick = { showTextDialog = true }) { Icon(Icons.Filled.TextFields, "Texto", tint = Color.White) }
                    // Toggling crop in either direction also resets the crop bounds.
                    IconButton(onClick = {
                        tool = if (tool == Tool.CROP) Tool.NONE else Tool.CROP
                        resetCrop()
                    }) {
                        Icon(Icons.Filled.Crop, "Recortar", tint = if (tool == Tool.CROP) DoradoAndino else Color.White)
                    }
                }
                // Colors are offered while drawing; a new text also takes the chosen color.
                if (tool == Tool.DRAW) {
                    // The swatches appear only while the draw tool is on, but the chosen color
                    // stays after the tool is turned off.
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
                        penColors.forEach { c ->
                            Box(
                                Modifier
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .background(c)
                                    .border(if (penColor.value == c) 3.dp else 1.dp, Color.Gray, CircleShape)
                                    .clickable { penColor.value = c }
                            )
                        }
                    }
                }
                if (tool == Tool.CROP) {
                    Row(modifier = Modifier.padding(horizontal = 8.dp)) {
                        TextButton(onClick = { resetCrop() }) { Text("Restablecer", color = Color.White) }
                        TextButton(onClick = { applyCrop() }) { Text("Aplicar recorte", color = DoradoAndino) }
                    }
                }
                BoxWithConstraints(
                    modifier = Modifier.weight(1f).fillMaxWidth().clipToBounds(),
                    contentAlignment = Alignment.Center
                ) {
                    val bmp = page.bitmap
                    if (bmp == null) {
                        CircularProgressIndicator(color = Color.White)
                    } else {
                        // The ImageBitmap wrapper is made once per bitmap and made again after a
                        // crop replaces that bitmap.
                        val image = remember(bmp) { bmp.asImageBitmap() }
                        // requiredSize keeps every page at the full width even when a tall photo
                        // overflows the area; the overflow is clipped.
                        Box(
                            modifier = Modifier
                                .requiredSize(maxWidth, maxWidth * bmp.height.toFloat() / bmp.width.toFloat())
                                .onSizeChanged {
                                    // Sizes here are in pixels. With a 1080 px wide box over a
                                    // 1200 px wide photo, cropFit becomes 0.9, and the box height
                                    // follows the photo's aspect ratio.
                                    applySurfaceWidth(surfaceW, it.width.toFloat())
                                    dispH = it.height.toFloat()
                                    cropFit.value = it.width / bmp.width.toFloat()
                                }
                                .then(
                                    when (tool) {
                                        // The detector is keyed on page, so switching pages
                                        // restarts it. Drawing is handed to detectPenStrokes along
                                        // with the pen color, the live stroke holder and the page.
                                        Tool.DRAW -> Modifier.pointerInput(page) { detectPenStrokes(penColor, stroke, page) }
                                        Tool.CROP -> Modifier.pointerInput(page) {
                                            // A drag puts both corners at the touch-down point and
                                            // then moves only the second corner with the finger.
                                            // The rectangle therefore spans from where the finger
                                            // went down to where it is now.
                                            detectDragGestures(
                                                onDragStart = {
                                                    cropLeft.value = it.x; cropTop.value = it.y
                                                    cropRight.value = it.x; cropBottom.value = it.y
                                                },
                                                onDrag = { change, _ ->
                                                    cropRight.value = change.position.x; cropBottom.value = change.position.y
                                                }
                                            )
                                        }
                                        // With no tool selected the surface takes no gestures,
                                        // while each text still handles its own.
                                        Tool.NONE -> Modifier
                                    }
                                )
                        ) {
                            // The box already has the photo's aspect ratio, so the image fills it
                            // with no bars, and box pixels map to photo pixels through cropFit.
                            Image(bitmap = image, contentDescription = "Foto a enviar", modifier = Modifier.fillMaxSize())
                            // Strokes are painted at the pen width in this display's pixels, and
                            // renderEdited multiplies the same dp width by the photo-to-surface
                            // ratio.
                            Canvas(modifier = Modifier.fillMaxSize()) {
                                (page.strokes + listOfNotNull(stroke.value)).forEach { s ->
                                    drawPath(
                                        s.toComposePath(), s.color,
                                        style = Stroke(PEN_WIDTH_DP.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                                    )
                                }
                                if (tool == Tool.CROP) {
                                    drawRect(
                                        Color.White,
                                        topLeft = Offset(min(cropLeft.value, cropRight.value), min(cropTop.value, cropBottom.value)),
                                        size = Size(abs(cropRight.value - cropLeft.value), abs(cropBottom.value - cropTop.value)),
                                        style = Stroke(2.dp.toPx())
                                    )
                                }
                            }
                            // Texts are Compose Text nodes laid over the canvas, so each one gets
                            // its own pointerInput, keyed on the item, for detectTextTransform.
                            page.texts.forEach { item ->
                                Text(
                                    item.text,
                                    color = item.color,
                                    fontSize = TEXT_SIZE_SP.sp,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier
                                        .offset { IntOffset(item.pos.x.roundToInt(), item.pos.y.roundToInt()) }
                                        .graphicsLayer {
                                            scaleX = item.scale; scaleY = item.scale; rotationZ = item.rotation
                                            // Scaling and turning around the top-left corner
                                            // matches renderEdited, which translates to pos before
                                            // it rotates and scales.
                                            transformOrigin = TransformOrigin(0f, 0f)
                                        }
                                        .pointerInput(item) { detectTextTransform(item) }
                                )
                            }
                        }
                    }
                }
                // Thumbnails appear only when there is more than one page. Picking one also
                // switches the tool off, but the crop values stay until the next reset.
                if (pages.size > 1) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(8.dp)) {
                        pages.forEachIndexed { i, p ->
                            AsyncImage(
                                model = p.uri,
                                contentDescription = "Foto ${i + 1}",
                                modifier = Modifier
                                    .size(52.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .border(if (i == current) 2.dp else 0.dp, DoradoAndino, RoundedCornerShape(8.dp))
                                    .clickable { current = i; tool = Tool.NONE }
                            )
                        }
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(8.dp)) {
                    // The caption is stored on the page, so each photo keeps its own comment
                    // across page switches.
                    OutlinedTextField(
                        value = page.caption,
                        onValueChange = { page.caption = it },
                        placeholder = { Text("Agregá un comentario…") },
                        modifier = Modifier.weight(1f),
                        maxLines = 3
                    )
                    Spacer(Modifier.size(8.dp))
                    // Rendering and saving run off the main thread; a second tap is ignored meanwhile.
                    Button(
                        onClick = {
                            sending = true
                            scope.launch { sendEditedPages(pages, context, surfaceW.value, onSend) }
                        },
                        enabled = !sending && page.bitmap != null
                    ) { Text("Enviar") }
                }
            }
        }
    }
}

/**
 * The path runs through the points in order: the first point starts it and each later point adds a
 * straight segment.
 */
private fun StrokeData.toComposePath() = androidx.compose.ui.graphics.Path().apply {
    points.forEachIndexed { i, p -> if (i == 0) moveTo(p.x, p.y) else lineTo(p.x, p.y) }
}

/**
 * Decodes [uri] with its longest side at most [maxSide] px: a power-of-two sample first, then an
 * exact scale. Null when the image cannot be read.
 */
internal fun decodeForEdit(context: Context, uri: Uri, maxSide: Int): Bitmap? {
    // The first pass only reads the image size. That stream is consumed, so the second decode
    // opens the Uri again.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
    var sample = 1
    // Doubles the sample while the halved longer side still reaches maxSide. For a 4000×3000 photo
    // and maxSide 1600 the sample stops at 2, which decodes about 2000×1500.
    while (max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2
    val opts = BitmapFactory.Options().apply { inSampleSize = sample }
    val bmp = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) } ?: return null
    // The exact pass then scales by 1600 / 2000 = 0.8, giving 1600×1200. An image already within
    // maxSide is returned as decoded and never enlarged.
    val scale = maxSide / max(bmp.width, bmp.height).toFloat()
    return if (scale < 1f) Bitmap.createScaledBitmap(bmp, (bmp.width * scale).toInt(), (bmp.height * scale).toInt(), true) else bmp
}

/**
 * Draws [strokes] and [texts], edited on a surface [w] px wide, onto a copy of [src] at its own
 * pixel size. Texts turn and scale around their top-left corner, as the editor shows them.
 */
internal fun renderEdited(src: Bitmap, strokes: List<StrokeData>, texts: List<TextItem>, w: Float): Bitmap {
    // Edits go onto a mutable ARGB_8888 copy, so src itself is not drawn on.
    val out = src.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(out)
    // k converts surface pixels to photo pixels, so a 2160 px wide photo edited on a 1080 px
    // surface gives k = 2.
    val k = out.width / w
    // The system display metrics supply density and scaledDensity, which turn the dp pen width and
    // the sp text size into pixels before k is applied.
    val density = Resources.getSystem().displayMetrics
    val pen = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // For example, 6 dp at density 3 is 18 px on screen and 36 px on the photo when k is 2.
        strokeWidth = PEN_WIDTH_DP * density.density * k
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    strokes.forEach { s ->
        val path = Path()
        s.points.forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x * k, p.y * k) else path.lineTo(p.x * k, p.y * k) }
        pen.color = s.color.toArgb()
        canvas.drawPath(path, pen)
    }
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TEXT_SIZE_SP * density.scaledDensity * k
        typeface = Typeface.DEFAULT_BOLD
    }
    texts.forEach { t ->
        paint.color = t.color.toArgb()
        // Each text's transform is saved and then restored, so rotations and scales do not build
        // up across texts.
        canvas.save()
        canvas.translate(t.pos.x * k, t.pos.y * k)
        canvas.rotate(t.rotation)
        // Only the position is multiplied by k. The text size already includes k, so scale carries
        // just the user's own enlargement.
        canvas.scale(t.scale, t.scale)
        // ascent is negative, so drawing at -ascent puts the baseline below the origin and the
        // glyphs hang down from pos.
        canvas.drawText(t.text, 0f, -paint.ascent(), paint)
        canvas.restore()
    }
    return out
}

/** Saves [bitmap] as a JPEG in the app's cache and returns its file Uri. */
internal fun saveBitmap(context: Context, bitmap: Bitmap): Uri {
    // The nanoTime suffix gives each save its own file name in cacheDir.
    val file = File(context.cacheDir, "chat_edit_${System.nanoTime()}.jpg")
    // The bitmap is written as a JPEG at quality 90, and use closes the stream afterwards.
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return Uri.fromFile(file)
}
