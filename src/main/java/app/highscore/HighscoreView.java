/*
 * Shows a three-row high-score table, stores it in platform storage and lets a new score take its
 * rank. The constructor loads the rows and the last used name, then sets this view as the listener
 * of its own continue and clear soft buttons. insertScore shifts rows down, zero-pads every score
 * to a common width and saves the table. onTick scrolls the list up and down when it is taller
 * than its area, and draw shows either the list or the name-entry screen. While a row is selected
 * for entry, onKey edits its three letters and other commands are ignored.
 */
package app.highscore;

import app.schedule.Counters;
import app.schedule.MainScreen;
import app.schedule.engine.GameEvent;
import app.schedule.engine.Listener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import platforms.Android.Graphics;
import platforms.Android.Storage;
import platforms.common.Font;
import platforms.common.PlatformStrings;

public class HighscoreView extends Widget implements Listener
{
	private static final String defaultTitle=PlatformStrings.texts[69];
	
	/**
	 * Letter under the name cursor; changeLetter steps it and writes it back into the selected
	 * name.
	 */
	private char currentChar;
	/**
	 * Milliseconds since blinkOn last flipped, reset by each flip and by startEntry.
	 */
	private long blinkTimer;
	private String rankTitle;
	/**
	 * Milliseconds the list rests at each end before it moves again.
	 */
	private final int stepDelay=1500;
	/**
	 * Milliseconds per pixel of scrolling: 730 ms of tick time moves the list 7 pixels and carries
	 * 30 ms.
	 */
	private final int stepUnit=100;
	// phases of the automatic list scrolling
	private final int PHASE_IDLE=0;
	private final int PHASE_RISE=1;
	private final int PHASE_FALL=2;
	private final int PHASE_HOLD=3;
	
	/**
	 * Tick time not yet spent by the current scroll phase; leftovers carry into the next phase.
	 */
	private int timeAccum=0;
	
	private int baseY=0;
	/**
	 * Largest scrollOffset, the number of pixels by which three rows exceed the free area.
	 */
	private int scrollLimit=0;
	private int scrollOffset=0;
	private int phase=PHASE_IDLE;
	
	private String lastName="AAA";
	private final int rowHeight;
	private final int numberWidth;
	private final int numberOffset;
	private final int rowMargin;
	/**
	 * Three parallel arrays, with index 0 the best rank; scores are zero-padded digit strings and
	 * highlights mark rows drawn with a frame.
	 */
	String[] names;
	String[] scores;
	boolean[] highlights;
	/**
	 * Row whose name is being entered, or -1 when none; isEntering tests this.
	 */
	private int selectedRow;
	private int cursorPos;
	private boolean blinkOn;
	private GameEvent continueButton;
	private GameEvent clearButton;
	private GameEvent yesButton;
	private GameEvent noButton;
	
	
	private Menu confirmMenu=null;

	/**
	 * Chooses rankTitle over defaultTitle; insertScore sets it when a score ranks and the continue
	 * button clears it.
	 */
	private boolean showingRankTitle=false;
	
	public HighscoreView(int posX,int posY,int width,int height,Counters container,Font font)
	{
		super(posX, posY, width, height, 6,container,font);
		rowHeight=font.getHeight();
		// Width reserved for the rank number, measured on a two-digit label so that all names
		// start at the same x.
		numberWidth=font.stringWidth("99.");
		numberOffset=getWidth()/10;
		rowMargin=getHeight()/30;
		
		names=new String[3];
		scores=new String[3];
		highlights=new boolean[3];
		selectedRow=-1;
		cursorPos=-1;
		blinkOn=false;
		
		continueButton=new GameEvent(PlatformStrings.texts[55],2,1);
		clearButton=new GameEvent(PlatformStrings.texts[57],8,2);
		yesButton=new GameEvent(PlatformStrings.texts[86],7,1);
		noButton=new GameEvent(PlatformStrings.texts[87],2,1);
		confirmMenu=null;
		
		// Rows must be filled before updateScrollLimits and before any draw, since both rely on
		// all three rows.
		loadRecords(names,scores,highlights);
		lastName=loadLastName();
		
		setLeftButton(continueButton);
		setRightButton(clearButton);
		setListener(this);
		
		updateScrollLimits();
		
	}
	
