package com.teldenor.marketplace.ui.components

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.util.MapTileIndex

/**
 * Teselas claras estilo Google Maps (CARTO Voyager sobre datos de OpenStreetMap) para todos los
 * mapas de la app. getBaseUrl reparte los pedidos entre los cuatro subdominios.
 */
object GoogleLikeTileSource : OnlineTileSourceBase(
    "CartoVoyager",
    0,
    20,
    256,
    ".png",
    arrayOf(
        "https://a.basemaps.cartocdn.com/rastertiles/voyager/",
        "https://b.basemaps.cartocdn.com/rastertiles/voyager/",
        "https://c.basemaps.cartocdn.com/rastertiles/voyager/",
        "https://d.basemaps.cartocdn.com/rastertiles/voyager/",
    ),
    "© OpenStreetMap · © CARTO"
) {
    // Rutas z/x/y, p. ej. ".../voyager/15/10763/17730.png".
    override fun getTileURLString(pMapTileIndex: Long): String =
        baseUrl + MapTileIndex.getZoom(pMapTileIndex) + "/" + MapTileIndex.getX(pMapTileIndex) + "/" +
            MapTileIndex.getY(pMapTileIndex) + mImageFilenameEnding
}
