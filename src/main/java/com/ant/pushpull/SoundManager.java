package com.ant.pushpull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Static registry of Sound and Music slots addressed by index. Every MusicFile and SoundFile call
 * indexes straight into these arrays, so initSound or initMusic and the matching addSound or
 * addMusic must run first.
 */
public class SoundManager {
	// Number of music files
	// Количество музыкальных файлов
	public static final byte NUMBER_MUSIC_FILE = 3;
	// Number of sound files
	// Количество звуковых файлов
	public static final byte NUMBER_SOUND_FILE = 21;
	// A numbers of music files in a game
	// Номера музыки в игре
	public final static int[] MUSIC_GAME = { 0, 1, 2 };

	private static Music[] music;
	private static Sound[] sound;
	// Sound state (is it played or not)
	// состояние звуков (проигрываются сейчас или нет)
	private static boolean[] isPlaySound;
	// a Sound state (Looping is played now or not) (used when back is pressed)
	// состояние зацикленного звука (используется в паузе)
	private static boolean[] isPlayLoopingSound;
	// To save looping sounds
	// Запоминаем зацикленные звуки
	private static boolean[] saveRestoreSound;

	// флаг проигрывать или нет музыку и звуки
	public static boolean isSoundOn = Data.sound, isMusicOn = Data.music, isVibroOn = false;


//Номера звуковых файлов	
	public final static int SOUND_YETI_PUSH = 0,//0
			SOUND_BACK = 1,//1
			SOUND_CAR = 2,//2
			SOUND_BRICK = 3,//3
			SOUND_YETI = 4,//4
			SOUND_STAR = 5,//5
			SOUND_ODOMETR = 6,//6
			SOUND_SNOWMAN = 7,//7
			SOUND_ELECTRIC = 8,//8
			SOUND_SUNDUK = 9,//9
			SOUND_CRUNCH = 10,//10
			SOUND_TRACTOR_BUL = 11,//11
			SOUND_GEAR = 12,//12
			SOUND_MAGIC = 13,//13
			SOUND_CLOSE = 14,//14
			SOUND_WATER = 15,//15
			SOUND_ROBO = 16,//16
			SOUND_WATER2 = 17,//17
			SOUND_TRACTOR = 18,//18
			SOUND_TIMER = 19,//19
			SOUND_WIN = 20;//20

			

	// The file indexes to save the restore started in a game
	// изменяемый в процессе сохранения файл
	public static int pRestoreIDFile = -1;

	/**
	 * NSOUNDS must be at least NUMBER_SOUND_FILE, because saveLoopingSound, playLoopingSound and
	 * disposeSound walk indexes 0 to 20.
	 */
	public static void initSound(int NSOUNDS) {
		// -------------- Sound --------------
		sound = new Sound[NSOUNDS];
		isPlaySound = new boolean[NSOUNDS];
		// Изначально звуки не проигрываются
		for (int i = 0; i < NSOUNDS; i++) {
			isPlaySound[i] = false;
		}
		isPlayLoopingSound = new boolean[NSOUNDS];
		// Изначально зацикленный звуки не проигрываются
		for (int i = 0; i < NSOUNDS; i++) {
			isPlayLoopingSound[i] = false;
		}
		saveRestoreSound = new boolean[NSOUNDS];
		for (int i = 0; i < NSOUNDS; i++) {
			saveRestoreSound[i] = false;
		}
	}

	/**
	 * NMUSICS must be at least NUMBER_MUSIC_FILE, because disposeMusic walks indexes 0 to 2.
	 */
	public static void initMusic(int NMUSICS) {

		// -------------- Music --------------
		music = new Music[NMUSICS];
	}

	public static void addSound(Sound mSound, int pIndex) {
		sound[pIndex] = mSound;
	}

	public static void addMusic(Music mMusic, int pIndex) {
		music[pIndex] = mMusic;
	}

	// set restoring pause file
	// установить файл для восстановления(паузы)
	public static void saveRestoringFile(int pFile) {
		pRestoreIDFile = pFile;
		// -1 means no file, and the short-circuit keeps music[-1] from being read. The pause still
		// goes through MusicFile, so nothing happens while music is off.
		if (pRestoreIDFile != -1 && music[pRestoreIDFile] != null) {
			// The index of the file to restore the pause
			// установить индекс файла для восстановления паузы
			MusicFile.pause(pRestoreIDFile);
		}
	}

	
	/**
	 * Stops every instance of each looping sound and marks it for playLoopingSound. The flags move
	 * from isPlayLoopingSound to saveRestoreSound here and back again there.
	 */
	public static void saveLoopingSound(){
		for (int i = 0; i < NUMBER_SOUND_FILE; i++) {
			if (isPlayLoopingSound[i]) {
				sound[i].stop();
				saveRestoreSound[i]= true;
				isPlayLoopingSound[i] =false;
			}
		}
	}
	