	/**
	 * Keeps reading until the stream returns -1 or cnt has reached len, and returns the number of
	 * bytes placed in buf; callers compare this with len to spot a truncated record.
	 */
	private static int readFully(InputStream stream,byte[] buf,int offset,int len)
	throws IOException
	{
		int cnt=0;
		for(;;)
		{
			int read=stream.read(buf,offset+cnt,len-cnt);
			if(read==-1 || cnt>=len) return cnt;
			cnt+=read;
		}
	}
	/**
	 * Prepends pad until s is len characters long, and returns longer strings unchanged:
	 * padLeft("42",4,'0') gives "0042".
	 */
	private String padLeft(String s,int len,char pad)
	{
		if(s.length()<len)
		{
			int count=len-s.length();
			for(int i=0;i<count;i++)
			{
				s=pad+s;
			}
		}
		return s;
	}

	/**
	 * Draws the rank number and the name from the left inset, and the score at mid width with
	 * anchor 1; a highlighted row also gets a frame.
	 */
	private void drawEntry(Graphics g,int i,int y,String name,String value,boolean highlight)
	{
		font.drawString(g,Integer.toString(i+1)+".",getPosX()+numberOffset,y);
		int nameX=getPosX()+numberOffset+numberWidth;
		font.drawString(g,name,nameX,y);
		if(highlight)
		{
			// a highlighted row gets a frame, as a selected button does
			g.setColor(0);
			g.drawRect(getPosX()+numberOffset,y,getWidth()-2*numberOffset,rowHeight-1);
		}
		
		font.drawString(g,value,getWidth()/2,y,1);
	}
	
	
	/**
	 * Writes each row as a length byte, the name bytes, a length byte, the score bytes and a flag
	 * byte of 1 or 0, the layout that loadRecords reads. write(int) keeps only the low 8 bits, so
	 * a name or score must stay under 256 bytes to round-trip. Storage errors are swallowed.
	 */
	private static void saveRecords(String[] names,String[] scores,boolean[] highlights)
	{
		ByteArrayOutputStream stream=new ByteArrayOutputStream();
		for(int i=0;i<3;i++)
		{
			byte[] tmp=names[i].getBytes();
			stream.write(tmp.length);
			stream.write(tmp,0,tmp.length);
			tmp=scores[i].getBytes();
			stream.write(tmp.length);
			stream.write(tmp,0,tmp.length);
			tmp=new byte[1];
			tmp[0]=(byte)(highlights[i]?1:0);
			stream.write(tmp,0,tmp.length);
		}
		byte[] arr=stream.toByteArray();
		try
		{
			Storage.save("HighscoresRecord",arr);
		}
		catch(Exception e)
		{
		}
		
	}
	/**
	 * Returns a copy of s with the character at pos replaced; pos must lie inside s.
	 */
	private static String setCharAt(String s,int pos,char c)
	{
		char[] tmp=s.toCharArray();
		tmp[pos]=c;
		
		return new String(tmp);
	}
	
	/**
	 * Reads the layout written by saveRecords. When nothing is stored, or on an IOException, all
	 * rows reset to the defaults. A short read throws a RuntimeException out of this method
	 * instead.
	 */
	private static void loadRecords(String[] names,String[] scores,boolean[] highlights)
	{
		byte[] arr=Storage.load("HighscoresRecord");
		
		if(arr!=null)
		{
			ByteArrayInputStream stream=new ByteArrayInputStream(arr);
			for(int i=0;i<3;i++)
			{
				try
				{
					int size=stream.read();
					byte[] arr2=new byte[size];
					if(readFully(stream,arr2,0,size)!=size)
					{
						throw new RuntimeException(PlatformStrings.texts[118]);
						
					}
					names[i]=new String(arr2);
					size=stream.read();
					arr2=new byte[size];
					if(readFully(stream,arr2,0,size)!=size)
					{
						throw new RuntimeException(PlatformStrings.texts[118]);
					}
					scores[i]=new String(arr2);
					arr2=new byte[1];
					if(readFully(stream,arr2,0,1)!=1)
					{
						throw new RuntimeException(PlatformStrings.texts[118]);
					}
					highlights[i]=arr2[0]==1;
				}
				catch(IOException e)
				{
					resetRecords(names,scores,highlights);
					return;
				}
			}
		}
		else
			resetRecords(names,scores,highlights);
	}
	
