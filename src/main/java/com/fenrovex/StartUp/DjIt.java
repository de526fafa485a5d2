/*
 * Runs a two-deck music player and a step-pattern composer on one fullscreen screen, whose
 * sections are sibling layouts shown and hidden with setVisibility. Each deck plays an in-memory
 * playlist of rows picked from the device audio store through its own MediaPlayer. Skips and track
 * completion rotate that playlist so its head is the loaded track, and a seek bar crossfades the
 * two volumes. The composer keeps a 7 by 8 on/off grid that is copied into two 32-flag mute arrays
 * for a looping JetPlayer segment chosen by tempo. The grid is stored through NotesDbAdapter as a
 * 56-character T/F string, and the back key walks the sections back toward the deck screen.
 */
package com.fenrovex.StartUp;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.JetPlayer;
import android.media.JetPlayer.OnJetEventListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Activity that is also the crossfader listener and the JetPlayer event listener. The fields below
 * are shared by the anonymous listeners built in onCreate, the three inner list adapters and the
 * JET callbacks, so a change to one field's meaning touches all of them.
 */
public class DjIt extends Activity implements SeekBar.OnSeekBarChangeListener, OnJetEventListener {
	
	private int mCurSong1 = 0;//posicion del elemento de la playlist en reproduccion.
	/**
	 * Index into vList2 of the entry shown in the deck-two title and loaded on the first press of
	 * con2. It starts at 0 and is only read in the code here, so it names the playlist head.
	 */
	private int mCurSong2 = 0;
	private NotesDbAdapter mDbHelper;
	private Typeface mFont;
	/**
	 * Deck states flipped by con1 and con2. When a deck is marked playing, a skip starts the newly
	 * loaded track at once; otherwise the skip only loads it and shows the play icon.
	 */
	private boolean play1 = false;
	private boolean play2 = false;
	/**
	 * Stays true until the first play press on a non-empty playlist. That press sets the data
	 * source; later presses only call start on the already prepared player.
	 */
	private boolean mFirst1 = true;
	private boolean mFirst2 = true;
	/**
	 * Mirror of the JetPlayer pause state, kept by onJetPauseUpdate. The compositor play button
	 * reads it to choose between pause and play, but never sets it itself, so it changes only when
	 * JET reports the change.
	 */
	private boolean play3 = true;
	private MediaPlayer mP1;
	private MediaPlayer mP2;
	private ImageView mAnimation1;
	private ImageView mAnimation2;
	private TextView song1;
	private TextView song2;
	private ListView mList1;
	private ListView mList2;
	private ListView mGeneral;
	private ListView mPlView;
	private ListView mSampleList;
	private TextView mLibraryText;
	private TextView mPlayText;
	/**
	 * Deck playlists. Each entry is {media _ID, file path, display name, size}, copied from
	 * audioCursor by the library click handler, so index 1 feeds setDataSource and index 2 feeds
	 * the labels and adapters.
	 */
	private ArrayList<String[]> vList1 = new ArrayList<String[]>();
	private ArrayList<String[]> vList2 = new ArrayList<String[]>();
	/**
	 * Cursor over the device audio store made in init_list. AudioAdapter and the library click
	 * handler both move it to a list position before reading, so neither relies on where the other
	 * left it.
	 */
	private Cursor audioCursor;
	/**
	 * Target of the next library pick: 0 sends it to vList1, any other value to vList2. add1 sets
	 * 0 and add2 sets 1 just before opening the library.
	 */
	int selectedPlaylist = 0;
	/**
	 * Row count of audioCursor, taken once in init_list and returned by AudioAdapter.getCount; it
	 * is not updated later if the cursor's contents change.
	 */
	int audioCount;
	private Activity mainActivity = this;
	private Drawable play;
	private Drawable pause;
	private Drawable playdraw2;
	private Drawable pausedraw2;
	private Drawable emptycell;
	private Drawable fullcell;
	private Drawable compositorbutton;
	private AnimationDrawable mAnimationDraw1;
	private AnimationDrawable mAnimationDraw2;
	private SeekBar mSeekBar;
	private ImageButton con1;
	private ImageButton con2;
	private ImageButton forward1;
	private ImageButton back1;
	private ImageButton forward2;
	private ImageButton back2;
	private ImageButton add1;
	private ImageButton add2;
	private ImageButton saveSong;
	private ImageButton loadbutton;
	private ImageButton savebutton;
	private ImageButton plusbutton;
	private ImageButton minusbutton;
	private EditText  compositorSaveName;
	private ImageButton playlistTab;
	private ImageButton samplesTab;
	private ImageButton mCompositor;
	private ImageButton mBackCompositor;
	private ImageButton mConCompositor;
	private AbsoluteLayout mCasette;
	private LinearLayout mPlayLists;
	private LinearLayout mGeneralLayout;
	private LinearLayout mSample;
	private AbsoluteLayout compositorLayout;
	private AbsoluteLayout saveCompositorLayout;
	private AbsoluteLayout loadCompositorLayout;
	private ListView compositorLoadList;
	private ListView compositorSaveList;
	private ImageButton cell00;
	private ImageButton cell01;
	private ImageButton cell02;
	private ImageButton cell03;
	private ImageButton cell04;
	private ImageButton cell05;
	private ImageButton cell06;
	private ImageButton cell07;
	private ImageButton cell10;
	private ImageButton cell11;
	private ImageButton cell12;
	private ImageButton cell13;
	private ImageButton cell14;
	private ImageButton cell15;
	private ImageButton cell16;
	private ImageButton cell17;
	private ImageButton cell20;
	private ImageButton cell21;
	private ImageButton cell22;
	private ImageButton cell23;
	private ImageButton cell24;
	private ImageButton cell25;
	private ImageButton cell26;
	private ImageButton cell27;
	private ImageButton cell30;
	private ImageButton cell31;
	private ImageButton cell32;
	private ImageButton cell33;
	private ImageButton cell34;
	private ImageButton cell35;
	private ImageButton cell36;
	private ImageButton cell37;
	private ImageButton cell40;
	private ImageButton cell41;
	private ImageButton cell42;
	private ImageButton cell43;
	private ImageButton cell44;
	private ImageButton cell45;
	private ImageButton cell46;
	private ImageButton cell47;
	private ImageButton cell50;
	private ImageButton cell51;
	private ImageButton cell52;
	private ImageButton cell53;
	private ImageButton cell54;
	private ImageButton cell55;
	private ImageButton cell56;
	private ImageButton cell57;
	private ImageButton cell60;
	private ImageButton cell61;
	private ImageButton cell62;
	private ImageButton cell63;
	private ImageButton cell64;
	private ImageButton cell65;
	private ImageButton cell66;
	private ImageButton cell67;
	private TextView instrument1;
	private TextView instrument2;
	private TextView instrument3;
	private TextView instrument4;
	private TextView instrument5;
	private TextView instrument6;
	private TextView instrument7;
	private TextView compositorbpm;
	private ImageButton cancelCompButton1;
	private ImageButton cancelCompButton2;
	/**
	 * The JetPlayer, fetched when the activity object is built. The platform hands out a single
	 * instance per process, which is why the queue is cleared before loading in onCreate and the
	 * player is released when leaving from the deck screen.
	 */
	public JetPlayer mJet = JetPlayer.getJetPlayer();
	public Context context=this;
	/**
	 * One flag per JET track, true meaning muted, in the form setMuteArray takes. muteMask0 holds
	 * grid columns 0 to 3 and muteMask1 columns 4 to 7, each at indices 1 to 28 written by
	 * mascara0 and mascara1; index 0 and indices 29 to 31 keep the true set in onCreate.
	 */
	public boolean muteMask0[] = new boolean[32];
	public boolean muteMask1[] = new boolean[32];
	/**
	 * Selects which mute array the tempo buttons pass to setMuteArray: 0 picks muteMask0, any
	 * other value muteMask1. It is public and is not assigned anywhere in the code here.
	 */
	public int compas = 0;
	/**
	 * Tempo index, used both as the JET segment number queued and as the index into speed. It
	 * starts at 5, shown as 90 BPM, and the plus and minus buttons keep it within 0 to 19.
	 */
	private int velocidad = 5;
	/**
	 * Composer grid, mascara[row][column], with 7 rows (one per instrument label) and 8 columns.
	 * true means the cell is on, is drawn with fullcell and clears the matching mute flag.
	 */
	private boolean[][] mascara = new boolean[7][8];
	/**
	 * Labels indexed by velocidad. The buttons only reach indices 0 to 19, so the tempo shown runs
	 * from 60 BPM to 160 BPM; for example index 5 is 90 BPM and index 6 is 95 BPM.
	 */
	private String[] speed = {"60 BPM", "65 BPM", "70 BPM", "75 BPM", "80 BPM", "90 BPM", "95 BPM", "100 BPM",
							  "105 BPM", "110 BPM", "115 BPM", "120 BPM", "125 BPM", "130 BPM", "135 BPM", "140 BPM",
							  "145 BPM", "150 BPM", "155 BPM", "160 BPM", "165 BPM", "170 BPM", "175 BPM", "180 BPM", 
							  "185 BPM", "190 BPM", "195 BPM"}; 
	private boolean updateSong = false;
	/**
	 * Title and _id text of the pattern last tapped in compositorSaveList. saveSong overwrites
	 * that row only while the typed name still equals songNameTemp, and clears both afterwards.
	 */
	private String songNameTemp = null;
	private String songRowTemp = null;
    
