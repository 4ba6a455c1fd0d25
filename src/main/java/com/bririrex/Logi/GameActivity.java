/*
 * Runs one board of a path-drawing puzzle on an 11×9 grid of int-coded cells. The player drags a
 * head from cell to cell across free cells, and each cell the head leaves becomes a path piece,
 * until no free or two-visit cell remains. onTouchEvent maps each touch to a cell, rewrites mat
 * and the snakes head list, pushes a deep snapshot onto stack for Undo, and then calls
 * CheckStatus, which either records progress in SharedPreferences and loads the next level through
 * InitGameLevel or offers a restart. In challenge mode a MyCount countdown, started by the first
 * move and rebuilt across onPause/onResume, supplies TimeLeft to the score and ends the level at
 * zero. CustomView draws the info bar and every cell from mat plus each box's pic overlays, and
 * score totals go to SharedPreferences and an OpenFeint leaderboard.
 */
package com.bririrex.Logi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.resource.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

public class GameActivity extends Activity {
	/**
	 * Set true on the first accepted drag step of a level and back to false by InitGameLevel and
	 * RestartLevel; the ad is hidden while it is true, and onPause/onResume only touch the
	 * countdown while it is true.
	 */
	boolean isGameStart = false;
	/**
	 * Drag state: START_DRAGGING only after pressing a head cell or sliding onto one with dragging
	 * off; every ACTION_UP and every press elsewhere sets STOP_DRAGGING, and then moves over free
	 * cells change nothing.
	 */
	private final static int START_DRAGGING = 0;
	private final static int STOP_DRAGGING = 1;
	private int status = STOP_DRAGGING;
	/**
	 * Height in pixels of the info bar (10% of screen height); grid rows start below it, so touch
	 * Y is shifted by this before dividing by the box height.
	 */
	int mOriginY;

	/**
	 * One entry per head being extended, holding the head's cell and the direction of its last
	 * step; isInSnakes finds an entry by cell, so a head's arrival direction is still known when a
	 * new drag starts from it.
	 */
	private Vector<Snake> snakes = new Vector<Snake>();

	int SizeBoxWidth;
	int SizeBoxHeight;
	/**
	 * Only built in challenge mode (by InitGameLevel, RestartLevel and onResume); every use is
	 * guarded by isChallengMode.
	 */
	MyCount counter;
	/**
	 * Blinks the first-level hint arrow; cancelled before a new level is set up and in onDestroy.
	 */
	MyCountChangeColor counterChangeColor;
	/**
	 * 0-based index into levels.levels; shown to the player and used in preference keys as
	 * iCurrentLevel + 1.
	 */
	int iCurrentLevel = -1;
	/**
	 * True while the head stands on a cell that was TWOTOUCH when entered; when the head leaves,
	 * that cell goes back to a free white piece instead of a used one, and ChekIfFinish will not
	 * report a win while it is set.
	 */
	Boolean TwoTouch = false;
	/**
	 * Seconds remaining, refreshed on every countdown tick and zeroed on timeout; multiplied into
	 * the level score.
	 */
	int TimeLeft = TIMETOLEVEL;
	boolean FinishTime = false;
	boolean PlaySound = true;
	boolean continueMusic = false;
	boolean isFirstLevel = false;
	/**
	 * True while counter is running, so onPause cancels it only once and onResume builds a new one
	 * only when none is running.
	 */
	boolean isTimerOn = false;
	/**
	 * Points for the level just solved, set in CheckStatus and added to SumScore by writeScore.
	 */
	long scoreValue = 0;
	boolean isChallengMode;
	/**
	 * Index of the last level; solving it gives a bonus and a toast instead of loading a next
	 * level.
	 */
	private static final int FINALLEVEL = 99;
	/**
	 * Points taken from SumScore by each Undo in challenge mode.
	 */
	private static final int UndoScore = 10;
	/**
	 * The board is ROW+1 by COL+1 cells, but touch mapping only yields rows 1..ROW and columns
	 * 1..COL, so no touch ever reaches row 0 or column 0.
	 */
	final static int ROW = 10, COL = 8;
	final static String LEADBOARDID = "632304";
	/**
	 * Seconds allowed per level in challenge mode.
	 */
	final static int TIMETOLEVEL = 60;
	/**
	 * Cell codes: onDraw skips NOTHING cells entirely, and gives BLOCK cells no tile, only their
	 * pic overlays.
	 */
	final static int NOTHING = -1;
	final static int BLOCK = 0;
	/**
	 * WHITE is a free cell. Codes 30..37 are free cells already crossed once. TWOTOUCH cells must
	 * be crossed twice. Every "is free" test accepts all three.
	 */
	final static int WHITE = 1;
	/**
	 * LEFT, RIGHT, UP and DOWN are step directions from GetDirection, and they reuse cell-code
	 * numbers (RIGHT equals WHITE, LEFT equals ACTIVETBEGIN, DOWN equals TOUCH, UP equals
	 * TWOTOUCH). Compare a direction only with other directions, never with a cell value.
	 */
	final static int LEFT = 2;
	final static int RIGHT = 1;
	final static int TOUCH = 3;
	final static int TWOTOUCH = 4;
	final static int UP = 4;
	final static int DOWN = 3;
	/**
	 * Codes 5..16, together with TOUCH, mark used cells: tails are written on a start cell when it
	 * is left, and turns and straight pieces are written on other cells when the head leaves them.
	 */
	final static int TAILUP = 5;
	final static int TAILDOWN = 6;
	final static int TAILRIGHT = 7;
	final static int TAILLEFT = 8;
	final static int TURNUPRIGHT = 9;
	final static int TURNDOWNRIGHT = 10;
	final static int TURNUPLEFT = 11;
	final static int TURNDOWNLEFT = 12;
	final static int AHEADLEFT = 13;
	final static int AHEADRIGHT = 14;
	final static int AHEADORILEFT = 15;
	final static int AHEADORIRIGHT = 16;
	// WHite is like in touch
	final static int WHITEAHEADORIRIGHT = 30;
	/**
	 * Range tests on this family are written as greater than 29 and less than 38, so new white
	 * codes must stay inside 30..37 to count as free.
	 */
	final static int WHITEAHEADORILEFT = 31;
	final static int WHITEAHEADRIGHT = 32;
	final static int WHITEAHEADLEFT = 33;
	final static int WHITETURNDOWNLEFT = 34;
	final static int WHITETURNUPLEFT = 35;
	final static int WHITETURNDOWNRIGHT = 36;
	final static int WHITETURNUPRIGHT = 37;
	/**
	 * Head cells: 100..103 for a head that arrived moving up, down, right or left, and
	 * ACTIVETBEGIN (2) for a start head that has not moved; every head test accepts 100..103 or 2.
	 */
	final static int ACTIVETUP = 100;
	final static int ACTIVETDOWN = 101;
	final static int ACTIVETRIGHT = 102;
	final static int ACTIVETLEFT = 103;
	final static int ACTIVETBEGIN = 2;
	/**
	 * Never stored as a cell value; appended to pic only when the head reverses direction on a
	 * cell, and drawn as overlays.
	 */
	final static int PARSADOWN = 200;
	final static int PARSALEFT = 201;
	final static int PARSARIGHT = 202;
	final static int PARSAUP = 203;
	AdView _ad;
	private String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	/**
	 * Bitmaps shared through static fields; CustomView's constructor reloads them through
	 * StartUpActivity.initImage when any of the six it checks is null.
	 */
	public static Bitmap bmp, GameInfo;
	public static Bitmap ParsaUp, ParsaLeft, ParsaDown, ParsaRight,
			AhaedOriRit, AhaedOriLef, AheadRight, AheadLeft, turn_up_left,
			turn_up_right, turn_down_left, turn_down_right, TailLE, TailRI,
			TailDO, Tail, HeadLeft, Headright, HeadDown, HeadUP, startSqure,specialSqure, usedSqure, freeSqure;
	/**
	 * Undo history of deep copies of the board state; InitStack leaves one entry for the level
	 * start, and Undo never pops that last entry.
	 */
	Stack<GameParametersForStack> stack;
	CustomView customview;

