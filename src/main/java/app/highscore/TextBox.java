package app.highscore;

import app.schedule.Counters;

import platforms.Android.Graphics;
import platforms.common.Font;

// TextBox: a page of text lines on a panel, scrolled with up/down or by dragging; the lines are
// centred when centred is set. A Menu without rows, whose whole area takes the touches.
public class TextBox extends Menu
{
	private String[] lines;
	private boolean centred;
	private int scrollY;
	// y of the last press or drag, -1 after a release
	private int touchY=-1;

	public TextBox(int x,int y,int width,int height,String[] lines,Counters container,Font font,boolean centred)
	{
		super(x,y,width,height,0,0,4,container,font);
		this.lines=lines;
		this.centred=centred;
	}

	/**
	 * Scrolls back to the first line.
	 */
	public void reset()
	{
		scrollY=0;
	}

	private void scrollBy(int dy)
	{
		int max=Math.max(0,lines.length*font.getHeight()-getContentHeight());
		scrollY=Math.max(0,Math.min(max,scrollY+dy));
	}

	@Override
	public void onKey(int keyCode)
	{
		if((keyCode&2)!=0)
		{
			scrollBy(-font.getHeight());
		}
		else if((keyCode&0x40)!=0)
		{
			scrollBy(font.getHeight());
		}
	}

	@Override
	protected void onTouch(int x,int y,boolean trig)
	{
		if(!trig && touchY>=0)
		{
			scrollBy(touchY-y);
		}
		touchY=trig?-1:y;
	}

	@Override
	public void draw(Graphics g)
	{
		if(isFocusable())
		{
			g.setColor(0xffffff);
			g.fillRect(getPosX(),getY(),getWidth(),getHeight());
		}
		super.draw(g);
	}

	// the lines, in place of the rows
	@Override
	protected void drawContent(Graphics g)
	{
		for(int i=0;i<lines.length;i++)
		{
			int y=getY()+i*font.getHeight()-scrollY;
			if(centred)
				font.drawString(g,lines[i],getPosX()+getWidth()/2,y,1|16);
			else
				font.drawString(g,lines[i],getPosX(),y);
		}
	}
}
