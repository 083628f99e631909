import javax.microedition.lcdui.Graphics;

/**
 * The page indicator at the right edge of a screen: a track the height of the screen with a handle
 * whose place and size show the current page among pageCount. Pages are 1-based.
 */
public class ScrollBar {
    private int x, width, height;
    private int pageCount = 1;
    private int currentPage = 1;

    public ScrollBar(int x, int width, int height){
        this.x = x;
        this.width = width;
        this.height = height;
    }//end constructor

    public void setPageCount(int pageCount){
        this.pageCount = Math.max(pageCount, 1);
    }//end method

    public void setCurrentPage(int currentPage){
        this.currentPage = Math.min(Math.max(currentPage, 1), pageCount);
    }//end method

    public void nextPage(){
        setCurrentPage(currentPage + 1);
    }//end method

    public void previousPage(){
        setCurrentPage(currentPage - 1);
    }//end method

    public void draw(Graphics g){
        g.setColor(0xDDDDDD);
        g.fillRect(x, 0, width, height);
        g.setColor(0x009910);
        g.fillRect(x, handleTop(), width, handleBottom() - handleTop());
    }//end method

    public boolean contains(int px, int py){
        return px >= x && px < x + width && py >= 0 && py < height;
    }//end method

    public boolean isOnHandle(int px, int py){
        return contains(px, py) && py >= handleTop() && py < handleBottom();
    }//end method

    //the page whose part of the track holds this y point
    public int pageAt(int py){
        return Math.min(Math.max(py * pageCount / height + 1, 1), pageCount);
    }//end method

    private int handleTop(){
        return (currentPage - 1) * height / pageCount;
    }//end method

    //at least 3 pixels below the top, so the handle stays visible among many pages
    private int handleBottom(){
        return Math.max(currentPage * height / pageCount, handleTop() + 3);
    }//end method
}//end class
