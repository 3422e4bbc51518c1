/*
 * Defines string key constants, each built at compile time by joining a category prefix from
 * Category with a suffix, so every key in a group starts with that group's prefix. The nested
 * Style, Display, System and Preference interfaces build their keys only from their matching
 * Category prefix, with Style using its four sub-prefixes. Which interface a constant sits in
 * therefore fixes the start of its string. Scope is an enum that maps an int to a constant by
 * ordinal. Nothing here holds state or needs calls in a set order, because every value is fixed
 * when the code is compiled.
 */
package org.gardevia.defiris.constants;

/**
 * Every field of an interface is implicitly public static final, and every member type is
 * implicitly public and static, so the modifiers written below add nothing. A class that
 * implements PropertyTypes inherits all the constants and nested types by their simple names.
 */
public interface PropertyTypes {
    /**
     * Prefix separate from the "org.gardevia.defiris." category prefixes below; it does not match
     * any of them.
     */
    public static final String ENVIRONMENT_PROPERTY_PREFIX = "defiris.";

    /**
     * Category prefixes all end with a dot, so appending a suffix gives a dotted key such as
     * "org.gardevia.defiris.system." + "name".
     */
    public interface Category {
        /**
         * The sub-prefixes are built from Style rather than written out again, so changing Style
         * changes all four; for example, Style_Colors evaluates to
         * "org.gardevia.defiris.style.colors.". Each value is a constant expression made of
         * literals and other constants, so it is inlined into any class that reads it, and those
         * classes must be recompiled when a value here changes. Within the rest of PropertyTypes,
         * the names System and Style also name the nested interfaces, so writing Category.System
         * or Category.Style keeps the prefix field apart from the type.
         */
        public static final String
                System = "org.gardevia.defiris.system.",
                Node = "org.gardevia.defiris.node.",
                Style = "org.gardevia.defiris.style.",
                Style_Sizes = Style + "sizes.",
                Style_Colors = Style + "colors.",
                Style_Images = Style + "images.",
                Style_Themes = Style + "themes.",
                Preference = "org.gardevia.defiris.preference.",
                Display = "org.gardevia.defiris.display.";
    }

    /**
     * Constants are numbered by declaration order: SYSTEM is 0, NODE 1, ROLE 2 and EVENT 3.
     * Inserting or reordering constants changes which int maps to which scope.
     */
    public static enum Scope {
        SYSTEM,
        NODE,
        ROLE,
        EVENT;

        /**
         * Looks up by ordinal with no range check: fromInt(2) returns ROLE, while a negative value
         * or any value of 4 or more throws ArrayIndexOutOfBoundsException. Each call to values()
         * returns a fresh copy of the array, so every lookup allocates.
         */
        public static Scope fromInt(int value) {
            return values()[value];
        }
    }

    /**
     * Keys under the Style prefix, split by sub-prefix: two under Style_Themes, the colour keys
     * under Style_Colors, one under Style_Images and one under Style_Sizes. For example,
     * PRIMARY_TEXT_COLOR resolves to "org.gardevia.defiris.style.colors.primaryTextColor" and
     * TOP_BAR_HEIGHT resolves to "org.gardevia.defiris.style.sizes.topBarHeight".
     */
    public static interface Style {
        /**
         * Suffixes here are camelCase, unlike the dotted suffixes in Display and System. A key
         * therefore cannot be worked out from its constant name by lower-casing it;
         * SEARCHFIELD_BACKGROUND_COLOR, for example, gives "searchFieldBackgroundColor". The order
         * of the declarations has no effect, because each value depends only on Category.
         */
        public static final String
                GXT_THEME = Category.Style_Themes + "gxtTheme",
                BUTTON_SET = Category.Style_Themes + "buttonSet",

