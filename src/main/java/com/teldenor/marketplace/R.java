package com.teldenor.marketplace;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2131034114;
        public static int purple_200 = 2131034134;
        public static int purple_500 = 2131034135;
        public static int purple_700 = 2131034136;
        public static int teal_200 = 2131034137;
        public static int teal_700 = 2131034138;
        public static int white = 2131034141;
    }

    public static final class drawable {
        private drawable() {}

        public static int artesanal_logo = 2131165185;

        public static int splash_00 = 2131165280;

        public static int splash_01 = 2131165281;

        public static int splash_02 = 2131165282;

        public static int splash_03 = 2131165283;

        public static int splash_04 = 2131165284;

        public static int splash_05 = 2131165285;

        public static int splash_06 = 2131165286;

        public static int splash_07 = 2131165287;

        public static int splash_08 = 2131165288;

        public static int splash_09 = 2131165289;

        public static int splash_10 = 2131165290;

        public static int splash_11 = 2131165291;

        public static int splash_12 = 2131165292;

        public static int splash_13 = 2131165293;

        public static int splash_14 = 2131165294;

        public static int splash_15 = 2131165295;

        public static int splash_16 = 2131165296;

        public static int splash_17 = 2131165297;

        public static int splash_18 = 2131165298;

        public static int splash_19 = 2131165299;

        public static int splash_20 = 2131165300;

        public static int splash_21 = 2131165301;

        public static int splash_22 = 2131165302;

        public static int splash_23 = 2131165303;

        public static int splash_24 = 2131165304;

        public static int splash_25 = 2131165305;

        public static int splash_26 = 2131165306;

        public static int splash_27 = 2131165307;

        public static int splash_28 = 2131165308;

        public static int splash_29 = 2131165309;

        public static int splash_30 = 2131165310;

        public static int splash_31 = 2131165311;

        public static int splash_32 = 2131165312;

        public static int splash_33 = 2131165313;

        public static int splash_34 = 2131165314;

        public static int splash_35 = 2131165315;

        public static int bg_store_arte = 2131165186;

        public static int bg_store_arte_bellas = 2131165187;

        public static int bg_store_arte_digital = 2131165188;

        public static int bg_store_hogar = 2131165189;

        public static int bg_store_hogar_arq = 2131165190;

        public static int bg_store_hogar_textiles = 2131165191;

        public static int bg_store_mascotas_aguayo = 2131165192;

        public static int bg_store_mascotas_canastas = 2131165193;

        public static int bg_store_mascotas_gatos = 2131165194;

        public static int bg_store_mascotas_gatos2 = 2131165195;

        public static int bg_store_mascotas_perros = 2131165196;

        public static int bg_store_mascotas_perros2 = 2131165197;

        public static int bg_store_musica = 2131165198;

        public static int bg_store_musica_moderna = 2131165199;

        public static int bg_store_musica_oscura = 2131165200;

        public static int bg_store_regalos = 2131165201;

        public static int bg_store_regalos_lana = 2131165202;

        public static int bg_store_regalos_romantico = 2131165203;

        public static int bg_store_ropa = 2131165204;

        public static int bg_store_ropa_boutique = 2131165205;

        public static int bg_store_ropa_urbana = 2131165206;

        public static int bg_store_servicios = 2131165207;

        public static int bg_store_servicios_admin = 2131165208;

        public static int bg_store_servicios_logistica = 2131165209;

        public static int home_logo = 2131165234;

        public static int ic_launcher_background = 2131165242;

        public static int ic_launcher_foreground = 2131165243;

        public static int mascota = 2131165253;

        public static int ic_google = 2131165241;
    }

    public static final class font {
        private font() {}

        public static int nunito_sans_regular = 2131230722;
        public static int nunito_sans_semibold = 2131230723;
        public static int nunito_sans_bold = 2131230720;
        public static int nunito_sans_extrabold = 2131230721;
        public static int playfair_display_semibold = 2131230726;
        public static int playfair_display_bold = 2131230724;
        public static int playfair_display_extrabold = 2131230725;
        public static int plus_jakarta_sans_regular = 2131230730;
        public static int plus_jakarta_sans_medium = 2131230729;
        public static int plus_jakarta_sans_semibold = 2131230731;
        public static int plus_jakarta_sans_bold = 2131230727;
        public static int plus_jakarta_sans_extrabold = 2131230728;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;
    }

    public static final class style {
        private style() {}

        public static int Theme_Artesanal = 2131689482;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 2131820548;
        public static int data_extraction_rules = 2131820545;
        public static int backup_rules = 2131820544;
        public static int file_paths = 2131820546;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131623941;
        public static int default_web_client_id = 2131623987;
        public static int firebase_database_url = 2131623994;
        public static int gcm_defaultSenderId = 2131624007;
        public static int google_api_key = 2131624008;
        public static int google_app_id = 2131624009;
        public static int google_crash_reporting_api_key = 2131624010;
        public static int google_storage_bucket = 2131624011;
        public static int google_web_client_id = 2131624012;
        public static int project_id = 2131624082;
    }
}