	public static void playLoopingSound(){
		for (int i = 0; i < NUMBER_SOUND_FILE; i++) {
			if (saveRestoreSound[i]) {
				// This starts a new instance, so ids returned by SoundFile.loop before the save no
				// longer refer to a playing sound. SoundFile.loop plays nothing while sound is off.
				SoundFile.loop(i, true);
				saveRestoreSound[i] = false;
			}
		}
	}

	// Включение вибрации
	public static void playVibration(int msec) {
		if (isVibroOn) {
			Gdx.input.vibrate(msec);
		}
	}

	public static void disposeMusic() {
		for (int i = 0; i < NUMBER_MUSIC_FILE; i++) {
			MusicFile.dispose(i);
		}
	}

	public static void disposeSound() {
		for (int i = 0; i < NUMBER_SOUND_FILE; i++) {
			SoundFile.dispose(i);
		}
	}

	/**
	 * Every call does nothing while isMusicOn is false. Only isLooping, isPlaying and dispose
	 * accept an empty slot.
	 */
	public static class MusicFile {
		public static void play(int pMusicFile) {
			if (isMusicOn) {
				music[pMusicFile].play();
			}
		}

		public static void stop(int pMusicFile) {
			if (isMusicOn) {
				music[pMusicFile].stop();
			}
		}

		/**
		 * Passing settings as true forces the stop even while isMusicOn is false.
		 */
		public static void stop(int pMusicFile, boolean settings) {
			if (isMusicOn || settings) {
				music[pMusicFile].stop();
			}
		}

		public static float getPosition(int pMusicFile) {
			if (isMusicOn) {
				return music[pMusicFile].getPosition();
			} else
				return 0.0f;
		}

		public static boolean isLooping(int pMusicFile) {
			if (isMusicOn && music[pMusicFile] != null) {
				return music[pMusicFile].isLooping();
			} else
				return false;
		}

		public static boolean isPlaying(int pMusicFile) {
			if (isMusicOn && music[pMusicFile] != null) {
				return music[pMusicFile].isPlaying();
			} else
				return false;
		}

		public static void pause(int pMusicFile) {
			if (isMusicOn) {
				music[pMusicFile].pause();
			}
		}

		public static void setLooping(int pMusicFile, boolean pLoop) {
			if (isMusicOn) {
				music[pMusicFile].setLooping(pLoop);
			}
		}

		public static void setVolume(int pMusicFile, float pVolume) {
			if (isMusicOn) {
				music[pMusicFile].setVolume(pVolume);
			}
		}

		/**
		 * The slot is nulled, so a second dispose of the same index does nothing.
		 */
		public static void dispose(int pMusicFile) {
			if (music != null && music[pMusicFile] != null) {
				music[pMusicFile].dispose();
				music[pMusicFile] = null;
			}
		}
	}

	public static class SoundFile {
		/**
		 * Returns 0 when sound is off. setPitch and stop with that id are then skipped by the same
		 * isSoundOn check.
		 */
		public static long play(int pSoundFile) {
			if (isSoundOn) {
				long id = sound[pSoundFile].play();
				// This stays true after the sound ends by itself; only stop clears it.
				isPlaySound[pSoundFile] = true;
				return id;
			} else
				return 0L;
		}

		public static void setPitch(int pSoundFile, long id, float pitch) {
			if (isSoundOn) {
				sound[pSoundFile].setPitch(id, pitch);
			}
		}

		/**
		 * Flags are kept per index, so stopping one instance clears them for every instance of
		 * that sound.
		 */
		public static void stop(int pSoundFile, long id) {
			if (isSoundOn) {
				sound[pSoundFile].stop(id);
				if (isPlaySound[pSoundFile]) {
					isPlaySound[pSoundFile] = false;
				}
				if (isPlayLoopingSound[pSoundFile]) {
					isPlayLoopingSound[pSoundFile] = false;
				}
			}
		}

		public static void stop(int pSoundFile) {
			if (isSoundOn) {
				sound[pSoundFile].stop();
				if (isPlaySound[pSoundFile]) {
					isPlaySound[pSoundFile] = false;
				}
				if (isPlayLoopingSound[pSoundFile]) {
					isPlayLoopingSound[pSoundFile] = false;
				}
			}
		}

		public static long loop(int pSoundFile, boolean pLoop) {
			if (isSoundOn) {
				long id = sound[pSoundFile].loop();
				isPlayLoopingSound[pSoundFile] = true;
				return id;
			} else
				return 0L;
		}

		public static void dispose(int pSoundFile) {
			if (sound != null && sound[pSoundFile] != null) {
				sound[pSoundFile].dispose();
				sound[pSoundFile] = null;
			}
		}
	}
}