                PRIMARY_BACKGROUND_COLOR = Category.Style_Colors + "primaryBackgroundColor",
                PRIMARY_TEXT_COLOR = Category.Style_Colors + "primaryTextColor",
                CONTRASTED_TEXT_COLOR = Category.Style_Colors + "contrastedTextColor",
                SECONDARY_BACKGROUND_COLOR = Category.Style_Colors + "secondaryBackgroundColor",
                BORDER_BACKGROUND_COLOR = Category.Style_Colors + "borderBackgroundColor",
                RESULT_PANEL_CONTAINER_BACKGROUND_COLOR = Category.Style_Colors + "resultPanelContainerBackgroundColor",
                RESULTS_PANEL_BACKGROUND_COLOR = Category.Style_Colors + "resultsPanelBackgroundColor",
                MEDIA_PREVIEW_DISPLAY_SELECTION_BORDER_COLOR = Category.Style_Colors + "mediaPreviewDisplaySelectionBorderColor",
                MENU_BACKGROUND_COLOR = Category.Style_Colors + "menuBackgroundColor",
                SEARCHFIELD_BACKGROUND_COLOR = Category.Style_Colors + "searchFieldBackgroundColor",
                SEARCHFIELD_TEXT_COLOR = Category.Style_Colors + "searchFieldTextColor",
                SEARCHFIELD_HOVER_BACKGROUND_COLOR = Category.Style_Colors + "searchFieldHoverBackgroundColor",
                SEARCHFIELD_BORDER_COLOR = Category.Style_Colors + "searchFieldBorderColor",
                SEARCHFIELD_SHADOW_COLOR = Category.Style_Colors + "searchFieldShadowColor",
                MEDIA_PREVIEW_DISPLAY_LABEL_TEXT_COLOR = Category.Style_Colors + "mediaPreviewDisplayLabelTextColor",
                MEDIA_PREVIEW_DISPLAY_LABEL_BACKGROUND_COLOR = Category.Style_Colors + "mediaPreviewDisplayLabelBackgroundColor",
                ZOOM_TEXT_COLOR = Category.Style_Colors + "zoomTextColor",
                TOOLTIP_TEXT_COLOR = Category.Style_Colors + "tooltipTextColor",
                SUGGEST_BOX_POPUP_BACKGROUND_COLOR = Category.Style_Colors + "suggestBoxPopupBackgroundColor",
                SUGGEST_BOX_POPUP_BORDER_COLOR = Category.Style_Colors + "suggestBoxPopupBorderColor",
                SUGGEST_BOX_ITEM_TEXT_COLOR = Category.Style_Colors + "suggestBoxItemTextColor",
                SUGGEST_BOX_ITEM_SELECTED_TEXT_COLOR = Category.Style_Colors + "suggestBoxItemSelectedTextColor",
                SUGGEST_BOX_ITEM_SELECTED_BACKGROUND_COLOR = Category.Style_Colors + "suggestBoxItemSelectedBackgroundColor",
                ADVANCED_FEATURE_PANEL_TEXT_COLOR = Category.Style_Colors + "advancedFeaturePanelTextColor",
                BOTTOM_TEXT_COLOR = Category.Style_Colors + "bottomTextColor",
                MENU_SEPARATOR_BACKGROUND_COLOR = Category.Style_Colors + "menuSeparatorBackgroundColor",
                MENU_SEPARATOR_BORDER_BOTTOM_COLOR = Category.Style_Colors + "menuSeparatorBorderBottomColor",
                LIST_DISPLAY_EVEN_ROW_BACKGROUND_COLOR = Category.Style_Colors + "listDisplayEvenRowBackgroundColor",
                LIST_DISPLAY_ODD_ROW_BACKGROUND_COLOR = Category.Style_Colors + "listDisplayOddRowBackgroundColor",
                LIST_DISPLAY_SELECTED_ROW_BACKGROUND_COLOR = Category.Style_Colors + "listDisplaySelectedRowBackgroundColor",
                LIST_DISPLAY_TEXT_COLOR = Category.Style_Colors + "listDisplayTextColor",
                LIST_DISPLAY_SELECTED_ROW_TEXT_COLOR = Category.Style_Colors + "listDisplaySelectedRowTextColor",
                TOKEN_CHIP_BACKGROUND_COLOR = Category.Style_Colors + "tokenChipBackgroundColor",
                TOKEN_CHIP_SELECTED_BACKGROUND_COLOR = Category.Style_Colors + "tokenChipSelectedBackgroundColor",
                TOKEN_CHIP_BLINK_BACKGROUND_COLOR = Category.Style_Colors + "tokenChipBlinkBackgroundColor",
                TOKEN_CHIP_BORDER_COLOR = Category.Style_Colors + "tokenChipBorderColor",
                TOKEN_CHIP_TEXT_COLOR = Category.Style_Colors + "tokenChipTextColor",
                MENU_HOVER_TEXT_COLOR = Category.Style_Colors + "menuHoverTextColor",
                MENU_HOVER_BORDER_COLOR = Category.Style_Colors + "menuHoverBorderColor",
                INFOS_HEADER_BACKGROUND_COLOR = Category.Style_Colors + "infosHeaderBackgroundColor",
                INFOS_GROUP_BACKGROUND_COLOR = Category.Style_Colors + "infosGroupBackgroundColor",
                GLOBAL_NAV_BUTTON_HOVER_TEXT_COLOR = Category.Style_Colors + "globalNavButtonHoverTextColor",
                BASKET_BORDER_TOP_COLOR = Category.Style_Colors + "basketBorderTopColor",
                ADVANCED_SEARCH_BACKGROUND_COLOR = Category.Style_Colors + "advancedSearchBackgroundColor",
                ADVANCED_SEARCH_TEXT_COLOR = Category.Style_Colors + "advancedSearchTextColor",
                EDIT_PANEL_LABEL_TEXT_COLOR = Category.Style_Colors + "editPanelLabelTextColor",
                EDIT_PANEL_TAB_BACKGROUND_COLOR = Category.Style_Colors + "editPanelTabBackgroundColor",
                EDIT_PANEL_SELECTED_TAB_BACKGROUND_COLOR = Category.Style_Colors + "editPanelSelectedTabBackgroundColor",
                EDIT_PANEL_FIELD_TEXT_COLOR = Category.Style_Colors + "editPanelFieldTextColor",
                EDIT_PANEL_GROUP_BACKGROUND_COLOR = Category.Style_Colors + "editPanelGroupBackgroundColor",
                EDIT_PANEL_GROUP_TEXT_COLOR = Category.Style_Colors + "editPanelGroupTextColor",
                EDIT_PANEL_IMAGE_PREVIEW_BORDER_COLOR = Category.Style_Colors + "editPanelImagePreviewBorderColor",
                FILTER_SELECTED_LINK_COLOR = Category.Style_Colors + "filterSelectedLinkColor",

