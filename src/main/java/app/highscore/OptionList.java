package app.highscore;

import app.schedule.Counters;
import app.schedule.MainScreen;

import java.util.Vector;

import platforms.common.Font;

// OptionList: a button that chooses one of its items; each change is reported to its listener.
public class OptionList extends Button
{
	// every option list made, for refreshAll and releaseAll
	private static Vector lists=new Vector();

	private Vector items=new Vector();
	private int selectedIndex;
	private boolean enabled=true;

	public OptionList(String label,int anchor,Font font,Font background)
	{
		super(label,anchor,font,background);
		lists.addElement(this);
	}

	/**
	 * The root widget: an inactive full-screen menu, which takes no touch and is not modal, so
	 * touches reach the game.
	 */
	public static Menu createRoot()
	{
		return new Menu(0,0,Counters.screenWidth,Counters.screenHeight,2,1,0,MainScreen.instance,Font.fonts[0]);
	}

	/**
	 * Reports every list's current item to its listener again.
	 */
	public static void refreshAll()
	{
		for(int i=0;i<lists.size();i++)
		{
			OptionList list=(OptionList)lists.elementAt(i);
			list.dispatchPress(0,0);
		}
	}

	/**
	 * Drops a press held on any list.
	 */
	public static void releaseAll()
	{
		for(int i=0;i<lists.size();i++)
		{
			((OptionList)lists.elementAt(i)).pressed=false;
		}
	}

	public void addItem(String item)
	{
		items.addElement(item);
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setSelectedIndex(int index)
	{
		selectedIndex=index;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled=enabled;
	}

	/**
	 * Steps the choice by step items, wrapping around, and reports the press.
	 */
	void dispatchPress(int step,int press)
	{
		if(enabled)
		{
			selectedIndex=(selectedIndex+step+items.size())%items.size();
			super.dispatchPress(press);
		}
	}

	// A press chooses the next item.
	@Override
	public void dispatchPress(int press)
	{
		dispatchPress(1,press);
	}

	@Override
	protected String getText()
	{
		return super.getText()+": "+items.elementAt(selectedIndex);
	}
}
