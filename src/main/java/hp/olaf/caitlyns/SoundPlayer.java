package hp.olaf.caitlyns;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import olaf.caitlyns.R;

/**
 * 음원을 재생하기 위한 클래스
 *
 */
public final class SoundPlayer implements SelectionListener {
    // 음원을 재생하기 위한 element
    SoundPool mSoundPool;

    // 음원의 아이디를 저장하는 변수
    private int[] mSoundID = {0, 0, 0, 0, 0, 0, 0};

    // String 이나 리소스에 접근하기 위한 변수
    private Context mContext;

    public SoundPlayer(Context context) {
        mContext = context;
    }

    /**
     * 음원을 재생을 위한 SoundPool 을 생성하고 각 음원을 SoundPool 아이템으로 만듬
     */
    public final void loadSounds() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                AudioAttributes audioAttrib = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                mSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttrib).build();
            } else {
                // Before API 21 the legacy constructor is used: at most 3 simultaneous streams on
                // the music stream.
                mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            }

            mSoundID[0] = mSoundPool.load(mContext, R.raw.tick3, 1);
            mSoundID[1] = mSoundPool.load(mContext, R.raw.reset, 1);
            mSoundID[2] = mSoundPool.load(mContext, R.raw.chak, 1);
            mSoundID[3] = mSoundPool.load(mContext, R.raw.capture, 1);
            mSoundID[4] = mSoundPool.load(mContext, R.raw.focus_ok, 1);
            mSoundID[5] = mSoundPool.load(mContext, R.raw.focus_ng, 1);
        } catch (RuntimeException rtEx) {
            rtEx.printStackTrace();
        }
    }

    /**
     * 선택된 음원을 재생함
     */
    public final void playSound(int index) {
        try {
            mSoundPool.play(mSoundID[index], 1f, 1f, 0, 0, 1f);
        } catch (NullPointerException npEx) {
            npEx.printStackTrace();
        }
    }

    /**
     * DistanceView's target text was tapped: play the given sound.
     */
    @Override
    public final void onSelect(int index) {
        playSound(index);
    }
}
