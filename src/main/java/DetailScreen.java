import java.util.Hashtable;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * The prayer verses of one topic of TopicListScreen: each with its surah:verse reference, its Arabic
 * text and its Indonesian translation, read from the reader's data. Kembali returns to the topics.
 */
public class DetailScreen extends Form implements CommandListener {

    /**
     * Surah and verse pairs of each topic, in the order of TopicListScreen's topics.
     */
    private static final int[][] PRAYERS = {
        {3, 53, 3, 193},        //Keimanan
        {2, 128, 12, 101},      //Ketundukkan
        {1, 2, 17, 111},        //Pujian
        {2, 250, 7, 126},       //Kesabaran
        {1, 6, 18, 10},         //Petunjuk
        {7, 23, 2, 286},        //Pengampunan
        {25, 74, 17, 24},       //Keluarga
        {3, 8, 3, 147},         //Ketetapan
        {20, 114, 26, 83},      //Pengetahuan
        {27, 19, 46, 15},       //Syukur
        {23, 97, 25, 65},       //Perlindungan
        {2, 201, 20, 25}        //Lainnya
    };

    private ReaderScreen r;
    //the topic list, current when this screen is made
    private Displayable topicList;

    public DetailScreen(ReaderScreen r, int topic){
        super("Do'a dalam Al-Qur'an");
        this.r = r;
        topicList = r.display.getCurrent();
        for (int i = 0; i < PRAYERS[topic].length; i += 2) {
            int verse = PRAYERS[topic][i + 1];
            Hashtable data = r.loadSurah(PRAYERS[topic][i]);
            append(new StringItem(PRAYERS[topic][i] + ":" + verse + " " + data.get("name_id") + "\n",
                                  ReaderScreen.text(data, ReaderScreen.TEXT_KEYS[1], verse) + "\n" +
                                  ReaderScreen.text(data, ReaderScreen.TEXT_KEYS[0], verse) + "\n\n"));
        }//end for
        addCommand(new Command(Messages.BACK_LABEL, Command.BACK, 1));
        setCommandListener(this);
    }//end constructor

    public void commandAction(Command c, Displayable d){
        r.display.setCurrent(topicList);
    }//end method
}//end class
