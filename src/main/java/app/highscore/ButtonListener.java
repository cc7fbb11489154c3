package app.highscore;

// ButtonListener: receives a button press with its code (256 is the fire key).
public interface ButtonListener
{
	void onButtonClick(Button button,int press);
}
