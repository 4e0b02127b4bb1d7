/*
 * Plays one randomly chosen background track at a time and moves on to another whenever the
 * current one ends. init releases any previous Music, loads the track that getRandomInt picks, and
 * registers a completion listener that calls init again. It then starts playback through
 * playMusic, so the chain keeps itself going. The isMusicEnabled flag is shared by
 * setIsMusicEnabled and playMusic: turning it off pauses the current track, and while it is off
 * playMusic does nothing. Until init has run, backgroundMusic is null and the play, pause, stop
 * and dispose methods do nothing.
 */
package net.pritevel.antigravity.Classes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import java.util.Random;

//-----------------------------------------------------------------------------------------------------------------

/*
 Music control
 */

public class MusicControl {

//-----------------------------------------------------------------------------------------------------------------    

    private Music           backgroundMusic; 
    /**
     * Number of tracks: getRandomInt returns 1..trackCount and each value needs a case below.
     * Adding a track means raising this and adding a case.
     */
    private int             trackCount = 7;               //Total number Of tracks
    /**
     * Starts true, so the first init plays at once unless setIsMusicEnabled(false) ran before it.
     */
    private boolean         isMusicEnabled = true;

//-----------------------------------------------------------------------------------------------------------------

    public void setIsMusicEnabled(boolean isMusicEnabled)
    {
        // Stored before pausing or playing because playMusic reads this flag; storing it
        // afterwards would keep re-enabling from starting playback.
        this.isMusicEnabled = isMusicEnabled;
        
        if (isMusicEnabled == false)
        {
            // Pause rather than stop, so re-enabling resumes the same track from where it left
            // off.
            pauseMusic();
        }
        else
        {
            // If no track is loaded yet, playMusic does nothing and sound waits for init.
            playMusic();
        }
    }

//-----------------------------------------------------------------------------------------------------------------

    public void init()
    {
        // Releases the previous track first so each init holds only one Music; on the first call
        // backgroundMusic is null and nothing is released.
        dispose();

        // Picks 1..7 with equal chance, and the track just finished may be picked again. Default
        // is reached only if trackCount goes past the last case.
        switch (getRandomInt(trackCount))
        {
            case 1:
                backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/Beethoven - L'Adieu au Piano.ogg"));
                break;

            case 2:
                backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/Cyberpunk Moonlight Sonata.ogg"));
                break;

            case 3:
                backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/Emerald Tower.ogg"));
                break;

            case 4:
                backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/Jason_Shaw_-_CRYIN_IN_MY_BEER.ogg"));
                break;

            case 5:
                backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/Julie_Maxwells_Piano_Music_-_07_-_Today_Tomorrow__The_Sun_Rising.ogg"));
                break;

            case 6:
                backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/NorthernIsles.ogg"));
                break;

            case 7:
                backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/Snowfall.ogg"));
                break;

            default:
                backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/Snowfall.ogg"));
                break;
        }

        // when a track ends, pick and start another random one
        backgroundMusic.setOnCompletionListener(new Music.OnCompletionListener()
        {
            @Override
            public void onCompletion(Music music)
            {
                // Runs init from inside the callback, which disposes the Music that just finished
                // before loading the next. If music is disabled at that moment, the new track is
                // loaded but not started, so no further completion fires until
                // setIsMusicEnabled(true) starts it.
                init();
            }
        });

        // Subject to the enabled flag; see playMusic.
        playMusic();
    }

//-----------------------------------------------------------------------------------------------------------------

    public void playMusic() 
    {
        // The isPlaying check keeps a repeated call from restarting a track that is already
        // playing, and the null check covers calls made before init.
        if ((backgroundMusic != null) && (isMusicEnabled == true) && (backgroundMusic.isPlaying() == false))
        {
            backgroundMusic.play();
        }
    }

//-----------------------------------------------------------------------------------------------------------------    
    
    public void stopMusic() 
    {
        // Unlike pauseMusic, stop rewinds, so a later play starts the track from the beginning.
        if ((backgroundMusic != null) && (backgroundMusic.isPlaying() == true))
        {
            backgroundMusic.stop();
        }
    }

//-----------------------------------------------------------------------------------------------------------------    
    
    public void pauseMusic() 
    {
        if ((backgroundMusic != null) && (backgroundMusic.isPlaying() == true))
        {
            backgroundMusic.pause();
        }
    }

//-----------------------------------------------------------------------------------------------------------------

    public void dispose()
    {
        if (backgroundMusic != null)
        {
            backgroundMusic.dispose();
        }
    }

//-----------------------------------------------------------------------------------------------------------------
    
    private int getRandomInt(int range)
    {
        // nextInt(range) gives 0..range-1, and adding 1 shifts that to 1..range; range 7 gives 1
        // to 7. A range of zero or less makes nextInt throw IllegalArgumentException.
        Random gRandom = new Random();
        
        return (gRandom.nextInt(range) + 1);
    }
    
//-----------------------------------------------------------------------------------------------------------------

}