	/**
	 * Allocates only the outer array, so every cell is still null; CopyMat fills mat when a level
	 * is loaded.
	 */
	public GameActivity() {
		mat = new box[ROW + 1][COL + 1];
	}

	box[][] mat; 

	/**
	 * Restores board, touch history, TwoTouch and snakes from the top snapshot without popping it,
	 * building new box and Snake objects rather than reusing the snapshot's own objects.
	 */
	private void LoadDataFromStack() {
		mat = GetCopyMat(stack.peek().mat);
		LastToch_i = stack.peek().LastToch_i;
		LastToch_j = stack.peek().LastToch_j;
		BeforeLastToch_i = stack.peek().BeforeLastToch_i;
		BeforeLastToch_j = stack.peek().BeforeLastToch_j;
		TwoTouch = stack.peek().TwoTouch;
		snakes.clear();
		snakes = getCopySnake(stack.peek().snakes);
	}

	/**
	 * Builds a new Snake for each entry with the same last move and cell, in the same order, so
	 * indexes found by isInSnakes mean the same entry in the live list and in a snapshot.
	 */
	private Vector<Snake> getCopySnake(Vector<Snake> snakeToCopy) {
		Vector<Snake> ret = new Vector<Snake>();
		for (int i = 0; i < snakeToCopy.size(); i++) {
			Snake temp = new Snake(snakeToCopy.get(i).getLastMove(),
					snakeToCopy.get(i).getLastX(), snakeToCopy.get(i)
							.getLastY());
			ret.add(temp);

		}
		return ret;
	}

	/**
	 * Pushes copies of the board, the last two touched cells, the snake list and TwoTouch;
	 * InitStack calls it once per level start, and onTouchEvent calls it after each step that
	 * changes a cell value.
	 */
	private void saveDataToStack() {
		GameParametersForStack itemToAdd = new GameParametersForStack();
		itemToAdd.mat = GetCopyMat(mat);
		itemToAdd.BeforeLastToch_i = BeforeLastToch_i;
		itemToAdd.BeforeLastToch_j = BeforeLastToch_j;
		itemToAdd.LastToch_i = LastToch_i;
		itemToAdd.LastToch_j = LastToch_j;
		itemToAdd.snakes = getCopySnake(snakes);
		itemToAdd.TwoTouch = TwoTouch;
		stack.add(itemToAdd);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setWindowAnimations(android.R.style.Animation_Toast);

		_ad = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		// creating the layout programmatically
		RelativeLayout rl = new RelativeLayout(this);
		customview = new CustomView(this);
		RelativeLayout.LayoutParams lp_custom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp_custom.addRule(RelativeLayout.ABOVE, _ad.getId());
		lp_custom.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RelativeLayout.LayoutParams lp_ad = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_ad.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		RelativeLayout.LayoutParams lp_btn = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		rl.addView(customview, lp_custom);
		rl.addView(_ad, lp_ad);
		setContentView(rl);
		_ad.loadAd(new AdRequest());

		Intent intent = getIntent();
		// A missing "BoardIndex" gives NOTHING, and a missing "challenge" defaults to challenge
		// mode.
		int GameLevel = intent.getIntExtra("BoardIndex", NOTHING);
		isChallengMode = intent.getBooleanExtra("challenge", true);
		InitGameLevel(isChallengMode, GameLevel);

	}

	/**
	 * Loads level GameLevel_ into mat, or keeps the current board when it is NOTHING, reloads the
	 * stored score total and resets per-level state. Level index 0 also starts the blinking hint
	 * arrow. In challenge mode a new countdown of TIMETOLEVEL seconds is built but left stopped,
	 * because the first drag step starts it.
	 */
	private void InitGameLevel(Boolean isChallengMode_, int GameLevel_) {
		snakes.clear();
		isChallengMode = isChallengMode_;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SumScore = pref.getLong("SumScore", 0);
		if (GameLevel_ != NOTHING) {
			CopyMat(levels.levels[GameLevel_]);
			iCurrentLevel = GameLevel_;
		}
		// Cancels any earlier blinker first, so moving on from level 0 stops the blinking, and
		// replaying level 0 does not leave two timers toggling the same paint.
		if (counterChangeColor != null)
			counterChangeColor.cancel();
		if (iCurrentLevel == 0) {
			isFirstLevel = true;
			// 1,000,000 ms at 500 ms per tick gives 2,000 colour flips, roughly 16 minutes of
			// blinking.
			counterChangeColor = new MyCountChangeColor(1000000, 500);
			counterChangeColor.start();

		} else
			isFirstLevel = false;
		TimeLeft = TIMETOLEVEL;
		if (isChallengMode) {
			counter = new MyCount(TimeLeft * 1000, 1000);
			// Stopped right after it is built; the countdown begins in onTouchEvent on the first
			// accepted step, or in onResume.
			counter.cancel();
		}
		if (_ad != null)
			_ad.setVisibility(View.VISIBLE);
		isGameStart = false;
		// Resets the undo history, so Undo cannot go back into a previous level's board.
		InitStack();
		customview.invalidate();

		// Sends one analytics event carrying the current mode.
		Map<String, String> parameters = new HashMap<String, String>();
		// Capture user status information
		parameters.put("isChallengMode", Boolean.toString(isChallengMode));
		FlurryAgent.onEvent("1", parameters);
	}

	@Override
	protected void onResume() {
		// Reads the sound preference and restarts background music. If a started challenge level
		// was paused, it builds a new countdown from the seconds saved in TimeLeft; for example,
		// 42 seconds left at pause gives a 42,000 ms countdown.
		super.onResume();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		PlaySound = prefs.getBoolean(getString(R.string.soundKey), true);
		if (PlaySound) {

			// With continueMusic false, the next onPause will pause this music.
			continueMusic = false;
			BackGroundSoundManager.mContext = getApplicationContext();
			BackGroundSoundManager.playSound(1);

		}
		if (isGameStart & !isTimerOn & isChallengMode) {
			isTimerOn = true;
			counter = new MyCount(TimeLeft * 1000, 1000);
			counter.start();
		}
	}

