import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.*;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The reader: the list of surahs, a surah's verses, search results and the tafsir, drawn on one
 * canvas and paged. The MIDlet sends its commands here, and the reader adds those that fit the mode
 * it is in. The dialogs it opens answer to its own commandAction.
 */
public class ReaderScreen extends Canvas implements CommandListener {
    public Display display;
    private QuranReaderProArabicMK m;

    public Font font;
    public int lineHeight, screenWidth, screenHeight;
    public int scrollBarWidth = 6;
    public ScrollBar scrollBar;
    public Image selectorImage;

    //the paragraphs being read (one a verse, or the tafsir), their wrapped lines, and each line's verse
    public Vector textBuffer, lineBuffer, pageBuffer;

    public boolean listActive = true;
    public boolean overlayActive, searchActive, resultsActive, tafsirActive, menuActive;
    //the place in the surah list, kept while something else is shown
    public int savedPage, savedSelection;

    private static final int[] FONT_SIZES = {Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
    private static final AlertType[] ALERT_TYPES = {AlertType.INFO, AlertType.WARNING, AlertType.ERROR};
    //the data's keys of the Indonesian translation and of the Arabic text, in the order of the search languages
    static final String[] TEXT_KEYS = {"translations.id", "arabics"};

    int fontIndex = 1;
    int linesPerPage, listTopY;
    String title = "";

    Vector surahNames = new Vector();
    Vector results;                 //the last search's results, "surah:verse text"
    Vector items = surahNames;      //the list on screen
    int page, selection, resultSelection;   //0-based
    int surah, verse;               //the open surah (0 for none) and the verse being read
    Hashtable surahData;

    int translationMode;            //0 both languages, 1 Indonesian only, 2 Arabic only
    int searchLanguage;             //0 Indonesian, 1 Arabic
    int searchType;                 //0 any word, 1 all words, 2 exact match
    int resultLimit = 50;

    //the dialog whose answer is awaited
    private int pending;
    private static final int VERSE = 0, SURAH = 1, SEARCH_SURAH = 2, SEARCH_QURAN = 3,
            SEARCH_SETTINGS = 4, TRANSLATION = 5, REPLACE_BOOKMARK = 6;
    private Command[] shownCommands = {};

    public ReaderScreen(Display display, QuranReaderProArabicMK m){
        this.display = display;
        this.m = m;
        screenWidth = getWidth();
        screenHeight = getHeight();
        scrollBar = new ScrollBar(screenWidth - scrollBarWidth, scrollBarWidth, screenHeight);
        setFont();
        try{
            selectorImage = Image.createImage(Messages.SELECTOR_IMAGE_PATH);
        }catch(java.io.IOException e){
            e.printStackTrace();
        }//end try catch
    }//end constructor

    //reads the surah names and shows their list
    public void start(){
        for (int n = surahNames.size() + 1; n <= 114; n++) {
            surahNames.addElement(n + ". " + loadSurah(n).get("name_id"));
        }//end for
        showSurahList();
    }//end method

    private void setFont(){
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, FONT_SIZES[fontIndex]);
        lineHeight = font.getHeight();
        listTopY = lineHeight + 1;
        linesPerPage = (screenHeight - listTopY) / lineHeight;
    }//end method

    protected void paint(Graphics g){
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setFont(font);
        g.setColor(0x009910);
        g.drawString(title, (screenWidth - scrollBarWidth - font.stringWidth(title)) >> 1, 0, 0);

        int first = page * linesPerPage;
        if (listActive) {
            g.drawImage(selectorImage, 0, listTopY + (selection - first) * lineHeight + (lineHeight >> 1) - 6,
                        Graphics.TOP | Graphics.LEFT);
        }//end if
        for (int i = first; i < first + linesPerPage && i < rows().size(); i++) {
            g.setColor(listActive && i == selection ? 0x009910 : 0x000000);
            g.drawString((String) rows().elementAt(i), listActive ? 5 : 2, listTopY + (i - first) * lineHeight, 0);
        }//end for
        scrollBar.setPageCount(pageCount());
        scrollBar.setCurrentPage(page + 1);
        scrollBar.draw(g);
    }//end paint

