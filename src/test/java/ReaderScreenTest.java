/*
 * Launches the MIDlet in the emulator's headless host, takes its reader screen, and drives it the
 * way a user would: commands go through the MIDlet's commandAction, keys through the reader's
 * keyPressed, and dialog answers through the reader's own commandAction. Screen changes made with
 * setCurrent show up later, so the helpers poll the display up to 250 times, 20 ms apart (about 5
 * seconds), for a displayable to appear or go. Each test starts with the bookmark store deleted,
 * so no bookmark carries over from another test. page() reads the wrapped lines of the current
 * page straight from the reader's buffers.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.*;
import javax.microedition.rms.RecordStore;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the MIDlet in MicroEmulator's headless host, as a user would, and drives it through its
 * own commands, keys and dialogs.
 */
public class ReaderScreenTest {
    QuranReaderProArabicMK m;
    ReaderScreen r;

    @Before
    public void start() throws Exception {
        // A missing store makes the delete throw, which is ignored, so the first run starts the
        // same way as later ones.
        try {
            RecordStore.deleteRecordStore(Messages.RECORD_STORE_NAME);
        } catch (Exception none) {
        }
        // The system class loader is named so that the MIDlet's classes and the test's are the
        // same ones, and its static instance can be read just below.
        org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "QuranReaderProArabicMK"});
        m = QuranReaderProArabicMK.instance;
        r = m.readerScreen;
    }

    /**
     * The reader is passed as the source, as when the user picks the command on the canvas.
     */
    void command(Command c) {
        m.commandAction(c, r);
    }

    /**
     * keyPressed maps the code back through getGameAction, so a game action is turned into a key
     * code first.
     */
    void key(int gameAction) {
        r.keyPressed(r.getKeyCode(gameAction));
    }

    //what is on screen once MicroEmulator has shown a displayable of this type
    Displayable shown(Class type) throws InterruptedException {
        // Whatever is current is returned even if the type never appears, so a caller's cast fails
        // instead of the test hanging.
        for (int i = 0; i < 250 && !type.isInstance(m.display.getCurrent()); i++) {
            Thread.sleep(20);
        }
        return m.display.getCurrent();
    }

    Form dialog() throws InterruptedException {
        return (Form) shown(Form.class);
    }

    //confirms the dialog, or says No to it, and waits until it is gone
    void close(Form form, int commandType) throws InterruptedException {
        // A bare command of the given type is enough, because the reader's commandAction only
        // looks at getCommandType: OK answers the pending dialog, and anything else just shows the
        // reader again.
        r.commandAction(new Command("", commandType, 1), form);
        for (int i = 0; i < 250 && m.display.getCurrent() == form; i++) {
            Thread.sleep(20);
        }
    }

    //types the answer into the open dialog's field and confirms it
    void answer(String text) throws InterruptedException {
        Form form = dialog();
        ((TextField) form.get(0)).setString(text);
        close(form, Command.OK);
    }

    /**
     * Alerts here never time out, so the one already read stays current until the next screen
     * change; it is remembered so alert() waits for a new one instead of returning it twice.
     */
    Alert lastAlert;

    //the text of the next alert on screen
    String alert() throws InterruptedException {
        for (int i = 0; i < 250 && (!(m.display.getCurrent() instanceof Alert) || m.display.getCurrent() == lastAlert); i++) {
            Thread.sleep(20);
        }
        lastAlert = (Alert) m.display.getCurrent();
        return lastAlert.getString();
    }

    String page() {
        StringBuffer shown = new StringBuffer();
        for (int i = r.page * r.linesPerPage; i < (r.page + 1) * r.linesPerPage && i < r.lineBuffer.size(); i++) {
            shown.append(r.lineBuffer.elementAt(i)).append('\n');
        }
        return shown.toString();
    }

    void open(int surah, int verse) throws Exception {
        command(m.gotoSurahNumberCommand);
        answer("" + surah);
        // Opening a surah already shows verse 1, so the verse dialog is only needed beyond it.
        if (verse > 1) {
            command(m.goToVerseCommand);
            answer("" + verse);
        }
    }

    void searchQuran(String keyword) throws Exception {
        command(m.searchQuranCommand);
        answer(keyword);
    }

    void settings(int language, int type, String limit) throws Exception {
        command(m.searchSettingsCommand);
        Form form = dialog();
        ((ChoiceGroup) form.get(0)).setSelectedIndex(language, true);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(type, true);
        ((TextField) form.get(2)).setString(limit);
        close(form, Command.OK);
    }

    @Test
    public void startShowsTheSurahList() throws Exception {
        assertSame(r, m.display.getCurrent());
        assertTrue(r.listActive);
        // All 114 names are read by start before the list is shown.
        assertEquals(114, r.items.size());
        assertEquals("1. Al-Fatihah", r.items.elementAt(0));
        assertEquals("114. An-Nas", r.items.elementAt(113));
        assertEquals(0, r.selection);
    }

    @Test
    public void keysAndFirstLastMoveTheSelectionAndPage() throws Exception {
        key(Canvas.DOWN);
        assertEquals(1, r.selection);
        key(Canvas.UP);
        key(Canvas.UP);
        // From 0, UP wraps to the end: (0 + 114 - 1) % 114 = 113.
        assertEquals(113, r.selection);
        assertEquals(113 / r.linesPerPage, r.page);
        command(m.firstPageCommand);
        assertEquals(0, r.page);
        // linesPerPage presses of DOWN from 0 reach the first line of page 1.
        for (int i = 0; i < r.linesPerPage; i++) {
            key(Canvas.DOWN);
        }
        assertEquals(1, r.page);
        command(m.lastPageCommand);
        assertEquals(113, r.selection);
    }

    @Test
    public void openingASurahShowsItsNumberedVersesPaged() throws Exception {
        key(Canvas.DOWN);
        // FIRE on selection 1 reads surah 2 from verse 1.
        key(Canvas.FIRE);
        assertFalse(r.listActive);
        assertEquals(2, r.surah);
        String first = page();
        assertTrue(first, first.startsWith("1. الۤمّۤ"));
        assertTrue(first, first.contains("Alif Lām Mīm."));
        key(Canvas.DOWN);
        assertEquals(1, r.page);
        assertFalse(first.equals(page()));
        command(m.lastPageCommand);
        // turnTo takes the verse from the first line of the page, so 286 means the last page
        // starts inside verse 286.
        assertEquals(286, r.verse);
        assertTrue(page(), page().contains("menghadapi kaum kafir"));
        command(m.firstPageCommand);
        assertEquals(first, page());
    }

    @Test
    public void theSurahListComesBackWhereItWasLeft() throws Exception {
        for (int i = 0; i < 20; i++) {
            key(Canvas.DOWN);
        }
        command(m.openSurahCommand);
        assertEquals(21, r.surah);
        command(m.surahListBackCommand);
        assertTrue(r.listActive);
        assertEquals(20, r.selection);
        assertEquals(20 / r.linesPerPage, r.page);
    }

    @Test
    public void goToVerseShowsItsPageAndRefusesWrongNumbers() throws Exception {
        command(m.goToVerseCommand);
        assertEquals(Messages.SELECT_SURAH_FIRST_MSG, alert());
        open(2, 255);
        assertEquals(255, r.verse);
        assertTrue(page(), page().contains("255. "));
        command(m.goToVerseCommand);
        // Surah 2 has 286 verses, so 287 is out of range; the empty answer makes parseInt throw,
        // and neither answer moves the verse.
        answer("287");
        assertEquals(Messages.VERSE_OUT_OF_RANGE_MSG, alert());
        command(m.goToVerseCommand);
        answer("");
        assertEquals(Messages.PROPER_NUMBER_MSG, alert());
        assertEquals(255, r.verse);
    }

    @Test
    public void goToSurahNumberOpensItOrRefuses() throws Exception {
        open(36, 1);
        assertEquals("36. Yasin", r.title);
        command(m.gotoSurahNumberCommand);
        // number rejects both 115, above the limit of 114, and 0, below 1, with the same
        // NumberFormatException.
        answer("115");
        assertEquals(Messages.PROPER_NUMBER_MSG, alert());
        command(m.gotoSurahNumberCommand);
        answer("0");
        assertEquals(Messages.PROPER_NUMBER_MSG, alert());
        assertEquals(36, r.surah);
    }

    @Test
    public void aSavedBookmarkOpensAtItsSurahAndVerse() throws Exception {
        open(18, 10);
        command(m.saveBookmarkCommand);
        open(1, 1);
        command(m.openBookmarkCommand);
        assertEquals(18, r.surah);
        assertEquals(10, r.verse);
        assertTrue(page(), page().contains("10. "));
    }

    @Test
    public void replacingABookmarkAsksFirstAndNoKeepsTheOldOne() throws Exception {
        open(18, 10);
        command(m.saveBookmarkCommand);
        open(19, 5);
        // A bookmark now exists, so saving asks first; cancelling leaves the stored reference at
        // 18:10.
        command(m.saveBookmarkCommand);
        assertEquals(Messages.REPLACE_BOOKMARK_TITLE, dialog().getTitle());
        close(dialog(), Command.CANCEL);
        command(m.openBookmarkCommand);
        assertEquals(18, r.surah);
        open(19, 5);
        command(m.saveBookmarkCommand);
        close(dialog(), Command.OK);
        open(1, 1);
        command(m.openBookmarkCommand);
        assertEquals(19, r.surah);
        assertEquals(5, r.verse);
    }

    @Test
    public void openingWithNoBookmarkLeavesTheReaderAsItWas() throws Exception {
        // No surah is open yet, so saving only shows the alert and stores nothing.
        command(m.saveBookmarkCommand);
        assertEquals(Messages.SELECT_SURAH_FIRST_MSG, alert());
        open(3, 7);
        command(m.openBookmarkCommand);
        assertEquals(Messages.NOT_FOUND_MSG, alert());
        assertEquals(3, r.surah);
        assertEquals(7, r.verse);
    }

    @Test
    public void searchingTheQuranListsEveryVerseFoundAndOpensOne() throws Exception {
        searchQuran("Yunus");
        assertTrue(r.resultsActive);
        assertEquals(6, r.items.size());
        // find walks the surahs in ascending order, so the results come in surah order.
        String[] surahs = {"4:", "6:", "10:", "21:", "37:", "68:"};
        for (int i = 0; i < surahs.length; i++) {
            assertTrue((String) r.items.elementAt(i), ((String) r.items.elementAt(i)).startsWith(surahs[i]));
        }
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertEquals(6, r.surah);
        assertTrue(page(), page().contains(r.verse + ". ") && page().contains("Yunus"));
        command(m.backCommand);
        assertTrue(r.resultsActive);
        // resultSelection, kept by moveTo while the results were shown, brings the selection back
        // to the second result.
        assertEquals(1, r.selection);
    }

    @Test
    public void searchingThisSurahKeepsToIt() throws Exception {
        command(m.searchSurahCommand);
        assertEquals(Messages.SELECT_SURAH_FIRST_MSG, alert());
        open(21, 1);
        command(m.searchSurahCommand);
        answer("Yunus");
        assertEquals(1, r.items.size());
        assertTrue(((String) r.items.elementAt(0)).startsWith("21:87 "));
    }

    @Test
    public void aShortOrMissingKeywordIsRefused() throws Exception {
        // Two characters are under the minimum of three; a keyword matching nothing leaves the old
        // results unshown.
        searchQuran("Nu");
        assertEquals(Messages.KEYWORD_TOO_SHORT_MSG, alert());
        searchQuran("xyzq");
        assertEquals(Messages.NOT_FOUND_MSG, alert());
        assertFalse(r.resultsActive);
    }

    @Test
    public void searchSettingsChooseLanguageTypeAndLimit() throws Exception {
        // With any word matching, the limit of 250 stops the search; all words gives fewer
        // results, and the exact phrase fewer again. normalize drops the vowel marks on both
        // sides, so the unvowelled keyword still matches the vowelled text.
        settings(1, 0, "250");
        searchQuran("الحمد لله");
        assertEquals(250, r.items.size());
        settings(1, 1, "250");
        searchQuran("الحمد لله");
        assertEquals(27, r.items.size());
        settings(1, 2, "250");
        searchQuran("الحمد لله");
        assertEquals(23, r.items.size());
        assertTrue(((String) r.items.elementAt(0)).startsWith("1:2 اَلْحَمْدُ"));
        settings(0, 0, "3");
        searchQuran("Sulaiman");
        assertEquals(3, r.items.size());
        // 251 is above 250, so the whole dialog is refused and the limit set before stays at 3.
        settings(0, 0, "251");
        assertEquals(Messages.TOO_MANY_LIMIT_MSG, alert());
        assertEquals(3, r.resultLimit);
    }

    @Test
    public void translationSettingsChangeWhatAPageShows() throws Exception {
        open(1, 1);
        command(m.translationSettingsCommand);
        ((ChoiceGroup) dialog().get(0)).setSelectedIndex(1, true);
        close(dialog(), Command.OK);
        // Mode 1 leaves out the Arabic line, so the page starts with the translation and holds no
        // Arabic letter.
        assertTrue(page(), page().startsWith("1. Dengan nama Allah") && page().indexOf('\u0627') < 0);
        command(m.translationSettingsCommand);
        ((ChoiceGroup) dialog().get(0)).setSelectedIndex(2, true);
        close(dialog(), Command.OK);
        assertTrue(page(), page().startsWith("1. بِسْمِ") && !page().contains("Allah"));
    }

    @Test
    public void zoomChangesTheFontAndKeepsTheVerse() throws Exception {
        open(2, 100);
        int height = r.lineHeight;
        // The font starts at the middle size, so one zoom in reaches the largest.
        command(m.zoomInCommand);
        assertTrue(r.lineHeight > height);
        assertEquals(100, r.verse);
        assertTrue(page(), page().contains("100. "));
        command(m.zoomOutCommand);
        // Three steps down go middle, small, then stay at small, so the line height ends below the
        // starting one. Each change reads the surah again at the same verse.
        command(m.zoomOutCommand);
        command(m.zoomOutCommand);
        assertTrue(r.lineHeight < height);
        assertTrue(page(), page().contains("100. "));
    }

    @Test
    public void theTafsirIsTheVerseBeingReadsAndLeadsBackToIt() throws Exception {
        open(1, 5);
        // The tafsir of the verse being read is shown; openSurah in tafsir mode reads the surah
        // again at that verse.
        command(m.readTafsirCommand);
        assertTrue(r.tafsirActive);
        assertTrue(page(), page().startsWith("Atas dasar itu semua,"));
        command(m.openSurahCommand);
        assertFalse(r.tafsirActive);
        assertEquals(5, r.verse);
        assertTrue(page(), page().contains("5. "));
    }

    Command topicCommand(String name) throws Exception {
        // The private command is read from whatever screen is current, so the topic list must be
        // on screen.
        java.lang.reflect.Field field = TopicListScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Command) field.get(m.display.getCurrent());
    }

    @Test
    public void prayersShowTheTopicsVersesAndCancelReturnsToTheSurahList() throws Exception {
        open(2, 1);
        command(m.prayerQuoteCommand);
        TopicListScreen topics = (TopicListScreen) shown(TopicListScreen.class);
        topics.keyPressed(topics.getKeyCode(Canvas.DOWN));
        // DOWN then FIRE opens the second topic, whose first pair in DetailScreen is 2:128.
        topics.keyPressed(topics.getKeyCode(Canvas.FIRE));
        Form detail = (Form) shown(DetailScreen.class);
        String shown = ((StringItem) detail.get(0)).getLabel() + ((StringItem) detail.get(0)).getText();
        assertTrue(shown, shown.startsWith("2:128 Al-Baqarah") && shown.contains("berserah diri kepada-Mu"));
        ((CommandListener) detail).commandAction(null, detail);
        assertSame(topics, shown(TopicListScreen.class));
        //Lihat on the last topic, on the last page; the list comes back at its first topic
        topics.keyPressed(topics.getKeyCode(Canvas.UP));
        topics.keyPressed(topics.getKeyCode(Canvas.UP));
        topics.commandAction(topicCommand("viewCommand"), topics);
        detail = (Form) shown(DetailScreen.class);
        ((CommandListener) detail).commandAction(null, detail);
        shown(TopicListScreen.class);
        // FIRE on the first topic shows its first pair, 3:53.
        topics.keyPressed(topics.getKeyCode(Canvas.FIRE));
        detail = (Form) shown(DetailScreen.class);
        assertTrue(((StringItem) detail.get(0)).getLabel().startsWith("3:53 Ali 'Imran"));
        ((CommandListener) detail).commandAction(null, detail);
        shown(TopicListScreen.class);
        topics.commandAction(topicCommand("cancelCommand"), topics);
        assertSame(r, shown(ReaderScreen.class));
        assertTrue(r.listActive);
        assertEquals(114, r.items.size());
    }

    @Test
    public void helpAndAboutShowTheirTexts() throws Exception {
        command(m.helpCommand);
        assertEquals(Messages.SEARCH_HELP_TEXT, alert());
        command(m.aboutCommand);
        String about = alert();
        assertTrue(about, about.contains(Messages.VERSION_NUMBER) && about.contains(Messages.BISMILLAH_CREDIT));
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        command(m.exitCommand);
        assertNull(QuranReaderProArabicMK.instance);
    }
}