	/**
	 * Builds the full-screen clear confirmation once, with no on the left and yes on the right;
	 * its commands come back to onCommand here.
	 */
	private void createConfirmMenu()
	{
		confirmMenu=new Menu(0,0,Counters.screenWidth,Counters.screenHeight,2,1,6,MainScreen.instance,Font.fonts[0]);
		Button label=new Button(PlatformStrings.texts[75],2,false,Font.fonts[0]);
		
		confirmMenu.addItem(label);
		confirmMenu.setLeftButton(noButton);
		confirmMenu.setRightButton(yesButton);
		confirmMenu.setListener(this);
	}

	/**
	 * Default table: empty names, scores of four zeros and no highlights.
	 */
	private static void resetRecords(String[] names,String[] scores,boolean[] highlights)
	{
		names[0]="";
		names[1]="";
		names[2]="";
		scores[2]="0000";
		scores[1]="0000";
		scores[0]="0000";
		
		for(int i=0;i<3;i++) highlights[i]=false;
	}
	
	/**
	 * With rowHeight 20 and 50 pixels free, three rows need 60, so scrollLimit is 10 and the list
	 * starts at the top. With 80 pixels free, baseY moves down by (80-60)/2=10 to center the list.
	 */
	private void updateScrollLimits()
	{
		if(getFreeHeight()<rowHeight*3)
		{
			// list is taller than the free area: it scrolls
			scrollLimit=rowHeight*3-getFreeHeight();
			baseY=getBaseY();
		}
		else
		{
			baseY=getBaseY()+(getFreeHeight()-rowHeight*3)/2;
		}
	}
	/**
	 * Wraps the cursor over positions 0 to 2, so +1 from 2 gives 0, then reloads currentChar;
	 * names[selectedRow] needs at least three characters.
	 */
	private void moveCursor(int dir)
	{
		cursorPos+=dir;
		
		if(cursorPos<0)
		{
			cursorPos=2;
		}
		else if(cursorPos>2)
		{
			cursorPos=0;
		}
		currentChar=names[selectedRow].charAt(cursorPos);
	}
	/**
	 * Prefills the row with the last name used, puts the cursor on its first letter and resets
	 * blink and scroll, so entry starts from a known state.
	 */
	private void startEntry(int row)
	{
		rankTitle=PlatformStrings.texts[70]+" - "+scores[row];
		names[row]=lastName;
		selectedRow=row;
		cursorPos=0;
		blinkTimer=0;
		blinkOn=false;
		currentChar=lastName.charAt(0);
		
		scrollOffset=0;

	}
	
	
	private  void changeLetter(int diff)
	{
		// Letters cycle through space and A to Z. From a space, -1 gives 'Z' and +1 gives 'A'.
		// Stepping past 'A' or 'Z' gives a space.
		boolean skipSpace=currentChar==' ';
		currentChar+=diff;
		if(skipSpace)
		{
			if(currentChar<' ')
				currentChar='Z';
			else
				currentChar='A';
		
		}
		if(currentChar<'A') currentChar=' ';
		if(currentChar>'Z') currentChar=' ';
		names[selectedRow]=setCharAt(names[selectedRow],cursorPos,currentChar);
	}

	/**
	 * Fire moves to the next letter; on the last letter it stores the table and ends entry.
	 */
	private  void nextChar()
	{
		if(cursorPos<2)
		{
			moveCursor(1);
		}
		else
		{
			commitEntry();			
		}		
	}
	/**
	 * Persists all three rows, then leaves entry mode by setting selectedRow and cursorPos to -1.
	 */
	private  void commitEntry()
	{
		saveRecords(names,scores,highlights);
		cursorPos=-1;
		selectedRow=-1;
	}
	private boolean isEntering()
	{
		return selectedRow!=-1;
	}
	/**
	 * Falls back to "AAA" when nothing is stored; startEntry copies this value into the new row.
	 */
	private String loadLastName()
	{
		byte[] arr=Storage.load("LastNameRecord");
		if(arr==null) return "AAA";
		else return new String(arr);
	}

