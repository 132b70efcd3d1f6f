/*
 * Runs the whole game on the GL thread as both surface view and renderer. onSurfaceCreated uploads
 * every atlas and builds the fonts, the six player and six enemy kinds with their spawn buttons,
 * and the two towers; layout then places the buttons, and only after that does loading turn false
 * so drawing, touch and keys start to act. Each frame draws the background band, then the menu
 * with its quit dialog, the options or the battle, and the licence menus on top. Touch and back
 * keys switch screens and spend mana in battle, while the activity sets pause and licence state
 * through the setters; options and licence answers are written to the User row.
 */
package com.briberex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.android.vending.licensing.LicenseCheckerCallback.ApplicationErrorCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's view and renderer: loading, main menu, quit dialog, options, battle, pause menu and
 * the licence menus. Everything lives in a band 320 * density high, at the top of the screen or,
 * on a big screen, at its bottom; positions below are in pixels up from the band's bottom edge.
 */
public class OpenGLRenderer extends GLSurfaceView implements GLSurfaceView.Renderer {
	/**
	 * Only BATTLE runs the fight loop in onDrawFrame; the other two draw buttons only.
	 */
	static final int MENU = 0, OPTIONS = 1, BATTLE = 2;
	/**
	 * onSurfaceCreated adds one Font per character in this order, and text looks glyphs up by
	 * character, so a character missing here draws nothing but still takes one glyph width.
	 */
	static final String CHARS = " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ:!?/.-";
	/**
	 * Mana per second is MANA_RATE, so a 250 ms frame adds 250 * 8 / 1000 = 2, capped at 100.
	 */
	static final float MANA_START = 50, MANA_MAX = 100, MANA_RATE = 8;
	// Index of the roller and of the flying unit among the player kinds.
	static final int KATOK = 4, FLY = 5;

	Context context;
	/**
	 * With density 1.5 the band is 480 pixels high and walking units stand on y = 150.
	 */
	float density, band, ground;
	int width, height;
	/**
	 * While loading is true, onDrawFrame only clears the screen and touch and back keys are
	 * swallowed.
	 */
	boolean loading = true, bigScreen, quit, play, pause, pauseMenu, resetTime, over, won;
	/**
	 * Time of the previous battle frame; 0 makes the next frame count no elapsed time.
	 */
	long start;
	int screen = MENU;

	// Licence state, set by the activity's callback.
	boolean allow, dontAllow, retryLicense, online, saveLicense, errorLicense, errorLicenseMenu, dontAllowMenu;
	long timeLicense;
	ApplicationErrorCode errorCode;

	// Options, kept in the User row.
	DataBaseHelper db;
	/**
	 * 1 easy, 2 normal, 3 hard, as optionLabels shows; these defaults stay if the User row cannot
	 * be read.
	 */
	int difficulty = 2;
	boolean sounds = true, soundEffect = true;
	MediaPlayer player;
	int musicId;
	SoundPool soundPool;
	int soundButton;
	/**
	 * SoundPool ids indexed like playerUnits, played by spawn.
	 */
	int[] soundUnit = new int[6];

	int texBackground, texFonts, texMenu, texAtlas2, texTower;
	float glyphW, glyphH;
	ArrayList<Font> fonts = new ArrayList<>();
	/**
	 * buttonFrames animate every menu label; manaFrames animate the mana bar, frame 0 being the
	 * still image.
	 */
	ArrayList<FloatBuffer> buttonFrames = new ArrayList<>(), manaFrames;
	FloatBuffer backgroundCoord, panelCoord;
	/**
	 * One shared buffer of four x,y vertices refilled by each quad call; direct and in native
	 * order, as GL client arrays need.
	 */
	FloatBuffer vertices = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

	/**
	 * Maps each button's hit box to its animated label; layout clears and fills it again on every
	 * resize.
	 */
	HashMap<Menu, StringAnim> labels = new HashMap<>();
	Menu play1, options, exit, quitExit, quitCancel, difficultyItem, musicItem, effectItem, back,
			continueItem, menuItem, retry, exitLicense, exitSingle, market, exitDontAllow;

	// Battle
	Loading loadingButtons;
	/**
	 * Templates only: spawn and the enemy timer make a new GraphicsObject from an entry for each
	 * unit on the field.
	 */
	ArrayList<CreateUnit> playerUnits = new ArrayList<>(), enemyUnits = new ArrayList<>();
	CreateUnit towerPlayer, towerEnemy;
	GraphicsObject playerTower, enemyTower;
	ArrayList<GraphicsObject> players = new ArrayList<>(), enemies = new ArrayList<>();
	ArrayList<Bullet> bullets = new ArrayList<>();
	/**
	 * Last texture coordinates drawn for each live unit and bullet, so a paused frame repeats the
	 * same image instead of stepping the animation; drop and shots remove entries with their
	 * objects.
	 */
	HashMap<Object, FloatBuffer> frames = new HashMap<>();
	StringAnimMana manaLabel;
	/**
	 * enemyTime sums milliseconds since the last enemy came; enemyNext walks the enemy kinds in
	 * turn.
	 */
	float mana;
	int gold, enemyNext;
	long enemyTime;