                MAIN_LOGO_URL = Category.Style_Images + "mainLogoURL",

                EDIT_PANEL_GRADIENT_START_COLOR = Category.Style_Colors + "editPanelGradientStartColor",
                HORIZONTAL_RULE_TOP_COLOR = Category.Style_Colors + "horizontalRuleTopColor",
                HORIZONTAL_RULE_BOTTOM_COLOR = Category.Style_Colors + "horizontalRuleBottomColor",
                NAV_TABS_BORDER_BOTTOM_COLOR = Category.Style_Colors + "navTabsBorderBottomColor",
                NAV_TABS_ACTIVE_TAB_BACKGROUND_COLOR = Category.Style_Colors + "navTabsActiveTabBackgroundColor",
                NAV_TABS_ACTIVE_TAB_BORDER_COLOR = Category.Style_Colors + "navTabsActiveTabBorderColor",
                NAV_TABS_HOVER_TAB_BACKGROUND_COLOR = Category.Style_Colors + "navTabsHoverTabBackgroundColor",
                NAV_TABS_ACTIVE_TAB_HOVER_TEXT_COLOR = Category.Style_Colors + "navTabsActiveTabHoverTextColor",
                TOP_BAR_HEIGHT = Category.Style_Sizes + "topBarHeight";


    }

    /**
     * Three keys with dotted suffixes under the Display prefix; for example, LIST_COLUMNS resolves
     * to "org.gardevia.defiris.display.list.columns".
     */
    public static interface Display {
        public static final String
                LIST_COLUMNS = Category.Display + "list.columns",
                LOGOUT_BUTTON = Category.Display + "logout.button",
                VIEW_SELECTABLE = Category.Display + "view.selectable";
    }

