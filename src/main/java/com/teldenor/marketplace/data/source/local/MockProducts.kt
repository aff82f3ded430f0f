/*
 * Holds a fixed in-memory catalogue of four handmade products, each paired with the artisan record
 * of its maker, written out directly as Kotlin literals. The object exposes a single list, all,
 * which is built once when the object is first accessed and then shared by every reader. Each
 * Product carries its category, price, image, origin, description, rating, review count and stock
 * count inline. Changing what the catalogue shows means editing the entries in this list.
 */
package com.teldenor.marketplace.data.source.local

import com.teldenor.marketplace.data.model.Artisan
import com.teldenor.marketplace.data.model.Product

/**
 * Kotlin creates this object once, on first access, so every caller that reads MockProducts sees
 * the same list instance. Nothing here can add, remove or change entries at run time, because all
 * is a val holding a read-only List.
 */
object MockProducts {

    /**
     * Product ids run from "1" to "4" as strings, and artisan ids run from "a1" to "a4", one
     * distinct artisan per product. Each artisan's city matches its product's origin. Only
     * products "1" and "3" set isFeatured to true, and only product "1" passes galleryImages. The
     * other entries leave those parameters out, so Product must declare defaults for them. Prices
     * are plain whole numbers: 450, 120, 280 and 190. The stockCount values 3, 8, 5 and 12 add up
     * to 28 units across the catalogue. Ratings range from 4.6 to 4.9, and review counts range
     * from 23 to 61.
     */
    val all = listOf(
        Product(
            id = "1",
            name = "Poncho de Alpaca Fina",
            category = "Textiles",
            price = 450,
            imageUrl = "https://lh3.googleusercontent.com/aida-public/AB6AXuDgQQWB0vM7nmai_LWfaQH2IEGkownLdkB3zKXPy9rXGHzTunsR8LTNBzgrdT8KEYzk3tIvbqxXdIXihV-EBu7MimTB8JRmJN9Z-VZLbuVZUlShRu06UXxnhWf_WJhpG-juoEZ5WrIXhLNVybXkdFJcO-TG0D58-YZwbvmuElDNtCVta7P0N_UC-GBdBg1UNqMqoEocm9lRGZ1rafh6liecQ3Noj0A_nnkxImeWDphqrPi-GOOuAZopInld71k-izDVZkKJ9iOzQrCz",
            isFeatured = true,
            galleryImages = listOf(
                "https://lh3.googleusercontent.com/aida-public/AB6AXuCQ2Sw65jwt4tzsnfL5YfWsmaYXA4eogbz19PXmYo3rRFHmP0iy3gh47cxzEQaUnPhRv-mMqF3wj-lbjtL9BaG4PPWgj9VHxbLNpB2dIFDaaquxXMtzh_muHSvvJocsOf9WI7nvKq23M7DxRHDpkUs2GGV7une6dZf49iqDhAUsVOzoaQ0E92KMsqeIG9kLC8ZUSz2B4XTviUNWMdVEne_f94rpAcJJwVfK-uYTaxg90AUL0Yx1ImQXHapHr0nlNhAPQFT__pfsRBQF",
                "https://lh3.googleusercontent.com/aida-public/AB6AXuCz2ueCMf-NEcJmEFkCnSDCp80d4IzhQ3GFKLNDdGxf9ugHeEd38Wdgzvkj3WbOM7tZqeNPD30eWW7ag5mMSaS920RWxnT96XGGs5opRVwgHRKSEqoy_s2Z1wxpqYXqK-t8PTiuiBVEHAGK2MVGk0AwfWVXmOB6N8O_WcpcSVfbi02f7yzR7XEmprOJ_OeNWrHZC3oLatkohMnRkIQNzeUUq8v6bIwWoQjLVX95Iwlrwzrkk0BPbYo6OmL6Ls3a7_2rZc0RfCZwIfss",
                "https://lh3.googleusercontent.com/aida-public/AB6AXuCg0auapBrIiX7NQWima6h_85ciGyleDjqubBsh8L78jxQ8QFDc8G_K0Q70zzYP2HJkKX-b5s7tEJZz31EO9rrIhaADjPQfyixdKXOcZ1u6UlcYY_X3XyFWnwqwMO4xbNG_Gi06jQ7w5RdVeqV0I3Nhhzxej4GtE6S5tSIRpFPAyv-SNSA82jAmjAqTaMvAWRny8HHYuqHgN3015AKfRRkBvHprl3EVnKSXV7cp-c5_mQs2DHzsjYOuRbUCtG6oRespcmdpi7Ap2L9n",
            ),
            origin = "La Paz",
            artisan = Artisan(
                id = "a1",
                name = "María Condori",
                city = "La Paz",
                avatarUrl = "https://i.pravatar.cc/150?img=1",
                specialty = "Maestra Tejedora",
                yearsActive = 20,
            ),
            description = "Este poncho de alpaca fina es tejido a mano en las alturas de La Paz, usando técnicas ancestrales heredadas por generaciones. Su suavidad incomparable y los diseños geométricos andinos lo convierten en una prenda única que combina tradición y elegancia. Cada poncho tarda más de dos semanas en completarse.",
            rating = 4.9,
            reviewCount = 47,
            stockCount = 3,
        ),
        Product(
            id = "2",
            name = "Jarrón de Barro Pintado",
            category = "Cerámica",
            price = 120,
            imageUrl = "https://lh3.googleusercontent.com/aida-public/AB6AXuDy0oHcGty_LD-kktDQSlsjrFR61f2Q1eZexfSqKpdCAtf-pjiRB3v26zUjLOgm2M5yivvNTlWDrwe3C647TyrK1Jy2SZarfSyOPzkcY1eQfxbngI3xzvB8APki59lNOY8uw4RvQASqSGHLPYenpGal6DJgAQlw-wWvJkh2Zu9YTurg_VNHQFvkGmyVQX5EpwqtipaRUXRJVm1UbUh6RfsUJw2K-VXfDMYzrTYISxaF1b8ZAEvRCGkGnq3-yfxnh3LtTmw2_p1O4iqE",
            origin = "Cochabamba",
            artisan = Artisan(
                id = "a2",
                name = "Carlos Mamani",
                city = "Cochabamba",
                avatarUrl = "https://i.pravatar.cc/150?img=2",
                specialty = "Alfarero Tradicional",
                yearsActive = 15,
            ),
            description = "Jarrón de barro cocido y pintado a mano con motivos florales de la región de Cochabamba. Cada pieza es horneada en horno tradicional de leña, lo que le da esa textura y color únicos que no se logran con técnicas modernas. Ideal para decoración y uso cotidiano.",
            rating = 4.7,
            reviewCount = 32,
            stockCount = 8,
        ),
        Product(
            id = "3",
            name = "Aros de Plata Filigrana",
            category = "Joyería",
            price = 280,
            imageUrl = "https://lh3.googleusercontent.com/aida-public/AB6AXuALJpvmzXIX8kX_wMMtq_6znrcA8dDLBKhBG7zfB-Kz0oxyuzhqUywZVOJIK4bROEbS7kfUcgXAi-PPyighbttb4Famazx2O2cZwP7Gn4kuP4Zx4nllYgZVYd5vEQlJN_K7xqVTPquWzFvkdu3IIDEXurjxOF13xRhCgYOPfXl4QrP93Myoju64HrEpFwCfUNGqMJ9CO59KQb-I1Asc3_OAzyIICIWbLOdPHV8C0tdfiMZMTIVHC9-1dzi__p8qpAegQELyy_osCb3h",
            isFeatured = true,
            origin = "Potosí",
            artisan = Artisan(
                id = "a3",
                name = "Ana Quispe",
                city = "Potosí",
                avatarUrl = "https://i.pravatar.cc/150?img=3",
                specialty = "Orfebre",
                yearsActive = 18,
            ),
            description = "Aros de plata 950 trabajados con la técnica de filigrana potosina, declarada Patrimonio Cultural de Bolivia. Cada par requiere más de 30 metros de hilo de plata entretejidos a mano con pinzas y lupa. Una joya que cuenta la historia de la minería y el arte orfebre de Potosí.",
            rating = 4.8,
            reviewCount = 61,
            stockCount = 5,
        ),
        Product(
            id = "4",
            name = "Máscara Tallada a Mano",
            category = "Madera",
            price = 190,
            imageUrl = "https://lh3.googleusercontent.com/aida-public/AB6AXuAJCxvMpjz3SVdCGWXe5KRLTW5Ih_7v3dXmt2dUWNjgS9R3Zr56BZXcIKdK_5clsVG7ygGDZR9FsCoLTsKYjOJ4rz5NQ0T0jD_aeltCekNb1cpnrGTlifgJ0mSVdF8Hr1by6oXN8HPewH5qfjNnzByYMIGOi5dwrTNickUiwr-nqr__6FFrF9xP9UNRz9Jy1DSOytehU-LcUtX8RlmjEnREfuKbKjqF00ny37KPWBTbI2Y4Y_U9EBBcla1GlUjpjT8laXlCO7N5fmlV",
            origin = "Santa Cruz",
            artisan = Artisan(
                id = "a4",
                name = "Pedro Choque",
                city = "Santa Cruz",
                avatarUrl = "https://i.pravatar.cc/150?img=4",
                specialty = "Maestro Tallador",
                yearsActive = 25,
            ),
            description = "Máscara ceremonial tallada a mano en cedro boliviano, inspirada en los personajes de la Festividad de Santa Cruz. El maestro tallador trabaja cada pieza con formones y gubias heredados de su abuelo, dando vida a expresiones únicas que capturan la alegría y el misticismo del oriente boliviano.",
            rating = 4.6,
            reviewCount = 23,
            stockCount = 12,
        ),
    )

}