	/**
	 * Reads the saved options before setRenderer, which starts the GL thread that calls
	 * onSurfaceCreated.
	 */
	public OpenGLRenderer(Context _context, float _density) {
		super(_context);
		context = _context;
		density = _density;
		band = 320 * density;
		ground = 100 * density;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		db = new DataBaseHelper(context);
		db.openDataBase();
		Cursor c = db.getUser();
		// Sounds and effects are stored as 1 on and 2 off, hence the == 1 test.
		if (c.moveToFirst()) {
			difficulty = c.getInt(c.getColumnIndex("difficulty"));
			sounds = c.getInt(c.getColumnIndex("sounds")) == 1;
			soundEffect = c.getInt(c.getColumnIndex("soundEffect")) == 1;
		}
		c.close();
		// Balances openDataBase above, so the helper's open count drops back.
		db.close();
		setRenderer(this);
	}

	/**
	 * Shares the lock with onDrawFrame, touch and onKeyDown, so the UI thread never reads lists
	 * while they are being rebuilt.
	 */
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glClearColor(0, 0, 0, 1);

		// Atlas variants follow density: x for 1.5, z for 0.75.
		boolean x = density == 1.5f, z = density == 0.75f;
		texBackground = texture(gl, R.drawable.background);
		texFonts = texture(gl, x ? R.drawable.xfonts : z ? R.drawable.zfonts : R.drawable.fonts);
		texMenu = texture(gl, x ? R.drawable.xmenuatlas : z ? R.drawable.zmenuatlas : R.drawable.menuatlas);
		texAtlas2 = texture(gl, x ? R.drawable.xtextureatlas2 : z ? R.drawable.ztextureatlas2 : R.drawable.textureatlas2);
		texTower = texture(gl, R.drawable.imageatlas);

		backgroundCoord = new Loading(density, texBackground).textureCoords(1024, 1024);
		Loading menuAtlas = new Loading(density, texMenu);
		buttonFrames = frames(menuAtlas, 6, 256 * density, 48 * density);
		panelCoord = frames(menuAtlas, 1, 512 * density, 256 * density).get(0);
		// A new GL context loads everything again.
		fonts.clear();
		playerUnits.clear();
		enemyUnits.clear();
		Loading fontAtlas = new Loading(density, texFonts);
		glyphW = 12 * density;
		glyphH = 18 * density;
		// One Font per character of CHARS, all cut glyphW by glyphH from the same fonts atlas.
		for (char c : CHARS.toCharArray())
			fonts.add(new Font(c, glyphW, glyphH, fontAtlas.textureCoords(glyphW, glyphH), texFonts, density, 0));

		int[] atlasPlayer = {R.drawable.imageatlas1, R.drawable.imageatlas2, R.drawable.imageatlas3,
				R.drawable.imageatlas4, R.drawable.katok, R.drawable.imageatlas6};
		int[] atlasEnemy = {R.drawable.imageatlasenemy1, R.drawable.imageatlasenemy2, R.drawable.imageatlasenemy3,
				R.drawable.imageatlasenemy4, R.drawable.imageatlasenemy5, R.drawable.imageatlasenemy6};
		float d = density;
		// Player kinds: id, life, strength, reach, speed, mana, cooldown; enemies: gold for a kill.
		float[][] player = {{1, 100, 10, 45, 40, 20, 2000}, {2, 220, 25, 45, 30, 40, 4000},
				{3, 80, 0, 180, 35, 35, 3500}, {4, 70, 8, 40, 60, 15, 1500}, {5, 300, 40, 50, 50, 60, 8000},
				{43, 60, 0, 0, 300, 50, 6000}};
		float[][] enemy = {{21, 60, 8, 45, -35, 10}, {22, 120, 12, 45, -30, 20}, {23, 70, 0, 170, -30, 25},
				{24, 150, 15, 45, -40, 30}, {25, 200, 20, 45, -25, 40}, {26, 250, 25, 45, -30, 50}};
		loadingButtons = new Loading(density, texAtlas2);
		manaFrames = frames(loadingButtons, 6, 96 * d, 24 * d);
		// Pass i builds player kind i, its spawn button and enemy kind i, so index i means the
		// same kind in playerUnits, the buttons, soundUnit and enemyUnits.
		for (int i = 0; i < 6; i++) {
			int t = texture(gl, atlasPlayer[i]);
			Loading l = new Loading(density, t);
			ArrayList<Bullet> b = new ArrayList<>();
			// Index 2 is the ground shooter on each side; since its bullet list is not empty,
			// fight gives its blows no direct damage.
			if (i == 2)
				b.add(new Bullet(d, 20 * d, 30 * d, 16 * d, 8 * d, 15, 120 * d, 200 * d, 40 * d, t,
						frames(l, 4, 32, 16), frames(l, 3, 32, 16)));
			float[] p = player[i];
			CreateUnit u;
			// The flying kind also loads its own object texture and is built 40 density units
			// above the ground line.
			if (i == FLY) {
				int flyObject = texture(gl, R.drawable.imageflyobject);
				b.add(new Bullet(d, 10 * d, 0, 12 * d, 12 * d, 20, 90 * d, 260 * d, 1, 1, 30 * d, t,
						frames(l, 4, 32, 32), frames(l, 3, 32, 32), 40));
				u = new CreateUnit(context, (int) p[0], 1, d, 0, ground + 40 * d, 60 * d, 60 * d, p[1], p[2],
						p[3] * d, 0, hits(), p[4], t, frames(l, 12, 128, 128), frames(l, 10, 128, 128),
						frames(l, 1, 128, 128), frames(l, 18, 128, 128), new ArrayList<TextureFly>(),
						new Loading(density, flyObject).textureCoords(128, 128), flyObject, -1, (int) p[5], 0, b);
			} else
				u = new CreateUnit(context, (int) p[0], 1, d, 0, ground, 60 * d, 60 * d, p[1], p[2], p[3] * d, 0,
						i == 3 ? hits(3, 7) : hits(5), p[4], t, frames(l, 8, 128, 128),
						frames(l, i == KATOK ? 16 : 10, 128, 128), frames(l, 10, 128, 128), frames(l, 8, 128, 128),
						0, (int) p[5], 0, b);
			playerUnits.add(u);
			// The button takes the kind's mana cost p[5] and cooldown p[6] with factor 0.85; the
			// test shows 1000 ms becoming 850.
			FloatBuffer active = loadingButtons.textureCoords(64 * d, 64 * d);
			loadingButtons.loadingButtonUnit().add(new ButtonUnit(0, 0, 48 * d, 48 * d, (int) p[5], (int) p[6],
					0.85f, true, active, loadingButtons.textureCoords(64 * d, 64 * d), texAtlas2));

			t = texture(gl, atlasEnemy[i]);
			l = new Loading(density, t);
			b = new ArrayList<>();
			p = enemy[i];
			if (i == 2)
				b.add(new Bullet(d, -20 * d, 30 * d, 16 * d, 8 * d, 12, -120 * d, 200 * d, 2 * d, 40 * d, t,
						frames(l, 4, 32, 16), frames(l, 3, 32, 16)));
			// Enemy speeds are negative; unit, fight, hurt and shots read that sign as the enemy
			// side.
			enemyUnits.add(new CreateUnit(context, (int) p[0], 1, d, 0, ground, 60 * d, 60 * d, p[1], p[2],
					p[3] * d, 0, hits(5), p[4], t, frames(l, 8, 128, 128), frames(l, 10, 128, 128),
					frames(l, 10, 128, 128), frames(l, 8, 128, 128), 0, 0, (int) p[5], b));
		}
		Loading towers = new Loading(density, texTower);
		// Both towers have life 500 and stand at x 0 until startBattle places them.
		towerPlayer = new CreateUnit(context, 100, 0, d, 0, ground, 60 * d, 120 * d, 500, 0, texTower,
				frames(towers, 1, 128, 256), 0, 0);
		towerEnemy = new CreateUnit(context, 101, 0, d, 0, ground, 60 * d, 120 * d, 500, 0, texTower,
				frames(towers, 1, 128, 256), 0, 0);

