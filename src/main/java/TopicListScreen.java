import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Paged list of prayer topics. selectedIndex is 1-based over all topics, currentPage is 1-based,
 * and cursorY is the pixel top of the selector image. All three must be changed together.
 */
public class TopicListScreen extends Canvas implements
    CommandListener {
   
    int scrollOffset = 0;

    private ReaderScreen r;
    
    /**
     * Order matters: position i is shown as number i + 1 and passed to DetailScreen as the 0-based
     * index.
     */
    private static final String[] TOPIC_NAMES = {
        "Keimanan", 
        "Ketundukkan", 
        "Pujian", 
        "Kesabaran", 
        "Petunjuk", 
        "Pengampunan", 
        "Keluarga", 
        "Ketetapan", 
        "Pengetahuan", 
        "Syukur", 
        "Perlindungan",
        "Lainnya"
    };
    
    /**
     * cycles from 0 to 3 on every cursor move
     */
    private int blinkPhase = 0;
    
    private DetailScreen detailScreen = null;
    
    /*
     * a boolean to hold if the scrollbar is being dragged;
     */

    private boolean pointerIsBeingDragged = false;

    //the selection when the pointer went down, so a first tap on a row only selects it
    private int selectionAtPress = 0;
    
    private int pageCount = 0;
    
    private int currentPage = 1;

    /*

    These points define the position of the cursor and the visible canvas area
    */

    int cursorY = 0;
    int topBarHeight = 0;//vertical pixels reserved at the top of the screen

    int screenWidth = 0;
    int screenHeight = 0;
    
    int listX = 0;
    int listPadding = 0;
    
    int contentTop = 0;
    
    int lineHeight = 0;
    
    //the Y point at which the list ends
    int listBottomY = 0;
    //layout values derived from the screen size
    int edgeMargin, halfHeight, columnGap, scrollStep;
    
    private String headerText = null;
    int headerTextWidth = 0;
    
    /*

     * the following contains the number of items listed per page
     */

    int itemsPerPage = 0;
    
   //this number keeps track of the selected item

    int selectedIndex = 1;
    
    int listTopY = 0;
    
    //this command returns to the reader and resets its state            
    private final Command cancelCommand = new Command("Batal",
                                          Command.BACK,
                                          1);  
    //this command is executed when the user wants to view the selected item          
    private final Command viewCommand = new Command("Lihat",
                                          Command.SCREEN,
                                          2);

    private final Command firstCommand = new Command("Ke Awal",
                                          Command.SCREEN,
                                          5);
    private final Command lastCommand = new Command("Ke Akhir",
                                          Command.SCREEN,
                                          6);

    public TopicListScreen(ReaderScreen r){
        try{
            this.r = r;
            
            this.screenHeight = r.screenHeight;
            this.screenWidth = r.screenWidth;
            //use the reader's line height
            lineHeight = r.lineHeight;

            // Rows start one pixel below the first line, which holds the header text.
            listTopY = lineHeight + 1;
            
            // Selector top is the row top plus half a line minus 6. For example, lineHeight 16
            // gives listTopY 17 and cursorY 17 + 8 - 6 = 19. This formula recurs below and every
            // copy must match.
            cursorY = listTopY + (lineHeight >> 1) - 6;

            edgeMargin = screenWidth >> 3;
            halfHeight = screenHeight >> 1;
            columnGap = screenWidth - (edgeMargin << 1);
            
            scrollStep = 10;

            //free what the reader holds
            r.textBuffer = null;
            r.lineBuffer = null;
            r.pageBuffer = null;
            
            //the text at the top of the canvas
            headerText = "Do'a dalam Al-Qur'an";
            headerTextWidth = r.font.stringWidth(headerText);
            
            //the number of lines that fit on one page; a nearly full remainder counts as one more line
            itemsPerPage = (screenHeight - topBarHeight - listTopY) /
                           lineHeight;
            if ( ( (screenHeight - topBarHeight - listTopY) % lineHeight) >= (lineHeight -
                1)) {
                itemsPerPage++;
            } //end if


            // Ceiling division, so itemsPerPage must be at least 1. For example, 12 topics at 5
            // per page give 12 / 5 = 2, and 10 < 12 makes 3 pages.
            pageCount = ((TOPIC_NAMES.length) / itemsPerPage);
            if (pageCount * itemsPerPage < TOPIC_NAMES.length) {
                pageCount++;
            } //end if

            // Zero pages happens only with an empty topic list.
            if (pageCount == 0) {
                pageCount = 1;
            } else {
                currentPage = 1; //if there are pages
                selectedIndex = 1;
                cursorY = listTopY + (lineHeight >> 1) - 6;
                r.scrollBar.setCurrentPage(currentPage);
            } //end if
            

            //add commands
            this.addCommand(cancelCommand);
            this.addCommand(viewCommand);

            this.addCommand(firstCommand);
            this.addCommand(lastCommand);
            
            this.setCommandListener(this);
            
           }catch(OutOfMemoryError e){
            e.printStackTrace();
            r.showAlert("RAM sedang sekarat boss..awas HP-nya hank", "Memori hampir habis", 2);
           }//end try catch
    } //end constructor


    protected void paint(Graphics g) {
        //draw a white background
        try{
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, screenWidth, screenHeight);

            g.setFont(r.font);

            //write the text at the top           
            g.setColor(0x009910);
            // Centred in the width left of the scrollbar. For example, (176 - 6 - 100) >> 1 = 35.
            g.drawString(headerText, (screenWidth - r.scrollBarWidth - headerTextWidth) >> 1, 0, 0);


            //draw the selector at the cursor
            g.drawImage(r.selectorImage, 0, cursorY, Graphics.TOP | Graphics.LEFT);
            //-------------------------
    
            //draw the text here
            g.setColor(0x000000);
    
            drawTopicList(g);       
            // The scrollbar belongs to the reader. Its page state is set again on every paint so
            // this list's paging overrides whatever the reader left.
            r.scrollBar.setPageCount(pageCount);
            r.scrollBar.setCurrentPage(currentPage);
            r.scrollBar.draw(g);
        }catch(OutOfMemoryError e){
            e.printStackTrace();
            //free up memory
            r.textBuffer = null;
            r.showAlert("RAM sedang sekarat boss..awas HP-nya hank", "Memori hampir habis", 2);
        }//end try catch
        
    } //end paint


    private void drawTopicList(Graphics g){
        try{
        int x = listPadding;
        int y = listTopY;
        int diff = 5; //this allows it to be seen so that the point at X:0 is not lost as is the case when drawing background images
        // Page 2 at 5 per page covers indices 5 to 9. The array length also bounds the short last
        // page.
        int startIndex = (currentPage - 1) * itemsPerPage;
        int endIndex = startIndex + itemsPerPage;
        for (int i=startIndex; ( (i < endIndex) && (i<TOPIC_NAMES.length)); i++) {
            g.drawString( (i + 1) +
                         ". " +
                         TOPIC_NAMES[i],
                         x + diff, y, 0);
            y += lineHeight;
        } //end for

        // listBottomY is only known after a paint. Before that it is 0, so pointer hits in the
        // list area are ignored.
        listBottomY = y;
        }catch(OutOfMemoryError e){
            //free up memory
            r.textBuffer = null;
            r.showAlert("RAM sedang sekarat boss..awas HP-nya hank", "Memori hampir habis", 2);
        }//end try catch
    }


    //The following method handles commands
    public void commandAction(Command c, Displayable d) {
        // Clears the reader's list, overlay, search and result states and saved positions before
        // going back to the surah list.
        if (c == this.cancelCommand) {
            //reinstate what was there originally
            //nullify all the options
            r.textBuffer = null;
            r.lineBuffer = null;
            r.listActive = false;
            r.overlayActive = false;
            r.savedPage = 0;
            r.savedSelection = 0;
            r.searchActive = false;
            r.resultsActive = false;
            detailScreen = null;

            r.showSurahList();
            r.repaint();
            r.display.setCurrent(r);
        } else if (c == this.viewCommand) {
            openDetail();
            currentPage = 1;
            selectedIndex = 1;
            cursorY = listTopY + (lineHeight >> 1) - 6;
        }
        //put the selection caret back at the first item

        else if (c == firstCommand) {
            currentPage = 1;
            selectedIndex = 1;
            cursorY = listTopY + (lineHeight >> 1) - 6;
            r.scrollBar.setCurrentPage(currentPage);
            repaint();
        }
        //move caret to the last item
        else if (c == lastCommand) {
            // With 12 topics at 5 per page, page 3 starts at index 10. Index 11 is then row 1, one
            // line below the first row.
            currentPage = pageCount;
            selectedIndex = TOPIC_NAMES.length;
            int startIndex = (currentPage - 1) * itemsPerPage;
            cursorY = listTopY + (lineHeight >> 1) - 6 +
                      (lineHeight * ( (TOPIC_NAMES.length - 1) -
                                      startIndex));
            r.scrollBar.setCurrentPage(currentPage);
            repaint();
        } //end if
        
    } //end method
    
    /**
     * this method opens the detail of the selected topic
     */
    private final void openDetail(){
        try{
            r.tafsirActive = false;
            r.menuActive = false;                    
            r.searchActive = false;
            r.textBuffer = null;
            r.lineBuffer = null;

            //build the detail screen for the selected topic
            detailScreen = new DetailScreen(r, selectedIndex - 1);

            r.display.setCurrent(detailScreen);
        }catch(OutOfMemoryError e){
            r.showAlert("RAM sedang sekarat boss..awas HP-nya hank", "Memori hampir habis", 2);
        }//end try catch
        
    }//end method
    
    /*
     * This method handles KeyPressed events also
        */
    public final void keyPressed(int keyCode){
        
        //get the game action state
        int gameActionState = super.getGameAction(keyCode);
        //key codes 10 and 13, the hash and the star key open the selected item
        if(keyCode == 10 || keyCode == 13 || keyCode == KEY_POUND || keyCode == KEY_STAR){
            openDetail();
        }else{
        
        switch (gameActionState) {
        case Canvas.UP:
            // Moving up within the page needs both a row above and a topic before the current one.
            if (cursorY - lineHeight >= (listTopY + (lineHeight >> 1)  - 6) &&
                (selectedIndex - 1) >= 1) {
                //then we are still within bounds
                cursorY -= (lineHeight);

                selectedIndex--;
            } else if ( (currentPage - 1) >= 1) {
                //then we have reached the upper edge of the screen so go to previous page, we set the cursor to the last position
                cursorY = listTopY + (lineHeight >> 1) - 6 + ((lineHeight) *
                    (itemsPerPage-1));

                currentPage--;

                selectedIndex--;
                r.scrollBar.previousPage();
            }else{
                //we have reached the head of the list
                currentPage = pageCount;
                selectedIndex = TOPIC_NAMES.length;
            
                int startIndex = (currentPage - 1) * itemsPerPage;
                cursorY = listTopY + (lineHeight >> 1) - 6 +
                      (lineHeight * ( (TOPIC_NAMES.length - 1) -
                                      startIndex));
                r.scrollBar.setCurrentPage(currentPage);
            }//end if
        
            if(this.blinkPhase++ >= 3){
                blinkPhase=0;
            }//end if
            
            this.repaint();
            break;

        case Canvas.DOWN:
            // End of the current page, clamped for a short last page.
            int endIndex = itemsPerPage * currentPage;

            if (endIndex > TOPIC_NAMES.length) {
                endIndex = TOPIC_NAMES.length;
            }

            //if the cursor goes past the end of the current page, go to the next page and reset its position to the top, otherwise move the cursor
            if ( (selectedIndex + 1) <= endIndex) {
                //then we are still within bounds
                cursorY += lineHeight;
                selectedIndex++;
            } else if ( (currentPage + 1) <= pageCount) {
                //then we have reached the lower edge of the screen so go to next page, we set the cursor to the first position
                cursorY = listTopY +
                          (lineHeight >> 1) - 6;
                currentPage++;

                selectedIndex++;
                r.scrollBar.nextPage();
            }else{
                //we have reached the bottom of the list so return to the 1st page
                currentPage = 1;
                selectedIndex = 1;
                cursorY = listTopY + (lineHeight >> 1) - 6;
                r.scrollBar.setCurrentPage(currentPage);
            } //end if

            if(this.blinkPhase++ >= 3){
                blinkPhase=0;
            }//end if
            this.repaint();
            break;

        case Canvas.FIRE:
        case KEY_POUND:
        case KEY_STAR:
            openDetail();
            break;
        
        default:
             break;

        } //end switch
        
        } //end if
     }//end method
    
    //repeats up and down moves while a key is held
    public final void keyRepeated(int keyCode) {
        // Only up and down repeat. A held select key does not reopen the detail.
        int gameActionState = super.getGameAction(keyCode);
        if(gameActionState == Canvas.UP || gameActionState == Canvas.DOWN){
            this.keyPressed(keyCode);
        }//end if
    }

    
     //this method gets the y point on the canvas that represents a certain list item
    private int rowYOf(int selectedIndex){
        // Converts the global index to a row on the current page. For example, index 7 on page 2
        // at 5 per page is row 1, so the result is yTop + lineHeight.
        int yTop = listTopY + (lineHeight >> 1) - 6;
    
        int selectedIndexOnPage = (selectedIndex - 1) -
                                      ( (currentPage - 1) * itemsPerPage);

        return yTop + (selectedIndexOnPage * lineHeight);
    }

    //this receives an x and y point, then returns an item index that represents
    //the selection where the point is located
    private int topicAt(int x, int y){
        // Returns a 1-based global index from y only; x is not used. A y exactly on a row boundary
        // matches the upper row. Callers pass only y between listTopY and listBottomY, so a row
        // always matches.
        int testY = listTopY;
        int i = 1;
        while(testY <= screenHeight - topBarHeight &&
              (y < testY || y > testY + lineHeight)){
            testY += lineHeight;
            i++;
        }//end while                  
        
        return ((currentPage-1) * itemsPerPage) + i;
            
    }//end method
    
    public void pointerPressed(int x, int y){        
        selectionAtPress = selectedIndex;
        //check if this was in the scrollbar to get the bar to scroll
        if (r.scrollBar.isOnHandle(x, y) == true &&
                                        pageCount>1) {
                                        this.pointerIsBeingDragged = true;
        } //end if
    
        if (r.scrollBar.contains(x, y) == false) {
            //if it is not within the scrollbar, then select the line pressed
            if (y > listTopY &&
                y < listBottomY) {
    
                //select the item nearest to where the pointer was pressed
                selectedIndex = topicAt(x,y);
                
                cursorY = rowYOf(selectedIndex);
                
                repaint();
            } //end if
        } //end if
    } //end method
    
    //this will handle the scrollbar and the list selection
    public void pointerReleased(int x, int y) {
        pointerIsBeingDragged = false;

        if (r.scrollBar.contains(x, y) == true) {
            int selectedIndexOnPage = selectedIndex - ( (currentPage - 1) *
                itemsPerPage);
    
            // Jumps to the page under the pointer while keeping the same row on the page, clamped
            // to the last topic on a short last page.
            currentPage = r.scrollBar.pageAt(y);
    
            r.scrollBar.setCurrentPage(currentPage);
            selectedIndex = ( (currentPage - 1) * itemsPerPage) +
                selectedIndexOnPage;
            if(selectedIndex > TOPIC_NAMES.length){
                selectedIndex = TOPIC_NAMES.length;
            }//end if
            cursorY = rowYOf(selectedIndex);
            
            repaint();
        } //end if

        else if (r.scrollBar.contains(x, y) == false) {

            //next, if it is not within the scrollbar, then check if it is within
            //the list area, if so, open the selected item
            if (y > listTopY &&
                y < listBottomY) {
                
                //now, the point is within the list area, now we check if the
                //line pressed is the selected line relative to the list
                //the following calculates the line being selected
                int yLine = topicAt(x,y);

                // A first tap only selects a row in pointerPressed. Releasing on the row that is
                // already selected opens it.
                if (yLine == selectedIndex && yLine == selectionAtPress) {
                    //ensure the position of the cursor
                    cursorY = rowYOf(selectedIndex);
                    //open the detail
                    openDetail();
                } //end if
            } //end if
        } //end if
    } //end method
    
    public void pointerDragged(int x, int y){
        //check if this was in the scrollbar to get the bar to scroll
        if(pointerIsBeingDragged){
            //check if the y point is within the screen, and if not, ignore the event
            if(y > 0 &&
               y < screenHeight){
                               
                //scroll to the nearest page
                int selectedIndexOnPage = selectedIndex - ( (currentPage - 1) *
                                          itemsPerPage);
                int newCurrentPage = r.scrollBar.pageAt(y);

                //ignore this event if the last page and the new page are the same (ie, no point in redrawing the same screen)
                if(currentPage == newCurrentPage){
                    return;
                }//end if
                
                currentPage = newCurrentPage; 
                //set the scrollbar using the new currentPage
                r.scrollBar.setCurrentPage(currentPage);
                selectedIndex = ( (currentPage - 1) * itemsPerPage) +
                                selectedIndexOnPage;
                if (selectedIndex > TOPIC_NAMES.length) {
                    selectedIndex = TOPIC_NAMES.length;
                } //end if
                
                //position the cursor to the new selection
                cursorY = rowYOf(selectedIndex);
                repaint();
            }//end if
        }//end if
        
    }//end method
}//end class