    private Vector rows(){
        return listActive ? items : lineBuffer;
    }//end method

    private int pageCount(){
        return Math.max((rows().size() + linesPerPage - 1) / linesPerPage, 1);
    }//end method

    protected void keyPressed(int keyCode){
        int action = getGameAction(keyCode);
        if (action == FIRE) {
            openSurah();
        } else if (listActive && (action == UP || action == DOWN)) {
            moveTo((selection + (action == UP ? items.size() - 1 : 1)) % items.size());
        } else if (action == UP || action == LEFT) {
            turnTo(page - 1);
        } else if (action == DOWN || action == RIGHT) {
            turnTo(page + 1);
        }//end if
    }//end method

    //selects a list item, turns to its page and keeps the place of that list
    private void moveTo(int index){
        selection = index;
        page = index / linesPerPage;
        if (resultsActive) {
            resultSelection = index;
        } else {
            savedSelection = index;
        }//end if
        repaint();
    }//end method

    private void turnTo(int newPage){
        newPage = Math.min(Math.max(newPage, 0), pageCount() - 1);
        if (listActive) {
            moveTo(newPage * linesPerPage);
        } else {
            page = newPage;
            verse = ((Integer) pageBuffer.elementAt(page * linesPerPage)).intValue();
            repaint();
        }//end if
    }//end method

    public void goToFirst(){
        turnTo(0);
    }//end method

    public void goToLast(){
        if (listActive) {
            moveTo(items.size() - 1);
        } else {
            turnTo(pageCount() - 1);
        }//end if
    }//end method

    public void showSurahList(){
        showList(false);
    }//end method

    public void showResults(){
        if (results == null) {
            showAlert(Messages.NOT_FOUND_MSG, Messages.NOT_FOUND_TITLE, 2);
        } else {
            showList(true);
        }//end if
    }//end method

    private void showList(boolean found){
        listActive = true;
        resultsActive = found;
        tafsirActive = false;
        items = found ? results : surahNames;
        title = found ? "Hasil Temuan" : "Daftar Surah";
        setCommands(new Command[]{m.openSurahCommand, m.surahListCommand, m.firstPageCommand, m.lastPageCommand,
            m.gotoSurahNumberCommand, m.searchQuranCommand, m.showResultsCommand, m.searchSettingsCommand,
            m.openBookmarkCommand, m.prayerQuoteCommand, m.translationSettingsCommand, m.zoomInCommand,
            m.zoomOutCommand, m.helpCommand, m.aboutCommand});
        moveTo(found ? resultSelection : savedSelection);
    }//end method

    //opens the selected surah or search result, or goes back from the tafsir to its verse
    public void openSurah(){
        if (resultsActive) {
            openReference((String) results.elementAt(selection));
        } else if (listActive) {
            read(selection + 1, 1);
        } else if (tafsirActive) {
            read(surah, verse);
        }//end if
    }//end method

    //opens a "surah:verse" reference, which may be followed by a space and text
    private void openReference(String reference){
        int colon = reference.indexOf(':');
        read(Integer.parseInt(reference.substring(0, colon)),
             Integer.parseInt(reference.substring(colon + 1, (reference + " ").indexOf(' '))));
    }//end method

    //shows surah s at the page of verse v
    private void read(int s, int v){
        if (s != surah) {
            surahData = loadSurah(s);
            surah = s;
        }//end if
        tafsirActive = false;
        textBuffer = new Vector();
        for (int i = 1; i <= verseCount(surahData); i++) {
            textBuffer.addElement(i + ". " + (translationMode == 1 ? "" : text(surahData, TEXT_KEYS[1], i) + "\n") +
                                  (translationMode == 2 ? "" : text(surahData, TEXT_KEYS[0], i) + "\n"));
        }//end for
        showText((String) surahNames.elementAt(s - 1), 1, v);
    }//end method

