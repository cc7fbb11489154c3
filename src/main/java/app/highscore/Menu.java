package app.highscore;

import app.schedule.Counters;

import java.util.Vector;

import platforms.Android.Graphics;
import platforms.common.Font;

// Menu: a widget holding a column of buttons with one in focus. Up and down move the focus, left
// and right step an option list, fire or a tap presses the button (code 256). Flag bit 2 draws
// the menu on a framed panel.
public class Menu extends Widget
{
	private Vector buttons=new Vector();
	private int margin;
	private int spacing;

	public Menu(int x,int y,int width,int height,int margin,int spacing,int flags,Counters container,Font font)
	{
		super(x,y,width,height,flags,container,font);
		this.margin=margin;
		this.spacing=spacing;
		setFrameVisible((flags&2)!=0);
	}

	/**
	 * The first selectable button added takes the focus.
	 */
	public void addButton(Button button)
	{
		if(button.isSelectable() && getSelectedButton()==null)
		{
			button.setSelected(true);
		}
		buttons.addElement(button);
	}

	public void addItem(Button button)
	{
		addButton(button);
	}

	public void addOption(OptionList option)
	{
		addButton(option);
	}

	public void clearButtons()
	{
		buttons.removeAllElements();
	}

	public Button getSelectedButton()
	{
		for(int i=0;i<buttons.size();i++)
		{
			Button button=(Button)buttons.elementAt(i);
			if(button.isSelected()) return button;
		}
		return null;
	}

	/**
	 * Sets the final size: the rows with their spacing plus one line for the soft keys, and at
	 * least the widest row.
	 */
	public void layout()
	{
		int height=spacing;
		int width=getWidth();
		for(int i=0;i<buttons.size();i++)
		{
			Button button=(Button)buttons.elementAt(i);
			height+=button.getHeight()+spacing;
			width=Math.max(width,button.getWidth()+margin*2);
		}
		setHeight(height+font.getHeight());
		setWidth(width);
	}

	@Override
	public int getTopY()
	{
		return super.getTopY();
	}

	@Override
	public void onKey(int keyCode)
	{
		Button selected=getSelectedButton();
		if((keyCode&2)!=0)
		{
			moveFocus(-1);
		}
		else if((keyCode&0x40)!=0)
		{
			moveFocus(1);
		}
		else if((keyCode&(4|0x20))!=0 && selected instanceof OptionList)
		{
			((OptionList)selected).dispatchPress((keyCode&4)!=0?-1:1,keyCode);
		}
		else if((keyCode&0x100)!=0 && selected!=null)
		{
			selected.dispatchPress(256);
		}
	}

	private void moveFocus(int dir)
	{
		int n=buttons.size();
		Button old=getSelectedButton();
		int index=old!=null?buttons.indexOf(old):dir>0?-1:n;
		for(int i=1;i<=n;i++)
		{
			Button button=(Button)buttons.elementAt(((index+dir*i)%n+n)%n);
			if(button.isSelectable())
			{
				if(old!=null) old.setSelected(false);
				button.setSelected(true);
				return;
			}
		}
	}

	private Button buttonAt(int y)
	{
		int rowY=getY()+spacing;
		for(int i=0;i<buttons.size();i++)
		{
			Button button=(Button)buttons.elementAt(i);
			if(y>=rowY && y<rowY+button.getHeight()) return button.isSelectable()?button:null;
			rowY+=button.getHeight()+spacing;
		}
		return null;
	}

	/**
	 * A press or drag focuses and holds the row under it; the release presses the held row.
	 */
	@Override
	protected void onTouch(int x,int y,boolean trig)
	{
		Button button=buttonAt(y);
		boolean fire=trig && button!=null && button.pressed;
		for(int i=0;i<buttons.size();i++)
		{
			Button other=(Button)buttons.elementAt(i);
			other.pressed=!trig && other==button;
		}
		if(!trig && button!=null)
		{
			Button old=getSelectedButton();
			if(old!=null) old.setSelected(false);
			button.setSelected(true);
		}
		if(fire)
		{
			button.dispatchPress(256);
		}
	}

	@Override
	public boolean hitTest(int x,int y,boolean trig)
	{
		return isActive() && inRect(x,y,getPosX(),getY(),getWidth(),getHeight()) || super.hitTest(x,y,trig);
	}

	@Override
	public void onTick(long delta)
	{
	}

	@Override
	public void draw(Graphics g)
	{
		if(isFocusable())
		{
			if((flags&2)!=0)
			{
				g.setColor(0xffffff);
				g.fillRect(getPosX(),getY(),getWidth(),getHeight());
			}
			super.draw(g);
			int ox=g.getClipX();
			int oy=g.getClipY();
			int ow=g.getClipWidth();
			int oh=g.getClipHeight();
			g.clipRect(getPosX(),getY(),getWidth(),getContentHeight());
			drawContent(g);
			g.setClip(ox,oy,ow,oh);
		}
	}

	/**
	 * Draws the rows, clipped to the area above the soft key line.
	 */
	protected void drawContent(Graphics g)
	{
		int y=getY()+spacing;
		for(int i=0;i<buttons.size();i++)
		{
			Button button=(Button)buttons.elementAt(i);
			button.draw(g,getPosX()+margin,y,getWidth()-margin*2);
			y+=button.getHeight()+spacing;
		}
	}
}
