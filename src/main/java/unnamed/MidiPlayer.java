/*
 * Wraps one MIDI player per tune loaded from a resource. The static currentPlayer lets starting a
 * tune stop the one that was sounding, and musicEnabled gates all playback.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MidiPlayer
{

    public static boolean soundEnabled = true;

    public static boolean musicEnabled = true;

    private static Player currentPlayer;

    private Player          player;

    /**
     * The second argument is ignored.
     */
    public MidiPlayer (String resourceName, int arg1)
    {

        this (resourceName);
    }

    public MidiPlayer (String resourceName)
    {

        try
        {
            player = Manager.createPlayer (this.getClass ().getResourceAsStream ("/" + resourceName), "audio/midi");
            // Realizing and prefetching here moves the loading cost out of play; on any failure
            // player stays null and play then does nothing.
            player.realize ();
            player.prefetch ();
        }
        catch (Exception e1)
        {
            e1.printStackTrace ();
        }

    }

    // stops whatever is playing and starts this tune from the beginning
    public final void play ()
    {

        if (musicEnabled && player != null)
        {
            // Only one shared player sounds at a time.
            if (currentPlayer != null && currentPlayer.getState () == Player.STARTED)
            {
                try
                {
                    currentPlayer.stop ();
                }
                catch (Exception e)
                {

                    e.printStackTrace ();
                }

            }
            try
            {

                // Rewinds so each play starts from the beginning, even for a tune that was stopped
                // midway.
                player.setMediaTime(0);
                player.start ();
                currentPlayer = player;

            }
            catch (Exception e)
            {

                e.printStackTrace ();
            }
        }
    }

    /**
     * Ignores its argument and just plays this tune.
     */
    public final void replay (MidiPlayer arg1)
    {
        this.play ();
    }
}
