/*
 * Plays short game sound effects by name, using Sound objects copied from AssetLoader's static
 * fields when an instance is created. play does nothing while isSoundEnabled is false, which is
 * the starting state, so setIsSoundEnabled(true) must run before any sound is heard. The elevator
 * sound is the only looped one. The isElevatorSoundPlaying flag is set by play and cleared by stop
 * and stopAll, and it keeps that loop from being started twice. dispose only clears references, so
 * call it only once the object is no longer used.
 */
package net.pritevel.antigravity.Classes;

import com.badlogic.gdx.audio.Sound;

//-----------------------------------------------------------------------------------------------------------------

/*
 Sound control
 */

public class SoundControl {

//-----------------------------------------------------------------------------------------------------------------    

    private boolean isSoundEnabled = false;
    /**
     * Passed to every play and loop call, where 1.0 is full volume.
     */
    private float volume = 1.0f;
    private boolean isElevatorSoundPlaying = false;

    /**
     * These are read at construction, so AssetLoader's sounds must already be loaded; a field that
     * is null there stays null here.
     */
    private Sound explosionSound = AssetLoader.explosionSound;
    private Sound joySound = AssetLoader.joySound;    
    private Sound splatSound = AssetLoader.splatSound;
    private Sound endOfLevelSound = AssetLoader.endOfLevelSound;
    private Sound endOfGameSound = AssetLoader.endOfGameSound;
    private Sound errorOfLevelSound = AssetLoader.errorOfLevelSound;
    private Sound elevatorSound = AssetLoader.elevatorSound;
    private Sound converterSound = AssetLoader.converterSound;
    private Sound buttonSound = AssetLoader.buttonSound;

//-----------------------------------------------------------------------------------------------------------------

    public void setIsSoundEnabled(boolean isSoundEnabled)
    {
        this.isSoundEnabled = isSoundEnabled;

        if (isSoundEnabled == false)
        {
            // Stops effects already sounding so that disabling takes effect at once, and resets
            // the elevator flag through stopAll.
            stopAll();
        }
    }

//-----------------------------------------------------------------------------------------------------------------

    public boolean getIsSoundEnabled()
    {
        return (isSoundEnabled);
    }

//-----------------------------------------------------------------------------------------------------------------

    public void play(String name)
    {
        if (isSoundEnabled == false)
        {
            return;
        }

        // Names match exactly and case-sensitively; an unknown name is ignored, and a null name
        // throws NullPointerException.
        if (name.equals("explosionSound"))
        {
            // Stopping first makes a new explosion cut off earlier ones instead of overlapping
            // them.
            explosionSound.stop();
            explosionSound.play(volume);
        }
        else if (name.equals("joySound"))
        {
            joySound.play(volume);
        }
        else if (name.equals("splatSound"))
        {
            splatSound.play(volume);
        }
        else if (name.equals("endOfLevelSound"))
        {
            endOfLevelSound.play(volume);
        }
        else if (name.equals("endOfGameSound"))
        {
            endOfGameSound.play(volume);
        }
        else if (name.equals("errorOfLevelSound"))
        {
            errorOfLevelSound.play(volume);
        }
        else if (name.equals("elevatorSound"))
        {
            // Each loop call would start another looping instance, so repeated requests do nothing
            // until stop("elevatorSound") or stopAll clears the flag.
            if (isElevatorSoundPlaying == false)
            {
                elevatorSound.loop(volume);

                isElevatorSoundPlaying = true;
            }
        }
        else if (name.equals("converterSound"))
        {
            converterSound.play(volume);
        }
        else if (name.equals("buttonSound"))
        {
            buttonSound.play(volume);
        }
      }

//-----------------------------------------------------------------------------------------------------------------

    public void stop(String name)
    {
        // Only the elevator sound can be stopped by name; any other name is ignored.
        if (name.equals("elevatorSound"))
        {
            if (elevatorSound != null)
            {
                elevatorSound.stop();
            }

            // Cleared even when the sound is null, so a later play may loop it again.
            isElevatorSoundPlaying = false;
        }
    }

//-----------------------------------------------------------------------------------------------------------------


    public void stopAll()
    {
        explosionSound.stop();
        joySound.stop();
        splatSound.stop();
        endOfLevelSound.stop();
        endOfGameSound.stop();
        errorOfLevelSound.stop();
        elevatorSound.stop();
        converterSound.stop();
        buttonSound.stop();

        isElevatorSoundPlaying = false;
    }

//-----------------------------------------------------------------------------------------------------------------

    // only drops the references; the sounds themselves come from AssetLoader
    private void disposeAll()
    {
        explosionSound = null;
        joySound = null;
        splatSound = null;
        endOfLevelSound = null;
        endOfGameSound = null;
        errorOfLevelSound = null;
        elevatorSound = null;
        converterSound = null;
        buttonSound = null;
    }

//-----------------------------------------------------------------------------------------------------------------

    public void dispose()
    {
        // Only the references are cleared; the Sound objects belong to AssetLoader.
        disposeAll();
    }

//-----------------------------------------------------------------------------------------------------------------

}