	@Override
	public void onStart() {
		// Opens the analytics session, which onStop closes.
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.FlurryKey));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the blinker so its ticks no longer reach the destroyed view.
		super.onDestroy();
		if (counterChangeColor != null)
			counterChangeColor.cancel();
	}

	@Override
	protected void onPause() {
		// Pauses music unless continueMusic is set, and cancels a running countdown while keeping
		// TimeLeft, so onResume can continue from the same second.
		super.onPause();
		if (!continueMusic)
			BackGroundSoundManager.pause(1);

		if (isGameStart & isTimerOn & isChallengMode) {
			counter.cancel();
			isTimerOn = false;
		}
	}

	/**
	 * Runs when the countdown finishes: it zeroes TimeLeft, plays sound effect 2 if effects are
	 * on, and shows a dialog whose OK button restarts the current level. Exceptions while showing
	 * are only printed, and the final redraw shows 0 seconds.
	 */
	private void FinishTimeEvent() {
		TimeLeft = 0;
		FinishTime = true;

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Time End");
		alertDialog.setMessage("The game will restart");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				RestartLevel();
			}
		});

		try {
			super.onResume();

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			Boolean playSoundEffect = prefs.getBoolean(
					getString(R.string.soundEffectsKey), true);
			if (playSoundEffect) {
				SoundManager.mContext = getApplicationContext();
				SoundManager.playSound(2);
			}

			alertDialog.show();
		} catch (Exception e) {

			e.printStackTrace();
		}
		customview.invalidate();
	}

	/**
	 * Builds a new (ROW+1)×(COL+1) grid of boxes, each made from the source box's value and pic;
	 * used when saving and restoring snapshots.
	 */
	private box[][] GetCopyMat(box[][] Sourcemat) {
		box[][] Copymat = new box[ROW + 1][COL + 1];
		for (int i = 0; i < ROW + 1; i++) {
			for (int j = 0; j < COL + 1; j++) {
				Copymat[i][j] = new box(Sourcemat[i][j].getValue(),
						Sourcemat[i][j].pic);
			}
		}
		return Copymat;
	}

	/**
	 * Compares only cell values and returns at the first difference, so a step that changes
	 * nothing but pic lists counts as no change.
	 */
	private boolean isMatChange(box[][] source, box[][] Des) {
		boolean changed = false;

		for (int i = 0; i < ROW + 1; i++) {
			for (int j = 0; j < COL + 1; j++) {
				if (source[i][j].getValue() != Des[i][j].getValue()) {
					changed = true;
					return changed;
				}
			}
		}
		return changed;
	}

	/**
	 * Replaces mat with new boxes built from a level's int codes; the source needs at least ROW+1
	 * rows of COL+1 entries.
	 */
	private void CopyMat(int[][] source) {
		mat = new box[ROW + 1][COL + 1];
		for (int i = 0; i < ROW + 1; i++) {
			for (int j = 0; j < COL + 1; j++) {
				mat[i][j] = new box(source[i][j]);
			}
		}

	}

	/**
	 * A level is solved when no cell is WHITE, 30..37 or TWOTOUCH and the head is not standing on
	 * an entered two-touch cell. For example, entering the last free cell turns it into a head and
	 * wins at once, unless that cell was TWOTOUCH.
	 */
	private Boolean ChekIfFinish() {
		Boolean retvalue = true;
		if (TwoTouch) {
			retvalue = false;
		}
		for (int i = 0; i < ROW + 1; i++) {
			for (int j = 0; j < COL + 1; j++) {
				if (mat[i][j].getValue() == WHITE
						|| (mat[i][j].getValue() > WHITEAHEADORIRIGHT - 1 && mat[i][j]
								.getValue() < WHITETURNUPRIGHT + 1)
						|| mat[i][j].getValue() == TWOTOUCH) {
					retvalue = false;
				}
			}
		}
		return retvalue;
	}

	/**
	 * True when some head cell (100..103 or 2) has a free cell (WHITE, 30..37 or TWOTOUCH) in the
	 * same row or column at distance one. It scans all cells for every head without stopping at
	 * the first match.
	 */
	private Boolean ChekIfHaveAvialbleMove() {
		Boolean retvalue = false;
		for (int i = 0; i < ROW + 1; i++) {
			for (int j = 0; j < COL + 1; j++) {
				if (mat[i][j].getValue() > ACTIVETUP - 1
						&& mat[i][j].getValue() < ACTIVETLEFT + 1
						|| mat[i][j].getValue() == ACTIVETBEGIN) {
					for (int other_i = 0; other_i < ROW + 1; other_i++) {
						for (int other_j = 0; other_j < COL + 1; other_j++) {
							if ((mat[other_i][other_j].getValue() == WHITE
									|| (mat[other_i][other_j].getValue() > WHITEAHEADORIRIGHT - 1 && mat[other_i][other_j]
											.getValue() < WHITETURNUPRIGHT + 1) || mat[other_i][other_j]
										.getValue() == TWOTOUCH)
									&& IsNeiboord(i, j, other_i, other_j)) {
								retvalue = true;
							}
						}
					}
				}
			}
		}
		return retvalue;
	}

	/**
	 * Creates the stack on first use, empties it, and pushes the current state as the base entry
	 * that Undo falls back to.
	 */
	private void InitStack() {
		if (stack == null)
			stack = new Stack<GameParametersForStack>();
		stack.clear();
		saveDataToStack();
	}

	/**
	 * Resets the countdown to a full, stopped TIMETOLEVEL, shows the ad, drops all heads, reloads
	 * the current level's layout and clears the history; used by the Restart menu item and by both
	 * restart dialogs.
	 */
	private void RestartLevel() {

		TimeLeft = TIMETOLEVEL;
		if (isChallengMode) {
			counter.cancel();
			counter = new MyCount(TimeLeft * 1000, 1000);
		}
		if (_ad != null)
			_ad.setVisibility(View.VISIBLE);
		isGameStart = false;
		snakes.clear();
		// Relies on iCurrentLevel already holding a valid index into levels.levels.
		CopyMat(levels.levels[iCurrentLevel]);
		InitStack();
		customview.invalidate();
	}

	/**
	 * The cell of the last accepted touch (the current head) and the cell before it. Together they
	 * give the arrival direction when the head has no snake entry, and BeforeLastToch decides
	 * which of the two alternating straight pieces comes next.
	 */
	int LastToch_i = 0;
	int LastToch_j = 0;
	int BeforeLastToch_i = 0;
	int BeforeLastToch_j = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Example: a 480×800 screen gives boxes 60 px wide and 65 px high under an 80 px bar. A
		// touch at (130, 200) gives j = 130/60+1 = 3 and i = (200-80)/65+1 = 2.
		int j = (int) event.getX() / SizeBoxWidth + 1;
		int i = (int) (event.getY() - mOriginY) / SizeBoxHeight + 1;
		// Touches outside rows 1..ROW and columns 1..COL change nothing.
		if (!(i < 1 || j < 1 || i > ROW || j > COL)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Pressing a head cell arms dragging and makes that cell the one to extend from.
				if ((mat[i][j].getValue() > ACTIVETUP - 1 && mat[i][j]
						.getValue() < ACTIVETLEFT + 1)
						|| mat[i][j].getValue() == ACTIVETBEGIN) {
					LastToch_i = i;
					LastToch_j = j;
					status = START_DRAGGING;
				} else if (((mat[i][j].getValue() == WHITE)
						|| (mat[i][j].getValue() > WHITEAHEADORIRIGHT - 1 && mat[i][j]
								.getValue() < WHITETURNUPRIGHT + 1) || mat[i][j]
						.getValue() == TWOTOUCH)
						&& (((mat[LastToch_i][LastToch_j].getValue() > ACTIVETUP - 1 && mat[i][j]
								.getValue() < ACTIVETLEFT + 1) || mat[LastToch_i][LastToch_j]
								.getValue() == ACTIVETBEGIN)
								&& IsNeiboord(i, j, LastToch_i, LastToch_j))) {

					LastToch_i = i;
					LastToch_j = j;
					status = STOP_DRAGGING;

				} else {
					LastToch_i = i;
					LastToch_j = j;
					status = STOP_DRAGGING;
				}

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				status = STOP_DRAGGING;
			}

			else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				// A step is accepted only when dragging is armed, the target is a free cell, the
				// previous cell is a head, and the two cells are neighbours in a row or column.
				if (status == START_DRAGGING) {
					if (((mat[i][j].getValue() == WHITE)
							|| (mat[i][j].getValue() > WHITEAHEADORIRIGHT - 1 && mat[i][j]
									.getValue() < WHITETURNUPRIGHT + 1) || mat[i][j]
							.getValue() == TWOTOUCH)
							&& (((mat[LastToch_i][LastToch_j].getValue() > ACTIVETUP - 1 && mat[i][j]
									.getValue() < ACTIVETLEFT + 1) || mat[LastToch_i][LastToch_j]
									.getValue() == ACTIVETBEGIN)
									&& IsNeiboord(i, j, LastToch_i, LastToch_j))) {
						// On the first accepted step of the level, hides the ad and starts the
						// countdown in challenge mode.
						if (!isGameStart) {
							isGameStart = true;
							if (_ad != null)
								_ad.setVisibility(View.INVISIBLE);
							isTimerOn = true;
							if (isChallengMode)
								counter.start();
						}
						// Leaving a cell entered as TWOTOUCH: the cell is reset to WHITE so it
						// still needs another visit, then a 30..37 piece records this first pass.
						// The picture also goes into pic so it stays drawn after the second pass
						// changes the value.
						if (TwoTouch) {
							mat[LastToch_i][LastToch_j].setValue(WHITE);
							// Lastdirection is how the head arrived: the last move of a snake
							// entry at this cell if there is one, otherwise the step from
							// BeforeLastToch to LastToch.
							int Seconddirection = GetDirection(LastToch_i,
									LastToch_j, i, j);
							int Lastdirection;
							if (isInSnakes(LastToch_i, LastToch_j) > -1) {
								int loc = isInSnakes(LastToch_i, LastToch_j);
								Lastdirection = snakes.get(loc).getLastMove();
							} else {
								Lastdirection = GetDirection(BeforeLastToch_i,
										BeforeLastToch_j, LastToch_i,
										LastToch_j);
							}
							// Leaving in the arrival direction, or with no known arrival (-1),
							// gives a straight piece. Horizontal runs alternate ...ORILEFT and
							// ...ORIRIGHT, and vertical runs alternate ...LEFT and ...RIGHT,
							// depending on the piece in the cell before, so neighbouring straight
							// pieces differ.
							if (Seconddirection == Lastdirection
									|| Lastdirection == -1) {
								switch (Seconddirection) {
								case RIGHT:
								case LEFT:
									if (mat[BeforeLastToch_i][BeforeLastToch_j]
											.getValue() == WHITEAHEADORILEFT) {
										mat[LastToch_i][LastToch_j]
												.setValue(WHITEAHEADORIRIGHT);
										mat[LastToch_i][LastToch_j].pic
												.add(new instanseInt(WHITEAHEADORIRIGHT));
									} else {
										mat[LastToch_i][LastToch_j]
												.setValue(WHITEAHEADORILEFT);
										mat[LastToch_i][LastToch_j].pic
												.add(new instanseInt(WHITEAHEADORILEFT));
									}
									break;
								case DOWN:
								case UP:
									if (mat[BeforeLastToch_i][BeforeLastToch_j]
											.getValue() == WHITEAHEADLEFT) {
										mat[LastToch_i][LastToch_j]
												.setValue(WHITEAHEADRIGHT);
										mat[LastToch_i][LastToch_j].pic
												.add(new instanseInt(WHITEAHEADRIGHT));
									} else {
										mat[LastToch_i][LastToch_j]
												.setValue(WHITEAHEADLEFT);
										mat[LastToch_i][LastToch_j].pic
												.add(new instanseInt(WHITEAHEADLEFT));
									}
									break;
								default:
									mat[LastToch_i][LastToch_j]
											.setValue(WHITEAHEADORILEFT);
									mat[LastToch_i][LastToch_j].pic
											.add(new instanseInt(WHITEAHEADORILEFT));
									break;
								}
							} else {

								// A turn: the pair of leaving and arriving directions picks the
								// piece; for example, arriving DOWN then leaving RIGHT stores
								// WHITETURNDOWNLEFT. Arriving opposite to leaving keeps the value
								// WHITE and only adds a PARSA overlay.
								switch (Seconddirection) {

								case RIGHT:
									switch (Lastdirection) {
									case LEFT:
										mat[LastToch_i][LastToch_j]
												.pic.add(new instanseInt(
														PARSARIGHT));
										break;
									case DOWN:
										mat[LastToch_i][LastToch_j]
												.setValue(WHITETURNDOWNLEFT);
										mat[LastToch_i][LastToch_j]
												.pic.add(new instanseInt(
														WHITETURNDOWNLEFT));
										break;
									case UP:
										mat[LastToch_i][LastToch_j]
												.setValue(WHITETURNUPRIGHT);
										mat[LastToch_i][LastToch_j]
												.pic.add(new instanseInt(
														WHITETURNUPRIGHT));
										break;

									}
									break;
								case LEFT:
									switch (Lastdirection) {
									case RIGHT:
										mat[LastToch_i][LastToch_j]
												.pic.add(new instanseInt(
														PARSALEFT));
										break;
									case DOWN:
										mat[LastToch_i][LastToch_j]
												.setValue(WHITETURNDOWNRIGHT);
										mat[LastToch_i][LastToch_j]
												.pic.add(new instanseInt(
														WHITETURNDOWNRIGHT));
										break;
									case UP:
										mat[LastToch_i][LastToch_j]
												.setValue(WHITETURNUPLEFT);
										mat[LastToch_i][LastToch_j]
												.pic.add(new instanseInt(
														WHITETURNUPLEFT));
										break;

									}
									break;
								case DOWN:
									switch (Lastdirection) {
									case RIGHT:
										mat[LastToch_i][LastToch_j]
												.setValue(WHITETURNUPLEFT);
										mat[LastToch_i][LastToch_j]
												.pic.add(new instanseInt(
														WHITETURNUPLEFT));
										break;
									case LEFT:
										mat[LastToch_i][LastToch_j]
												.setValue(WHITETURNUPRIGHT);
										mat[LastToch_i][LastToch_j]
												.pic.add(new instanseInt(
														WHITETURNUPRIGHT));
										break;
									case UP:
										mat[LastToch_i][LastToch_j]
												.pic.add(new instanseInt(
														PARSADOWN));
										break;

									}
									break;
								case UP:
									switch (Lastdirection) {
									case RIGHT:
										mat[LastToch_i][LastToch_j]
												.setValue(WHITETURNDOWNRIGHT);
										mat[LastToch_i][LastToch_j]
												.pic.add(new instanseInt(
														WHITETURNDOWNRIGHT));
										break;
									case LEFT:
										mat[LastToch_i][LastToch_j]
												.setValue(WHITETURNDOWNLEFT);
										mat[LastToch_i][LastToch_j]
												.pic.add(new instanseInt(
														WHITETURNDOWNLEFT));
										break;
									case DOWN:
										mat[LastToch_i][LastToch_j]
												.pic.add(new instanseInt(
														PARSAUP));
										break;

									}
									break;

								default:

									mat[LastToch_i][LastToch_j].setValue(WHITE);
									mat[LastToch_i][LastToch_j].pic
											.add(new instanseInt(WHITE));
									break;
								}
							}

							// TwoTouch now describes the cell just entered, not the one just left.
							if (mat[i][j].getValue() == TWOTOUCH) {
								TwoTouch = true;
							} else {
								TwoTouch = false;
							}
						} else {
							// Entering a TWOTOUCH cell sets the flag, so the later step off it
							// takes the branch above.
							if (mat[i][j].getValue() == TWOTOUCH) {
								TwoTouch = true;
							}
							// Leaving an unmoved start cell turns it into a tail pointing in the
							// step direction; for example, a first step UP stores TAILUP as both
							// the value and a pic entry.
							if (mat[LastToch_i][LastToch_j].getValue() == ACTIVETBEGIN) {
								int direction = GetDirection(LastToch_i,
										LastToch_j, i, j);
								switch (direction) {

								case UP:

									mat[LastToch_i][LastToch_j]
											.pic.add(new instanseInt(TAILUP));
									mat[LastToch_i][LastToch_j]
											.setValue(TAILUP);
									break;
								case DOWN:

									mat[LastToch_i][LastToch_j]
											.setValue(TAILDOWN);
									mat[LastToch_i][LastToch_j]
											.pic.add(new instanseInt(TAILDOWN));
									break;
								case RIGHT:

									mat[LastToch_i][LastToch_j]
											.pic.add(new instanseInt(TAILRIGHT));
									mat[LastToch_i][LastToch_j]
											.setValue(TAILRIGHT);
									break;
								case LEFT:

									mat[LastToch_i][LastToch_j]
											.pic.add(new instanseInt(TAILLEFT));
									mat[LastToch_i][LastToch_j]
											.setValue(TAILLEFT);
									break;
								}
							} else {
								// Otherwise the left cell is marked TOUCH first. It stays TOUCH
								// when no piece replaces it, for example on a reversal, which only
								// adds a PARSA overlay.
								int Seconddirection = GetDirection(LastToch_i,
										LastToch_j, i, j);
								mat[LastToch_i][LastToch_j].setValue(TOUCH);
								int Lastdirection;
								if (isInSnakes(LastToch_i, LastToch_j) > -1) {
									int loc = isInSnakes(LastToch_i, LastToch_j);
									Lastdirection = snakes.get(loc)
											.getLastMove();
								} else {
									Lastdirection = GetDirection(
											BeforeLastToch_i, BeforeLastToch_j,
											LastToch_i, LastToch_j);
								}
								// Same straight-piece rule as the two-touch case, but with the
								// used AHEAD* codes.
								if (Seconddirection == Lastdirection
										|| Lastdirection == -1) {
									switch (Seconddirection) {
									case RIGHT:
									case LEFT:
										if (mat[BeforeLastToch_i][BeforeLastToch_j]
												.getValue() == AHEADORILEFT) {
											mat[LastToch_i][LastToch_j]
													.setValue(AHEADORIRIGHT);
											mat[LastToch_i][LastToch_j].pic
													.add(new instanseInt(AHEADORIRIGHT));
										} else {
											mat[LastToch_i][LastToch_j]
													.setValue(AHEADORILEFT);
											mat[LastToch_i][LastToch_j].pic
													.add(new instanseInt(AHEADORILEFT));
										}
										break;
									case DOWN:
									case UP:
										if (mat[BeforeLastToch_i][BeforeLastToch_j]
												.getValue() == AHEADLEFT) {
											mat[LastToch_i][LastToch_j]
													.setValue(AHEADRIGHT);
											mat[LastToch_i][LastToch_j].pic
													.add(new instanseInt(AHEADRIGHT));
										} else {
											mat[LastToch_i][LastToch_j]
													.setValue(AHEADLEFT);
											mat[LastToch_i][LastToch_j].pic
													.add(new instanseInt(AHEADLEFT));
										}
										break;
									default:
										mat[LastToch_i][LastToch_j]
												.setValue(TOUCH);
										break;
									}
								} else {

									// Same turn table as the two-touch case, but with used turn
									// codes; for example, arriving UP then leaving LEFT stores
									// TURNUPLEFT.
									switch (Seconddirection) {

									case RIGHT:
										switch (Lastdirection) {
										case LEFT:
											mat[LastToch_i][LastToch_j]
													.pic.add(new instanseInt(
															PARSARIGHT));
											break;
										case DOWN:
											mat[LastToch_i][LastToch_j]
													.setValue(TURNDOWNLEFT);
											mat[LastToch_i][LastToch_j]
													.pic.add(new instanseInt(
															TURNDOWNLEFT));
											break;
										case UP:
											mat[LastToch_i][LastToch_j]
													.setValue(TURNUPRIGHT);
											mat[LastToch_i][LastToch_j]
													.pic.add(new instanseInt(
															TURNUPRIGHT));
											break;

										}
										break;
									case LEFT:
										switch (Lastdirection) {
										case RIGHT:
											mat[LastToch_i][LastToch_j]
													.pic.add(new instanseInt(
															PARSALEFT));
											break;
										case DOWN:
											mat[LastToch_i][LastToch_j]
													.setValue(TURNDOWNRIGHT);
											mat[LastToch_i][LastToch_j]
													.pic.add(new instanseInt(
															TURNDOWNRIGHT));
											break;
										case UP:
											mat[LastToch_i][LastToch_j]
													.setValue(TURNUPLEFT);
											mat[LastToch_i][LastToch_j]
													.pic.add(new instanseInt(
															TURNUPLEFT));
											break;

										}
										break;
									case DOWN:
										switch (Lastdirection) {
										case RIGHT:
											mat[LastToch_i][LastToch_j]
													.setValue(TURNUPLEFT);
											mat[LastToch_i][LastToch_j]
													.pic.add(new instanseInt(
															TURNUPLEFT));
											break;
										case LEFT:
											mat[LastToch_i][LastToch_j]
													.setValue(TURNUPRIGHT);
											mat[LastToch_i][LastToch_j]
													.pic.add(new instanseInt(
															TURNUPRIGHT));
											break;
										case UP:
											mat[LastToch_i][LastToch_j]
													.pic.add(new instanseInt(
															PARSADOWN));
											break;

										}
										break;
									case UP:
										switch (Lastdirection) {
										case RIGHT:
											mat[LastToch_i][LastToch_j]
													.setValue(TURNDOWNRIGHT);
											mat[LastToch_i][LastToch_j]
													.pic.add(new instanseInt(
															TURNDOWNRIGHT));
											break;
										case LEFT:
											mat[LastToch_i][LastToch_j]
													.setValue(TURNDOWNLEFT);
											mat[LastToch_i][LastToch_j]
													.pic.add(new instanseInt(
															TURNDOWNLEFT));
											break;
										case DOWN:
											mat[LastToch_i][LastToch_j]
													.pic.add(new instanseInt(
															PARSAUP));
											break;

										}
										break;

									default:

										mat[LastToch_i][LastToch_j]
												.setValue(TOUCH);
										break;
									}
									if (mat[LastToch_i][LastToch_j].getValue() == TOUCH) {
										Log.d("sasa", "msg");
									}
								} 
							} 
						} 
						// The entered cell becomes the head, facing the step direction.
						int direction = GetDirection(LastToch_i, LastToch_j, i,
								j);
						switch (direction) {

						case UP:
							mat[i][j].setValue(ACTIVETUP);
							break;
						case DOWN:
							mat[i][j].setValue(ACTIVETDOWN);
							break;
						case RIGHT:
							mat[i][j].setValue(ACTIVETRIGHT);
							break;
						case LEFT:
							mat[i][j].setValue(ACTIVETLEFT);
							break;
						}
						// Moves the snake entry from the old head to the new one and records the
						// step, or adds an entry when the old head had none, as on the first step
						// off a start cell.
						if (isInSnakes(LastToch_i, LastToch_j) > -1) {

							int loc = isInSnakes(LastToch_i, LastToch_j);
							snakes.get(loc).setLastX(i);
							snakes.get(loc).setLastY(j);
							snakes.get(loc).setLastMove(direction);

						} else {
							Snake temp = new Snake(direction, i, j);
							snakes.add(temp);
						}
						// Shifts the touch history, so the next step sees this step's cells as
						// before-last and last.
						BeforeLastToch_i = LastToch_i;
						BeforeLastToch_j = LastToch_j;
						LastToch_i = i;
						LastToch_j = j;
						// Saves a snapshot only when some cell value differs from the last saved
						// state, so each Undo goes back one accepted step.
						if (isMatChange(mat, stack.peek().mat)) {
							saveDataToStack();
						}
						customview.invalidate();
						// Redraws, then checks for a win or a dead end; this may load the next
						// level or show a restart dialog.
						CheckStatus();
					} 
				} else if ((mat[i][j].getValue() > ACTIVETUP - 1 && mat[i][j]
						.getValue() < ACTIVETLEFT + 1)
						|| mat[i][j].getValue() == ACTIVETBEGIN) {
					if (isInSnakes(LastToch_i, LastToch_j) > -1) {
						int loc = isInSnakes(LastToch_i, LastToch_j);
						snakes.get(loc).setLastX(i);
						snakes.get(loc).setLastY(j);

					} else {
						Snake temp = new Snake(-1, i, j);
						snakes.add(temp);
					}
					LastToch_i = i;
					LastToch_j = j;
					status = START_DRAGGING;
				}
			}
		} 
		return false;
	}

	/**
	 * Direction of the step from (i, j) to (other_i, other_j), where UP means a smaller row index;
	 * returns 0 when the cells are not neighbours in a row or column. For example, (3,4) to (2,4)
	 * gives UP.
	 */
	private int GetDirection(int i, int j, int other_i, int other_j) {
		if (i == other_i && j == other_j + 1) {
			return LEFT;
		} else if (i == other_i && j == other_j - 1) {
			return RIGHT;
		} else if (j == other_j && i == other_i + 1) {
			return UP;
		} else if (j == other_j && i == other_i - 1) {
			return DOWN;
		} else {
			return 0;
		}
	}

	/**
	 * After each accepted step: on a win it stops the countdown, plays effect 1, records unlock
	 * keys, and scores and advances as the mode requires. Otherwise, when no head can move, it
	 * stops the countdown and shows a restart dialog.
	 */
	private void CheckStatus() {
		if (ChekIfFinish()) {
			if (isChallengMode)
				counter.cancel();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			Boolean playSoundEffect = prefs.getBoolean(
					getString(R.string.soundEffectsKey), true);
			if (playSoundEffect) {
				SoundManager.mContext = getApplicationContext();
				SoundManager.playSound(1);
			}
			SharedPreferences app_preferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = app_preferences.edit();
			// The first win of a challenge level stores both unlock keys, scores the level and
			// lets writeScore move on; a replay of a level already recorded moves on without any
			// points.
			if (isChallengMode && iCurrentLevel != FINALLEVEL) {

				if (!prefs.getBoolean(
						"Level " + Integer.toString(iCurrentLevel + 1), false)) {
					editor.putBoolean(
							"Level " + Integer.toString(iCurrentLevel + 1), true);
					editor.putBoolean("Level Practice "
							+ Integer.toString(iCurrentLevel + 1), true);
					editor.commit();
					// Integer arithmetic: level index 4 with 37 seconds left gives 5*37/10 = 18
					// points.
					scoreValue = (iCurrentLevel + 1) * TimeLeft / 10;
					writeScore();
				} else {
					MoveNextLevel();
				}

			} else if (!isChallengMode && iCurrentLevel != FINALLEVEL) {

				editor.putBoolean("Level Practice "
						+ Integer.toString(iCurrentLevel + 1), true);
				editor.commit();
				MoveNextLevel();
			} else if (iCurrentLevel == FINALLEVEL) {
				if (!isChallengMode) {
					showToast("You Finished The game!!!");
				} else {
					scoreValue = (iCurrentLevel + 1) * TimeLeft / 10 + 500;
					showToast("You Finished The game!!!");
					if (!prefs.getBoolean(
							"Level " + Integer.toString(iCurrentLevel + 1),
							false)) {
						editor.putBoolean(
								"Level " + Integer.toString(iCurrentLevel + 1),
								true);
						editor.commit();
						writeScore();
					}
				}
			}
		} else if (!ChekIfHaveAvialbleMove()) {

			// Dead end: no head has a free neighbour, so the only choice offered is to restart.
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setTitle("No available move");
			alertDialog.setMessage("The game will restart");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					RestartLevel();
				}
			});

			if (isChallengMode)
				counter.cancel();
			try {

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				Boolean playSoundEffect = prefs.getBoolean(
						getString(R.string.soundEffectsKey), true);
				if (playSoundEffect) {
					SoundManager.mContext = getApplicationContext();
					SoundManager.playSound(2);
				}
				alertDialog.show();
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}

	/**
	 * Challenge countdown that ticks every second. Building one clears FinishTime and sets
	 * TimeLeft from its length, so creating a counter also resets the displayed time.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			FinishTime = false;
			TimeLeft = (int) (millisInFuture / 1000);
		}

		@Override
		public void onFinish() {

			FinishTimeEvent();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Truncating division, so 59,400 ms remaining shows as 59.
			TimeLeft = (int) (millisUntilFinished / 1000);
			customview.invalidate();
		}
	}

	/**
	 * Blinks the hint arrow by flipping the line colour on every tick; onFinish does nothing, so
	 * the blinking just stops when the run ends.
	 */
	public class MyCountChangeColor extends CountDownTimer {
		public MyCountChangeColor(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			ChangeColor();
		}
	}

	/**
	 * Loads the next level index in the same mode; does nothing on FINALLEVEL.
	 */
	private void MoveNextLevel() {
		if (iCurrentLevel != FINALLEVEL) {

			InitGameLevel(isChallengMode, iCurrentLevel + 1);
		}
	}

	private void GOBackToMain() {
		finish();
	}

	/**
	 * Shows a short toast; any exception is only printed.
	 */
	private void showToast(CharSequence message) {
		try {
			Toast.makeText(getApplicationContext(), message,
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Flips the line paint between black and red and redraws; onDraw uses this paint only for the
	 * first-level hint arrow.
	 */
	private void ChangeColor() {
		if (customview.mLinePaint.getColor() == Color.BLACK) {
			customview.mLinePaint.setColor(Color.RED);
		} else {
			customview.mLinePaint.setColor(Color.BLACK);
		}
		customview.invalidate();

	}

	/**
	 * Index of the first snake whose head is at (x, y), or -1 when there is none.
	 */
	private int isInSnakes(int x, int y) {
		Snake temp;
		for (int i = 0; i < snakes.size(); i++) {
			temp = snakes.get(i);
			if (temp.getLastX() == x && temp.getLastY() == y) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * True when the cells share a row and their columns differ by 1, or share a column and their
	 * rows differ by 1; diagonal cells and the same cell give false.
	 */
	private boolean IsNeiboord(int i, int j, int other_i, int other_j) {
		Boolean retval = false;
		if (i == other_i && (j == other_j + 1 || j == other_j - 1)) {
			retval = true;
		} else if (j == other_j && (i == other_i + 1 || i == other_i - 1)) {
			retval = true;
		}
		return retval;
	}

	/**
	 * Draws the board; its constructor sets the grid geometry fields of the activity that
	 * onTouchEvent uses to map touches to cells.
	 */
	private class CustomView extends View {
		private int DownGameInfo;
		String Text = "";
		private int RighetGameInfo;
		public Paint mLinePaint;
		Rect mRect;
		private Paint mPaint;

		public CustomView(Context context) {
			super(context);
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int width = display.getWidth(); // deprecated
			int high = display.getHeight(); // deprecated

			mOriginY = (int) (high * 0.1);
			// The COL columns span the full width.
			SizeBoxWidth = width / COL;
			// The height below the bar is divided into 11 box heights; for example, 800 px high
			// gives an 80 px bar and (800-80)/11 = 65 px rows.
			SizeBoxHeight = (high - mOriginY) / 11;
			RighetGameInfo = width;

			mLinePaint = new Paint();
			mLinePaint.setColor(Color.BLACK);
			mLinePaint.setStrokeWidth(5);
			mLinePaint.setStyle(Paint.Style.STROKE);

			mRect = new Rect();
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(10);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			int fontSize = 30;
			mPaint.setTextSize(fontSize);
			mPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));


			// Reloads the shared bitmaps when any of the checked ones is missing before the first
			// draw.
			if (Tail == null || turn_up_left == null || AheadLeft == null
					|| AheadRight == null || HeadUP == null
					|| ParsaDown == null) {
				Log.d("Logi", "Update Images");
				StartUpActivity.initImage(getApplicationContext());
				
			}

		}

		/**
		 * Stretches GameInfo across the bar, then draws the level at 17% of the width and, in
		 * challenge mode only, time at 50% and points at 81%, all on a baseline at 70% of the bar
		 * height.
		 */
		private void showText(Canvas canvas, String Level, String Time,
				String Points, Paint.Align align) {
			mPaint.setColor(Color.WHITE);
			mPaint.setTextAlign(align);
			canvas.drawBitmap(GameInfo, null, new Rect(0, 0, RighetGameInfo,
					mOriginY), null);
			canvas.drawText(Level, (float) (RighetGameInfo * 0.17),
					(float) (mOriginY * 0.7), mPaint);
			if (isChallengMode) {
				canvas.drawText(Time, (float) (RighetGameInfo * 0.5),
						(float) (mOriginY * 0.7), mPaint);
				canvas.drawText(Points, (float) (RighetGameInfo * 0.81),
						(float) (mOriginY * 0.7), mPaint);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Stretches the background over the whole view before the bar and cells are drawn.
			canvas.drawBitmap(bmp, null, new RectF(0, 0, getWidth(), getHeight()),
					null);
			if (isChallengMode)
				Text = "Level:" + Integer.toString(iCurrentLevel + 1)
						+ " Time Left:" + Integer.toString(TimeLeft)
						+ " Points:" + Long.toString(SumScore);
			else
				Text = "Level: " + Integer.toString(iCurrentLevel + 1);
			showText(canvas, Integer.toString(iCurrentLevel + 1),
					Integer.toString(TimeLeft), Long.toString(SumScore),
					Paint.Align.LEFT);
			// Each cell's rect spans columns (j-1)..j and rows (i-1)..i below the bar; with 60×65
			// boxes and an 80 px bar, cell (2,3) covers (120,145) to (180,210).
			for (int i = 0; i < ROW + 1; i++) {
				for (int j = 0; j < COL + 1; j++) {
					if (mat[i][j].getValue() != NOTHING) {

						if (mat[i][j].getValue() != BLOCK) {

							// Free cells get the free tile; for a 30..37 cell the first pass's
							// piece is drawn on top.
							if (mat[i][j].getValue() == WHITE
									|| (mat[i][j].getValue() > WHITEAHEADORIRIGHT - 1 && mat[i][j]
											.getValue() < WHITETURNUPRIGHT + 1)) {
								// Free Element
								mRect.set((j - 1) * SizeBoxWidth,
										(i - 1) * SizeBoxHeight + mOriginY, SizeBoxWidth
												* j, SizeBoxHeight * i + mOriginY);
								canvas.drawBitmap(freeSqure, null, mRect, null);

								switch (mat[i][j].getValue()) {

								case WHITEAHEADORILEFT:
									canvas.drawBitmap(AhaedOriLef, null, mRect,
											null);
									break;
								case WHITEAHEADORIRIGHT:
									canvas.drawBitmap(AhaedOriRit, null, mRect,
											null);
									break;
								case WHITEAHEADRIGHT:
									canvas.drawBitmap(AheadRight, null, mRect,
											null);
									break;
								case WHITEAHEADLEFT:
									canvas.drawBitmap(AheadLeft, null, mRect,
											null);
									break;
								case WHITETURNDOWNLEFT:
									canvas.drawBitmap(turn_down_left, null,
											mRect, null);
									break;
								case WHITETURNUPLEFT:
									canvas.drawBitmap(turn_up_left, null, mRect,
											null);
									break;
								case WHITETURNDOWNRIGHT:
									canvas.drawBitmap(turn_down_right, null,
											mRect, null);
									break;
								case WHITETURNUPRIGHT:
									canvas.drawBitmap(turn_up_right, null,
											mRect, null);
									break;

								}

							} else if ((mat[i][j].getValue() > TAILUP - 1)
									&& (mat[i][j].getValue() < AHEADORIRIGHT + 1)
									|| mat[i][j].getValue() == TOUCH) {
								// Used Element
								mRect.set((j - 1) * SizeBoxWidth,
										(i - 1) * SizeBoxHeight + mOriginY, SizeBoxWidth
												* j, SizeBoxHeight * i + mOriginY);

								canvas.drawBitmap(usedSqure, null, mRect, null);
								switch (mat[i][j].getValue()) {

								case TAILUP:
									canvas.drawBitmap(Tail, null, mRect, null);
									break;
								case TAILDOWN:
									canvas.drawBitmap(TailDO, null, mRect, null);
									break;
								case TAILRIGHT:
									canvas.drawBitmap(TailRI, null, mRect, null);
									break;
								case TAILLEFT:
									canvas.drawBitmap(TailLE, null, mRect, null);
									break;
								case TURNUPRIGHT:
									canvas.drawBitmap(turn_up_right, null, mRect,
											null);
									break;
								case TURNDOWNRIGHT:
									canvas.drawBitmap(turn_down_right, null,
											mRect, null);
									break;
								case TURNUPLEFT:
									canvas.drawBitmap(turn_up_left, null, mRect,
											null);
									break;
								case TURNDOWNLEFT:
									canvas.drawBitmap(turn_down_left, null,
											mRect, null);
									break;
								case AHEADLEFT:
									canvas.drawBitmap(AheadLeft, null, mRect,
											null);
									break;
								case AHEADRIGHT:
									canvas.drawBitmap(AheadRight, null, mRect,
											null);
									break;
								case AHEADORILEFT:
									canvas.drawBitmap(AhaedOriLef, null, mRect,
											null);
									break;
								case AHEADORIRIGHT:
									canvas.drawBitmap(AhaedOriRit, null, mRect,
											null);
									break;

								}
							} else if ((mat[i][j].getValue() > ACTIVETUP - 1)
									&& (mat[i][j].getValue() < ACTIVETLEFT + 1)
									|| mat[i][j].getValue() == ACTIVETBEGIN) {
								// Active Element
								mRect.set((j - 1) * SizeBoxWidth,
										(i - 1) * SizeBoxHeight + mOriginY, SizeBoxWidth
												* j, SizeBoxHeight * i + mOriginY);
								canvas.drawBitmap(startSqure, null, mRect, null);
								switch (mat[i][j].getValue()) {
								case ACTIVETUP:
									canvas.drawBitmap(HeadUP, null, mRect, null);
									break;
								case ACTIVETDOWN:
									canvas.drawBitmap(HeadDown, null, mRect,
											null);
									break;
								case ACTIVETRIGHT:
									canvas.drawBitmap(Headright, null, mRect,
											null);
									break;
								case ACTIVETLEFT:
									canvas.drawBitmap(HeadLeft, null, mRect,
											null);
									break;
								default:
									canvas.drawBitmap(HeadUP, null, mRect, null);
									break;
								}
							} else if (mat[i][j].getValue() == TWOTOUCH) {
								mRect.set((j - 1) * SizeBoxWidth,
										(i - 1) * SizeBoxHeight + mOriginY, SizeBoxWidth
												* j, SizeBoxHeight * i + mOriginY);
								canvas.drawBitmap(specialSqure, null, mRect, null);
							}
						
						}

						// Draws pic overlays in the order they were added, into the rect last set
						// by the branches above, so later entries paint over earlier ones.
						for(int k=0;k<mat[i][j].pic.size();k++){
							switch (mat[i][j].pic.get(k).getValue()) {
							case PARSAUP:
								canvas.drawBitmap(ParsaUp, null, mRect, null);
								break;
							case PARSALEFT:
								canvas.drawBitmap(ParsaLeft, null, mRect, null);
								break;
							case PARSARIGHT:
								canvas.drawBitmap(ParsaRight, null, mRect, null);
								break;
							case PARSADOWN:
								canvas.drawBitmap(ParsaDown, null, mRect, null);
								break;
							case TAILUP:
								canvas.drawBitmap(Tail, null, mRect, null);
								break;
							case TAILDOWN:
								canvas.drawBitmap(TailDO, null, mRect, null);
								break;
							case TAILRIGHT:
								canvas.drawBitmap(TailRI, null, mRect, null);
								break;
							case TAILLEFT:
								canvas.drawBitmap(TailLE, null, mRect, null);
								break;
							case TURNUPRIGHT:
								canvas.drawBitmap(turn_up_right, null, mRect, null);
								break;
							case TURNDOWNRIGHT:
								canvas.drawBitmap(turn_down_right, null, mRect,
										null);
								break;
							case TURNUPLEFT:
								canvas.drawBitmap(turn_up_left, null, mRect, null);
								break;
							case TURNDOWNLEFT:
								canvas.drawBitmap(turn_down_left, null, mRect, null);
								break;
							case WHITEAHEADORILEFT:
								canvas.drawBitmap(AhaedOriLef, null, mRect, null);
								break;
							case WHITEAHEADORIRIGHT:
								canvas.drawBitmap(AhaedOriRit, null, mRect, null);
								break;
							case AHEADRIGHT:
								canvas.drawBitmap(AheadRight, null, mRect, null);
								break;
							case AHEADLEFT:
								canvas.drawBitmap(AheadLeft, null, mRect, null);
								break;
							case WHITETURNDOWNLEFT:
								canvas.drawBitmap(turn_down_left, null, mRect, null);
								break;
							case WHITETURNUPLEFT:
								canvas.drawBitmap(turn_up_left, null, mRect, null);
								break;
							case WHITETURNDOWNRIGHT:
								canvas.drawBitmap(turn_down_right, null, mRect,
										null);
								break;
							case WHITETURNUPRIGHT:
								canvas.drawBitmap(turn_up_right, null, mRect, null);
								break;
							case AHEADORILEFT:
								canvas.drawBitmap(AhaedOriLef, null, mRect, null);
								break;
							case AHEADORIRIGHT:
								canvas.drawBitmap(AhaedOriRit, null, mRect, null);
								break;
							case WHITEAHEADLEFT:
								canvas.drawBitmap(AheadLeft, null, mRect, null);
								break;
							case WHITEAHEADRIGHT:
								canvas.drawBitmap(AheadRight, null, mRect, null);
								break;
							case ACTIVETUP:
								canvas.drawBitmap(HeadUP, null, mRect, null);
								break;
							case ACTIVETDOWN:
								canvas.drawBitmap(HeadDown, null, mRect, null);
								break;
							case ACTIVETRIGHT:
								canvas.drawBitmap(Headright, null, mRect, null);
								break;
							case ACTIVETLEFT:
								canvas.drawBitmap(HeadLeft, null, mRect, null);
								break;
							}
						}
					}
				}
			}
			// Hint arrow on the first level: a vertical line at x = 2 box widths from the bottom
			// of row 2 down to the bottom of row 8, with a 30×40 px stroke on each side forming
			// the tip; with 60×65 boxes and an 80 px bar it runs from (120,210) to (120,600).
			if (isFirstLevel) {
				int length_x = 30;
				int length_y = 40;
				canvas.drawLine(SizeBoxWidth * 2, mOriginY + SizeBoxHeight
						* 2, SizeBoxWidth * 2, mOriginY + SizeBoxHeight
						* 8, mLinePaint);
				canvas.drawLine(SizeBoxWidth * 2, mOriginY + SizeBoxHeight
						* 2, SizeBoxWidth * 2 + length_x, mOriginY
						+ SizeBoxHeight * 2 + length_y, mLinePaint);
				canvas.drawLine(SizeBoxWidth * 2, mOriginY + SizeBoxHeight
						* 2, SizeBoxWidth * 2 - length_x, mOriginY
						+ SizeBoxHeight * 2 + length_y, mLinePaint);
			}
		}

	}

	/**
	 * For 1-based levels 10, 20, … 100 it picks an achievement id and unlocks it; success sets
	 * RESULT_OK, and failure shows a toast and sets RESULT_CANCELED. For other levels it does
	 * nothing.
	 */
	private void UnlockAchiement() {
		String AchievementID = "";
		if (iCurrentLevel + 1 == 10) {
			AchievementID = "849322";
		} else if (iCurrentLevel + 1 == 20) {
			AchievementID = "803182";
		} else if (iCurrentLevel + 1 == 30) {
			AchievementID = "849332";
		} else if (iCurrentLevel + 1 == 40) {
			AchievementID = "835862";
		} else if (iCurrentLevel + 1 == 50) {
			AchievementID = "849342";
		} else if (iCurrentLevel + 1 == 60) {
			AchievementID = "835872";
		} else if (iCurrentLevel + 1 == 70) {
			AchievementID = "849362";
		} else if (iCurrentLevel + 1 == 80) {
			AchievementID = "835882";
		} else if (iCurrentLevel + 1 == 90) {
			AchievementID = "849352";
		} else if (iCurrentLevel + 1 == 100) {
			AchievementID = "849372";
		}
		if (AchievementID != "") {
			new Achievement(AchievementID).unlock(new Achievement.UnlockCB() {

				@Override
				public void onSuccess(boolean newUnlock) {
					setResult(Activity.RESULT_OK);
				}

				@Override
				public void onFailure(String exceptionMessage) {
					Toast.makeText(
							GameActivity.this,
							"Error (" + exceptionMessage
									+ ") unlocking achievement.",
							Toast.LENGTH_SHORT).show();

					setResult(Activity.RESULT_CANCELED);

				}
			});
		}
	}

	/**
	 * Adds scoreValue to the stored total, persists it, then moves to the next level. With a
	 * signed-in user it first unlocks any achievement and starts a leaderboard lookup, without
	 * waiting for that lookup to finish before moving on.
	 */
	private void writeScore() {

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SumScore = prefs.getLong("SumScore", 0);
		SumScore += scoreValue;
		SharedPreferences app_preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = app_preferences.edit();
		editor.putLong("SumScore", SumScore);
		editor.commit();
		final User u = OpenFeint.getCurrentUser();
		// With no signed-in user, only the local total is kept.
		if (u == null) {
			MoveNextLevel();
		} else {
			try {
				UnlockAchiement();
				Leaderboard l = new Leaderboard(LEADBOARDID);
				if (u != null) {
					l.getUserScore(u, new Leaderboard.GetUserScoreCB() {

						@Override
						public void onSuccess(Score score) {
							try {
								if (score != null) {
									// Submits only when there is no leaderboard score yet or the
									// local total is higher.
									if (SumScore > score.score) {
										saveScore();
									}
								} else {
									saveScore();
								}
							} catch (Exception e) {
								showToast("Cannot get the current User");
								e.printStackTrace();
							}
						}

					});
				}

			} catch (Exception e) {
				showToast("Cannot get the current User");
				e.printStackTrace();
			}
			MoveNextLevel();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenuboard, menu);
		return true;
	}

	/**
	 * Drops the newest snapshot unless only the level-start entry is left, then restores the new
	 * top. In challenge mode each call costs UndoScore points from the stored total, even when
	 * nothing was undone.
	 */
	private void Undo() {
		if (stack.size() != 1) {
			stack.pop();
		}
		LoadDataFromStack();
		if (isChallengMode) {
			SharedPreferences app_preferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SumScore = app_preferences.getLong("SumScore", 0);
			SumScore -= UndoScore;
			SharedPreferences.Editor editor = app_preferences.edit();
			editor.putLong("SumScore", SumScore);
			editor.commit();
		}
		customview.invalidate();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.SettingsBoard:
			Intent settingsActivity = new Intent(getBaseContext(),
					Settings.class);
			startActivity(settingsActivity);
			return true;

		case R.id.Restart:
			RestartLevel();
			return true;

		case R.id.Back:
			Undo();
			return true;
		default:
			return false;

		}

	}

	/**
	 * Running points total, stored under "SumScore" in the default preferences; it is shown in the
	 * bar in challenge mode, raised by writeScore and lowered by Undo.
	 */
	long SumScore;

	/**
	 * Submits SumScore to the leaderboard asynchronously; both outcomes set RESULT_OK, and a
	 * failure also shows a toast.
	 */
	public void saveScore() {
		Leaderboard l = new Leaderboard(LEADBOARDID);
		Score s = new Score(SumScore, null /* CustomData */);
		s.submitTo(l, new Score.SubmitToCB() {

			private final void finishUp() {
				setResult(Activity.RESULT_OK);

			}

			@Override
			public void onSuccess(boolean newHighScore) {
				finishUp();
			}

			@Override
			public void onFailure(String exceptionMessage) {
				showToast("Error (" + exceptionMessage + ") posting score.");
				finishUp();

			}
		});
	}
}
