/*
 * Keeps four parallel tables indexed by language, builds languageList from them at class load, and
 * looks up names and TTS voices by code. Both lookups go through indexOf, and unknown codes get a
 * fallback instead of an exception.
 */
package language;

import android.content.Context;

import com.selviro.ai.data.LanguageListItem;
import com.selviro.aitrans.R;

import java.util.ArrayList;

/**
 * The app's language table: code, name, flag and the online TTS voice used for it.
 */
public final class LanguageUtils {
    /**
     * CODES, NAMES, FLAGS and VOICES are parallel: index i in each describes one language, so
     * adding an entry to one needs an entry at the same index in all four.
     */
    private static final String[] CODES = {"cn", "en", "ja", "ko", "fr", "es", "ru", "de", "it", "pt", "ar", "th", "vi"};
    private static final int[] NAMES = {R.string.lang_cn, R.string.lang_en, R.string.lang_ja, R.string.lang_ko, R.string.lang_fr,
            R.string.lang_es, R.string.lang_ru, R.string.lang_de, R.string.lang_it, R.string.lang_pt, R.string.lang_ar,
            R.string.lang_th, R.string.lang_vi};
    private static final int[] FLAGS = {R.drawable.lang_cn, R.drawable.lang_en, R.drawable.lang_ja, R.drawable.lang_ko, R.drawable.lang_fr,
            R.drawable.lang_es, R.drawable.lang_ru, R.drawable.lang_de, R.drawable.lang_it, R.drawable.lang_pt, R.drawable.lang_ar,
            R.drawable.lang_th, R.drawable.lang_vi};
    /**
     * The pt, ar and th entries are empty, so getSpokesman returns for them what it returns for an
     * unknown code.
     */
    private static final String[] VOICES = {"xiaoyan", "x2_enus_catherine", "x2_JaJp_ZhongCun", "x2_KoKr_Kyuri", "x2_FrRgM_Lisa",
            "x2_SpEs_Aurora", "x2_RuRu_Keshu", "x2_DeDe_Christiane", "x2_ItIt_Anna", "", "", "", "x2_ViVn_ThuHien"};

    public static final ArrayList<LanguageListItem> languageList = new ArrayList<>();

    static {
        // Filled once at class load, in CODES order.
        for (int i = 0; i < CODES.length; i++) languageList.add(new LanguageListItem(CODES[i], NAMES[i], FLAGS[i]));
    }

    private static int indexOf(String code) {
        // Linear scan; a null code matches nothing and gives -1.
        for (int i = 0; i < CODES.length; i++) if (CODES[i].equals(code)) return i;
        return -1;
    }

    public static String getLanguageName(Context context, String code) {
        int i = indexOf(code);
        // An unknown code is returned as is, for example xx gives xx, and a null code gives the
        // string "null".
        return i < 0 ? String.valueOf(code) : context.getString(NAMES[i]);
    }

    /**
     * The TTS voice for a language code, or "" when the language cannot be spoken.
     */
    public static String getSpokesman(String code) {
        int i = indexOf(code);
        return i < 0 ? "" : VOICES[i];
    }
}