	/**
	 * Top of the list area: the title line drawn at getTopY()+rowMargin, plus one font height.
	 */
	public int getBaseY()
	{
		return super.getTopY()+rowMargin+font.getHeight();
	}

	@Override
	protected void onKey(int keyCode)
	{
		
		// The direction keys exclude each other, with up checked first. Fire is tested separately,
		// so one key code can both change the letter and advance.
		if(isEntering())
		{
			// direction key bits: 2 up, 0x40 down, 4 left, 0x20 right
			if((keyCode&2)!=0)
			{
				changeLetter(-1);
			}
			else if((keyCode&0x40)!=0)
			{
				changeLetter(+1);
			}
			else if((keyCode&4)!=0)
			{
				moveCursor(-1);
			}
			else if((keyCode&0x20)!=0)
			{
				moveCursor(1);
			}
			// fire key
			if((keyCode&0x100)!=0)
			{
				nextChar();
			}
		}
	}
	@Override
	protected void onTouch(int x,int y,boolean trig)
	{
		// Button touches are handled in Widget.handleTouch before this is reached; other touches
		// change nothing here.
		if(isEntering()) return;
	}
	@Override
	public void onTick(long delta)
	{
		if(isEntering())
		{
			blinkTimer+=delta;
			// The blink stays off for over 1000 ms and on for over 200 ms, and each flip restarts
			// the timer.
			if((!blinkOn&&blinkTimer>1000) || (blinkOn&&blinkTimer>200))
			{
				blinkOn=!blinkOn;
				blinkTimer=0;
			}
		}
		else{
		
			
			timeAccum+=delta;

			// Phases cycle idle, rise, hold, fall. A move turns whole stepUnits of timeAccum into
			// pixels. When a bound is passed, the overshoot becomes time again and onTick(0)
			// spends it in the next phase. With scrollLimit 5, offset 0 and timeAccum 730, the
			// offset becomes 7 with 30 ms carried, then is clamped to 5, and 30+200=230 ms carry
			// into hold.
			switch(phase)
			{
				case PHASE_IDLE:
					
					if(timeAccum>=stepDelay)
					{
						phase=PHASE_RISE;
						timeAccum-=stepDelay;
						onTick(0);
					}
					break;
				
				case PHASE_RISE:
					scrollOffset+=timeAccum/stepUnit;
					timeAccum=timeAccum%stepUnit;
					// With scrollLimit 0, every rise clamps back to offset 0 at once, so nothing
					// moves.
					if(scrollOffset>=scrollLimit)
					{
						phase=PHASE_HOLD;
						timeAccum+=(scrollOffset-scrollLimit)*stepUnit;
						scrollOffset=scrollLimit;
						onTick(0);
					}
					break;
					
				case PHASE_HOLD:

					if(timeAccum>=stepDelay)
					{
						phase=PHASE_FALL;
						timeAccum-=stepDelay;
						onTick(0);
					}
					break;
					
				case PHASE_FALL:
				
					scrollOffset-=timeAccum/stepUnit;
					timeAccum=timeAccum%stepUnit;
					if(scrollOffset<=0)
					{
						phase=PHASE_IDLE;
						timeAccum+=-scrollOffset*stepUnit;
						scrollOffset=0;
						onTick(0);
					}
					break;
			}
		}
		
	}
	@Override
	public void onCommand(GameEvent id, Object data)
	{
		// Commands are ignored while a name is being entered. yes and no come from the
		// confirmation menu, which has this view as its listener; yes wipes and saves the table
		// before popping.
		if(!isEntering())
		{
	
			if(id==continueButton)
			{
				getContainer().popWidget();
				showingRankTitle=false;
			}
			
			else if(id==clearButton)
			{
				// The menu is built on first use and reused afterwards.
				if(confirmMenu==null) createConfirmMenu();
				getContainer().pushWidget(confirmMenu);
				
			}
			else if(id==yesButton)
			{
				resetRecords(names,scores,highlights);
				saveRecords(names,scores,highlights);
				getContainer().popWidget();

			}
			else if(id==noButton)
			{
				getContainer().popWidget();
			}
			
		}
	}