    //wraps textBuffer, whose first paragraph belongs to firstVerse, and shows the page of verse v
    private void showText(String heading, int firstVerse, int v){
        listActive = false;
        resultsActive = false;
        title = heading;
        verse = v;
        lineBuffer = new Vector();
        pageBuffer = new Vector();
        for (int i = 0; i < textBuffer.size(); i++) {
            wrap((String) textBuffer.elementAt(i), new Integer(firstVerse + i));
        }//end for
        page = pageBuffer.indexOf(new Integer(v)) / linesPerPage;
        if (tafsirActive) {
            setCommands(new Command[]{m.openSurahCommand, m.surahListCommand, m.firstPageCommand,
                m.lastPageCommand, m.zoomInCommand, m.zoomOutCommand, m.helpCommand, m.aboutCommand});
        } else {
            //after a search the back command returns to its results; adding a command twice adds it once
            setCommands(new Command[]{m.goToVerseCommand, m.saveBookmarkCommand, m.searchSurahCommand,
                results == null ? m.showResultsCommand : m.backCommand, m.surahListCommand,
                m.openBookmarkCommand, m.searchQuranCommand, m.showResultsCommand, m.searchSettingsCommand,
                m.firstPageCommand, m.lastPageCommand, m.gotoSurahNumberCommand, m.zoomInCommand,
                m.zoomOutCommand, m.helpCommand, m.readTafsirCommand, m.prayerQuoteCommand,
                m.translationSettingsCommand, m.aboutCommand});
        }//end if
        repaint();
    }//end method

