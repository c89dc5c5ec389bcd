/*
 * Runnable that releases the SoundPlayer's SoundPool when loadSounds has created one. Any
 * exception from release is printed instead of escaping the thread that runs the task.
 */
package hp.olaf.caitlyns;

final class SoundPoolReleaseTask implements Runnable {
    private SoundPlayer soundPlayer;

    SoundPoolReleaseTask(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public final void run() {
        try {
            if (soundPlayer.mSoundPool != null) {
                soundPlayer.mSoundPool.release();
            }//if ( mSoundPool != null )
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