	private static final int DELETE_ID = Menu.FIRST;
    /**
     * Context-menu item ids, added in onCreateContextMenu and matched in onContextItemSelected;
     * they must stay distinct from one another for the switch statements to tell the items apart.
     */
    private static final int UP_SONG = 1;
    private static final int DOWN_SONG = 2;
    private static final int DELETE_SONG = 3;
    private static final int CANCEL_MENU = 4;
    /**
     * Helper built with this activity; onJetEvent calls its run method on every JET event.
     */
    private TareaTimer hilo = new TareaTimer(this);
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set on the window, and requestWindowFeature runs before
        // setContentView, since the platform rejects window features once content has been set.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.djlayout);
        
        // The deck (cassette) screen, playlists, library and samples sections share this activity.
        // Only the deck screen starts visible, and the navigation handlers below move between
        // sections by swapping these visibilities.
        mCasette = (AbsoluteLayout) findViewById(R.id.cassetelayout);
        mPlayLists = (LinearLayout) findViewById(R.id.playlistLayout);
        mGeneralLayout = (LinearLayout) findViewById(R.id.generalLayout);
        mSample = (LinearLayout) findViewById(R.id.sampleLayout);
        
    	mCasette.setVisibility(View.VISIBLE);
    	mPlayLists.setVisibility(View.GONE);
    	mGeneralLayout.setVisibility(View.GONE);
    	mSample.setVisibility(View.GONE);
        
        // Custom font from the assets, reused by the deck titles, section headers and both
        // playlist adapters.
        mFont = Typeface.createFromAsset(getResources().getAssets(), "fonts/STYL.TTF");
        
        play = getResources().getDrawable(R.drawable.play);
        pause = getResources().getDrawable(R.drawable.pause);
        
