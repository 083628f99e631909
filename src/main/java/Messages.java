/**
 * Holds the app's shared constants: mostly Indonesian user-interface text, with a few English
 * strings, plus an app version string, a record store name, image resource paths and one expiry
 * calendar. Every field is static, so other classes read them as Messages.NAME without creating an
 * instance. Most are final strings, but PADDING_TEXT and EXPIRY_CALENDAR can be changed at run
 * time. A static initializer builds the expiry calendar once, when the class is first loaded, so
 * every class that reads it sees the same instant.
 */
public class Messages {
    //app constants
    public static final String VERSION_NUMBER = "4.33";
    public static final String BISMILLAH_CREDIT = "Atas nama Allah (SWT)";
    
    public static final String APOLOGY_NOTE = "Aku minta maaf kepada vendor software ini. Aku hanya ingin aplikasi ini bisa lebih efisien digunakan di negaraku, tujuannya tidak lain hanya satu agar UMAT ISLAM BERMORAL QUR'ANI dengan adanya software yang fleksibel ini sehingga selalu dibaca kapanpun.";
    public static final String RECORD_STORE_NAME = "MKAPQRS_record";
    public static final String HELP_LABEL = "Bantuan";

    //the following is the help text
    public static final String SEARCH_HELP_TEXT = "Cara Pencarian\n----------\nAnda dapat mencari kata dalam bahasa Indonesia dan Arab . " +
            "Bahasa Indonesia adalah setingan awal, anda bisa menggantinya pada menu 'Setingan Pencarian' dan pilih Bahasa Arab. Anda juga dapat menentukan jumlah hasil temuan. " +
            "Pilih 'Cari di Al-Qur\'an' atau 'Cari di Surah ini' lalu masukan kata kunci. Jika menemukan " +
            "'Beberapa kata ' yang telah dipilih dalam Pilihan Pencarian, semua ayat yang mengandung salah satu kata yang Anda cari akan ditampilkan. " +
            "'Semua kata' dan 'Sama persis' dapat dipilih sebagai jenis pencarian juga dari 'Setingan Pencarian'." +
            "\n\n\n" +
            "Cara menghubungi\n----------\n" +
            "Silahkan baca 'Tentang kami' untuk info lebih lanjut.\n\n\n" +
            "Jika terdapat masalah\n----------\n" +
            "Silahkan tuliskan masalahnya di http://mirror.example/gb" +
            "\n";            
    /**
     * In a Java string literal the escape \' is just an apostrophe, so this text and the plain '
     * in FIND_IN_QURAN_HINT come out the same.
     */
    public static final String TELL_FRIEND_TITLE = "Beritahu teman tentang Al-Qur\'an Mobile ini";
    public static final String PHONE_NUMBER_PROMPT = "Nomor Hp:";
    public static final String TELL_FRIEND_HINT_EN = "Enter a mobile phone number, e.g: 0044700900123, to tell them about this product";
    public static final String FIND_IN_SURAH_HINT = "Temukan di Surah ini..";
    public static final String FIND_IN_QURAN_HINT = "Temukan di Al-Qur'an..";
    public static final String SEARCH_KEYWORD_PROMPT = "Masukkan Kata:";
    public static final String GOTO_SURAH_TITLE = "Menuju ke Surah";    
    public static final String ENTER_NUMBER_PROMPT = "Masukkan nomor:";
    /**
     * Two title strings, one in English and one in Indonesian.
     */
    public static final String APP_TITLE_EN = "Quran Reader Pro";
    public static final String APP_TITLE_ID = "Al-Qur'an Mobile Pro";
    public static final String GO_TO_VERSE_TITLE = "Menuju ke ayat";
    public static final String VERSE_NUMBER_PROMPT = "Masukkan nomor ayat:";

    //errors
    public static final String SELECT_SURAH_FIRST_MSG = "Pilih surahnya dulu boss..";
    public static final String VERSE_OUT_OF_RANGE_MSG = "Melebihi jumlah ayat surah ini";
    public static final String ERROR_FIX_MSG = "Kesalahan!! Perbaiki..";
    public static final String NOT_FOUND_MSG = "Tidak ditemukan boss!!";
    public static final String NOT_FOUND_TITLE = "Kesalahan!! perbaiki..";
    public static final String KEYWORD_TOO_SHORT_MSG = "Kata kunci tidak boleh kurang dari 3 huruf boss!!";
    public static final String KEYWORD_TOO_SHORT_TITLE = "Kesalahan! perbaiki..";
    /**
     * The 1 to 250 range is only written into this message text; nothing in this class enforces
     * it.
     */
    public static final String TOO_MANY_LIMIT_MSG = "Weleh,kebanyakan bos! Harus antara 1 dan 250";
    public static final String TOO_MANY_LIMIT_TITLE = "Kesalahan! Perbaiki..";
    public static final String PROPER_NUMBER_MSG = "Masukkan nomornya yang bener donk..";
    public static final String PROPER_NUMBER_TITLE = "Kesalahan! Perbaiki..";
    