    //breaks a paragraph into lines that fit left of the scrollbar, at spaces and new lines
    private void wrap(String text, Integer v){
        int width = screenWidth - scrollBarWidth - 4;
        StringBuffer line = new StringBuffer();
        int wordStart = 0;
        text += "\n";
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ' || c == '\n') {
                String word = text.substring(wordStart, i);
                if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
                    addLine(line, v);
                }//end if
                line.append(line.length() > 0 ? " " : "").append(word);
                if (c == '\n') {
                    addLine(line, v);
                }//end if
                wordStart = i + 1;
            }//end if
        }//end for
    }//end method

    private void addLine(StringBuffer line, Integer v){
        lineBuffer.addElement(line.toString());
        pageBuffer.addElement(v);
        line.setLength(0);
    }//end method

    //shows the mode the reader is in again, laid out anew
    private void refresh(){
        if (listActive) {
            moveTo(selection);
        } else if (tafsirActive) {
            readTafsir();
        } else {
            read(surah, verse);
        }//end if
    }//end method

    public void zoomIn(){
        zoom(1);
    }//end method

    public void zoomOut(){
        zoom(-1);
    }//end method

    private void zoom(int step){
        int size = Math.min(Math.max(fontIndex + step, 0), FONT_SIZES.length - 1);
        if (size != fontIndex) {
            fontIndex = size;
            setFont();
            refresh();
        }//end if
    }//end method

    public void readTafsir(){
        if (surahOpen()) {
            tafsirActive = true;
            textBuffer = new Vector();
            textBuffer.addElement(text(surahData, "tafsirs.id.kemenag", verse));
            showText("Tafsir " + surah + ":" + verse, verse, verse);
        }//end if
    }//end method

    //true when a surah is open, else the user is asked to select one first
    private boolean surahOpen(){
        if (surah == 0) {
            showAlert(Messages.SELECT_SURAH_FIRST_MSG, Messages.ERROR_FIX_MSG, 2);
        }//end if
        return surah != 0;
    }//end method

    public void showPrayers(){
        display.setCurrent(new TopicListScreen(this));
    }//end method

    public void showHelp(){
        showAlert(Messages.SEARCH_HELP_TEXT, Messages.HELP_LABEL, 0);
    }//end method

    public void showAbout(){
        showAlert(Messages.APP_TITLE_ID + " " + Messages.VERSION_NUMBER + "\n\n" + Messages.BISMILLAH_CREDIT +
                  "\n\n" + Messages.APOLOGY_NOTE, "Tentang", 0);
    }//end method

    /**
     * type: 0 information, 1 warning, 2 error. The alert is queued like every change of screen, so it
     * comes after one already on its way, such as the return from a menu or a dialog, and when it is
     * dismissed the screen it covered is shown again.
     */
    public void showAlert(String message, String heading, int type){
        Alert alert = new Alert(heading, message, null, ALERT_TYPES[type]);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert);
    }//end method

    public void goToVerse(){
        if (surahOpen()) {
            ask(VERSE, Messages.GO_TO_VERSE_TITLE, Messages.VERSE_NUMBER_PROMPT, TextField.NUMERIC, Messages.GO_TO_LABEL);
        }//end if
    }//end method

    public void goToSurahNumber(){
        ask(SURAH, Messages.GOTO_SURAH_TITLE, Messages.ENTER_NUMBER_PROMPT, TextField.NUMERIC, Messages.GO_TO_LABEL);
    }//end method

    public void search(boolean wholeQuran){
        if (wholeQuran || surahOpen()) {
            ask(wholeQuran ? SEARCH_QURAN : SEARCH_SURAH, wholeQuran ? Messages.FIND_IN_QURAN_HINT : Messages.FIND_IN_SURAH_HINT,
                Messages.SEARCH_KEYWORD_PROMPT, TextField.ANY, Messages.OK_LABEL);
        }//end if
    }//end method

    public void searchSettings(){
        Form form = dialog(SEARCH_SETTINGS, Messages.SEARCH_SETTINGS_TITLE, Messages.OK_LABEL, Messages.CANCEL_LABEL);
        form.append(choice(Messages.SEARCH_LANGUAGE_TITLE, new String[]{Messages.INDONESIAN_LABEL, Messages.ARABIC_LABEL},
                           searchLanguage));
        form.append(choice(Messages.CHOOSE_LABEL, new String[]{Messages.MULTI_WORD_LABEL, Messages.ALL_WORDS_LABEL,
                           Messages.EXACT_MATCH_LABEL}, searchType));
        form.append(new TextField(Messages.RESULT_LIMIT_PROMPT, "" + resultLimit, 3, TextField.NUMERIC));
    }//end method

    public void translationSettings(){
        dialog(TRANSLATION, Messages.TRANSLATION_SETTINGS_TITLE, Messages.OK_LABEL, Messages.CANCEL_LABEL).append(
            choice(Messages.CHOOSE_LABEL, new String[]{Messages.BOTH_LANGUAGES_LABEL, Messages.INDONESIAN_ONLY_LABEL,
                   Messages.ARABIC_ONLY_LABEL}, translationMode));
    }//end method

    public void saveBookmark(){
        if (surah != 0 && bookmark() != null) {
            dialog(REPLACE_BOOKMARK, Messages.REPLACE_BOOKMARK_TITLE, Messages.YES_LABEL, Messages.NO_LABEL).append(
                Messages.REPLACE_BOOKMARK_PROMPT);
        } else if (surahOpen()) {
            storeBookmark();
        }//end if
    }//end method

    public void openBookmark(){
        String kept = bookmark();
        if (kept == null) {
            showAlert(Messages.NOT_FOUND_MSG, Messages.OPEN_BOOKMARK_LABEL, 0);
        } else {
            openReference(kept);
        }//end if
    }//end method

    //the kept bookmark as "surah:verse", or null when none is kept
    private String bookmark(){
        try{
            RecordStore store = RecordStore.openRecordStore(Messages.RECORD_STORE_NAME, true);
            String kept = store.getNumRecords() == 0 ? null : new String(store.getRecord(1));
            store.closeRecordStore();
            return kept;
        }catch(RecordStoreException e){
            e.printStackTrace();
            return null;
        }//end try catch
    }//end method

    private void storeBookmark(){
        try{
            RecordStore store = RecordStore.openRecordStore(Messages.RECORD_STORE_NAME, true);
            byte[] kept = (surah + ":" + verse).getBytes();
            if (store.getNumRecords() == 0) {
                store.addRecord(kept, 0, kept.length);
            } else {
                store.setRecord(1, kept, 0, kept.length);
            }//end if
            store.closeRecordStore();
        }catch(RecordStoreException e){
            e.printStackTrace();
        }//end try catch
    }//end method

    private void ask(int kind, String heading, String prompt, int constraints, String okLabel){
        dialog(kind, heading, okLabel, Messages.CANCEL_LABEL).append(new TextField(prompt, "", 40, constraints));
    }//end method

    private Form dialog(int kind, String heading, String okLabel, String cancelLabel){
        pending = kind;
        Form form = new Form(heading);
        form.addCommand(new Command(okLabel, Command.OK, 1));
        form.addCommand(new Command(cancelLabel, Command.CANCEL, 2));
        form.setCommandListener(this);
        display.setCurrent(form);
        return form;
    }//end method

    private ChoiceGroup choice(String label, String[] names, int selected){
        ChoiceGroup group = new ChoiceGroup(label, Choice.EXCLUSIVE, names, null);
        group.setSelectedIndex(selected, true);
        return group;
    }//end method

    //the answer of a dialog: cancel and No return to the reader as it was
    public void commandAction(Command c, Displayable d){
        display.setCurrent(this);
        if (c.getCommandType() == Command.OK) {
            answer((Form) d);
        }//end if
    }//end method

    private void answer(Form form){
        String answer = form.get(0) instanceof TextField ? ((TextField) form.get(0)).getString().trim() : "";
        try{
            switch (pending) {
            case VERSE:
                int v = number(answer, Integer.MAX_VALUE);
                if (v > verseCount(surahData)) {
                    showAlert(Messages.VERSE_OUT_OF_RANGE_MSG, Messages.ERROR_FIX_MSG, 2);
                } else {
                    read(surah, v);
                }//end if
                break;
            case SURAH:
                read(number(answer, 114), 1);
                break;
            case SEARCH_SURAH:
            case SEARCH_QURAN:
                if (answer.length() < 3) {
                    showAlert(Messages.KEYWORD_TOO_SHORT_MSG, Messages.KEYWORD_TOO_SHORT_TITLE, 2);
                } else {
                    find(answer, pending == SEARCH_QURAN ? 1 : surah, pending == SEARCH_QURAN ? 114 : surah);
                }//end if
                break;
            case SEARCH_SETTINGS:
                int limit = Integer.parseInt(((TextField) form.get(2)).getString());
                if (limit < 1 || limit > 250) {
                    showAlert(Messages.TOO_MANY_LIMIT_MSG, Messages.TOO_MANY_LIMIT_TITLE, 2);
                } else {
                    searchLanguage = ((ChoiceGroup) form.get(0)).getSelectedIndex();
                    searchType = ((ChoiceGroup) form.get(1)).getSelectedIndex();
                    resultLimit = limit;
                }//end if
                break;
            case TRANSLATION:
                translationMode = ((ChoiceGroup) form.get(0)).getSelectedIndex();
                if (!listActive && !tafsirActive) {
                    read(surah, verse);
                }//end if
                break;
            case REPLACE_BOOKMARK:
                storeBookmark();
                break;
            }//end switch
        }catch(NumberFormatException e){
            showAlert(Messages.PROPER_NUMBER_MSG, Messages.PROPER_NUMBER_TITLE, 2);
        }//end try catch
    }//end method

    //a whole number from 1 to max
    private static int number(String answer, int max){
        int n = Integer.parseInt(answer);
        if (n < 1 || n > max) {
            throw new NumberFormatException(answer);
        }//end if
        return n;
    }//end method

    //lists the verses of surahs from..to that match the keyword as the search settings say
    private void find(String keyword, int from, int to){
        String key = normalize(keyword);
        Vector words = new Vector();
        for (int start = 0, end; start < key.length(); start = end + 1) {
            end = (key + " ").indexOf(' ', start);
            if (end > start) {
                words.addElement(key.substring(start, end));
            }//end if
        }//end for
        Vector found = new Vector();
        for (int s = from; s <= to && found.size() < resultLimit; s++) {
            Hashtable data = s == surah ? surahData : loadSurah(s);
            for (int v = 1; v <= verseCount(data) && found.size() < resultLimit; v++) {
                String text = text(data, TEXT_KEYS[searchLanguage], v);
                String plain = normalize(text);
                int matches = 0;
                for (int w = 0; w < words.size(); w++) {
                    if (plain.indexOf((String) words.elementAt(w)) >= 0) {
                        matches++;
                    }//end if
                }//end for
                if (searchType == 2 ? plain.indexOf(key) >= 0 : searchType == 1 ? matches == words.size() : matches > 0) {
                    found.addElement(s + ":" + v + " " + text.substring(0, Math.min(text.length(), 40)));
                }//end if
            }//end for
        }//end for
        if (found.isEmpty()) {
            showAlert(Messages.NOT_FOUND_MSG, Messages.NOT_FOUND_TITLE, 2);
        } else {
            results = found;
            resultSelection = 0;
            showResults();
        }//end if
    }//end method

    //lower case and without the Arabic vowel and recitation marks, so a keyword typed without them matches
    private static String normalize(String text){
        StringBuffer plain = new StringBuffer();
        text = text.toLowerCase();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c < 0x64B || c > 0x65F) && c != 0x670 && (c < 0x6D6 || c > 0x6ED)) {
                plain.append(c);
            }//end if
        }//end for
        return plain.toString();
    }//end method

    static int verseCount(Hashtable data){
        return Integer.parseInt((String) data.get("number_of_verse"));
    }//end method

    static String text(Hashtable data, String key, int verse){
        return (String) data.get(key + "." + verse);
    }//end method

    /**
     * Reads surah n of the data, the resource /surah/n.json, into one table whose nested keys are
     * joined by dots, e.g. "translations.id.5" or "name_id".
     */
    public Hashtable loadSurah(int n){
        Hashtable table = new Hashtable();
        try{
            Reader in = new InputStreamReader(getClass().getResourceAsStream("/surah/" + n + ".json"), "UTF-8");
            StringBuffer json = new StringBuffer();
            char[] buffer = new char[4096];
            for (int count; (count = in.read(buffer)) > 0; ) {
                json.append(buffer, 0, count);
            }//end for
            in.close();
            parse(json.toString(), 0, null, table);
        }catch(java.io.IOException e){
            e.printStackTrace();
        }//end try catch
        return table;
    }//end method

    //puts the JSON value at index at into table under name, and returns the index after it
    private int parse(String json, int at, String name, Hashtable table){
        StringBuffer value = new StringBuffer();
        if (json.charAt(at) == '{') {
            for (at = skip(json, at + 1); json.charAt(at) != '}'; at = skip(json, at)) {
                at = readString(json, at, value);
                String key = name == null ? value.toString() : name + "." + value;
                value.setLength(0);
                at = parse(json, skip(json, json.indexOf(':', at) + 1), key, table);
            }//end for
            return at + 1;
        } else if (json.charAt(at) == '"') {
            at = readString(json, at, value);
        } else {
            while (json.charAt(at) > ' ' && ",}".indexOf(json.charAt(at)) < 0) {
                value.append(json.charAt(at++));
            }//end while
        }//end if
        table.put(name, value.toString());
        return at;
    }//end method

    //skips white space and commas
    private static int skip(String json, int at){
        while (json.charAt(at) <= ' ' || json.charAt(at) == ',') {
            at++;
        }//end while
        return at;
    }//end method

    //appends the JSON string that starts at index at, and returns the index after it
    private static int readString(String json, int at, StringBuffer value){
        for (at++; json.charAt(at) != '"'; at++) {
            char c = json.charAt(at);
            if (c == '\\') {
                c = json.charAt(++at);
                if (c == 'n') {
                    c = '\n';
                }//end if
            }//end if
            value.append(c);
        }//end for
        return at + 1;
    }//end method

    private void setCommands(Command[] commands){
        for (int i = 0; i < shownCommands.length; i++) {
            removeCommand(shownCommands[i]);
        }//end for
        for (int i = 0; i < commands.length; i++) {
            addCommand(commands[i]);
        }//end for
        shownCommands = commands;
    }//end method
}//end class