        con1 = (ImageButton) findViewById(R.id.con1);
        con2 = (ImageButton) findViewById(R.id.con2);
        // This activity receives the bar's changes in onProgressChanged, which sets both deck
        // volumes from the progress value.
        mSeekBar = (SeekBar) findViewById(R.id.bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        
        song1 = (TextView) findViewById(R.id.song1);
        song1.setTypeface(mFont);
        
        
        song2 = (TextView) findViewById(R.id.song2);
        song2.setTypeface(mFont);
        
        
        
        playlistTab = (ImageButton) findViewById(R.id.playlisttab);
        samplesTab = (ImageButton) findViewById(R.id.samplestab);
       
        
        
        
        forward1 = (ImageButton) findViewById(R.id.forward1);
        back1 = (ImageButton) findViewById(R.id.back1);
        forward2 = (ImageButton) findViewById(R.id.forward2);
        back2 = (ImageButton) findViewById(R.id.back2);

        mAnimation1 = (ImageView) findViewById(R.id.myanimation1);
        // The frame animation is set as the view background and then read back as an
        // AnimationDrawable; the deck play buttons start and stop it.
        mAnimation1.setBackgroundResource(R.anim.frame_animation);
        mAnimationDraw1 = (AnimationDrawable)mAnimation1.getBackground();
        
        mAnimation2 = (ImageView) findViewById(R.id.myanimation2);
        mAnimation2.setBackgroundResource(R.anim.frame_animation);
        mAnimationDraw2 = (AnimationDrawable)mAnimation2.getBackground();

        // Both players start idle. A data source is set only when a deck is first played, skipped
        // or finishes a track.
        mP1 = new MediaPlayer();
        mP2 = new MediaPlayer();
        
        mList1 = (ListView) findViewById(R.id.list1);
        mList2 = (ListView) findViewById(R.id.list2);
        // Registering the two playlists makes a long-press call onCreateContextMenu with that list
        // as the view, which lets the menu code tell the decks apart.
        registerForContextMenu(mList1);
        registerForContextMenu(mList2);
        
        
        mGeneral = (ListView) findViewById(R.id.library);
        mLibraryText = (TextView) findViewById(R.id.libraryText);
        mLibraryText.setTypeface(mFont);
        mLibraryText.setTextColor(Color.BLACK);
        mLibraryText.setTextSize(22);
        
        
        add1 = (ImageButton) findViewById(R.id.add1);
        add2 = (ImageButton) findViewById(R.id.add2);
        mPlayText = (TextView) findViewById(R.id.textplaylists);
        mPlayText.setTypeface(mFont);
        mPlayText.setTextColor(Color.BLACK);
        mPlayText.setTextSize(20);
        
        mSampleList = (ListView) findViewById(R.id.samplelibrary);
        mCompositor = (ImageButton) findViewById(R.id.compositorbutton);
    	mBackCompositor = (ImageButton) findViewById(R.id.compositorback);
    	mConCompositor = (ImageButton) findViewById(R.id.con3);
    	playdraw2 = getResources().getDrawable(R.drawable.play2);
        pausedraw2 = getResources().getDrawable(R.drawable.pause2);
    	// The sample list gets a context menu too; for it the menu offers only Delete and Cancel.
    	registerForContextMenu(mSampleList);
    	
    	mDbHelper = new NotesDbAdapter(this);
        // The database is opened before any listener that queries it can fire, and is closed in
        // onKeyDown when leaving from the deck screen.
        mDbHelper.open();
        
        compositorLayout = (AbsoluteLayout) findViewById(R.id.compositorLayout);
        saveCompositorLayout = (AbsoluteLayout) findViewById(R.id.saveSampleLayout);
        loadCompositorLayout = (AbsoluteLayout) findViewById(R.id.loadSampleLayout);
        
        // The composer and its load and save screens start hidden; they are reached from the
        // samples section.
        compositorLayout.setVisibility(View.GONE);
        saveCompositorLayout.setVisibility(View.GONE);
        loadCompositorLayout.setVisibility(View.GONE);
        
        compositorLayout.setVisibility(View.GONE);
                
        cancelCompButton1 = (ImageButton) findViewById(R.id.cancelCompButton1);
        cancelCompButton2 = (ImageButton) findViewById(R.id.cancelCompButton2);
        
        instrument1 = (TextView) findViewById(R.id.instrument1);
        instrument1.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/STYL.TTF"));
        instrument2 = (TextView) findViewById(R.id.instrument2);
        instrument2.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/STYL.TTF"));
        instrument3 = (TextView) findViewById(R.id.instrument3);
        instrument3.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/STYL.TTF"));
        instrument4 = (TextView) findViewById(R.id.instrument4);
        instrument4.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/STYL.TTF"));
        instrument5 = (TextView) findViewById(R.id.instrument5);
        instrument5.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/STYL.TTF"));
        instrument6 = (TextView) findViewById(R.id.instrument6);
        instrument6.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/STYL.TTF"));
        instrument7 = (TextView) findViewById(R.id.instrument7);
        instrument7.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/STYL.TTF"));
        compositorbpm = (TextView) findViewById(R.id.compositorbpm);
        compositorbpm.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/STYL.TTF"));
        
        // Cell backgrounds: fullcell marks an on cell and emptycell an off one, both in the tap
        // handlers and in updateMatrix.
        emptycell = getResources().getDrawable(R.drawable.emptycell);
        fullcell = getResources().getDrawable(R.drawable.fullcell);
        compositorbutton = getResources().getDrawable(R.drawable.compositorbutton2);
        
        savebutton = (ImageButton) findViewById(R.id.savebutton);
        loadbutton = (ImageButton) findViewById(R.id.loadbutton);
        plusbutton = (ImageButton) findViewById(R.id.plusbutton);
        minusbutton = (ImageButton) findViewById(R.id.minusbutton);
        compositorbpm = (TextView) findViewById(R.id.compositorbpm);
        compositorLoadList = (ListView) findViewById(R.id.compositorLoadList);
        compositorSaveList = (ListView) findViewById(R.id.compositorSaveList);
        saveSong = (ImageButton) findViewById(R.id.saveSong);
        compositorSaveName = (EditText) findViewById(R.id.compositorSaveName);
    	
        //Button Matrix
        
        cell00 = (ImageButton) findViewById(R.id.cell11);
        // Field cellRC is bound to view id cell(R+1)(C+1): cell00 above goes to cell11, cell01 to
        // cell12 and cell67 to cell78, so the digits of each field name match its mascara indices.
        cell01 = (ImageButton) findViewById(R.id.cell12);
        cell02 = (ImageButton) findViewById(R.id.cell13);
        cell03 = (ImageButton) findViewById(R.id.cell14);
        cell04 = (ImageButton) findViewById(R.id.cell15);
        cell05 = (ImageButton) findViewById(R.id.cell16);
        cell06 = (ImageButton) findViewById(R.id.cell17);
        cell07 = (ImageButton) findViewById(R.id.cell18);
        cell10 = (ImageButton) findViewById(R.id.cell21);
        cell11 = (ImageButton) findViewById(R.id.cell22);
        cell12 = (ImageButton) findViewById(R.id.cell23);
        cell13 = (ImageButton) findViewById(R.id.cell24);
        cell14 = (ImageButton) findViewById(R.id.cell25);
        cell15 = (ImageButton) findViewById(R.id.cell26);
        cell16 = (ImageButton) findViewById(R.id.cell27);
        cell17 = (ImageButton) findViewById(R.id.cell28);
        cell20 = (ImageButton) findViewById(R.id.cell31);
        cell21 = (ImageButton) findViewById(R.id.cell32);
        cell22 = (ImageButton) findViewById(R.id.cell33);
        cell23 = (ImageButton) findViewById(R.id.cell34);
        cell24 = (ImageButton) findViewById(R.id.cell35);
        cell25 = (ImageButton) findViewById(R.id.cell36);
        cell26 = (ImageButton) findViewById(R.id.cell37);
        cell27 = (ImageButton) findViewById(R.id.cell38);
        cell30 = (ImageButton) findViewById(R.id.cell41);
        cell31 = (ImageButton) findViewById(R.id.cell42);
        cell32 = (ImageButton) findViewById(R.id.cell43);
        cell33 = (ImageButton) findViewById(R.id.cell44);
        cell34 = (ImageButton) findViewById(R.id.cell45);
        cell35 = (ImageButton) findViewById(R.id.cell46);
        cell36 = (ImageButton) findViewById(R.id.cell47);
        cell37 = (ImageButton) findViewById(R.id.cell48);
        cell40 = (ImageButton) findViewById(R.id.cell51);
        cell41 = (ImageButton) findViewById(R.id.cell52);
        cell42 = (ImageButton) findViewById(R.id.cell53);
        cell43 = (ImageButton) findViewById(R.id.cell54);
        cell44 = (ImageButton) findViewById(R.id.cell55);
        cell45 = (ImageButton) findViewById(R.id.cell56);
        cell46 = (ImageButton) findViewById(R.id.cell57);
        cell47 = (ImageButton) findViewById(R.id.cell58);
        cell50 = (ImageButton) findViewById(R.id.cell61);
        cell51 = (ImageButton) findViewById(R.id.cell62);
        cell52 = (ImageButton) findViewById(R.id.cell63);
        cell53 = (ImageButton) findViewById(R.id.cell64);
        cell54 = (ImageButton) findViewById(R.id.cell65);
        cell55 = (ImageButton) findViewById(R.id.cell66);
        cell56 = (ImageButton) findViewById(R.id.cell67);
        cell57 = (ImageButton) findViewById(R.id.cell68);
        cell60 = (ImageButton) findViewById(R.id.cell71);
        cell61 = (ImageButton) findViewById(R.id.cell72);
        cell62 = (ImageButton) findViewById(R.id.cell73);
        cell63 = (ImageButton) findViewById(R.id.cell74);
        cell64 = (ImageButton) findViewById(R.id.cell75);
        cell65 = (ImageButton) findViewById(R.id.cell76);
        cell66 = (ImageButton) findViewById(R.id.cell77);
        cell67 = (ImageButton) findViewById(R.id.cell78);
        
    	   	
    	
        // All 32 tracks start muted, matching the all-false grid. The mask methods later rewrite
        // only indices 1 to 28 of each array.
        for(int xx = 0;xx < 32; xx++){
        	muteMask0[xx] = true;
        	muteMask1[xx] = true;
        }
        // Shows the starting tempo, speed[5], which is 90 BPM.
        compositorbpm.setText(speed[velocidad]);

        // Load the JET file into the JetPlayer
        mJet.clearQueue();
        // Loads the JET file from a raw resource into the player whose queue was emptied on the
        // line above.
        mJet.loadJetFile(getResources().openRawResourceFd(R.raw.libreria));
        // User id 0 is given to this first segment; the tempo buttons pass velocidad as the id
        // instead.
        byte sSegmentID = 0;
     // queue segment velocidad, looping, without transposition
        mJet.queueJetSegment(velocidad, -1, -1, 0, 0, sSegmentID);
        // muteMask0 is all true at this point, so every track starts muted and is heard only after
        // grid cells are switched on.
        mJet.setMuteArray(muteMask0, true);
     // receive the events of this JET
        mJet.setEventListener(this);
        // Starts the looping segment number velocidad (5) right away, before any composer screen
        // has been opened.
        mJet.play();
        
        // Tapping a saved pattern in the samples section loads it into the grid and mute arrays
        // without leaving that section.
        mSampleList.setOnItemClickListener(new OnItemClickListener() {

			@Override //Carga sample seleccionada.
			public void onItemClick(AdapterView parentView, View childView, int position, long id) {
				
				// The row is found by position in a fresh fetchAllNotes cursor, which relies on it
				// returning rows in the same order as the cursor behind the adapter built in
				// fillSongLists.
				Cursor c = mDbHelper.fetchAllNotes();
				c.moveToPosition(position);
				String cadena = c.getString(c.getColumnIndexOrThrow("body"));
				c.close();
				// loadMatrix fills mascara and repaints the cells; the two mask calls then copy
				// the new grid into the mute arrays.
				loadMatrix(cadena);
				mascara0();
	        	mascara1();
			}
        	
        });
        
        // Toggles JET playback using play3 as the current state. The icon is set here, and play3
        // itself is updated by onJetPauseUpdate once JET reports the change.
        mConCompositor.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(play3){
	                mConCompositor.setBackgroundDrawable(playdraw2);
	                mJet.pause();
				}else{
					mConCompositor.setBackgroundDrawable(pausedraw2);
					mJet.play();
				}
			}
        	
        });
        
        // Returns from the samples section to the deck screen.
        mBackCompositor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSample.setVisibility(View.GONE);
				mCasette.setVisibility(View.VISIBLE);
			}
        });
        
        // Opens the composer from the samples section.
        mCompositor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSample.setVisibility(View.GONE);
				compositorLayout.setVisibility(View.VISIBLE);
			}
        });
        
        // Opens the load screen and rebuilds the pattern lists from the database so newly saved
        // patterns appear.
        loadbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				compositorLayout.setVisibility(View.GONE);
				loadCompositorLayout.setVisibility(View.VISIBLE);
				fillSongLists();
			}
		});
        
        // Opens the save screen with rebuilt lists, so an existing pattern can be tapped to
        // overwrite it.
        savebutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				compositorLayout.setVisibility(View.GONE);
				saveCompositorLayout.setVisibility(View.VISIBLE);
				fillSongLists();
			}
		});
        
        // Stores the grid as saveMatrix's 56-character string under the typed name, then returns
        // to the composer.
        saveSong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				// Overwrites only when the typed name equals the title of the row last tapped.
				// Example: tap loop, keep the name loop, and updateNote gets that row's id; change
				// the text to loop2, or tap nothing (songNameTemp null, so equals is false), and
				// saveData is called instead.
				if(compositorSaveName.getText().toString().equals(songNameTemp)){
					// songRowTemp holds the _id column read as text from the cursor, so it parses
					// as a long row id.
					Long rowId = Long.parseLong(songRowTemp);
					mDbHelper.updateNote(rowId, compositorSaveName.getText().toString(), saveMatrix());
				}else{
					mDbHelper.saveData(compositorSaveName.getText().toString(), saveMatrix());
				}
				// Clearing the remembered row means the next save goes to saveData unless a list
				// item is tapped again first.
				songNameTemp = null;
				songRowTemp = null;
				saveCompositorLayout.setVisibility(View.GONE);
				compositorLayout.setVisibility(View.VISIBLE);
			}
		});
        
        // Tapping a pattern on the save screen fills the name field and remembers its title and
        // _id for saveSong.
        compositorSaveList.setOnItemClickListener(new OnItemClickListener() {

			@Override //Cuando se presiona una cancion sobreescribe en ella.
			public void onItemClick(AdapterView parentView, View childView, int position, long id) {
				Cursor c = mDbHelper.fetchAllNotes();
				c.moveToPosition(position);
				songNameTemp = c.getString(c.getColumnIndexOrThrow("title"));
				songRowTemp = c.getString(c.getColumnIndexOrThrow("_id"));
				c.close();
				compositorSaveName.setText(songNameTemp);
			}
        });
        
      
        // Tapping a pattern on the load screen returns to the composer with that pattern in the
        // grid and both mute arrays.
        compositorLoadList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parentView, View childView, int position, long id) {
				Cursor c = mDbHelper.fetchAllNotes();
				c.moveToPosition(position);
				String cadena = c.getString(c.getColumnIndexOrThrow("body"));
				c.close();
				loadCompositorLayout.setVisibility(View.GONE);
				compositorLayout.setVisibility(View.VISIBLE);
				loadMatrix(cadena);
				mascara0();
	        	mascara1();
			}
        	
        });

        
    	        
        // Replaces the load-button listener set earlier; both run the same three steps, so
        // removing either leaves the behaviour unchanged.
        loadbutton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				compositorLayout.setVisibility(View.GONE);
				loadCompositorLayout.setVisibility(View.VISIBLE);
				fillSongLists();		
			}
        	
        });
        
        // Both cancel buttons close whichever of the load or save screens is open and show the
        // composer; the grid and the remembered save row are left as they are.
        cancelCompButton2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadCompositorLayout.setVisibility(View.GONE);
				saveCompositorLayout.setVisibility(View.GONE);
				compositorLayout.setVisibility(View.VISIBLE);
				
				
			}
		});
        cancelCompButton1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				loadCompositorLayout.setVisibility(View.GONE);
				saveCompositorLayout.setVisibility(View.GONE);
				compositorLayout.setVisibility(View.VISIBLE);
			}
		});
        // Lowers the tempo by requeuing the segment one below the current one, with the current
        // mute array.
        minusbutton.setOnClickListener(new OnClickListener() {
        	@Override
			public void onClick(View v) {
				// At velocidad 0 the press does nothing, so 60 BPM is the lowest tempo.
				if(velocidad>=1){
					velocidad--;
					// Clearing the queue first keeps the new segment from waiting behind the
					// current one, which was queued to repeat without end.
					mJet.clearQueue();
					// The segment id is velocidad cast to byte; indices 0 to 19 fit in a byte.
					byte sSegmentID = (byte) velocidad;
					mJet.queueJetSegment(velocidad, -1, -1, 0, 0, sSegmentID);
					// The mute array chosen by compas is sent again along with the new segment, so
					// the pattern carries over to the new tempo.
					if(compas == 0){
						mJet.setMuteArray(muteMask0, true);
					}else{
						mJet.setMuteArray(muteMask1, true);
					}
					mJet.play();			
					// Example: from index 5 (90 BPM) one press queues segment 4 and shows
					// speed[4], 80 BPM.
					compositorbpm.setText(speed[velocidad]);
				}
			}
		});
        
        // Raises the tempo by requeuing segment velocidad + 1, with the same clear, mute and play
        // steps as the minus button.
        plusbutton.setOnClickListener(new OnClickListener() {
        	@Override
			public void onClick(View v) {
				// Presses count only while velocidad is 18 or less, so the highest index is 19,
				// shown as 160 BPM; from 5 one press gives segment 6 and 95 BPM.
				if(velocidad<=18){
					velocidad++;
					mJet.clearQueue();
					byte sSegmentID = (byte) velocidad;
					mJet.queueJetSegment(velocidad, -1, -1, 0, 0, sSegmentID);
					if(compas == 0){
						mJet.setMuteArray(muteMask0, true);
					}else{
						mJet.setMuteArray(muteMask1, true);
					}
					mJet.play();			
					compositorbpm.setText(speed[velocidad]);
				}
			}
		});
        
        //Button Matrix
      
        cell00.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every cell handler follows this pattern: the background is picked from the old
				// value (off becomes fullcell, on becomes emptycell), the grid entry is flipped,
				// and both mute arrays are rebuilt from the whole grid. Cell [0][0] drives
				// muteMask0 index 1.
				if(mascara[0][0] == false){
					cell00.setBackgroundDrawable(fullcell);
				}else
				{
					cell00.setBackgroundDrawable(emptycell);
				}
				// =! assigns the negation, so the entry toggles on each tap.
				mascara[0][0] =! mascara[0][0];
				mascara0();
				mascara1();
			}})
		;
		
        cell01.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[0][1] == false){
					cell01.setBackgroundDrawable(fullcell);
				}else
				{
					cell01.setBackgroundDrawable(emptycell);
				}
				mascara[0][1] =! mascara[0][1];
				mascara0();
				mascara1();
 			}})
 		;
        
		cell02.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[0][2] == false){
					cell02.setBackgroundDrawable(fullcell);
				}else
				{
					cell02.setBackgroundDrawable(emptycell);
				}
				mascara[0][2] =! mascara[0][2];
				mascara0();
				mascara1();
 			}})
 		;
		cell03.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[0][3] == false){
					cell03.setBackgroundDrawable(fullcell);
				}else
				{
					cell03.setBackgroundDrawable(emptycell);
				}
				mascara[0][3] =! mascara[0][3];
				mascara0();
				mascara1();
 			}})
 		;
		// Column 4 is the first one read by mascara1: cell [0][4] changes muteMask1 index 1 and
		// leaves muteMask0 as before.
		cell04.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[0][4] == false){
					cell04.setBackgroundDrawable(fullcell);
				}else
				{
					cell04.setBackgroundDrawable(emptycell);
				}
				mascara[0][4] =! mascara[0][4];
				mascara0();
				mascara1();
 			}})
 		;
		cell05.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[0][5] == false){
					cell05.setBackgroundDrawable(fullcell);
				}else
				{
					cell05.setBackgroundDrawable(emptycell);
				}
				mascara[0][5] =! mascara[0][5];
				mascara0();
				mascara1();
 			}})
 		;
		cell06.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[0][6] == false){
					cell06.setBackgroundDrawable(fullcell);
				}else
				{
					cell06.setBackgroundDrawable(emptycell);
				}
				mascara[0][6] =! mascara[0][6];
				mascara0();
				mascara1();
 			}})
 		;
		// Cell [0][7] drives muteMask1 index 4, the last flag of row 0.
		cell07.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[0][7] == false){
					cell07.setBackgroundDrawable(fullcell);
				}else
				{
					cell07.setBackgroundDrawable(emptycell);
				}
				mascara[0][7] =! mascara[0][7];
				mascara0();
				mascara1();
 			}})
 		;
		// Row 1 handlers: columns 0 to 3 drive muteMask0 indices 5 to 8, and columns 4 to 7 drive
		// muteMask1 indices 5 to 8.
		cell10.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[1][0] == false){
					cell10.setBackgroundDrawable(fullcell);
				}else
				{
					cell10.setBackgroundDrawable(emptycell);
				}
				mascara[1][0] =! mascara[1][0];
				mascara0();
				mascara1();
 			}})
 		;
		cell11.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[1][1] == false){
					cell11.setBackgroundDrawable(fullcell);
				}else
				{
					cell11.setBackgroundDrawable(emptycell);
				}
				mascara[1][1] =! mascara[1][1];
				mascara0();
				mascara1();
 			}})
 		;
		cell12.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[1][2] == false){
					cell12.setBackgroundDrawable(fullcell);
				}else
				{
					cell12.setBackgroundDrawable(emptycell);
				}
				mascara[1][2] =! mascara[1][2];
				mascara0();
				mascara1();
 			}})
 		;
		cell13.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[1][3] == false){
					cell13.setBackgroundDrawable(fullcell);
				}else
				{
					cell13.setBackgroundDrawable(emptycell);
				}
				mascara[1][3] =! mascara[1][3];
				mascara0();
				mascara1();
 			}})
 		;
		cell14.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[1][4] == false){
					cell14.setBackgroundDrawable(fullcell);
				}else
				{
					cell14.setBackgroundDrawable(emptycell);
				}
				mascara[1][4] =! mascara[1][4];
				mascara0();
				mascara1();
 			}})
 		;
		cell15.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[1][5] == false){
					cell15.setBackgroundDrawable(fullcell);
				}else
				{
					cell15.setBackgroundDrawable(emptycell);
				}
				mascara[1][5] =! mascara[1][5];
				mascara0();
				mascara1();
 			}})
 		;
		cell16.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[1][6] == false){
					cell16.setBackgroundDrawable(fullcell);
				}else
				{
					cell16.setBackgroundDrawable(emptycell);
				}
				mascara[1][6] =! mascara[1][6];
				mascara0();
				mascara1();
 			}})
 		;
		cell17.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[1][7] == false){
					cell17.setBackgroundDrawable(fullcell);
				}else
				{
					cell17.setBackgroundDrawable(emptycell);
				}
				mascara[1][7] =! mascara[1][7];
				mascara0();
				mascara1();
 			}})
 		;
		// Row 2 handlers: columns 0 to 3 map to muteMask0 indices 9 to 12, columns 4 to 7 to
		// muteMask1 indices 9 to 12.
		cell20.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[2][0] == false){
					cell20.setBackgroundDrawable(fullcell);
				}else
				{
					cell20.setBackgroundDrawable(emptycell);
				}
				mascara[2][0] =! mascara[2][0];
				mascara0();
				mascara1();
 			}})
 		;
		cell21.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[2][1] == false){
					cell21.setBackgroundDrawable(fullcell);
				}else
				{
					cell21.setBackgroundDrawable(emptycell);
				}
				mascara[2][1] =! mascara[2][1];
				mascara0();
				mascara1();
 			}})
 		;
		cell22.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[2][2] == false){
					cell22.setBackgroundDrawable(fullcell);
				}else
				{
					cell22.setBackgroundDrawable(emptycell);
				}
				mascara[2][2] =! mascara[2][2];
				mascara0();
				mascara1();
 			}})
 		;
		cell23.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[2][3] == false){
					cell23.setBackgroundDrawable(fullcell);
				}else
				{
					cell23.setBackgroundDrawable(emptycell);
				}
				mascara[2][3] =! mascara[2][3];
				mascara0();
				mascara1();
 			}})
 		;
		cell24.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[2][4] == false){
					cell24.setBackgroundDrawable(fullcell);
				}else
				{
					cell24.setBackgroundDrawable(emptycell);
				}
				mascara[2][4] =! mascara[2][4];
				mascara0();
				mascara1();
 			}})
 		;
		cell25.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[2][5] == false){
					cell25.setBackgroundDrawable(fullcell);
				}else
				{
					cell25.setBackgroundDrawable(emptycell);
				}
				mascara[2][5] =! mascara[2][5];
				mascara0();
				mascara1();
 			}})
 		;
		cell26.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[2][6] == false){
					cell26.setBackgroundDrawable(fullcell);
				}else
				{
					cell26.setBackgroundDrawable(emptycell);
				}
				mascara[2][6] =! mascara[2][6];
				mascara0();
				mascara1();
 			}})
 		;
		cell27.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[2][7] == false){
					cell27.setBackgroundDrawable(fullcell);
				}else
				{
					cell27.setBackgroundDrawable(emptycell);
				}
				mascara[2][7] =! mascara[2][7];
				mascara0();
				mascara1();
 			}})
 		;
		// Row 3 handlers: muteMask0 or muteMask1 indices 13 to 16, by column half.
		cell30.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[3][0] == false){
					cell30.setBackgroundDrawable(fullcell);
				}else
				{
					cell30.setBackgroundDrawable(emptycell);
				}
				mascara[3][0] =! mascara[3][0];
				mascara0();
				mascara1();
 			}})
 		;
		cell31.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[3][1] == false){
					cell31.setBackgroundDrawable(fullcell);
				}else
				{
					cell31.setBackgroundDrawable(emptycell);
				}
				mascara[3][1] =! mascara[3][1];
				mascara0();
				mascara1();
 			}})
 		;
		cell32.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[3][2] == false){
					cell32.setBackgroundDrawable(fullcell);
				}else
				{
					cell32.setBackgroundDrawable(emptycell);
				}
				mascara[3][2] =! mascara[3][2];
				mascara0();
				mascara1();
 			}})
 		;
		cell33.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[3][3] == false){
					cell33.setBackgroundDrawable(fullcell);
				}else
				{
					cell33.setBackgroundDrawable(emptycell);
				}
				mascara[3][3] =! mascara[3][3];
				mascara0();
				mascara1();
 			}})
 		;
		cell34.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[3][4] == false){
					cell34.setBackgroundDrawable(fullcell);
				}else
				{
					cell34.setBackgroundDrawable(emptycell);
				}
				mascara[3][4] =! mascara[3][4];
				mascara0();
				mascara1();
 			}})
 		;
		cell35.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[3][5] == false){
					cell35.setBackgroundDrawable(fullcell);
				}else
				{
					cell35.setBackgroundDrawable(emptycell);
				}
				mascara[3][5] =! mascara[3][5];
				mascara0();
				mascara1();
 			}})
 		;
		cell36.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[3][6] == false){
					cell36.setBackgroundDrawable(fullcell);
				}else
				{
					cell36.setBackgroundDrawable(emptycell);
				}
				mascara[3][6] =! mascara[3][6];
				mascara0();
				mascara1();
 			}})
 		;
		cell37.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[3][7] == false){
					cell37.setBackgroundDrawable(fullcell);
				}else
				{
					cell37.setBackgroundDrawable(emptycell);
				}
				mascara[3][7] =! mascara[3][7];
				mascara0();
				mascara1();
 			}})
 		;
		// Row 4 handlers: muteMask0 or muteMask1 indices 17 to 20, by column half.
		cell40.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[4][0] == false){
					cell40.setBackgroundDrawable(fullcell);
				}else
				{
					cell40.setBackgroundDrawable(emptycell);
				}
				mascara[4][0] =! mascara[4][0];
				mascara0();
				mascara1();
 			}})
 		;
		cell41.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[4][1] == false){
					cell41.setBackgroundDrawable(fullcell);
				}else
				{
					cell41.setBackgroundDrawable(emptycell);
				}
				mascara[4][1] =! mascara[4][1];
				mascara0();
				mascara1();
 			}})
 		;
		cell42.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[4][2] == false){
					cell42.setBackgroundDrawable(fullcell);
				}else
				{
					cell42.setBackgroundDrawable(emptycell);
				}
				mascara[4][2] =! mascara[4][2];
				mascara0();
				mascara1();
 			}})
 		;
		cell43.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[4][3] == false){
					cell43.setBackgroundDrawable(fullcell);
				}else
				{
					cell43.setBackgroundDrawable(emptycell);
				}
				mascara[4][3] =! mascara[4][3];
				mascara0();
				mascara1();
 			}})
 		;
		cell44.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[4][4] == false){
					cell44.setBackgroundDrawable(fullcell);
				}else
				{
					cell44.setBackgroundDrawable(emptycell);
				}
				mascara[4][4] =! mascara[4][4];
				mascara0();
				mascara1();
 			}})
 		;
		cell45.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[4][5] == false){
					cell45.setBackgroundDrawable(fullcell);
				}else
				{
					cell45.setBackgroundDrawable(emptycell);
				}
				mascara[4][5] =! mascara[4][5];
				mascara0();
				mascara1();
 			}})
 		;
		cell46.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[4][6] == false){
					cell46.setBackgroundDrawable(fullcell);
				}else
				{
					cell46.setBackgroundDrawable(emptycell);
				}
				mascara[4][6] =! mascara[4][6];
				mascara0();
				mascara1();
 			}})
 		;
		cell47.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[4][7] == false){
					cell47.setBackgroundDrawable(fullcell);
				}else
				{
					cell47.setBackgroundDrawable(emptycell);
				}
				mascara[4][7] =! mascara[4][7];
				mascara0();
				mascara1();
 			}})
 		;
		// Row 5 handlers: muteMask0 or muteMask1 indices 21 to 24, by column half.
		cell50.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[5][0] == false){
					cell50.setBackgroundDrawable(fullcell);
				}else
				{
					cell50.setBackgroundDrawable(emptycell);
				}
				mascara[5][0] =! mascara[5][0];
				mascara0();
				mascara1();
 			}})
 		;
		cell51.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[5][1] == false){
					cell51.setBackgroundDrawable(fullcell);
				}else
				{
					cell51.setBackgroundDrawable(emptycell);
				}
				mascara[5][1] =! mascara[5][1];
				mascara0();
				mascara1();
 			}})
 		;
		cell52.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[5][2] == false){
					cell52.setBackgroundDrawable(fullcell);
				}else
				{
					cell52.setBackgroundDrawable(emptycell);
				}
				mascara[5][2] =! mascara[5][2];
				mascara0();
				mascara1();
 			}})
 		;
		cell53.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[5][3] == false){
					cell53.setBackgroundDrawable(fullcell);
				}else
				{
					cell53.setBackgroundDrawable(emptycell);
				}
				mascara[5][3] =! mascara[5][3];
				mascara0();
				mascara1();
 			}})
 		;
		cell54.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[5][4] == false){
					cell54.setBackgroundDrawable(fullcell);
				}else
				{
					cell54.setBackgroundDrawable(emptycell);
				}
				mascara[5][4] =! mascara[5][4];
				mascara0();
				mascara1();
 			}})
 		;
		cell55.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[5][5] == false){
					cell55.setBackgroundDrawable(fullcell);
				}else
				{
					cell55.setBackgroundDrawable(emptycell);
				}
				mascara[5][5] =! mascara[5][5];
				mascara0();
				mascara1();
 			}})
 		;
		cell56.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[5][6] == false){
					cell56.setBackgroundDrawable(fullcell);
				}else
				{
					cell56.setBackgroundDrawable(emptycell);
				}
				mascara[5][6] =! mascara[5][6];
				mascara0();
				mascara1();
 			}})
 		;
		cell57.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[5][7] == false){
					cell57.setBackgroundDrawable(fullcell);
				}else
				{
					cell57.setBackgroundDrawable(emptycell);
				}
				mascara[5][7] =! mascara[5][7];
				mascara0();
				mascara1();
 			}})
 		;
		// Row 6 handlers: indices 25 to 28, the highest written; index 28 is cell [6][3] in
		// muteMask0 and cell [6][7] in muteMask1.
		cell60.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[6][0] == false){
					cell60.setBackgroundDrawable(fullcell);
				}else
				{
					cell60.setBackgroundDrawable(emptycell);
				}
				mascara[6][0] =! mascara[6][0];
				mascara0();
				mascara1();
 			}})
 		;
		cell61.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[6][1] == false){
					cell61.setBackgroundDrawable(fullcell);
				}else
				{
					cell61.setBackgroundDrawable(emptycell);
				}
				mascara[6][1] =! mascara[6][1];
				mascara0();
				mascara1();
 			}})
 		;
		cell62.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[6][2] == false){
					cell62.setBackgroundDrawable(fullcell);
				}else
				{
					cell62.setBackgroundDrawable(emptycell);
				}
				mascara[6][2] =! mascara[6][2];
				mascara0();
				mascara1();
 			}})
 		;
		cell63.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[6][3] == false){
					cell63.setBackgroundDrawable(fullcell);
				}else
				{
					cell63.setBackgroundDrawable(emptycell);
				}
				mascara[6][3] =! mascara[6][3];
				mascara0();
				mascara1();
 			}})
 		;
		cell64.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[6][4] == false){
					cell64.setBackgroundDrawable(fullcell);
				}else
				{
					cell64.setBackgroundDrawable(emptycell);
				}
				mascara[6][4] =! mascara[6][4];
				mascara0();
				mascara1();
 			}})
 		;
		cell65.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[6][5] == false){
					cell65.setBackgroundDrawable(fullcell);
				}else
				{
					cell65.setBackgroundDrawable(emptycell);
				}
				mascara[6][5] =! mascara[6][5];
				mascara0();
				mascara1();
 			}})
 		;
		cell66.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[6][6] == false){
					cell66.setBackgroundDrawable(fullcell);
				}else
				{
					cell66.setBackgroundDrawable(emptycell);
				}
				mascara[6][6] =! mascara[6][6];
				mascara0();
				mascara1();
 			}})
 		;
		cell67.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				if(mascara[6][7] == false){
					cell67.setBackgroundDrawable(fullcell);
				}else
				{
					cell67.setBackgroundDrawable(emptycell);
				}
				mascara[6][7] =! mascara[6][7];
				mascara0();
				mascara1();
 			}})
 		;
        
        //-----FIN MATRIZ--------------//
		    
        mGeneral.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parentView, View childView, int position, long id) {
				// The library list position is the cursor row, since AudioAdapter draws row n from
				// cursor row n.
				audioCursor.moveToPosition(position);
		    	int index = audioCursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
		    	String ids = audioCursor.getString(index);

		    	index = audioCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				String data = audioCursor.getString(index);
		    	
		    	index = audioCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
						String name = audioCursor.getString(index);
						
		    	index = audioCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
		    	String size = audioCursor.getString(index);
		    		    	
		    	// The column order here fixes the entry layout used everywhere else: [1] is the
		    	// path for setDataSource and [2] the name for labels.
		    	String[] registro = {ids, data, name, size};
		    	
		    	// Only 0 selects vList1; add2 sets 1 before opening the library.
		    	if(selectedPlaylist == 0){
		    		vList1.add(registro);
		    		// A new adapter is set instead of notifying the old one; the adapters read
		    		// vList1 and vList2 directly, so the list redraws with the new entry.
		    		mList1.setAdapter(new playList1Adapter(getApplicationContext()));
		    	}else{
		    		vList2.add(registro);
		    		mList2.setAdapter(new playList2Adapter(getApplicationContext()));
		    	}
		    	// After each pick the library closes and the playlists section returns, so each
		    	// visit adds one track.
		    	mGeneralLayout.setVisibility(View.GONE);
		    	mPlayLists.setVisibility(View.VISIBLE);
		    	
			}
        	
        });
        
        // Opens the samples section and rebuilds its list of saved patterns.
        samplesTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCasette.setVisibility(View.GONE);
				mSample.setVisibility(View.VISIBLE);
				fillSongLists();

			}
        	
        });
        
        // Opens the playlists section from the deck screen.
        playlistTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCasette.setVisibility(View.GONE);
				mPlayLists.setVisibility(View.VISIBLE);
			}
        	
        });
        
		// Previous track on deck one: the playlist is rotated right so the last entry becomes the
		// head, which is then loaded; for example [A,B,C] becomes [C,A,B] and C is loaded.
		back1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					// reset comes first so setDataSource is allowed whatever state the player was
					// in, and it stops the current track. With an empty playlist the get(-1) below
					// throws, the catch ignores it and the deck is left reset.
					mP1.reset();
					String[] temp;
					temp = vList1.get(vList1.size()-1);
					for(int i=vList1.size()-1; i > 0; i--){
						vList1.set(i, vList1.get(i-1));
					}
					vList1.set(0, temp);
					// The new head, index 0, is prepared synchronously so it can be started at
					// once.
					mP1.setDataSource(vList1.get(0)[1]);
					mP1.prepare();
					
					// Playback restarts only if the deck was playing. Otherwise the track stays
					// prepared, and a later con1 press (once mFirst1 is false) just calls start on
					// it.
					if(play1){
						mP1.start();
						con1.setBackgroundDrawable(pause);
					}else{
						con1.setBackgroundDrawable(play);
					}
					// With mCurSong1 at 0 the label shows the new head.
					song1.setText(vList1.get(mCurSong1)[2]);
					mList1.setAdapter(new playList1Adapter(getApplicationContext()));
				} catch (Exception e) {}
			}
         	
        });
		
		// Next track on deck one: the head moves to the end and the new head is loaded, for
		// example [A,B,C] becomes [B,C,A] and B is loaded; a one-entry list reloads the same
		// track.
		forward1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					mP1.reset();
					String[] temp;
					// On an empty playlist get(0) throws after reset, and the catch leaves the
					// deck reset with nothing else changed.
					temp = vList1.get(0);
					vList1.remove(0);
					vList1.add(temp);
					mP1.setDataSource(vList1.get(0)[1]);
					mP1.prepare();
					if(play1){
						mP1.start();
						con1.setBackgroundDrawable(pause);
					}else{
						con1.setBackgroundDrawable(play);
					}
					song1.setText(vList1.get(mCurSong1)[2]);
					mList1.setAdapter(new playList1Adapter(getApplicationContext()));
				} catch (Exception e) {}
			}
         	
        });
		
		// Deck two's previous-track button, the same right rotation as back1, applied to vList2
		// with mP2, play2 and con2.
		back2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					mP2.reset();
					String[] temp;
					temp = vList2.get(vList2.size()-1);
					for(int i=vList2.size()-1; i > 0; i--){
						vList2.set(i, vList2.get(i-1));
					}
					vList2.set(0, temp);
					mP2.setDataSource(vList2.get(0)[1]);
					mP2.prepare();
					
					if(play2){
						mP2.start();
						con2.setBackgroundDrawable(pause);
					}else{
						con2.setBackgroundDrawable(play);
					}
					song2.setText(vList2.get(mCurSong2)[2]);
					mList2.setAdapter(new playList2Adapter(getApplicationContext()));
				} catch (Exception e) {}
			}
         	
        });
		
		// Deck two's next-track button, rotating vList2 left as forward1 does for deck one.
		forward2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					mP2.reset();
					String[] temp;
					temp = vList2.get(0);
					vList2.remove(0);
					vList2.add(temp);
					mP2.setDataSource(vList2.get(0)[1]);
					mP2.prepare();
					if(play2){
						mP2.start();
						con2.setBackgroundDrawable(pause);
					}else{
						con2.setBackgroundDrawable(play);
					}
					song2.setText(vList2.get(mCurSong2)[2]);
					mList2.setAdapter(new playList2Adapter(getApplicationContext()));
				} catch (Exception e) {}
			}
         	
        });
		
		        
        // Opens the library with picks going to vList1.
        add1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPlaylist = 0;
				mGeneralLayout.setVisibility(View.VISIBLE);
				mPlayLists.setVisibility(View.GONE);
			}
        });
        
        // Same as add1 but picks go to vList2.
        add2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPlaylist = 1;
				mGeneralLayout.setVisibility(View.VISIBLE);
				mPlayLists.setVisibility(View.GONE);
			}
        });
        
        
        // Play/pause for deck one. play1 is flipped at the end of each press, except when an empty
        // playlist sends the user to the playlists section, where it stays false.
        con1.setOnClickListener(new OnClickListener(){


			@Override
			public void onClick(View v) {

				if (!play1){
					// Nothing to play: the playlists section is shown so tracks can be added, and
					// the method returns before play1 is flipped.
					if(vList1.size()==0){
						mPlayLists.setVisibility(View.VISIBLE);
						mCasette.setVisibility(View.GONE);
						return;
					}else{
						// Only the first press loads a source. Later presses resume the already
						// prepared player with start(). A skip may have loaded a track already, so
						// the player is reset first, as setDataSource needs.
						if(mFirst1){
							try {
								mP1.reset();
								mP1.setDataSource(vList1.get(mCurSong1)[1]);
								mP1.prepare();
								mP1.start();
								song1.setText(vList1.get(mCurSong1)[2]);
								mAnimationDraw1.start();
								con1.setBackgroundDrawable(pause);
							} catch (Exception e) {}
							// Cleared even when loading failed, so later presses go to the resume
							// branch and no longer load a source.
							mFirst1 = false;
						}
						else{
							// Resumes a player prepared or paused by an earlier press, a skip or a
							// completion.
							mP1.start();
						}
						mAnimationDraw1.start();
						con1.setBackgroundDrawable(pause);						
					}
				}
				else if (play1){
					// pause keeps the position, so the next press resumes from it through start.
					mP1.pause();
					con1.setBackgroundDrawable(play);
					mAnimationDraw1.stop();	
				}
				
				play1=!play1;
			}
       
        });
        
        // When deck one's track ends, the playlist is rotated left and the new head starts at
        // once, so the deck cycles through the list until paused. A failure while loading is
        // dropped by the catch and playback stops.
        mP1.setOnCompletionListener(new OnCompletionListener(){

			@Override
			public void onCompletion(MediaPlayer mp) {
				try {
					mP1.reset();
					String[] temp;
					temp = vList1.get(0);
					vList1.remove(0);
					vList1.add(temp);
					// The label is set before loading, so it shows the new head even if loading
					// then fails.
					song1.setText(vList1.get(mCurSong1)[2]);
					
					mP1.setDataSource(vList1.get(0)[1]);
					mP1.prepare();
					mP1.start();
				} catch (Exception e) {}
			}
        	
        });
        
        
        // Deck two's play/pause, the same flow as con1 using vList2, mP2, play2 and mFirst2.
        con2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				if (!play2){
					if(vList2.size()==0){
						mPlayLists.setVisibility(View.VISIBLE);
						mCasette.setVisibility(View.GONE);
						return;
					}else{
						// The first press loads vList2[mCurSong2]; the animation and pause icon
						// are set after this branch whether or not loading succeeded.
						if(mFirst2){
							try {
								mP2.reset();
								mP2.setDataSource(vList2.get(mCurSong2)[1]);
								mP2.prepare();
								mP2.start();
								song2.setText(vList2.get(mCurSong2)[2]);
							} catch (Exception e) {}
							mFirst2 = false;
						}
						else{
							mP2.start();
						}
						mAnimationDraw2.start();
						con2.setBackgroundDrawable(pause);						
					}
				}
				else if (play2){
					mP2.pause();
					con2.setBackgroundDrawable(play);
					mAnimationDraw2.stop();	
				}
				
				play2=!play2;
			}
       
        });
        
        // Auto-advance for deck two, rotating vList2 left and starting the new head.
        mP2.setOnCompletionListener(new OnCompletionListener(){

			@Override
			public void onCompletion(MediaPlayer mp) {
				try {
					mP2.reset();
					String[] temp;
					temp = vList2.get(0);
					vList2.remove(0);
					vList2.add(temp);
					song2.setText(vList2.get(mCurSong2)[2]);

					mP2.setDataSource(vList2.get(0)[1]);
					mP2.prepare();
					mP2.start();
				} catch (Exception e) {}
			}
        	
        });
        
           
        // Runs last, after all the lists have been found, to query the audio store and attach the
        // three list adapters.
        init_list();
        
    }


	/**
	 * Crossfader: deck two's volume is progress/10 and deck one's is its complement. For example,
	 * progress 3 gives deck two 0.3 and deck one 0.7; at 0 only deck one is heard, at 10 only deck
	 * two.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The float cast comes before the division; with integer division, 3/10 would give 0.
		mP2.setVolume((float)progress/10, (float)progress/10);
		mP1.setVolume(1-((float)progress/10), 1-((float)progress/10));
	}
	/**
	 * Touch start and stop need no action, since the volume follows every progress change.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
	
	/**
	 * The back key steps out one section at a time, checking sections in a fixed order and
	 * consuming the key. From the deck screen it releases the players and database, then hands the
	 * key to the default handling.
	 */
	@Override //Tecla atras: vuelve a la pantalla anterior.
  	public boolean onKeyDown(int keyCode, KeyEvent event) {  		
  		if (keyCode == KeyEvent.KEYCODE_BACK) {
  			// From the playlists, the key returns to the deck screen.
  			if(mPlayLists.getVisibility() == View.VISIBLE){
  				mCasette.setVisibility(View.VISIBLE);
  				mPlayLists.setVisibility(View.GONE);
  				
  				// Refreshes the titles of stopped decks from their current mCurSong entry, since
  				// playlist edits may have changed it. Empty lists are skipped because get would
  				// throw on them.
  				if(!vList1.isEmpty() && !mP1.isPlaying())
  					song1.setText(vList1.get(mCurSong1)[2]);
  				if(!vList2.isEmpty() && !mP2.isPlaying())
  					song2.setText(vList2.get(mCurSong2)[2]);
  				
  				return true;
  			}else if(mGeneralLayout.getVisibility() == View.VISIBLE){
  				// From the library, the key goes back to the playlists.
  				mPlayLists.setVisibility(View.VISIBLE);
  				mGeneralLayout.setVisibility(View.GONE);
  				
  				return true;
  			}else if(mSample.getVisibility() == View.VISIBLE){
  				// From samples, back to the deck screen.
  				mCasette.setVisibility(View.VISIBLE);
  				mSample.setVisibility(View.GONE);
  				
  				return true;
  			}else if(compositorLayout.getVisibility() == View.VISIBLE){  				
  				compositorLayout.setVisibility(View.GONE);
  				// From the composer back to samples, rebuilding the pattern list first so recently
  				// saved patterns show.
  				fillSongLists();
  				mSample.setVisibility(View.VISIBLE);
  				
  				return true;  				
  			}else if(loadCompositorLayout.getVisibility() == View.VISIBLE
  					|| saveCompositorLayout.getVisibility() == View.VISIBLE){
  				// The load and save screens go back to the composer, as their cancel buttons do.
  				loadCompositorLayout.setVisibility(View.GONE);
  				saveCompositorLayout.setVisibility(View.GONE);
  				compositorLayout.setVisibility(View.VISIBLE);
  				
  				return true;
  			}else if(mCasette.getVisibility() == View.VISIBLE){
  				// The JET player, both MediaPlayers, playing or not, and the database are closed
  				// before leaving.
  				mJet.release();
  				mP1.release();
  				mP2.release();
  				
  			
  				mDbHelper.close();  				
  				// The key is then passed on to the default Activity handling.
  				return super.onKeyDown(keyCode, event);
  			}
  		}
  		// Other keys, and back when none of the checked sections is visible, get the default
  		// handling.
  		return super.onKeyDown(keyCode, event);
  	}
	
	/**
	 * Builds the long-press menu. Playlist rows get Move Up, Move Down, Delete and Cancel; any
	 * other registered view, here the sample list, gets Delete and Cancel. The pressed view is
	 * kept in mPlView for onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo mnuInfo) {
        super.onCreateContextMenu(menu, v, mnuInfo);
        // Views are compared by id to tell the two deck playlists from the sample list.
        if(v.getId() == mList1.getId() || v.getId() == mList2.getId()){
        	menu.add(0, UP_SONG, 0, "Move Up");
        	menu.add(0, DOWN_SONG, 0, "Move Down");
        	menu.add(0, DELETE_SONG, 0, "Delete");
        	menu.add(0, CANCEL_MENU, 0, "Cancel");
    		mPlView = (ListView)v;
    		
        }else{
        	menu.add(0, DELETE_SONG, 0, "Delete");
        	menu.add(0, CANCEL_MENU, 0, "Cancel");
    		mPlView = (ListView)v;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	// info.position is the long-pressed row, in the list stored in mPlView.
    	AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
    	String[] temp;
    	int position = info.position;
    	if(mPlView.getId() == mList1.getId()){
	    	switch (item.getItemId()) {
	        case UP_SONG:
	        	// Up swaps the entry with the one above it; the first row is left in place.
	        	if(position >= 1){
		        	temp = vList1.get(position-1);
		        	vList1.set(position-1, vList1.get(position));
		        	vList1.set(position, temp);
		        	mList1.setAdapter(new playList1Adapter(getApplicationContext()));	        	
	        	}
	        	return true;
	        case DOWN_SONG:
	        	// Down swaps with the row below when there is one: with 3 entries, positions 0 and
	        	// 1 move, while position 2 fails 2 <= 1 and stays.
	        	if(position <= vList1.size()-2){
	        	temp = vList1.get(position+1);
	        	vList1.set(position+1, vList1.get(position));
	        	vList1.set(position, temp);
	        	mList1.setAdapter(new playList1Adapter(getApplicationContext()));
	        	}
	        	return true;
	        case DELETE_SONG:
	        	// Deleting edits only the list; the deck's player keeps whatever track it already
	        	// has loaded.
	        	vList1.remove(position);
	        	mList1.setAdapter(new playList1Adapter(getApplicationContext()));
	        	return true;
	        case CANCEL_MENU:
	        	return true;
	        default:
	        	return super.onContextItemSelected(item);
	        }
    	}
    	else if(mPlView.getId() == mList2.getId()){
    		// The same handling for deck two's list.
    		switch (item.getItemId()) {
	        case UP_SONG:
	        	if(position >= 1){
		        	temp = vList2.get(position-1);
		        	vList2.set(position-1, vList2.get(position));
		        	vList2.set(position, temp);
		        	mList2.setAdapter(new playList2Adapter(getApplicationContext()));
	        	}
	        	return true;
	        case DOWN_SONG:
	        	if(position <= vList2.size()-2){
	        	temp = vList2.get(position+1);
	        	vList2.set(position+1, vList2.get(position));
	        	vList2.set(position, temp);
	        	mList2.setAdapter(new playList2Adapter(getApplicationContext()));
	        	}
	        return true;
	        case DELETE_SONG:
	        	vList2.remove(position);
	        	mList2.setAdapter(new playList2Adapter(getApplicationContext()));
	        	return true;
	        case CANCEL_MENU:
	        	return true;
	        }
    	}else if(mPlView.getId() == mSampleList.getId()){
    		switch (item.getItemId()) {
	        case DELETE_SONG:
	        	// The row to delete is found by position in a fresh cursor, as in the other
	        	// pattern lists, and its _id text is parsed to an int for deleteNote.
	        	Cursor c = mDbHelper.fetchAllNotes();
	        	c.moveToPosition(position);
	        	String cadena = c.getString(c.getColumnIndexOrThrow("_id"));
	        	c.close();
				mDbHelper.deleteNote(Integer.parseInt(cadena));
				// Rebuilding the adapter shared by the three pattern lists removes the deleted row
				// from all of them.
				fillSongLists();
				Log.d("Algo", "Algo");
	        	return true;
	        case CANCEL_MENU:
	        	return true;
	        }
    	}
	
        // Items not matched above are reported as handled.
        return true;
    }
	 
    /**
     * Queries the external audio store for id, path, display name and size. managedQuery ties the
     * cursor to the activity lifecycle, and its row count is cached in audioCount before the
     * adapters are set.
     */
    private void init_list(){ 
		// Asks for a garbage collection before the query; the adapters do the same for each row
		// they draw.
		System.gc();
		String[] proj = {
	    		MediaStore.Audio.Media._ID,
	    		MediaStore.Audio.Media.DATA,
	    		MediaStore.Audio.Media.DISPLAY_NAME,
	    		MediaStore.Audio.Media.SIZE
	    };

		audioCursor = 
	    		managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
	    				proj, null, null, null); 
		
		audioCount = audioCursor.getCount();
		
		mGeneral.setAdapter(new AudioAdapter(this.getApplicationContext()));
		mList1.setAdapter(new playList1Adapter(this.getApplicationContext()));
		mList2.setAdapter(new playList2Adapter(this.getApplicationContext()));
	}
    
    /**
     * Library list adapter. Each row is a black sans-serif TextView holding the display name from
     * the matching audioCursor row.
     */
    public class AudioAdapter extends BaseAdapter {
	    

	    private Context vContext;
	    

	    public AudioAdapter(Context c) {
	        vContext = c;
	    }

	    @Override
	    public int getCount() {
	        // Returns the count cached in init_list, not a live count from the cursor.
	        return audioCount;
	    }

	    @Override
	    public Object getItem(int position) {
	        // Items and ids are the row positions; the click handlers map positions back to cursor
	        // rows.
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	System.gc();
	        
	    	// A new TextView is built on each call; convertView is not reused.
	    	TextView tv = new TextView(vContext.getApplicationContext()); 	
	    	int nameIndex = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
	    	// This moves the shared cursor, which is why the library click handler repositions it
	    	// before reading.
	    	audioCursor.moveToPosition(position);
	    	String name = audioCursor.getString(nameIndex);
	    	tv.setTypeface(Typeface.SANS_SERIF);
	    	tv.setText(name);
	    	tv.setTextSize(20);
	    	tv.setTextColor(Color.BLACK);

	        return tv;
	    }
	}
    
    /**
     * Deck-one playlist adapter that reads vList1 live from the activity; callers set a new
     * instance after each change to redraw the list.
     */
    public class playList1Adapter extends BaseAdapter {
	    

	    private Context vContext;
	    

	    public playList1Adapter(Context c) {
	        vContext = c;
	    }

	    @Override
	    public int getCount() {
	        // Tracks vList1's current size, so rotations and deletions show on the next redraw.
	        return vList1.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	System.gc();
	    	TextView tv = new TextView(vContext.getApplicationContext()); 	

	    	// Shows the entry's display name, element 2.
	    	tv.setText(vList1.get(position)[2]);
	    	tv.setTypeface(mFont);
	    	tv.setTextSize(20);
	    	tv.setTextColor(Color.BLACK);
	        return tv;
	    }
	}
    
    /**
     * Deck-two counterpart of playList1Adapter, backed by vList2.
     */
    public class playList2Adapter extends BaseAdapter {
	    

	    private Context vContext;
	    

	    public playList2Adapter(Context c) {
	        vContext = c;
	    }

	    @Override
	    public int getCount() {
	        return vList2.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	System.gc();
	    	TextView tv = new TextView(vContext.getApplicationContext()); 	

	    	// Shows vList2's display name for the row.
	    	tv.setText(vList2.get(position)[2]);
	    	tv.setTypeface(mFont);
	    	tv.setTextSize(20);
	    	tv.setTextColor(Color.BLACK);
	        return tv;
	    }
	}
    
    /**
     * Queue-count updates need no action here.
     */
    @Override
	public void onJetNumQueuedSegmentUpdate(JetPlayer player, int nbSegments) {
		
	}
    
    //timer
    @Override
    public void onJetEvent(JetPlayer player, short segment, byte track, byte channel, byte controller, byte value){
    	// Every JET event is passed straight to hilo.run, within this callback.
    	hilo.run();
    }

    /**
     * Keeps play3 and the compositor play icon in step with JET: paused 1 shows the play image and
     * sets play3 false, 0 shows pause and sets it true, and other values change nothing.
     */
    @Override
	public void onJetPauseUpdate(JetPlayer player, int paused) {
		if(paused == 1){
			mConCompositor.setBackgroundDrawable(playdraw2);
			play3 = false;
		}else if(paused == 0){
			mConCompositor.setBackgroundDrawable(pausedraw2);
			play3 = true;
		}
		
	}

	/**
	 * User-id updates need no action here.
	 */
	@Override
	public void onJetUserIdUpdate(JetPlayer player, int userId, int repeatCount) {
		
	}
	/**
	 * Copies grid columns 0 to 3 into muteMask0, negated so an on cell unmutes its track. k runs
	 * row by row as 1 + 4 * row + column; for example mascara[2][3] is index 12, and mascara[6][3]
	 * is 28, the last one written.
	 */
	public void mascara0(){
		int i,j;
		// k starts at 1, so index 0 is skipped and keeps its true from onCreate.
		int k=1;
		for(i=0;i<=6;i++){
			for(j=0;j<=3;j++){
				muteMask0[k++] =! mascara[i][j];
			}
		}
	}
	/**
	 * Same copy for columns 4 to 7 into muteMask1, at index 1 + 4 * row + (column - 4); for
	 * example mascara[0][4] is 1 and mascara[6][7] is 28.
	 */
	public void mascara1(){
		int i,j;
		int k=1;
		for(i=0;i<=6;i++){
			for(j=4;j<=7;j++){
				muteMask1[k++] =! mascara[i][j];
			}
		}
	}
	/**
	 * Serialises the grid row by row, one character per cell, T for on and F for off. The result
	 * always has 56 characters, with cell [row][column] at position row * 8 + column; for example
	 * mascara[1][2] is at 10.
	 */
	public String saveMatrix(){
		int i,j;
		String cadena = new String();
		for(i=0;i<7;i++){
			for(j=0;j<8;j++){
				if(mascara[i][j] == true){
					cadena = cadena+"T";
				}else{
					cadena = cadena+"F";
				}
			}
		}
		return cadena;
	
	}
	/**
	 * Reverse of saveMatrix: character row * 8 + column sets mascara[row][column], true only for
	 * T, so any other letter reads as off. A string shorter than 56 characters makes substring
	 * throw partway, leaving only the earlier cells set.
	 */
	private void loadMatrix(String cadena){
		int i,j;
		int pos = 0;
		for(i=0;i<7;i++){
			for(j=0;j<8;j++){
				if(cadena.substring(pos, pos+1).equals("T")){
					mascara[i][j] = true;
				}else{
					mascara[i][j] = false;
				}
				pos++;
			}
		}
		// Repaints every cell from the same string; rebuilding the mute arrays is left to the
		// caller.
		updateMatrix(cadena);
	}
	//Llena las lista de opciones para cargar y salvar del compositor
	private void fillSongLists() {
		
		// One cursor of all saved patterns backs a single adapter shared by the load, save and
		// samples lists, so all three show the same rows in the order that the positional lookups
		// rely on.
		Cursor c = mDbHelper.fetchAllNotes();
		// startManagingCursor lets the activity deactivate and requery the cursor along with its
		// own lifecycle.
		startManagingCursor(c);
		
		String[] from = new String[]{"title"};
		int[] to = new int [] {R.id.text1};
		
		// The title column is bound to text1 in each notes_row; SimpleCursorAdapter also needs an
		// _id column in the cursor, which these rows have.
		SimpleCursorAdapter notes =
			new SimpleCursorAdapter(this, R.layout.notes_row, c, from, to);
		
		compositorLoadList.setAdapter(notes);
		compositorSaveList.setAdapter(notes);
		mSampleList.setAdapter(notes);
	}
	
	//Actualizar el valor actual de la matriz y prenderla o apagarla teniendo como parametro un String en binario.
	private void updateMatrix(String cadena){
		
		// Paints the cell at string position row * 8 + column full for T and empty otherwise:
		// positions 0 to 7 are row 0, 8 to 15 are row 1, and so on.
		if(estado(cadena,0) == true){cell00.setBackgroundDrawable(fullcell);}else{cell00.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,1) == true){cell01.setBackgroundDrawable(fullcell);}else{cell01.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,2) == true){cell02.setBackgroundDrawable(fullcell);}else{cell02.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,3) == true){cell03.setBackgroundDrawable(fullcell);}else{cell03.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,4) == true){cell04.setBackgroundDrawable(fullcell);}else{cell04.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,5) == true){cell05.setBackgroundDrawable(fullcell);}else{cell05.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,6) == true){cell06.setBackgroundDrawable(fullcell);}else{cell06.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,7) == true){cell07.setBackgroundDrawable(fullcell);}else{cell07.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,8) == true){cell10.setBackgroundDrawable(fullcell);}else{cell10.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,9) == true){cell11.setBackgroundDrawable(fullcell);}else{cell11.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,10) == true){cell12.setBackgroundDrawable(fullcell);}else{cell12.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,11) == true){cell13.setBackgroundDrawable(fullcell);}else{cell13.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,12) == true){cell14.setBackgroundDrawable(fullcell);}else{cell14.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,13) == true){cell15.setBackgroundDrawable(fullcell);}else{cell15.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,14) == true){cell16.setBackgroundDrawable(fullcell);}else{cell16.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,15) == true){cell17.setBackgroundDrawable(fullcell);}else{cell17.setBackgroundDrawable(emptycell);}
		
		// Position 16 starts row 2.
		if(estado(cadena,16) == true){cell20.setBackgroundDrawable(fullcell);}else{cell20.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,17) == true){cell21.setBackgroundDrawable(fullcell);}else{cell21.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,18) == true){cell22.setBackgroundDrawable(fullcell);}else{cell22.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,19) == true){cell23.setBackgroundDrawable(fullcell);}else{cell23.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,20) == true){cell24.setBackgroundDrawable(fullcell);}else{cell24.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,21) == true){cell25.setBackgroundDrawable(fullcell);}else{cell25.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,22) == true){cell26.setBackgroundDrawable(fullcell);}else{cell26.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,23) == true){cell27.setBackgroundDrawable(fullcell);}else{cell27.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,24) == true){cell30.setBackgroundDrawable(fullcell);}else{cell30.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,25) == true){cell31.setBackgroundDrawable(fullcell);}else{cell31.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,26) == true){cell32.setBackgroundDrawable(fullcell);}else{cell32.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,27) == true){cell33.setBackgroundDrawable(fullcell);}else{cell33.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,28) == true){cell34.setBackgroundDrawable(fullcell);}else{cell34.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,29) == true){cell35.setBackgroundDrawable(fullcell);}else{cell35.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,30) == true){cell36.setBackgroundDrawable(fullcell);}else{cell36.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,31) == true){cell37.setBackgroundDrawable(fullcell);}else{cell37.setBackgroundDrawable(emptycell);}
		
		// Position 32 is row 4, column 0.
		if(estado(cadena,32) == true){cell40.setBackgroundDrawable(fullcell);}else{cell40.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,33) == true){cell41.setBackgroundDrawable(fullcell);}else{cell41.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,34) == true){cell42.setBackgroundDrawable(fullcell);}else{cell42.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,35) == true){cell43.setBackgroundDrawable(fullcell);}else{cell43.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,36) == true){cell44.setBackgroundDrawable(fullcell);}else{cell44.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,37) == true){cell45.setBackgroundDrawable(fullcell);}else{cell45.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,38) == true){cell46.setBackgroundDrawable(fullcell);}else{cell46.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,39) == true){cell47.setBackgroundDrawable(fullcell);}else{cell47.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,40) == true){cell50.setBackgroundDrawable(fullcell);}else{cell50.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,41) == true){cell51.setBackgroundDrawable(fullcell);}else{cell51.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,42) == true){cell52.setBackgroundDrawable(fullcell);}else{cell52.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,43) == true){cell53.setBackgroundDrawable(fullcell);}else{cell53.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,44) == true){cell54.setBackgroundDrawable(fullcell);}else{cell54.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,45) == true){cell55.setBackgroundDrawable(fullcell);}else{cell55.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,46) == true){cell56.setBackgroundDrawable(fullcell);}else{cell56.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,47) == true){cell57.setBackgroundDrawable(fullcell);}else{cell57.setBackgroundDrawable(emptycell);}
		
		// Positions 48 to 55 are the last row, row 6.
		if(estado(cadena,48) == true){cell60.setBackgroundDrawable(fullcell);}else{cell60.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,49) == true){cell61.setBackgroundDrawable(fullcell);}else{cell61.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,50) == true){cell62.setBackgroundDrawable(fullcell);}else{cell62.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,51) == true){cell63.setBackgroundDrawable(fullcell);}else{cell63.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,52) == true){cell64.setBackgroundDrawable(fullcell);}else{cell64.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,53) == true){cell65.setBackgroundDrawable(fullcell);}else{cell65.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,54) == true){cell66.setBackgroundDrawable(fullcell);}else{cell66.setBackgroundDrawable(emptycell);}
		
		if(estado(cadena,55) == true){cell67.setBackgroundDrawable(fullcell);}else{cell67.setBackgroundDrawable(emptycell);}
	}
	/**
	 * Returns true only when the single character at posicion is T; posicion must be below the
	 * string length, or substring throws.
	 */
	private boolean estado(String cadena,int posicion){
		if(cadena.substring(posicion, posicion+1).equals("T")){
			return true;
		}else{
			return false;
		}
	}
	
	
}
