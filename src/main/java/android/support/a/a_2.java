/*
 * Holds integer tables in nested classes made only of static fields. b_2 pairs two six-element int
 * arrays with index constants from 0 to 5, and a_3 holds single int values. Nothing is computed
 * beyond assignment, and other code reads these fields by name.
 */
package android.support.a;

public final class a_2 {
    public static final class b_2 {
        /**
         * Each index constant here lies in 0..5, a position in one of the two six-element arrays
         * below. FontFamilyFont_android_fontStyle is 2 and FontFamilyFont_android_fontWeight is 1,
         * so declaration order does not follow position order.
         */
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;

        static {
            FontFamilyFont_android_font = 0;
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_font = 3;
            FontFamilyFont_fontStyle = 4;
            FontFamilyFont_fontWeight = 5;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            // FontFamilyFont[FontFamilyFont_android_fontStyle] reads position 2 and yields
            // 16844095. Changing an index constant without reordering its array pairs it with a
            // different entry.
            FontFamily = new int[]{2130837619, 2130837620, 2130837621, 2130837622, 2130837623, 2130837624};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130837617, 2130837625, 2130837626};
        }
    }

    public static final class a_3 {
        public static final int action_container = 2131165197;
        public static final int action_divider = 2131165199;
        public static final int action_image = 2131165200;
        public static final int action_text = 2131165206;
        public static final int actions = 2131165207;
        public static final int async = 2131165213;
        public static final int blocking = 2131165215;
        public static final int chronometer = 2131165224;
        public static final int forever = 2131165243;
        public static final int icon = 2131165246;
        public static final int icon_group = 2131165247;
        public static final int info = 2131165250;
        public static final int italic = 2131165251;
        public static final int line1 = 2131165269;
        public static final int line3 = 2131165270;
        public static final int normal = 2131165286;
        public static final int notification_background = 2131165287;
        public static final int notification_main_column = 2131165288;
        public static final int notification_main_column_container = 2131165289;
        public static final int right_icon = 2131165298;
        public static final int right_side = 2131165299;
        public static final int tag_transition_group;
        public static final int text = 2131165335;
        public static final int text2 = 2131165336;
        public static final int time = 2131165339;
        public static final int title = 2131165340;

        static {
            tag_transition_group = 2131165334;
        }
    }
}
