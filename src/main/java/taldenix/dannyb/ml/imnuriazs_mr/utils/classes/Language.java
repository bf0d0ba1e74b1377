/*
 * Wraps a hymn or interface language identified by an alias string such as "ro_RO". The static
 * helpers build a Language through getLanguage and store it in the preferences controller, either
 * as the hymns language or as the app language. getCurrentHymnsLanguage reads the hymns choice
 * back. Hymn setters exist for Romanian, Italian and German, and interface setters add English.
 */
package taldenix.dannyb.ml.imnuriazs_mr.utils.classes;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;

public class Language {
    public static final String LANGUAGE_RO = "ro_RO";
    public static final String LANGUAGE_IT = "it_IT";
    public static final String LANGUAGE_DE = "de_DE";
    public static final String LANGUAGE_EN = "en_EN";

    private String alias;

    public Language(String alias){
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Returns the same instance, so alias changes can be chained.
     */
    public Language setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public static Language getCurrentHymnsLanguage(){
        return MyApplication.getPrefsController().getHymnsLanguage();
    }

    public static void setHymnsLanguageRo(){
        setHymnLanguage(getLanguage(LANGUAGE_RO));
    }

    public static void setHymnsLanguageIt(){
        setHymnLanguage(getLanguage(LANGUAGE_IT));
    }

    public static void setHymnsLanguageDe(){
        setHymnLanguage(getLanguage(LANGUAGE_DE));
    }

    public static void setUiLanguageRo(){
        setAppLanguage(getLanguage(LANGUAGE_RO));
    }

    public static void setUiLanguageEn(){
        setAppLanguage(getLanguage(LANGUAGE_EN));
    }

    public static void setUiLanguageIt(){
        setAppLanguage(getLanguage(LANGUAGE_IT));
    }

    public static void setUiLanguageDe(){
        setAppLanguage(getLanguage(LANGUAGE_DE));
    }

    private static void setHymnLanguage(Language language){
        MyApplication.getPrefsController().setHymnsLanguage(language);
    }

    private static void setAppLanguage(Language language){
        MyApplication.getPrefsController().setAppLanguage(language);
    }

    /**
     * Builds a new Language only for the four alias constants; any other alias leaves the result
     * null. A null alias makes the string switch throw NullPointerException.
     */
    public static Language getLanguage(String alias){
        Language language = null;
        switch (alias){
            case LANGUAGE_RO:
                language = new Language(LANGUAGE_RO);
                break;
            case LANGUAGE_IT:
                language = new Language(LANGUAGE_IT);
                break;
            case LANGUAGE_DE:
                language = new Language(LANGUAGE_DE);
                break;
            case LANGUAGE_EN:
                language = new Language(LANGUAGE_EN);
                break;
        }
        return language;
    }
}
