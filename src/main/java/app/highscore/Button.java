package app.highscore;

import platforms.Android.Graphics;
import platforms.common.Font;

// Button: one row of a Menu, a label drawn with a font (on a plate when it has a background
// font), that reports presses to its listener. A row made with selectable false is a plain label.
public class Button
{
	private String label;
	private int anchor;
	private boolean selectable;
	protected Font font;
	private Font background;
	private boolean selected;
	boolean pressed;
	private ButtonListener listener;

	public Button(String label,int anchor,Font font,Font background)
	{
		this(label,anchor,true,font);
		this.background=background;
	}

	public Button(String label,int anchor,boolean selectable,Font font)
	{
		this.label=label;
		this.anchor=anchor;
		this.selectable=selectable;
		this.font=font;
	}

	public void setListener(ButtonListener listener)
	{
		this.listener=listener;
	}

	public void setSelected(boolean selected)
	{
		this.selected=selected;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public boolean isSelectable()
	{
		return selectable;
	}

	public void dispatchPress(int press)
	{
		if(listener!=null)
		{
			listener.onButtonClick(this,press);
		}
	}

	protected String getText()
	{
		return label;
	}

	public int getHeight()
	{
		return font.getHeight()*3/2;
	}

	public int getWidth()
	{
		return font.stringWidth(getText())+font.getHeight();
	}

	// The row is drawn in the given width; a selected or pressed row gets a frame.
	void draw(Graphics g,int x,int y,int width)
	{
		if(background!=null || pressed)
		{
			g.setColor(pressed?0xffffff:background.getColor());
			g.fillRect(x,y,width,getHeight());
		}
		if(selected || pressed)
		{
			g.setColor(0);
			g.drawRect(x,y,width-1,getHeight()-1);
		}
		font.drawTextBox(g,getText(),x+font.getHeight()/2,y,width-font.getHeight(),getHeight(),anchor,false);
	}
}