    public static final String TRANSLATE_TELL_TEXT = "You can now read the Quran on your mobile phone! Download \'Quran Reader for mobiles\' "
            + "from www.mirror.example/modif or www.shop.example/buy";
    public static final String PLEASE_WAIT_MSG = "Mohon sabar...";
    public static final String SENDING_MESSAGE_MSG = "Sedang mengirim pesan ke rekan anda boss... ngopi aja dulu...";

    public static final String EMPTY_TEXT_1 = "";
    public static final String EMPTY_TEXT_2 = "";
    public static final String EMPTY_TEXT_3 = "";
    public static final String REPLACE_BOOKMARK_PROMPT = "Gantikan penanda sebelumnya?";

    public static final String CHOOSE_LABEL = "Pilih";
    public static final String REPLACE_BOOKMARK_TITLE = "Mengganti Penanda";
    public static final String TRANSLATION_SETTINGS_TITLE = "Setingan Terjemahan";
    public static final String BOTH_LANGUAGES_LABEL = "Bhs. Indonesia & Arab";
    public static final String INDONESIAN_ONLY_LABEL = "Hanya Bhs. Indonesia";
    public static final String ARABIC_ONLY_LABEL = "Hanya Bhs. Arab";
    public static final String INDONESIAN_LABEL = "Indonesia";
    public static final String ARABIC_LABEL = "Arab";
    public static final String SEARCH_LANGUAGE_TITLE = "Bahasa Pencarian";
    public static final String SEARCH_SETTINGS_TITLE = "Pengaturan Pencarian";
    public static final String MULTI_WORD_LABEL = "Beberapa Kata";
    public static final String ALL_WORDS_LABEL = "Semua Kata";
    public static final String EXACT_MATCH_LABEL = "Sama persis";
    public static final String RESULT_LIMIT_PROMPT = "Batas daftar temuan:";
    public static final String OK_LABEL = "Oke";
    public static final String YES_LABEL = "Ya";
    public static final String NO_LABEL = "Tidak";
    public static final String GO_TO_LABEL = "Tuju ke";
    public static final String BACK_LABEL = "Kembali";
    public static final String CANCEL_LABEL = "Batal";
    public static final String UPDATE_PROMPT = "Waktunya update versi";
    public static final String EXPIRED_MSG = "Your copy has expired. Please get a FREE update from www.shop.example" +
            " using your login details";
    /**
     * The leading slash makes each path an absolute resource name at the root of the application
     * jar, which is the form MIDP's Image.createImage(String) accepts.
     */
    public static final String SELECTOR_IMAGE_PATH = "/images/selector.png";
    public static final String BISM_IMAGE_PATH = "/images/bism.png";
    public static final String TITLE_IMAGE_PATH = "/images/title.png";    
    public static final String OPEN_BOOKMARK_LABEL = "Buka Penanda";
    public static final String SAVE_BOOKMARK_LABEL = "Simpan Penanda";
    
    /**
     * Unlike most fields here it is not final, so any class can reassign it; it starts as ten
     * spaces.
     */
    public static String PADDING_TEXT = "          ";
    
    /**
     * Calendar.getInstance returns the current moment in the default time zone; the static block
     * below overwrites its fields. Because the field is a mutable shared object, any caller that
     * calls set or add on it changes the value for every other reader.
     */
    public static java.util.Calendar EXPIRY_CALENDAR = 
            java.util.Calendar.getInstance();
    
    static{
        // Calendar.set only records each field, and the time is recomputed when it is next read.
        // So setting month, day and year as separate calls gives the intended date, whatever order
        // they are set in.
        EXPIRY_CALENDAR.set(java.util.Calendar.MONTH, java.util.Calendar.FEBRUARY);
        EXPIRY_CALENDAR.set(java.util.Calendar.DAY_OF_MONTH, 4);
        EXPIRY_CALENDAR.set(java.util.Calendar.YEAR, 2008);
        // Hour, minute, second and millisecond are zeroed because getInstance carried the clock
        // time at class load. Without this, the stored instant would be that day plus whatever
        // time of day the class was loaded, for example 14:32:07.815 instead of 00:00:00.000.
        EXPIRY_CALENDAR.set(java.util.Calendar.HOUR_OF_DAY, 0);
        EXPIRY_CALENDAR.set(java.util.Calendar.MINUTE,0);
        EXPIRY_CALENDAR.set(java.util.Calendar.SECOND,0);
        EXPIRY_CALENDAR.set(java.util.Calendar.MILLISECOND,0);    
    }
}//end class
