/*
 * Base for screen widgets: holds position, size, font, a listener and up to two soft buttons drawn
 * along the bottom strip. handleTouch arms, presses and fires the buttons and passes other touches
 * to onTouch. dispatchKey debounces keys, calls onKey and fires a button when a soft-key bit is
 * set. Subclasses supply onTick and may override draw, onKey and onTouch.
 */
package app.highscore;

import app.schedule.Counters;
import app.schedule.engine.GameEvent;
import app.schedule.engine.Listener;

import platforms.Android.Graphics;
import platforms.common.Font;

public abstract class Widget
{
	/**
	 * An armed button can still be pressed during this touch; a touch outside its zone disarms it
	 * until the next trig touch.
	 */
	boolean leftArmed;
	boolean rightArmed;
	/**
	 * Time of the last accepted key, used for the 300 ms debounce in dispatchKey.
	 */
	private long lastDispatchTime;
	private boolean focusable;
	private boolean visible;
	private Listener listener;
	private GameEvent leftButton;
	private GameEvent rightButton;
	private boolean selected;
	private boolean frameVisible;
	private int frameColor;
	private int posX;
	private int posY;
	private int height;
	private int width;
	private Counters container;
	protected Font font;
	/**
	 * Label widths are cached when the buttons are set; the right width is used to right-align its
	 * label.
	 */
	private int leftButtonWidth;
	private int rightButtonWidth;
	private boolean leftPressed;
	private boolean rightPressed;
	
	/**
	 * Bit 1 marks the widget selected and bit 4 active. HighscoreView passes 6, so it is active
	 * and not selected.
	 */
	int flags;

	/**
	 * Half-open test: x lies inside, x+w does not.
	 */
	public static final boolean inRect(int px,int py,int x,int y,int w,int h)
	{
		return px>=x && px<x+w && py>=y && py<y+h;
	}

	public Widget(int x,int y,int width,int height,int flags,Counters container,Font font)
	{
		leftArmed=true;
		rightArmed=true;

		lastDispatchTime=0;
		focusable=true;
		visible=true;
		frameVisible=false;
		frameColor = 0 ;
		
		setSelected((flags & 1)!=0);
		
		posX=x;
		posY=y;
		this.height=height;
		this.width=width;		

		this.container=container;
		
		this.font=font;
		leftButtonWidth=0;
		rightButtonWidth=0;
		leftPressed=false;
		rightPressed=false;
	
		this.flags=flags;
		
		
	}
	/**
	 * Does nothing when the listener or the button is null, and passes null as the data.
	 */
	private void notifyListener(GameEvent id)
	{
		if(listener!=null && id!=null)
		{
				listener.onCommand(id,null);
		}
	}
	
	protected void onKey(int keyCode)
	{
	};
	protected void onTouch(int x,int y,boolean trig)
	{
	}
	public abstract void onTick(long delta);
	
	
	public void setListener(Listener listener)
	{
		this.listener=listener;
	}
	

	/**
	 * id must be non-null, since its label width is measured here.
	 */
	public void setLeftButton(GameEvent id)
	{
		leftButton=id;
		leftButtonWidth=font.stringWidth(leftButton.getLabel());
	}

	
	/**
	 * Draws only when focusable. It clips to the widget bounds and restores the caller's clip at
	 * the end. A pressed button gets a white fill over its third of the width, the same zone that
	 * handleTouch tests.
	 */
	public void draw(Graphics g)
	{
		if(focusable)
		{
			int ox=g.getClipX();
			int oy=g.getClipY();
			int ow=g.getClipWidth();
			int oh=g.getClipHeight();
	
			g.setClip(posX,posY,width,height);
			
			
			if(frameVisible)
			{
				int fg=g.getColor();
				g.setColor(frameColor);
				g.drawRect(posX,posY,getWidth(),getHeight());
				g.setColor(fg);
			}
			
			if(leftButton!=null)
			{
				int x=posX+3;
				int y=posY+getHeight()-font.getHeight();
				
				if(leftPressed)
				{
					g.setColor(0xffffffff);
					g.fillRect(posX,y-10,getWidth()/3,font.getHeight()+20);
				}
				
				font.drawString(g,leftButton.getLabel(),x,y);
			}
			if(rightButton!=null)
			{
				int x=posX+getWidth()-rightButtonWidth-3;
				int y=posY+getHeight()-font.getHeight();
				if(rightPressed)
				{
					g.setColor(0xffffffff);
					g.fillRect(posX+getWidth()*2/3,y-10,getWidth()/3,font.getHeight()+20);
				}
				
				font.drawString(g,rightButton.getLabel(),x,y);

			}
			g.setClip(ox,oy,ow,oh);
			
		}
	}
	
