/*
 * Declares sign-in, sign-out, game rating, achievement and score actions that a platform-specific
 * class must implement.
 */
package net.pritevel.antigravity.Utils;

public interface PlayServices {
	public void signIn();
	public void signOut();
	public void rateGame();
	public void unlockAchievement();
	public void submitScore(int highScore);
	public void showAchievement();
	public void showScore();
	public boolean isSignedIn();
}