	@Override
	public void draw(Graphics g)
	{
		if(isFocusable())
		{
			if(!isEntering())
			{
				super.draw(g);
				
				String title=showingRankTitle?rankTitle:defaultTitle;
				
				font.drawString(g,title,getPosX()+getWidth()/2,getTopY()+rowMargin,17);
				// Saves the clip so the list can be clipped to its free area and the caller's clip
				// restored afterwards.
				int ox=g.getClipX();
				int oy=g.getClipY();
				int ow=g.getClipWidth();
				int oh=g.getClipHeight();
				
				g.clipRect(getPosX(),getBaseY(),getWidth(),getFreeHeight());
				
				// Rows start scrollOffset pixels above baseY; the loop stops once the next row
				// would begin below the free area.
				int rowY=baseY-scrollOffset;
				
				for(int i=0;i<3;i++)
				{
					drawEntry(g,i,rowY,names[i],scores[i],highlights[i]);
					
					
					rowY+=rowHeight;
					if(rowY>getBaseY()+getFreeHeight()) break;
				}
				
				g.setClip(ox,oy,ow,oh);
			}
			else
			{
				
				String nm=names[selectedRow];
				// Entry screen: a two-line title box with the name under it, centered vertically
				// as one block of entryHeight.
				int entryHeight=font.getHeight()*2+rowMargin;
				
				int topY=getY()+(getHeight()-entryHeight)/2;
				font.drawTextBox(g,rankTitle,getPosX(),topY,
					getWidth(),font.getHeight()*2,1,true);
				
				// s is the letters before the cursor plus an underscore. It is drawn at the same x
				// as the name, so the underscore falls under the current letter.
				String s=cursorPos>0?nm.substring(0,cursorPos)+"_":"_";

				int txtX=getPosX()+(getWidth()-font.stringWidth(nm))/2;
				int txtY=topY+rowMargin+font.getHeight()*2;
				
				font.drawString(g,s,txtX,txtY);
				font.drawString(g,nm,txtX,txtY);
			}
		}
	}

	public int getFreeHeight()
	{
		return getContentHeight()-(getBaseY()-getTopY());
	}
	
	/**
	 * Finds the first row the score strictly beats, so ties do not outrank. Lower rows shift down,
	 * the last is dropped, and all scores are padded to the wider of the top score and the new
	 * one. With scores 0500, 0300, 0100 and a score of 400, rank is 1 and the rows become 0500,
	 * 0400, 0300. A score of 12345 pads every score to five digits. startEntry then commitEntry
	 * fill the row with the last name and save at once.
	 */
	public void insertScore(int score)
	{
		int rank=-1;
		String input=Integer.toString(score);
		
		for(int i=0;i<3;i++)
			if(score>Integer.parseInt(scores[i]))
			{
				rank=i;
				break;
			}
		if(rank!=-1)
		{
			showingRankTitle=true;
		
			for(int i=2;i>rank;i--)
			{
				
				if(i>0)
				{
					names[i]=names[i-1];
					scores[i]=scores[i-1];
					highlights[i]=highlights[i-1];
				}
			}
			
			int len=Math.max(scores[0].length(),input.length());
			
			scores[rank]=padLeft(input,len,'0');
			
			// The frame reflects MainScreen's restartRequested flag at the moment of insertion.
			highlights[rank]=MainScreen.instance.restartRequested;
			
			
			for(int i=0;i<3;i++)
			{
				scores[i]=padLeft(scores[i],len,'0');
			}
			
			startEntry(rank);
			commitEntry();
		}
		
		// Limits are recomputed whether or not the score ranked.
		updateScrollLimits();
	}
}
