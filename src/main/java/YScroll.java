import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class YScroll {

	/**
	 * Constructor of class YScroll
	 * 
	 * @param startX		start point - X
	 * @param startY		start point - Y
	 * @param width			scroll width
	 * @param height		scroll height
	 */
	public YScroll(int startX, int startY, int width, int height) {
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
		// framePixel is already 1 here because field initializers run before the constructor body.
		this.thumbCurPosY = framePixel + startY;
	}
	
	/**
	 * Set scroll start point - Y
	 * 
	 * @param startY		start point - Y
	 */
	public void setStartY(int startY) {
		this.startY = startY;
		this.thumbCurPosY = this.startY + framePixel;		
	}
	
	/**
	 * Set thumb height
	 * 
	 * @param thumbHeight	thumb height
	 */
	public void setThumbHeight(int thumbHeight) {
		this.thumbHeight = thumbHeight;
	}
	
	/**
	 * Scroll down
	 */
	public void setScrollDown() {
		scrollDown = true; 
	}
	
	/**
	 * Scroll up
	 */
	public void setScrollUp() {
		scrollUp = true;
	}
	
	/**
	 * Set the count of content which will be displayed
	 * @param moveHeightOnce			the count of content
	 */
	public void setMoveHeightOnce(int moveHeightOnce) {
		this.moveHeightOnce = moveHeightOnce;
	}
	
	/**
	 * Display scroll
	 * 
	 * @param g					graphics
	 */
	public void paint(Graphics g) {
		// set font
		g.setFont(font);
		
		// clear scroll bar
		g.setColor(0xdcdcdc);
		g.fillRect(this.startX, this.startY, this.width, height);
		
		// scroll down
		if (scrollDown) {
			nMove++;
			scrollDown = false;
		}
		
		// scroll up
		if (scrollUp) {
			nMove--;
			scrollUp = false;
		}
		
		// calculate thumb position
		this.thumbCurPosY = startY + framePixel + nMove *(height - thumbHeight - 2 * framePixel) / moveHeightOnce;
		
		// calculate thumb width
		this.thumbWidth = width > 2 ? width - 2 * framePixel : width / 2; 
		
		// paint thumb
		g.setColor(0x40a52f);
		g.fillRect(startX + framePixel, this.thumbCurPosY, thumbWidth, thumbHeight);
	}
	
	protected Font font;					// scroll font
	
	protected int startX;					// start point - X
	protected int startY;					// start point - Y
    protected int width;					// scroll width
    protected int height;					// scroll height
    
    private int thumbWidth;					// thumb width 
	private int thumbHeight;				// thumb height 
    private int thumbCurPosY;				// thumb position - Y
    
    private int framePixel = 1;				// frame height caused by drawing rectangle
    
    private int nMove;						// the count of content which has been displayed
    private int moveHeightOnce;				// the count of content will be displayed
    
    private boolean scrollDown;				// scroll down ?
    private boolean scrollUp;				// scroll up ?


}