    /**
     * Inside PropertyTypes and any class that implements it, the simple name System refers to this
     * nested interface and shadows java.lang.System. Such code must write java.lang.System to
     * reach the standard class.
     */
    public static interface System {
        /**
         * Suffixes are dotted lower-case paths, so keys nest by segment. For example, PATH_LOGS is
         * "org.gardevia.defiris.system.path.logs", and PATH_TEMP, declared on the same line, is
         * "org.gardevia.defiris.system.path.temp". GWT_THEME_PREFIX is the only key here that ends
         * with a dot, so a suffix can be appended to it as with the Category values. Some suffixes
         * do not follow their constant names: INDEX_IMMEDIATE_UPDATE uses "indexation.immediate",
         * and APPEND_TO_CAPTION_SEPARATION_REGEXP, TERMS_OF_USE_DATE and EXPORT_XLS_CONFIG sit
         * under "gwt.".
         */
        public static final String
                DB_VERSION = Category.System + "db.version",
                NAME = Category.System + "name",
                URL = Category.System + "url",
                VERSION = Category.System + "version",
                VERSION_DATE = Category.System + "version.date",
                BUILD_DATE = Category.System + "build.date",
                INSTANCE_NAME = Category.System + "instance.name",
                PATH_ROOT = Category.System + "path.root",
                PATH_NODE = Category.System + "path.node",
                PATH_HOTFOLDERS = Category.System + "path.hotfolders",
                PATH_LOGS = Category.System + "path.logs", PATH_TEMP = Category.System + "path.temp",
                CASSANDRA_KEYSPACE = Category.System + "cassandra.keyspace",
                INDEX_IMMEDIATE_UPDATE = Category.System + "indexation.immediate",
                SEARCH_DEFAULT_SORT_ORDERS = Category.System + "search.default.sort.orders",
                MEDIA_ALLOW_DUPLICATE = Category.System + "media.allow.duplicate",
                USER_LOST_PASSWORD_ENABLED = Category.System + "user.lost.password.enabled",
                USER_REGISTRATION_ENABLED = Category.System + "user.registration.enabled",
                USER_LOGIN_REGEXP = Category.System + "user.login.regexp",
                USER_PASSWORD_REGEXP = Category.System + "user.password.regexp",
                AUTH_FORCE_HTTPS = Category.System + "auth.force.https",
                AUTH_URL_LOGIN = Category.System + "auth.url.login",
                AUTH_URL_LOGOUT = Category.System + "auth.url.logout",
                AUTH_URL_SUCCESS = Category.System + "auth.url.success",
                AUTH_URL_FAILURE = Category.System + "auth.url.failure",
                AUTH_USERPWD_URL_FILTER = Category.System + "auth.userpwd.url.filter",
                AUTH_TOKEN_URL_FILTER = Category.System + "auth.token.url.filter",
                AUTH_SAML_ENABLED = Category.System + "auth.saml.enabled",
                AUTH_SAML_FIRST = Category.System + "auth.saml.first",
                AUTH_SAML_IDP_SELECTION_PATH = Category.System + "auth.saml.idp.selection.path",
                AUTH_SAML_IDP_NAMES = Category.System + "auth.saml.idp.names",
                AUTH_SAML_ENTITY_ID = Category.System + "auth.saml.entity.id",
                AUTH_SAML_ENTITY_BASEURL = Category.System + "auth.saml.entity.baseurl",
                HTTP_CORS_ALLOWED_ORIGINS = Category.System + "http.cors.allowed.origins",
                HTTP_CORS_ALLOWED_TIMING_ORIGINS = Category.System + "http.cors.allowed.timing.origins",
                LOGIN_FORM_AUTOCOMPLETE = Category.System + "login.form.autocomplete",
                STREAM_MEDIA_IPTC_REINJECTION = Category.System + "stream.media.iptc.reinjection",
                DOWNLOAD_MEDIA_FILENAME = Category.System + "download.media.filename",
                DOWNLOAD_ZIP_FILENAME = Category.System + "download.zip.filename",
                DOWNLOAD_ZIP_MEDIAS_FILENAME = Category.System + "download.zip.medias.filename",
                PUBLICATION_ENABLED = Category.System + "publication.enabled",
                PUBLICATION_PUBLIC_URL = Category.System + "publication.public.url",
                PUBLICATION_MEDIA_FILENAME = Category.System + "publication.media.filename",
                PUBLICATION_ZIP_FILENAME = Category.System + "publication.zip.filename",
                PUBLICATION_ZIP_MEDIAS_FILENAME = Category.System + "publication.zip.medias.filename",
                PUBLICATION_RSS_CATEGORY = Category.System + "publication.rss.category",
                PUBLICATION_RSS_ITUNES_OWNER_EMAIL = Category.System + "publication.rss.itunes.owner.email",
                LOCALE_DEFAULT = Category.System + "locale.default",
                LOCALE_SELECTABLE = Category.System + "locale.selectable",
                GWT_DEFAULT_VIEW = Category.System + "gwt.default.view",
                GWT_DEFAULT_QUERY = Category.System + "gwt.default.query",
                GWT_THEME_PREFIX = Category.System + "gwt.theme.",
                GWT_PLAYER_PSEUDOSTREAMING = Category.System + "gwt.player.pseudostreaming",
                GWT_PLAYER_AUDIO_FILETYPE = Category.System + "gwt.player.audio.filetype",
                GWT_PLAYER_VIDEO_FILETYPE = Category.System + "gwt.player.video.filetype",
                APPEND_TO_CAPTION_SEPARATION_REGEXP = Category.System + "gwt.append.to.caption.separation.regexp",
                TERMS_OF_USE_DATE = Category.System + "gwt.terms.of.use.date",
                FORM = Category.System + "form",
                EXPORT_XLS_CONFIG = Category.System + "gwt.export.xls.config";
    }