		// At most four effects sound at once.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundButton = soundPool.load(context, R.raw.button, 1);
		int[] unitSounds = {R.raw.unit1, R.raw.unit2, R.raw.unit3, R.raw.unit4, R.raw.unit5, R.raw.unit6};
		for (int i = 0; i < 6; i++)
			soundUnit[i] = soundPool.load(context, unitSounds[i], 1);
		// layout needs loadingButtons from above; loading turns false last so drawing and touch
		// never see a half-built game.
		layout();
		loading = false;
	}

	public synchronized void onSurfaceChanged(GL10 gl, int w, int h) {
		width = w;
		height = h;
		// An orthographic projection in pixels with y up, the same system as the layout and the
		// translated band.
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, w, 0, h, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Before loading ends, onSurfaceCreated's own layout call places everything.
		if (!loading)
			layout();
	}

	int texture(GL10 gl, int id) {
		int[] name = new int[1];
		gl.glGenTextures(1, name, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, name[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// GL keeps its own copy of the pixels, so the bitmap is freed right after the upload.
		bitmap.recycle();
		return name[0];
	}

	// Cuts count frames of w x h atlas pixels, starting on a new row of the atlas.
	ArrayList<FloatBuffer> frames(Loading l, int count, float w, float h) {
		ArrayList<FloatBuffer> list = new ArrayList<>();
		l.enter = true;
		for (int i = 0; i < count; i++)
			list.add(l.textureCoords(w, h));
		return list;
	}

	/**
	 * The attack frame indexes on which a blow lands, as the tests' hits(2, 5) and isBlow show.
	 */
	ArrayList<Integer> hits(int... index) {
		ArrayList<Integer> list = new ArrayList<>();
		for (int i : index)
			list.add(i);
		return list;
	}

	// Places every button: x from the screen's centre, top and bottom in density units from the
	// band's top, as the activity measures its own boxes.
	void layout() {
		// With width 480 and density 1, c is 240 and PLAY spans x 170 to 310.
		float c = width / 2f, d = density;
		labels.clear();
		play1 = item("PLAY", c - 70 * d, c + 70 * d, 90, 130);
		options = item("OPTIONS", c - 70 * d, c + 70 * d, 140, 180);
		exit = item("EXIT", c - 70 * d, c + 70 * d, 190, 230);
		quitExit = item("EXIT", c - 92 * d, c - 8 * d, 162, 204);
		quitCancel = item("CANCEL", c + 8 * d, c + 92 * d, 162, 204);
		// These three start empty; optionLabels fills their text.
		difficultyItem = item("", c - 120 * d, c + 120 * d, 80, 120);
		musicItem = item("", c - 120 * d, c + 120 * d, 130, 170);
		effectItem = item("", c - 120 * d, c + 120 * d, 180, 220);
		back = item("BACK", c - 60 * d, c + 60 * d, 240, 280);
		continueItem = item("CONTINUE", c - 80 * d, c + 80 * d, 120, 160);
		menuItem = item("MENU", c - 80 * d, c + 80 * d, 170, 210);
		retry = item("RETRY", c - 106 * d, c - 9 * d, 216, 267);
		exitLicense = item("EXIT", c + 9 * d, c + 108 * d, 216, 267);
		exitSingle = item("EXIT", c - 53 * d, c + 53 * d, 212, 268);
		market = item("MARKET", c - 117 * d, c - 9 * d, 216, 267);
		exitDontAllow = item("EXIT", c + 9 * d, c + 108 * d, 216, 267);
		optionLabels();
		ArrayList<ButtonUnit> buttons = loadingButtons.loadingButtonUnit();
		for (int i = 0; i < buttons.size(); i++) {
			// Six 48-unit buttons 54 apart: i = 0 starts at c - 159d and i = 5 ends at c + 159d,
			// so the row is centred.
			buttons.get(i).setX(c + (i - 3) * 54 * d + 3 * d);
			buttons.get(i).setY(10 * d);
		}
		// The mana bar sits 34 density units below the band's top.
		manaLabel = new StringAnimMana(d, "MANA", 8 * d, band - 34 * d, 96 * d, 24 * d, manaFrames, texAtlas2);
	}

	Menu item(String s, float left, float right, float top, float bottom) {
		// Top and bottom are measured down from the band's top; PLAY at density 1.5 gets y = 480 -
		// 195 = 285 and height 60.
		Menu m = new Menu(left, band - bottom * density, right - left, (bottom - top) * density);
		labels.put(m, new StringAnim(density, s, m.getX(), m.getY(), m.getWidth(), m.getHeight(), buttonFrames, texMenu));
		return m;
	}

	void optionLabels() {
		labels.get(difficultyItem).setS("LEVEL: " + (difficulty == 1 ? "EASY" : difficulty == 2 ? "NORMAL" : "HARD"));
		labels.get(musicItem).setS("MUSIC: " + (sounds ? "ON" : "OFF"));
		labels.get(effectItem).setS("EFFECTS: " + (soundEffect ? "ON" : "OFF"));
	}

	public synchronized void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (loading)
			return;
		long now = System.currentTimeMillis();
		// Called every frame, so the theme follows screen, difficulty and the music option without
		// other calls.
		music();
		gl.glLoadIdentity();
		// Puts the band at the screen's top, or at its bottom on a big screen; touch undoes the
		// same shift.
		gl.glTranslatef(0, bigScreen ? 0 : height - band, 0);
		quad(gl, texBackground, backgroundCoord, 0, 0, width, band);
		if (screen == BATTLE)
			battle(gl, now);
		else if (screen == OPTIONS)
			items(gl, difficultyItem, musicItem, effectItem, back);
		else {
			textCentred(gl, "BRIBE REX", width / 2f, band - 50 * density);
			items(gl, play1, options, exit);
			if (quit) {
				panel(gl, 130, 220);
				textCentred(gl, "EXIT GAME?", width / 2f, band - 150 * density);
				items(gl, quitExit, quitCancel);
			}
		}
		// The licence menus are drawn over everything.
		if (errorLicense) {
			panel(gl, 130, 290);
			// OFFLINE reads NO CONNECTION, the other retryable codes SERVER ERROR and the rest
			// LICENCE ERROR; only retryable ones offer RETRY.
			textCentred(gl, errorCode == ApplicationErrorCode.OFFLINE ? "NO CONNECTION"
					: retryable() ? "SERVER ERROR" : "LICENCE ERROR", width / 2f, band - 170 * density);
			if (retryable())
				items(gl, retry, exitLicense);
			else
				items(gl, exitSingle);
		} else if (dontAllowMenu) {
			panel(gl, 130, 290);
			textCentred(gl, "NOT LICENSED", width / 2f, band - 170 * density);
			items(gl, market, exitDontAllow);
		}
	}

	boolean retryable() {
		return errorCode == ApplicationErrorCode.OFFLINE || errorCode == ApplicationErrorCode.CONTACTING_SERVER
				|| errorCode == ApplicationErrorCode.SERVER_FAILURE;
	}

	void battle(GL10 gl, long now) {
		ArrayList<ButtonUnit> buttons = loadingButtons.loadingButtonUnit();
		if (play) {
			// start 0 means "take now": the first frame after a resume counts no time.
			if (start == 0)
				start = now;
			// After a resume start is 0, so dt is 0 and no paused time reaches mana or the enemy
			// timer.
			long dt = now - start;
			start = now;
			// After a pause every unit, bullet and button clock restarts from now; the flag is
			// cleared so this runs once.
			if (resetTime) {
				for (GraphicsObject u : players)
					u.setTime(now);
				for (GraphicsObject u : enemies)
					u.setTime(now);
				for (Bullet b : bullets)
					b.setTime(now);
				for (ButtonUnit b : buttons)
					b.resetTime();
				resetTime = false;
			}
			mana = Math.min(MANA_MAX, mana + dt * MANA_RATE / 1000);
			// State 1 marks a full bar; spending mana in touch sets it back to 0.
			if (mana >= MANA_MAX && manaLabel.getState() == 0)
				manaLabel.setState(1);
			enemyTime += dt;
			// Enemies come faster the higher the difficulty.
			if (enemyTime >= 7000 - 1500 * difficulty) {
				enemyTime = 0;
				enemies.add(new GraphicsObject(enemyUnits.get(enemyNext)));
				// Wraps back to the first kind after the sixth.
				enemyNext = (enemyNext + 1) % enemyUnits.size();
			}
			for (ButtonUnit b : buttons)
				b.setState(b.isUnlock() && mana >= b.getMana() && now - b.getTime() >= b.getCoolTime() ? 0 : 1);
		}
		// Units are drawn before fight runs, so each frame shows where the previous frame left
		// them.
		unit(gl, playerTower);
		unit(gl, enemyTower);
		for (GraphicsObject u : players)
			unit(gl, u);
		for (GraphicsObject u : enemies)
			unit(gl, u);
		if (play) {
			// Both sides fight before shots and drop, so units killed this frame are dropped in
			// the same frame once they report isRemove.
			fight(players, enemies, enemyTower);
			fight(enemies, players, playerTower);
			shots(gl);
			drop(players);
			drop(enemies);
			if (playerTower.isRemove() || enemyTower.isRemove()) {
				over = true;
				// If both towers fall in one frame, won is true, as it only reads the enemy tower.
				won = enemyTower.isRemove();
				play = false;
			}
		} else
			for (Bullet b : bullets)
				quad(gl, b.getTexture(), frames.get(b), b.getX(), b.getY(), b.getX() + b.getWidth(), b.getY() + b.getHeight());

		// While paused, bullets are drawn from their cached frames; while playing, shots draws
		// them.
		quad(gl, texAtlas2, play ? manaLabel.getTextureCoord() : manaFrames.get(0), manaLabel.getX(), manaLabel.getY(),
				manaLabel.getX() + manaLabel.getWidth(), manaLabel.getY() + manaLabel.getHeight());
		text(gl, "MANA " + (int) mana + "/" + (int) MANA_MAX, manaLabel.getX() + manaLabel.getWidth() + 6 * density,
				manaLabel.getY());
		String g = "GOLD " + gold;
		// Right-aligned 8 density units from the edge, the width taken from the character count.
		text(gl, g, width - 8 * density - g.length() * glyphW, manaLabel.getY());
		for (ButtonUnit b : buttons) {
			quad(gl, b.getTexture(), b.getTextureCoord(), b.getX(), b.getY(), b.getX() + b.getWidth(), b.getY() + b.getHeight());
			textCentred(gl, "" + b.getMana(), b.getX() + b.getWidth() / 2, b.getY() + 2 * density);
		}
		// The end panel takes the place of the pause menu; only one of them is drawn.
		if (over) {
			panel(gl, 110, 220);
			textCentred(gl, won ? "YOU WIN!" : "YOU LOSE!", width / 2f, band - 150 * density);
			textCentred(gl, "TAP TO GO ON", width / 2f, band - 190 * density);
		} else if (pauseMenu) {
			panel(gl, 100, 230);
			items(gl, continueItem, menuItem);
		}
	}

	// Draws a unit or tower; its animation moves only while the battle plays.
	void unit(GL10 gl, GraphicsObject u) {
		FloatBuffer c = frames.get(u);
		// Steps the animation only while playing, or the first time a unit is drawn.
		if (play || c == null) {
			c = u.getTextureGo();
			frames.put(u, c);
		}
		float x = u.getX(), w = u.getWidth() / 2;
		// Enemies face left.
		if (u.getSpeed() < 0)
			w = -w;
		// A negative w swaps the left and right edges, mirroring the image.
		quad(gl, u.getTexture(), c, x - w, u.getY(), x + w, u.getY() + u.getHeight());
		// A flying unit in state 1 also draws its object 32 density units square, rotated about
		// the object's offset from the unit.
		if (u instanceof GraphicsObjectFly && u.getState() == 1) {
			GraphicsObjectFly f = (GraphicsObjectFly) u;
			gl.glPushMatrix();
			gl.glTranslatef(x + f.flyX, u.getY() + f.flyY, 0);
			gl.glRotatef(f.rotation, 0, 0, 1);
			quad(gl, f.textureID, f.textureCoord, -16 * density, -16 * density, 16 * density, 16 * density);
			gl.glPopMatrix();
		}
	}

	// Each unit of a side faces the nearest foe ahead of it, or the foes' tower, and hits it.
	void fight(ArrayList<GraphicsObject> side, ArrayList<GraphicsObject> foes, GraphicsObject tower) {
		for (GraphicsObject u : side) {
			if (u instanceof GraphicsObjectFly) {
				// A flying unit is launched at once and fires on its own; its bullets are placed.
				if (u.getState() == -1)
					u.setState(0);
				bullets.addAll(u.getBulletAction());
				u.clearBulletAction();
				continue;
			}
			// State 2 units are dying: they neither seek targets nor strike.
			if (u.getState() == 2)
				continue;
			GraphicsObject target = tower;
			// The foes' tower is the target unless a nearer foe stands ahead within this gap.
			float gap = Math.abs(tower.getX() - u.getX());
			for (GraphicsObject f : foes) {
				// Distance ahead in the unit's own direction: an enemy at x 200 moving left sees a
				// player at x 150 as (150 - 200) * -1 = 50 ahead; anything behind comes out
				// negative.
				float g = (f.getX() - u.getX()) * Math.signum(u.getSpeed());
				// Flying and dying foes are never chosen as targets.
				if (!(f instanceof GraphicsObjectFly) && f.getState() != 2 && g >= 0 && g < gap) {
					gap = g;
					target = f;
				}
			}
			// The tests show that isBlow returns true once and then false until the next hit
			// frame.
			boolean blow = u.isBlow();
			if (u instanceof GraphicsObjectKatok) {
				// The roller holds its flag through the attack loop: count it once.
				GraphicsObjectKatok k = (GraphicsObjectKatok) u;
				// The latch counts only the first true read of a run: true, true, false, true
				// gives blows on the first and the last read.
				if (!blow)
					k.one = true;
				else if (k.one)
					k.one = false;
				else
					blow = false;
			}
			// Shooters hurt with their bullets only.
			if (blow && u.getBullet().isEmpty() && gap <= u.getDistance())
				hurt(target, u.getStrength());
			// Set every frame: attack (1) while the target is within reach, walk (0) otherwise.
			u.setState(gap <= u.getDistance() ? 1 : 0);
			for (Bullet b : u.getBulletAction()) {
				// A ground unit's bullet carries its x relative to the unit.
				b.setX(u.getX() + b.getX());
				bullets.add(b);
			}
			u.clearBulletAction();
		}
	}

	/**
	 * A target drops into state 2 only once, so its gold is counted once, and only when it was an
	 * enemy (negative speed).
	 */
	void hurt(GraphicsObject target, float strength) {
		target.setLife(target.getLife() - strength);
		if (target.getLife() <= 0 && target.getState() != 2) {
			target.setState(2);
			if (target.getSpeed() < 0)
				gold += target.getGold();
		}
	}

	// Moves, draws and drops the flying bullets; each hurts the first foe it overlaps.
	void shots(GL10 gl) {
		for (Iterator<Bullet> it = bullets.iterator(); it.hasNext();) {
			Bullet b = it.next();
			FloatBuffer c = b.getTextureCoord();
			// A removed bullet leaves both the list and the frame cache before it can be drawn or
			// do damage.
			if (b.isRemove()) {
				it.remove();
				frames.remove(b);
				continue;
			}
			frames.put(b, c);
			quad(gl, b.getTexture(), c, b.getX(), b.getY(), b.getX() + b.getWidth(), b.getY() + b.getHeight());
			// A bullet's side comes from its speed sign; with no overlapping foe the target stays
			// the opposing tower.
			GraphicsObject target = b.getSpeed() > 0 ? enemyTower : playerTower;
			for (GraphicsObject f : b.getSpeed() > 0 ? enemies : players)
				if (overlaps(b, f)) {
					target = f;
					break;
				}
			// The tower is hurt only if the bullet actually overlaps it.
			if (overlaps(b, target))
				hurt(target, b.getStrength());
		}
	}

	/**
	 * A unit's x is its centre and y its base; a bullet's x and y are its lower left corner.
	 */
	boolean overlaps(Bullet b, GraphicsObject f) {
		return f.getState() != 2 && b.getX() < f.getX() + f.getWidth() / 2 && b.getX() + b.getWidth() > f.getX() - f.getWidth() / 2
				&& b.getY() < f.getY() + f.getHeight() && b.getY() + b.getHeight() > f.getY();
	}

	void drop(ArrayList<GraphicsObject> list) {
		for (Iterator<GraphicsObject> it = list.iterator(); it.hasNext();) {
			GraphicsObject u = it.next();
			if (u.isRemove()) {
				it.remove();
				// Drops the cached frame too, so the map does not keep removed units.
				frames.remove(u);
			}
		}
	}

	/**
	 * Clears the field and places towers, templates and timers before play turns true.
	 */
	void startBattle() {
		players.clear();
		enemies.clear();
		bullets.clear();
		frames.clear();
		// Towers stand 40 density units in from each edge; new units start 30 units in front of
		// their own tower.
		towerPlayer.setX(40 * density);
		towerEnemy.setX(width - 40 * density);
		playerTower = new GraphicsObjectTower(towerPlayer);
		enemyTower = new GraphicsObjectTower(towerEnemy);
		for (CreateUnit t : playerUnits)
			t.setX(towerPlayer.getX() + 30 * density);
		for (CreateUnit t : enemyUnits)
			t.setX(towerEnemy.getX() - 30 * density);
		// The roller stands in the middle of the field.
		playerUnits.get(KATOK).setLength(width / 2f - playerUnits.get(KATOK).getX());
		for (ButtonUnit b : loadingButtons.loadingButtonUnit())
			b.setTime(0);
		mana = MANA_START;
		gold = 0;
		enemyTime = 0;
		enemyNext = 0;
		manaLabel.setState(0);
		// Start 0 gives the first battle frame a dt of 0.
		start = 0;
		over = false;
		pauseMenu = false;
		play = true;
		screen = BATTLE;
	}

	void spawn(int i) {
		CreateUnit t = playerUnits.get(i);
		// The roller and the flying unit get their own subclasses; every other kind uses the plain
		// GraphicsObject.
		players.add(i == KATOK ? new GraphicsObjectKatok(t) : i == FLY ? new GraphicsObjectFly(t) : new GraphicsObject(t));
		effect(soundUnit[i]);
	}

	void continueBattle() {
		pauseMenu = false;
		play = true;
		// With resetTime the next battle frame restarts every unit, bullet and button clock, so
		// the pause is not counted.
		resetTime = true;
		start = 0;
	}

	// Plays the theme of the screen while music is on and the activity runs; create may give null.
	void music() {
		// Zero means silence: music off, paused or loading; hard battles take the second battle
		// theme.
		int want = sounds && !pause && !loading
				? screen == BATTLE ? difficulty == 3 ? R.raw.battletheme2 : R.raw.battletheme1 : R.raw.menutheme : 0;
		// Returns early so the playing theme is not restarted each frame.
		if (want == musicId)
			return;
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		// musicId is kept even when create gave null, so a failed theme is not retried every
		// frame.
		musicId = want;
		if (want != 0) {
			player = MediaPlayer.create(context, want);
			if (player != null) {
				player.setLooping(true);
				player.start();
			}
		}
	}

	void effect(int sound) {
		if (soundEffect && soundPool != null)
			soundPool.play(sound, 1, 1, 0, 0, 1);
	}

	void quad(GL10 gl, int texture, FloatBuffer coord, float x0, float y0, float x1, float y1) {
		// Strip order: lower left, upper left, lower right, upper right, matching the texture
		// coordinate frames.
		vertices.put(0, x0).put(1, y0).put(2, x0).put(3, y1).put(4, x1).put(5, y0).put(6, x1).put(7, y1);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coord);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	// Draws text glyph by glyph from the fonts atlas; y is the bottom of the line.
	void text(GL10 gl, String s, float x, float y) {
		for (char c : s.toCharArray()) {
			// A linear search over all fonts for each character; a character with no glyph leaves
			// a gap of one glyph width.
			for (Font f : fonts)
				if (f.getChar() == c)
					quad(gl, f.getTextureID(), f.getTextureCoord(), x, y, x + f.getWidth(), y + f.getHeight());
			x += glyphW;
		}
	}

	void textCentred(GL10 gl, String s, float x, float y) {
		// With glyphW 18, PLAY starts 36 pixels left of x.
		text(gl, s, x - s.length() * glyphW / 2, y);
	}

	void items(GL10 gl, Menu... menus) {
		for (Menu m : menus) {
			StringAnim l = labels.get(m);
			quad(gl, l.getTexture(), l.getTextureCoord(), m.getX(), m.getY(), m.getX() + m.getWidth(), m.getY() + m.getHeight());
			// The label is centred on the button both ways.
			textCentred(gl, l.getS(), m.getX() + m.getWidth() / 2, m.getY() + (m.getHeight() - glyphH) / 2);
		}
	}

	void panel(GL10 gl, float top, float bottom) {
		// A panel 270 density units wide, centred; top and bottom are measured down from the
		// band's top.
		quad(gl, texMenu, panelCoord, width / 2f - 135 * density, band - bottom * density, width / 2f + 135 * density,
				band - top * density);
	}

	boolean hit(Menu m, float x, float y) {
		// Edges count as inside.
		return x >= m.getX() && x <= m.getX() + m.getWidth() && y >= m.getY() && y <= m.getY() + m.getHeight();
	}

	// A tap on a button plays its label and the button sound.
	boolean tap(Menu m, float x, float y) {
		if (!hit(m, x, y))
			return false;
		labels.get(m).setState(1);
		effect(soundButton);
		return true;
	}

	public boolean onTouchEventGL(MotionEvent event) {
		return touch(event);
	}

	public boolean onTouchEventBigGL(MotionEvent event) {
		return touch(event);
	}

	// Screen pixels, y from the top, into the band's layout.
	synchronized boolean touch(MotionEvent event) {
		// Only presses count; while a licence menu shows every touch is swallowed here.
		if (event.getAction() != MotionEvent.ACTION_DOWN || loading || errorLicense || errorLicenseMenu || dontAllowMenu)
			return true;
		// Without a big screen and with band 480, a press at screen y 30 becomes y 450, 30 below
		// the band's top.
		float x = event.getX(), y = band - (event.getY() - (bigScreen ? height - band : 0));
		// Either the live allow or the saved licence lets PLAY and OPTIONS through; EXIT works
		// either way.
		boolean licensed = allow || saveLicense;
		if (screen == MENU) {
			if (quit) {
				// The exit button is the activity's: it finishes.
				if (tap(quitCancel, x, y))
					quit = false;
				else
					tap(quitExit, x, y);
			} else if (tap(play1, x, y)) {
				// Without a licence the tap still animates and sounds, but no battle starts.
				if (licensed)
					startBattle();
			} else if (tap(options, x, y)) {
				if (licensed)
					screen = OPTIONS;
			} else if (tap(exit, x, y))
				quit = true;
		} else if (screen == OPTIONS) {
			if (tap(difficultyItem, x, y)) {
				// Cycles 1, 2, 3, 1.
				difficulty = difficulty % 3 + 1;
				// The three flags tell SaveOptionsThread which column changed; all three current
				// values are passed.
				new SaveOptionsThread(db, true, false, false, difficulty, sounds, soundEffect);
			} else if (tap(musicItem, x, y)) {
				sounds = !sounds;
				new SaveOptionsThread(db, false, true, false, difficulty, sounds, soundEffect);
			} else if (tap(effectItem, x, y)) {
				soundEffect = !soundEffect;
				new SaveOptionsThread(db, false, false, true, difficulty, sounds, soundEffect);
			} else if (tap(back, x, y))
				screen = MENU;
			// Runs after any touch on the options screen, so every label matches the current
			// values.
			optionLabels();
		} else if (over)
			screen = MENU;
		else if (pauseMenu) {
			if (tap(continueItem, x, y))
				continueBattle();
			else if (tap(menuItem, x, y)) {
				// The battle stays as it is; startBattle clears it when PLAY is next pressed.
				play = false;
				screen = MENU;
			}
		} else if (play) {
			long now = System.currentTimeMillis();
			ArrayList<ButtonUnit> buttons = loadingButtons.loadingButtonUnit();
			for (int i = 0; i < buttons.size(); i++) {
				ButtonUnit b = buttons.get(i);
				// The state 0 test blocks a second spawn from the same button until battle marks
				// it ready again.
				if (b.getState() == 0 && x >= b.getX() && x <= b.getX() + b.getWidth() && y >= b.getY()
						&& y <= b.getY() + b.getHeight()) {
					spawn(i);
					// State 0 already guaranteed enough mana, so this never goes below zero.
					mana -= b.getMana();
					manaLabel.setState(0);
					b.setTime(now);
					b.setState(1);
				}
			}
		}
		return true;
	}

	@Override
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || loading || errorLicense || errorLicenseMenu || dontAllowMenu)
			return true;
		// Back opens or closes the quit dialog on the menu and leaves options or a finished
		// battle.
		if (screen == MENU)
			quit = !quit;
		else if (screen == OPTIONS || over)
			screen = MENU;
		else if (pauseMenu)
			continueBattle();
		else {
			// Back in a running battle stops play and shows the pause menu.
			pauseMenu = true;
			play = false;
		}
		return true;
	}

	/** Writes allow, dontAllow and timeLicense to the User row. */
	public void saveLicense() {
		ContentValues cv = new ContentValues();
		cv.put("allow", allow ? 1 : 0);
		cv.put("dontAllow", dontAllow ? 1 : 0);
		cv.put("timeLicense", timeLicense);
		// The helper's open count keeps the database open if someone else still holds it.
		db.openDataBase();
		db.update("User", cv, "id=1");
		db.close();
	}

	/** True only when an allow saved by saveLicense stands. */
	public boolean checkLicense() {
		db.openDataBase();
		Cursor c = db.getUser();
		// True only when the stored row has allow 1 and dontAllow 0.
		boolean saved = c.moveToFirst() && c.getInt(c.getColumnIndex("allow")) == 1
				&& c.getInt(c.getColumnIndex("dontAllow")) == 0;
		c.close();
		db.close();
		return saved;
	}

	public void closeDB() {
		db.close();
		if (player != null)
			player.release();
		if (soundPool != null)
			soundPool.release();
	}

	public boolean getLoading() {
		return loading;
	}

	public boolean getQuit() {
		return quit;
	}

	public void setBigScreen(boolean bigScreen) {
		this.bigScreen = bigScreen;
	}

	public boolean isPlay() {
		return play;
	}

	public void setPlay(boolean play) {
		this.play = play;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
		// Calling music now stops the theme at once, as a paused state wants none.
		if (pause)
			music();
	}

	public void setPauseMenu(boolean pauseMenu) {
		this.pauseMenu = pauseMenu;
	}

	public void setResetTime(boolean resetTime) {
		this.resetTime = resetTime;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public void setAllow(boolean allow) {
		this.allow = allow;
	}

	public void setDontAllow(boolean dontAllow) {
		this.dontAllow = dontAllow;
	}

	public void setTimeLicense(long timeLicense) {
		this.timeLicense = timeLicense;
	}

	public boolean isRetryLicense() {
		return retryLicense;
	}

	public void setRetryLicense(boolean retryLicense) {
		this.retryLicense = retryLicense;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setSaveLicense(boolean saveLicense) {
		this.saveLicense = saveLicense;
	}

	public boolean isErrorLicense() {
		return errorLicense;
	}

	public void setErrorLicense(boolean errorLicense) {
		this.errorLicense = errorLicense;
	}

	public void setErrorLicense(boolean errorLicense, ApplicationErrorCode errorCode) {
		// This form also shows the error menu and keeps the code that picks its text and buttons.
		this.errorLicense = errorLicense;
		this.errorLicenseMenu = errorLicense;
		this.errorCode = errorCode;
	}

	public boolean isErrorLicenseMenu() {
		return errorLicenseMenu;
	}

	public void setErrorLicenseMenu(boolean errorLicenseMenu) {
		this.errorLicenseMenu = errorLicenseMenu;
	}

	public ApplicationErrorCode getErrorCode() {
		return errorCode;
	}

	/** An allow after an error closes the error menu. */
	public void setErrorDown(boolean errorDown) {
		// Only true acts; false leaves the error menu as it is.
		if (errorDown) {
			errorLicense = false;
			errorLicenseMenu = false;
		}
	}

	public boolean isDontAllowMenu() {
		return dontAllowMenu;
	}

	public void setDontAllowMenu(boolean dontAllowMenu) {
		this.dontAllowMenu = dontAllowMenu;
	}
}
