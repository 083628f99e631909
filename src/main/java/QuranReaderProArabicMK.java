/*
 * Acts as the MIDlet entry point and routes menu commands to one ReaderScreen. The constructor
 * stores itself in a static field, takes the Display and builds the ReaderScreen, attaching only
 * the surah-list and exit commands. startApp then shows that screen and calls its start method.
 * commandAction compares each incoming Command by identity and calls the matching ReaderScreen
 * method. The static exitApp shuts the MIDlet down through the stored instance.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class QuranReaderProArabicMK extends MIDlet implements CommandListener {
    public Display display;
    /**
     * It stays null if ReaderScreen construction fails; commandAction checks for null and then
     * ignores every command except exit.
     */
    public ReaderScreen readerScreen;       //the displayable that displays the Quran

    /**
     * In MIDP a lower priority number marks a more important command, so these numbers set the
     * order the device may use to place the commands in its menus.
     */
    public final Command goToVerseCommand = new Command("Menuju Ayat", Command.SCREEN, 1);
    public final Command saveBookmarkCommand = new Command(Messages.SAVE_BOOKMARK_LABEL, Command.SCREEN, 2);
    public final Command searchSurahCommand = new Command("Cari di Surah ini", Command.SCREEN, 3);
    public final Command backCommand = new Command(Messages.BACK_LABEL, Command.BACK, 4);

    public final Command surahListCommand = new Command("Daftar Surah", Command.SCREEN, 5);
    
    /**
     * It has the same label as surahListCommand but type BACK, so a device may map it to its back
     * key; commandAction sends both to showSurahList.
     */
    public final Command surahListBackCommand = new Command("Daftar Surah", Command.BACK, 5);
    public final Command openSurahCommand = new Command("Buka Surah", Command.SCREEN, 6);
    public final Command openBookmarkCommand = new Command(Messages.OPEN_BOOKMARK_LABEL, Command.SCREEN, 7);

    public final Command searchQuranCommand = new Command("Cari di Al-Qur'an", Command.SCREEN, 8);
    public final Command showResultsCommand = new Command("Lihat Hasil Temuan", Command.SCREEN, 9);
    public final Command searchSettingsCommand = new Command("Setingan Pencarian", Command.SCREEN, 10);
    
    public final Command firstPageCommand = new Command("Ke Awal", Command.SCREEN, 11);
    public final Command lastPageCommand = new Command("Ke Akhir", Command.SCREEN, 12);
    public final Command gotoSurahNumberCommand = new Command("Tuju Nomor Surat", Command.SCREEN, 13);
    public final Command zoomInCommand = new Command("Perbesar", Command.SCREEN, 14);
    public final Command zoomOutCommand = new Command("Perkecil", Command.SCREEN, 15);
    public final Command helpCommand = new Command(Messages.HELP_LABEL, Command.HELP, 17);
    public final Command readTafsirCommand = new Command("Baca Tafsir", Command.SCREEN, 20);
    public final Command prayerQuoteCommand = new Command("Kutipan Do'a", Command.SCREEN, 21);
    public final Command translationSettingsCommand = new Command("Setingan Terjemahan", Command.SCREEN, 22);
    public final Command aboutCommand = new Command("Tentang", Command.HELP,30);
    /**
     * Priority 99 is the highest number used here, so exit is the least important SCREEN command.
     */
    public final Command exitCommand = new Command("Metu", Command.SCREEN, 99);
    
    /**
     * Set by the constructor and read by the static exitApp, which clears it after shutdown.
     */
    static QuranReaderProArabicMK instance;
    
    public QuranReaderProArabicMK() {
        try{
            // Assigned before initDisplay, so exitApp can still reach the MIDlet if building the
            // display throws.
            instance = this;                
            readerScreen = null;            
            // Any exception is only printed, so the MIDlet is still created, possibly with
            // readerScreen left null.
            initDisplay();            
           }catch(Exception e){
            e.printStackTrace();                        
            }//end try catch
    }//end method

    private final void initDisplay(){
            display = Display.getDisplay(this);
            //construct the reader screen and add the appropriate commands         
            readerScreen = new ReaderScreen(display, this);
            
            // Only these two commands are attached at startup; commandAction still matches the
            // other declared commands by identity whenever one reaches it.
            readerScreen.addCommand(surahListBackCommand);
            readerScreen.addCommand(exitCommand);
            readerScreen.setCommandListener(this);                        
    }
    
    public final void startApp() {
        try{
            // The screen is made current before start() is called on it.
            display.setCurrent(readerScreen);           
            readerScreen.start();
           }catch(Exception e){
            e.printStackTrace();                                    
            }//end try catch
    }//end method
    
    /**
     * Empty, so nothing is released or saved when the device pauses the app.
     */
    public final void pauseApp() {
    } //end method
    
    /**
     * Empty; exitApp calls it with true before notifyDestroyed.
     */
    public final void destroyApp(boolean unconditional) {
    }//end method
    
    public final void commandAction(Command c, Displayable d) {
        // Commands are compared by reference, so a new Command with the same label would not
        // match.
        if (c == exitCommand) {
            try{
                // exitApp declares MIDletStateChangeException; it is caught here and ignored.
                exitApp();
            }catch(MIDletStateChangeException e){
                
            }//end try catch
        }else{
            // Without this check, every command other than exit would throw a NullPointerException
            // when the reader screen failed to build.
            if(readerScreen != null){
                if (c == surahListBackCommand) {
                    readerScreen.showSurahList();
                }else if(c == surahListCommand){                
                    readerScreen.showSurahList();
                }else if(c == firstPageCommand){
                    readerScreen.goToFirst();
                }else if(c == lastPageCommand){
                   readerScreen.goToLast();
                }else if(c == openBookmarkCommand){
                   readerScreen.openBookmark();
                }else if(c == saveBookmarkCommand){
                    readerScreen.saveBookmark();
                }else if(c == aboutCommand){
                    readerScreen.showAbout();
                }else if(c == goToVerseCommand){            
                    readerScreen.goToVerse();
                }else if(c == searchSurahCommand){
                    // false and true choose the scope, matching the labels "Cari di Surah ini" and
                    // "Cari di Al-Qur'an".
                    readerScreen.search(false);
                }else if(c == searchQuranCommand){
                    readerScreen.search(true);
                }else if(c == showResultsCommand){
                    readerScreen.showResults();
                }else if(c == backCommand){
                    // Back returns to the search results, the same action as showResultsCommand.
                    readerScreen.showResults();
                }else if(c == gotoSurahNumberCommand){
                    readerScreen.goToSurahNumber();
                }else if(c == zoomInCommand){
                    readerScreen.zoomIn();
                }else if(c == zoomOutCommand){
                    readerScreen.zoomOut();
                }else if(c == readTafsirCommand){
                    readerScreen.readTafsir();
                }else if(c == translationSettingsCommand){
                    readerScreen.translationSettings();
                }else if(c == searchSettingsCommand){
                    readerScreen.searchSettings();
                }else if(c == helpCommand){
                    readerScreen.showHelp();
                }else if(c == openSurahCommand){
                    readerScreen.openSurah();
                }else if(c == prayerQuoteCommand){
                    readerScreen.showPrayers();
                }//end if
            }//end if
        }//end if
    }//end method  
    
    /**
     * Steps run in this order: destroyApp(true), then notifyDestroyed, then the static reference
     * is cleared. It needs a live instance, so it must run after the constructor and at most once,
     * because a second call finds instance null.
     */
    public static void exitApp() throws MIDletStateChangeException {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    } //end method
    
}//end class