    /**
     * Keys under the Preference prefix, mixing camelCase suffixes such as "zoomSize" with dotted
     * ones such as "favorites.enabled".
     */
    public static interface Preference {
        /**
         * Several suffixes differ from their constant names, so a key string and its constant must
         * be searched for separately. DEFAULT_THUMBNAIL_SIZE ends in "defaultThumbSize",
         * THUMBNAIL_SIZE in "thumbSize", TREE_DEFINITION in "treeFilterDefinition" and DRAG_N_DROP
         * in "dragndrop".
         */
        public static final String
                LOCALE = Category.Preference + "locale",
                KEEP_SESSION_ALIVE = Category.Preference + "keepSessionAlive",
                SELECTED_BASKET = Category.Preference + "selectedBasket",
                NUMBER_OF_MEDIAS_PER_PAGE = Category.Preference + "numberOfMediasPerPage",
                SHOW_LABEL_IN_MOSAIC = Category.Preference + "showLabelInMosaic",
                BASKET_LABEL_MEDIA_METADATA_TYPE = Category.Preference + "basket.label.media.metadata.type",
                MOSAIC_LABEL_MEDIA_METADATA_TYPE = Category.Preference + "mosaic.label.media.metadata.type",
                COVERFLOW_LABEL_MEDIA_METADATA_TYPE = Category.Preference + "coverflow.label.media.metadata.type",
                ZOOM_SIZE = Category.Preference + "zoomSize",
                DATE_FORMAT = Category.Preference + "dateFormat",
                DEFAULT_THUMBNAIL_SIZE = Category.Preference + "defaultThumbSize",
                MAX_NUMBER_OF_FAVORITES = Category.Preference + "maxNumberOfFavorites",
                FAVORITES_ENABLED = Category.Preference + "favorites.enabled",
                SHOW_ADVANCED_SEARCH = Category.Preference + "show.advanced.search",
                ADVANCED_SEARCH_CONFIG = Category.Preference + "advanced.search.config",
                SORT_MENU_CONFIG = Category.Preference + "sort.menu.config",
                ADVANCED_SEARCH_WIDTH = Category.Preference + "advanced.search.width",
                DRAG_N_DROP = Category.Preference + "dragndrop",
                TREE_DEFINITION = Category.Preference + "treeFilterDefinition",
                DEFAULT_DOWNLOAD_FILETYPE = Category.Preference + "default.download.fileType",
                EDIT_FORM = Category.Preference + "edit.form",
                INFOS_FORM = Category.Preference + "infos.form",
                UPLOAD_CHANNEL_IDENTIFIERS = Category.Preference + "upload.channel.identifiers",
                DRAG_N_DROP_CHANNEL_IDENTIFIER = Category.Preference + "dragndrop.channel.identifier",
                SEARCH_FACETED = Category.Preference + "search.faceted",
                EXPORT_PDF_CONFIG = Category.Preference + "export.pdf.config",
                PUBLICATION_DEFAULT_FILE_TYPES = Category.Preference + "publication.default.file.types",
                PUBLICATION_DEFAULT_MAXIMUM_NUMBER_OF_ACCESS = Category.Preference + "publication.default.maximum.number.of.access",
                PUBLICATION_DEFAULT_START_VALIDITY_DATE = Category.Preference + "publication.default.start.validity.date",
                PUBLICATION_DEFAULT_END_VALIDITY_DATE = Category.Preference + "publication.default.end.validity.date",
                PUBLICATION_DEFAULT_END_VALIDITY_DAYS = Category.Preference + "publication.default.end.validity.days",
                CURRENT_THEME = Category.Preference + "currentTheme",
                THUMBNAIL_SIZE = Category.Preference + "thumbSize";
    }
}