	public void setSelected(boolean selected)
	{
		this.selected=selected;
	}
	public void setRightButton(GameEvent id)
	{
		rightButton=id;
		rightButtonWidth=font.stringWidth(rightButton.getLabel());
	}
	
	/**
	 * A trig false touch inside an armed zone presses that button; anywhere else it disarms the
	 * button and forwards the touch. A trig true touch fires the pressed button, or forwards the
	 * touch if none is pressed, and rearms both buttons. A touch that leaves a zone therefore
	 * cannot fire it. With posY 0, height 300 and font height 20, both zones span y 270 to 309,
	 * over the left and right thirds of the width.
	 */
	public final void handleTouch(int x,int y,boolean trig)
	{
		if(isActive())
		{
			if(trig)
			{
				leftArmed=true;
				rightArmed=true;
				
				if(leftPressed)
				{
					leftPressed=false;
					notifyListener(leftButton);							
				}
				else if(rightPressed)
				{
					rightPressed=false;
					notifyListener(rightButton);					
				}
				else
				{
					onTouch(x,y,trig);
				}
			}
			else
			{
				leftPressed=false;
				rightPressed=false;
				
				if(leftArmed && leftButton!=null 
					&& inRect(x,y,posX,posY+getHeight()-font.getHeight()-10,getWidth()/3,font.getHeight()+20))
				{
					leftPressed=true;
					leftArmed=true;
				}
				else
				{
					// Leaving the left zone disarms it even when the right zone is hit.
					leftArmed=false;
				
					if(rightArmed && rightButton!=null && 
						inRect(x,y,posX+getWidth()*2/3,posY+getHeight()-font.getHeight()-10,getWidth()/3,font.getHeight()+20))
					{
						rightPressed=true;
						rightArmed=true;
					}
					else
					{
					
						rightArmed=false;
		
						onTouch(x,y,trig);
					}
				}
			}
		}
	}
	/**
	 * Drops key code 0 and any key within 300 ms of the last accepted one. onKey runs before the
	 * soft-key check; if both soft bits are set, only the right button fires.
	 */
	public final void dispatchKey(int keyCode)
	{
		long date=System.currentTimeMillis();
		
		if(date-lastDispatchTime>300 &&  keyCode!=0 )
		{
			lastDispatchTime=date;
		
			onKey(keyCode);
			
			// soft key bits trigger the button listeners
			if( (keyCode & 0x20000000) != 0   )
			{
				notifyListener(rightButton);
			}
			else if( (keyCode & 0x10000000) != 0  )
			{
				notifyListener(leftButton);
			}
		}
	}
	
	public void setFocusable(boolean focusable)
	{
		this.focusable=focusable;
	}
	public void setVisible(boolean visible)
	{
		this.visible=visible;
	}
	/**
	 * Returns true for the touches that handleTouch would treat as a button press, or as a release
	 * while a button is pressed.
	 */
	public boolean hitTest(int x,int y,boolean trig)
	{
		if(!isActive()) return false;
		
		if(trig && (leftPressed  || rightPressed)) return true;
		
		return leftArmed && leftButton!=null && inRect(x,y,posX,posY+getHeight()-font.getHeight()-10,getWidth()/3,font.getHeight()+20)
			|| rightArmed && rightButton!=null && inRect(x,y,posX+getWidth()*2/3,posY+getHeight()-font.getHeight()-10,getWidth()/3,font.getHeight()+20);
	}
	public void setHeight(int height)
	{
		this.height=height;
	}
	protected void setFrameVisible(boolean bool)
	{
		frameVisible=bool;
	}
	protected int getTopY()
	{
		return posY;
	}
	public void setWidth(int width)
	{
		this.width=width;
	}
	/**
	 * Height minus one font line, the strip where the soft buttons are drawn.
	 */
	protected int getContentHeight()
	{
		return getHeight()-font.getHeight();
	}
	public void setPosX(int posX)
	{
		this.posX=posX;
	}
	public int getPosX()
	{
		return posX;
	}
	
	public void setPosY(int posY)
	{
		this.posY=posY;
	}
	public int getY()
	{
		return posY;
	}
	protected void setFrameColor(int frameColor)
	{
		this.frameColor=frameColor;
	}
	public int getHeight()
	{
		return height;
	}
	public int getWidth()
	{
		return width;
	}
	public boolean isSelected()
	{
		return selected;
	}
	/**
	 * Bit 4 of flags; while it is clear, handleTouch and hitTest ignore all touches.
	 */
	public boolean isActive()
	{
		return (flags&4)!=0;
	}
	/**
	 * While on top, an active widget takes all input: the game gets none.
	 */
	public boolean isModal()
	{
		return isActive();
	}
	protected Counters getContainer()
	{
		return container;
	}
	
	public boolean isFocusable()
	{
		return focusable;
	}
	public boolean isVisible()
	{
		return visible;
	}

}
