package net.pritevel.antigravity.desktop;

import com.badlogic.gdx.Gdx;

import net.pritevel.antigravity.Utils.PlayServices;

/**
 * Stand-in for the Google Play Games sign-in and leaderboard service, which cannot be had on the
 * desktop. Sign-in is a local flag, the leaderboard keeps the best score submitted in memory,
 * and every other call is only logged.
 */
public class DesktopPlayServices implements PlayServices {

    private static final String TAG = "PlayServices";

    private boolean signedIn;
    private int bestScore;

    @Override
    public void signIn() {
        signedIn = true;
    }

    @Override
    public void signOut() {
        signedIn = false;
    }

    @Override
    public void rateGame() {
        Gdx.app.log(TAG, "rateGame");
    }

    @Override
    public void unlockAchievement() {
        Gdx.app.log(TAG, "unlockAchievement");
    }

    @Override
    public void submitScore(int highScore) {
        bestScore = Math.max(bestScore, highScore);
        Gdx.app.log(TAG, "submitScore " + highScore);
    }

    @Override
    public void showAchievement() {
        Gdx.app.log(TAG, "showAchievement");
    }

    @Override
    public void showScore() {
        Gdx.app.log(TAG, "best score " + bestScore);
    }

    @Override
    public boolean isSignedIn() {
        return signedIn;
    }
}
