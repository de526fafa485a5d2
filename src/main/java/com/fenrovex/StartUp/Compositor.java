/*
 * Runs a step-sequencer screen: a 7-row by 8-column grid of toggle cells drives which tracks of a
 * looping JET segment are heard. Each cell click flips one entry of mascara and rebuilds two
 * 32-entry mute arrays, muteMask0 from columns 0–3 and muteMask1 from columns 4–7. The tempo
 * buttons requeue the segment whose number equals the tempo index and reapply whichever mute array
 * compas selects. Grids are saved to and loaded from a notes database as a 56-character T/F
 * string, through two panels that replace the grid view. The JET event listener hands each event
 * to hilo, and the shared JetPlayer is released when Back is pressed.
 */
package com.fenrovex.StartUp;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.JetPlayer;
import android.media.JetPlayer.OnJetEventListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class Compositor extends Activity implements OnJetEventListener {

	private static final int DELETE_ID = Menu.FIRST;
     
	private ListView compositorLoadList;
	private ListView compositorSaveList;
    private EditText compositorSaveName;
    private TextView instrument1;
    private TextView instrument2;
    private TextView instrument3;
    private TextView instrument4;
    private TextView instrument5;
    private TextView instrument6;
    private TextView instrument7;
    private TextView compositorbpm;
    private Drawable compositorbutton;
    private Drawable emptycell;
    private Drawable fullcell;
    private ImageButton savebutton;
    private ImageButton loadbutton;
    private ImageButton plusbutton;
    private ImageButton minusbutton;
    private AbsoluteLayout compositorLayout;
    private AbsoluteLayout saveCompositorLayout;
    private AbsoluteLayout loadCompositorLayout;
    private ImageButton cancelCompButton1;
    private ImageButton cancelCompButton2;
    private ImageButton saveSong;

	/**
	 * Held for the whole activity and released in onKeyDown on Back; onCreate loads the file and
	 * starts playback on this instance.
	 */
	public JetPlayer mJet= JetPlayer.getJetPlayer();
	public Context context=this;
    /**
     * One flag per JET track (32 in all), where true mutes the track; built from the left half of
     * the grid, columns 0–3.
     */
    public boolean muteMask0[]= new boolean[32];
    /**
     * Same layout as muteMask0 but built from the right half of the grid, columns 4–7, so a grid
     * row and a column inside its half map to the same track in both arrays.
     */
    public boolean muteMask1[]= new boolean[32];
	/**
	 * Selects which mute array the tempo buttons apply: 0 picks muteMask0, anything else picks
	 * muteMask1.
	 */
	public int compas=0;
	
	/**
	 * Opened in onCreate and closed in onDestroy; every load, save and list fill goes through it.
	 */
	private NotesDbAdapter mDbHelper;
	
	/**
	 * Tempo index, used both as the JET segment number and as the index into speed; the buttons
	 * keep it between 0 and 19, so labels from 60 to 160 BPM are reachable, starting at speed[5],
	 * 90 BPM.
	 */
	private int velocidad=5;
	/**
	 * Receives each JET event through onJetEvent; it is built with this activity so it can reach
	 * the fields above.
	 */
	private TareaTimerComp hilo= new TareaTimerComp(this);
	private Activity mainActivity=this;
	
	private String[] speed= {"60 BPM","65 BPM","70 BPM","75 BPM","80 BPM","90 BPM","95 BPM","100 BPM","105 BPM","110 BPM","115 BPM","120 BPM","125 BPM","130 BPM","135 BPM","140 BPM","145 BPM","150 BPM","155 BPM","160 BPM","165 BPM","170 BPM","175 BPM","180 BPM","185 BPM","190 BPM","195 BPM"};
    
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
    
    /**
     * Grid state, indexed [row][column]; true means the cell is filled and its track is unmuted,
     * and it starts all false to match the all-muted arrays.
     */
    private boolean mascara[][]=new boolean[7][8];
    private boolean updateSong=false;
    /**
     * Title of the song picked in the save list; saveSong compares it with the typed name to
     * choose between update and insert, and null means nothing is picked.
     */
    private String songNameTemp=null;
    /**
     * The _id of the picked song, kept as text and parsed to a long only when an update is made.
     */
    private String songRowTemp=null;
    
	

	/**
	 * Builds the screen, opens the database, mutes every track, starts the looping segment for the
	 * initial tempo, and wires every button and grid cell; the grid starts empty because mascara
	 * and both mute arrays start in agreement.
	 */
	public void onCreate(Bundle savedInstanceState){
	    
		super.onCreate(savedInstanceState);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // requestWindowFeature has to come before setContentView, or the framework throws
	    // AndroidRuntimeException; the fullscreen flag goes on the window first.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		setContentView(R.layout.compositor);
		
		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		
		compositorLayout=(AbsoluteLayout)findViewById(R.id.compositorLayout);
		saveCompositorLayout=(AbsoluteLayout)findViewById(R.id.saveSampleLayout);
		loadCompositorLayout=(AbsoluteLayout)findViewById(R.id.loadSampleLayout);
		// Only the grid is shown at start; the save and load panels are brought in by their
		// buttons and hidden again by the cancel buttons or by finishing an action.
		compositorLayout.setVisibility(View.VISIBLE);
		saveCompositorLayout.setVisibility(View.GONE);
		loadCompositorLayout.setVisibility(View.GONE);
		
		cancelCompButton1=(ImageButton)findViewById(R.id.cancelCompButton1);
		cancelCompButton2=(ImageButton)findViewById(R.id.cancelCompButton2);
		
		instrument1=(TextView) findViewById(R.id.instrument1);
		// Each label gets its own Typeface built from the same asset, so all eight labels use one
		// font.
		instrument1.setTypeface(Typeface.createFromAsset(this.getResources().getAssets(), "fonts/STYL.TTF"));
		instrument2=(TextView) findViewById(R.id.instrument2);
		instrument2.setTypeface(Typeface.createFromAsset(this.getResources().getAssets(), "fonts/STYL.TTF"));
		instrument3=(TextView) findViewById(R.id.instrument3);
		instrument3.setTypeface(Typeface.createFromAsset(this.getResources().getAssets(), "fonts/STYL.TTF"));
		instrument4=(TextView) findViewById(R.id.instrument4);
		instrument4.setTypeface(Typeface.createFromAsset(this.getResources().getAssets(), "fonts/STYL.TTF"));
		instrument5=(TextView) findViewById(R.id.instrument5);
		instrument5.setTypeface(Typeface.createFromAsset(this.getResources().getAssets(), "fonts/STYL.TTF"));
		instrument6=(TextView) findViewById(R.id.instrument6);
		instrument6.setTypeface(Typeface.createFromAsset(this.getResources().getAssets(), "fonts/STYL.TTF"));
		instrument7=(TextView) findViewById(R.id.instrument7);
		instrument7.setTypeface(Typeface.createFromAsset(this.getResources().getAssets(), "fonts/STYL.TTF"));
		compositorbpm=(TextView) findViewById(R.id.compositorbpm);
		compositorbpm.setTypeface(Typeface.createFromAsset(this.getResources().getAssets(), "fonts/STYL.TTF"));
	    emptycell=getResources().getDrawable(R.drawable.emptycell);
	    fullcell=getResources().getDrawable(R.drawable.fullcell);
	    compositorbutton=getResources().getDrawable(R.drawable.compositorbutton2);
		savebutton=(ImageButton)findViewById(R.id.savebutton);
		loadbutton=(ImageButton)findViewById(R.id.loadbutton);
		plusbutton=(ImageButton)findViewById(R.id.plusbutton);
		minusbutton=(ImageButton)findViewById(R.id.minusbutton);
		compositorbpm=(TextView)findViewById(R.id.compositorbpm);
		compositorLoadList=(ListView) findViewById(R.id.compositorLoadList);
		compositorSaveList=(ListView) findViewById(R.id.compositorSaveList);
		saveSong=(ImageButton)findViewById(R.id.saveSong);
		compositorSaveName=(EditText) findViewById(R.id.compositorSaveName);
		
	    // Each field cellRC is zero-based row and column while its layout id is one-based, so
	    // cell00 is R.id.cell11 and cell67 is R.id.cell78.
	    cell00=(ImageButton)findViewById(R.id.cell11);
	    cell01=(ImageButton)findViewById(R.id.cell12);
	    cell02=(ImageButton)findViewById(R.id.cell13);
	    cell03=(ImageButton)findViewById(R.id.cell14);
	    cell04=(ImageButton)findViewById(R.id.cell15);
	    cell05=(ImageButton)findViewById(R.id.cell16);
	    cell06=(ImageButton)findViewById(R.id.cell17);
	    cell07=(ImageButton)findViewById(R.id.cell18);
	    cell10=(ImageButton)findViewById(R.id.cell21);
	    cell11=(ImageButton)findViewById(R.id.cell22);
	    cell12=(ImageButton)findViewById(R.id.cell23);
	    cell13=(ImageButton)findViewById(R.id.cell24);
	    cell14=(ImageButton)findViewById(R.id.cell25);
	    cell15=(ImageButton)findViewById(R.id.cell26);
	    cell16=(ImageButton)findViewById(R.id.cell27);
	    cell17=(ImageButton)findViewById(R.id.cell28);
	    cell20=(ImageButton)findViewById(R.id.cell31);
	    cell21=(ImageButton)findViewById(R.id.cell32);
	    cell22=(ImageButton)findViewById(R.id.cell33);
	    cell23=(ImageButton)findViewById(R.id.cell34);
	    cell24=(ImageButton)findViewById(R.id.cell35);
	    cell25=(ImageButton)findViewById(R.id.cell36);
	    cell26=(ImageButton)findViewById(R.id.cell37);
	    cell27=(ImageButton)findViewById(R.id.cell38);
	    cell30=(ImageButton)findViewById(R.id.cell41);
	    cell31=(ImageButton)findViewById(R.id.cell42);
	    cell32=(ImageButton)findViewById(R.id.cell43);
	    cell33=(ImageButton)findViewById(R.id.cell44);
	    cell34=(ImageButton)findViewById(R.id.cell45);
	    cell35=(ImageButton)findViewById(R.id.cell46);
	    cell36=(ImageButton)findViewById(R.id.cell47);
	    cell37=(ImageButton)findViewById(R.id.cell48);
	    cell40=(ImageButton)findViewById(R.id.cell51);
	    cell41=(ImageButton)findViewById(R.id.cell52);
	    cell42=(ImageButton)findViewById(R.id.cell53);
	    cell43=(ImageButton)findViewById(R.id.cell54);
	    cell44=(ImageButton)findViewById(R.id.cell55);
	    cell45=(ImageButton)findViewById(R.id.cell56);
	    cell46=(ImageButton)findViewById(R.id.cell57);
	    cell47=(ImageButton)findViewById(R.id.cell58);
	    cell50=(ImageButton)findViewById(R.id.cell61);
	    cell51=(ImageButton)findViewById(R.id.cell62);
	    cell52=(ImageButton)findViewById(R.id.cell63);
	    cell53=(ImageButton)findViewById(R.id.cell64);
	    cell54=(ImageButton)findViewById(R.id.cell65);
	    cell55=(ImageButton)findViewById(R.id.cell66);
	    cell56=(ImageButton)findViewById(R.id.cell67);
	    cell57=(ImageButton)findViewById(R.id.cell68);
	    cell60=(ImageButton)findViewById(R.id.cell71);
	    cell61=(ImageButton)findViewById(R.id.cell72);
	    cell62=(ImageButton)findViewById(R.id.cell73);
	    cell63=(ImageButton)findViewById(R.id.cell74);
	    cell64=(ImageButton)findViewById(R.id.cell75);
	    cell65=(ImageButton)findViewById(R.id.cell76);
	    cell66=(ImageButton)findViewById(R.id.cell77);
	    cell67=(ImageButton)findViewById(R.id.cell78);
	    
		// Every track starts muted, which matches the empty grid; entries 0 and 29–31 are never
		// rewritten by mascara0 or mascara1, so they stay muted.
		for(int xx=0;xx<32;xx++){
			muteMask0[xx]= true;
			muteMask1[xx]= true;
		}
		
	    // With velocidad at 5 this shows speed[5], "90 BPM".
	    compositorbpm.setText(speed[velocidad]);

		// Clearing the queue first means the segment queued below is the only one the player
		// holds.
		mJet.clearQueue();
	    // The segment number passed to queueJetSegment is velocidad itself, so each tempo step
	    // selects a different segment of this file.
	    mJet.loadJetFile(getResources().openRawResourceFd(R.raw.libreria));
		byte sSegmentID=0;
		// The segment is the initial velocidad, so the label and the queued segment agree at
		// start. Library -1 means no DLS library, and repeat -1 loops the segment until the
		// queue is cleared.
		mJet.queueJetSegment(velocidad,-1, -1, 0, 0, sSegmentID);
    	// Starts with every track silent; with sync set to true the JetPlayer applies the flags at
    	// the next segment boundary.
    	mJet.setMuteArray(muteMask0,true);
		// From here on, JET events reach onJetEvent, which passes them to hilo.
		mJet.setEventListener(this);
		mJet.play();
		
        // Hides the grid and shows the load panel. fillSongLists refreshes the list first, so it
        // shows the current songs.
        loadbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				compositorLayout.setVisibility(View.GONE);
				loadCompositorLayout.setVisibility(View.VISIBLE);
				fillSongLists();
				
			}
		});
        
        // Shows the save panel in place of the grid.
        savebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				compositorLayout.setVisibility(View.GONE);
				saveCompositorLayout.setVisibility(View.VISIBLE);
				// fillSongLists fills both lists, so the save panel shows existing songs that can
				// be picked to overwrite.
				fillSongLists();
			}
		});
        
		saveSong.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// String.equals returns false for a null songNameTemp, so with no picked song
				// every save inserts a new row; editing the picked name also leads to an insert.
				if (compositorSaveName.getText().toString().equals(songNameTemp)){
                    // songRowTemp was read from the _id column as text, so it is turned back into
                    // a long for updateNote.
                    Long rowId=Long.parseLong(songRowTemp);
                	// saveMatrix is called at save time, so the stored body matches the grid as it
                	// is now.
                	mDbHelper.updateNote(rowId, compositorSaveName.getText().toString(),saveMatrix());
				}else{
                    mDbHelper.saveData(compositorSaveName.getText().toString(),saveMatrix());					
				}
				// Both picks are cleared so a later save does not overwrite this row by accident.
				songNameTemp=null;
				songRowTemp=null;
				saveCompositorLayout.setVisibility(View.GONE);
				compositorLayout.setVisibility(View.VISIBLE);
			}
		});
        
		compositorSaveList.setOnItemClickListener(new OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView parentView, View childView, int position, long id) {
				// A fresh cursor is opened and moved to the clicked position, which relies on
				// fetchAllNotes returning rows in the same order as the cursor the adapter shows.
				Cursor c=mDbHelper.fetchAllNotes();
				c.moveToPosition(position);
				songNameTemp=c.getString(c.getColumnIndexOrThrow("title"));
				songRowTemp=c.getString(c.getColumnIndexOrThrow("_id"));
				c.close();
				// Putting the picked title in the field makes the typed name equal songNameTemp,
				// so saveSong takes the update path unless the name is changed.
				compositorSaveName.setText(songNameTemp);
            }
        });
		
		compositorLoadList.setOnItemClickListener(new OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView parentView, View childView, int position, long id) {
				String cadena;
    			// Fetches the grid string of the clicked row, again relying on fetchAllNotes
    			// keeping the list's order.
    			Cursor c=mDbHelper.fetchAllNotes();
        			c.moveToPosition(position);
        			cadena=c.getString(c.getColumnIndexOrThrow("body"));
        			c.close();
	    		loadCompositorLayout.setVisibility(View.GONE);
	    		compositorLayout.setVisibility(View.VISIBLE);
	    		// loadMatrix sets mascara and redraws the cells but does not touch the mute
	    		// arrays.
	    		loadMatrix(cadena);
	  			// The masks are rebuilt from the loaded grid here; the player sees them on its
	  			// next setMuteArray call.
	  			mascara0();
	  			mascara1();

            }
        });
        
        // setOnClickListener replaces the listener set earlier on loadbutton; this one takes the
        // same steps.
        loadbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				compositorLayout.setVisibility(View.GONE);
				loadCompositorLayout.setVisibility(View.VISIBLE);
				fillSongLists();
			}
		});
        
        // Both cancel buttons hide both panels and show the grid without saving or loading, so
        // either works from either panel.
        cancelCompButton2.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			loadCompositorLayout.setVisibility(View.GONE);
    			saveCompositorLayout.setVisibility(View.GONE);
    			compositorLayout.setVisibility(View.VISIBLE);
    		}
    	});
    	cancelCompButton1.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			loadCompositorLayout.setVisibility(View.GONE);
    			saveCompositorLayout.setVisibility(View.GONE);
    			compositorLayout.setVisibility(View.VISIBLE);
    			
    		}
    	});
        
		minusbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only steps down while velocidad is at least 1, so 0 (60 BPM) is the lowest; for
				// example 5 becomes 4 and the label reads "80 BPM".
				if(velocidad>=1){
					velocidad--;
					// The looping segment has to be removed from the queue, or the new one would
					// only play after it, and with repeat -1 it never ends.
					mJet.clearQueue();
					// The queued segment's user id follows the tempo index, unlike the 0 used in
					// onCreate.
					byte sSegmentID=(byte)velocidad;
					mJet.queueJetSegment(velocidad,-1, -1, 0, 0, sSegmentID);
					// The new segment gets the mute array of the current compas so the pattern
					// heard does not reset when the tempo changes.
					if(compas==0)
					mJet.setMuteArray(muteMask0,true);
					else
					mJet.setMuteArray(muteMask1,true);
					mJet.play();
			    	compositorbpm.setText(speed[velocidad]);
				}
			}
		});
		
		plusbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only steps up while velocidad is at most 18, so 19 (160 BPM) is the highest;
				// entries 20 to 26 of speed are never shown.
				if(velocidad<=18){
					velocidad++;
					mJet.clearQueue();
					byte sSegmentID=(byte)velocidad;
					// Same steps as the minus button: clear, queue the new segment looping,
					// reapply the current mask, play, update the label.
					mJet.queueJetSegment(velocidad,-1, -1, 0, 0, sSegmentID);
					if(compas==0)
					mJet.setMuteArray(muteMask0,true);
					else
					mJet.setMuteArray(muteMask1,true);
					mJet.play();
			    	compositorbpm.setText(speed[velocidad]);
				}
			}
		});

		// Every cell listener follows one pattern: the drawable is picked from the old state
		// (empty becomes full), then the flag flips and both mute arrays are rebuilt from the
		// whole grid.
		cell00.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[0][0])
					cell00.setBackgroundDrawable(fullcell);
				else
					cell00.setBackgroundDrawable(emptycell);
				// The flip comes after the drawable choice; swapping the two would draw the
				// opposite of the stored state.
				mascara[0][0]=!mascara[0][0];
	  			// cell00 is row 0, column 0, so it lands at muteMask0[1] and at index 0 of the
	  			// saved string.
	  			mascara0();
	  			mascara1();
			}
		});
		
		cell01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[0][1])
					cell01.setBackgroundDrawable(fullcell);
				else
					cell01.setBackgroundDrawable(emptycell);
				mascara[0][1]=!mascara[0][1];
	  			mascara0();
	  			mascara1();}
		});

		cell02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[0][2])
					cell02.setBackgroundDrawable(fullcell);
				else
					cell02.setBackgroundDrawable(emptycell);
				mascara[0][2]=!mascara[0][2];
	  			mascara0();
	  			mascara1();}
		});

		cell03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[0][3])
					cell03.setBackgroundDrawable(fullcell);
				else
					cell03.setBackgroundDrawable(emptycell);
				mascara[0][3]=!mascara[0][3];
	  			mascara0();
	  			mascara1();}
		});
		
		cell04.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[0][4])
					cell04.setBackgroundDrawable(fullcell);
				else
					cell04.setBackgroundDrawable(emptycell);
				mascara[0][4]=!mascara[0][4];
	  			mascara0();
	  			mascara1();}
		});
		
		cell05.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[0][5])
					cell05.setBackgroundDrawable(fullcell);
				else
					cell05.setBackgroundDrawable(emptycell);
				mascara[0][5]=!mascara[0][5];
	  			mascara0();
	  			mascara1();}
		});
		
		cell06.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[0][6])
					cell06.setBackgroundDrawable(fullcell);
				else
					cell06.setBackgroundDrawable(emptycell);
				mascara[0][6]=!mascara[0][6];
	  			mascara0();
	  			mascara1();}
		});
		
		// cell07 is row 0, column 7, in the right half: it lands at muteMask1[1 + 0*4 + 3] =
		// muteMask1[4] and at string index 7.
		cell07.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[0][7])
					cell07.setBackgroundDrawable(fullcell);
				else
					cell07.setBackgroundDrawable(emptycell);
				mascara[0][7]=!mascara[0][7];
	  			mascara0();
	  			mascara1();}
		});

		cell10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[1][0])
					cell10.setBackgroundDrawable(fullcell);
				else
					cell10.setBackgroundDrawable(emptycell);
				mascara[1][0]=!mascara[1][0];
	  			mascara0();
	  			mascara1();}
		});

		cell11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[1][1])
					cell11.setBackgroundDrawable(fullcell);
				else
					cell11.setBackgroundDrawable(emptycell);
				mascara[1][1]=!mascara[1][1];
	  			mascara0();
	  			mascara1();}
		});

		cell12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[1][2])
					cell12.setBackgroundDrawable(fullcell);
				else
					cell12.setBackgroundDrawable(emptycell);
				mascara[1][2]=!mascara[1][2];
	  			mascara0();
	  			mascara1();}
		});

		// cell13 is row 1, column 3: muteMask0[1 + 1*4 + 3] = muteMask0[8] and string index 1*8 +
		// 3 = 11.
		cell13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[1][3])
					cell13.setBackgroundDrawable(fullcell);
				else
					cell13.setBackgroundDrawable(emptycell);
				mascara[1][3]=!mascara[1][3];
	  			mascara0();
	  			mascara1();}
		});

		cell14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[1][4])
					cell14.setBackgroundDrawable(fullcell);
				else
					cell14.setBackgroundDrawable(emptycell);
				mascara[1][4]=!mascara[1][4];
	  			mascara0();
	  			mascara1();}
		});

		cell15.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[1][5])
					cell15.setBackgroundDrawable(fullcell);
				else
					cell15.setBackgroundDrawable(emptycell);
				mascara[1][5]=!mascara[1][5];
	  			mascara0();
	  			mascara1();}
		});

		cell16.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[1][6])
					cell16.setBackgroundDrawable(fullcell);
				else
					cell16.setBackgroundDrawable(emptycell);
				mascara[1][6]=!mascara[1][6];
	  			mascara0();
	  			mascara1();}
		});

		cell17.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[1][7])
					cell17.setBackgroundDrawable(fullcell);
				else
					cell17.setBackgroundDrawable(emptycell);
				mascara[1][7]=!mascara[1][7];
	  			mascara0();
	  			mascara1();}
		});

		cell20.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[2][0])
					cell20.setBackgroundDrawable(fullcell);
				else
					cell20.setBackgroundDrawable(emptycell);
				mascara[2][0]=!mascara[2][0];
	  			mascara0();
	  			mascara1();}
		});

		cell21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[2][1])
					cell21.setBackgroundDrawable(fullcell);
				else
					cell21.setBackgroundDrawable(emptycell);
				mascara[2][1]=!mascara[2][1];
	  			mascara0();
	  			mascara1();}
		});

		cell22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[2][2])
					cell22.setBackgroundDrawable(fullcell);
				else
					cell22.setBackgroundDrawable(emptycell);
				mascara[2][2]=!mascara[2][2];
	  			mascara0();
	  			mascara1();}
		});

		cell23.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[2][3])
					cell23.setBackgroundDrawable(fullcell);
				else
					cell23.setBackgroundDrawable(emptycell);
				mascara[2][3]=!mascara[2][3];
	  			mascara0();
	  			mascara1();}
		});

		cell24.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[2][4])
					cell24.setBackgroundDrawable(fullcell);
				else
					cell24.setBackgroundDrawable(emptycell);
				mascara[2][4]=!mascara[2][4];
	  			mascara0();
	  			mascara1();}
		});

		cell25.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[2][5])
					cell25.setBackgroundDrawable(fullcell);
				else
					cell25.setBackgroundDrawable(emptycell);
				mascara[2][5]=!mascara[2][5];
	  			mascara0();
	  			mascara1();}
		});

		cell26.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[2][6])
					cell26.setBackgroundDrawable(fullcell);
				else
					cell26.setBackgroundDrawable(emptycell);
				mascara[2][6]=!mascara[2][6];
	  			mascara0();
	  			mascara1();}
		});

		// cell27 is row 2, column 7: muteMask1[1 + 2*4 + 3] = muteMask1[12] and string index 23.
		cell27.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[2][7])
					cell27.setBackgroundDrawable(fullcell);
				else
					cell27.setBackgroundDrawable(emptycell);
				mascara[2][7]=!mascara[2][7];
	  			mascara0();
	  			mascara1();}
		});

		cell30.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[3][0])
					cell30.setBackgroundDrawable(fullcell);
				else
					cell30.setBackgroundDrawable(emptycell);
				mascara[3][0]=!mascara[3][0];
	  			mascara0();
	  			mascara1();}
		});

		cell31.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[3][1])
					cell31.setBackgroundDrawable(fullcell);
				else
					cell31.setBackgroundDrawable(emptycell);
				mascara[3][1]=!mascara[3][1];
	  			mascara0();
	  			mascara1();}
		});

		cell32.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[3][2])
					cell32.setBackgroundDrawable(fullcell);
				else
					cell32.setBackgroundDrawable(emptycell);
				mascara[3][2]=!mascara[3][2];
	  			mascara0();
	  			mascara1();}
		});

		cell33.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[3][3])
					cell33.setBackgroundDrawable(fullcell);
				else
					cell33.setBackgroundDrawable(emptycell);
				mascara[3][3]=!mascara[3][3];
	  			mascara0();
	  			mascara1();}
		});

		// cell34 is row 3, column 4, the first right-half column: muteMask1[1 + 3*4 + 0] =
		// muteMask1[13] and string index 28.
		cell34.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[3][4])
					cell34.setBackgroundDrawable(fullcell);
				else
					cell34.setBackgroundDrawable(emptycell);
				mascara[3][4]=!mascara[3][4];
	  			mascara0();
	  			mascara1();}
		});

		cell35.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[3][5])
					cell35.setBackgroundDrawable(fullcell);
				else
					cell35.setBackgroundDrawable(emptycell);
				mascara[3][5]=!mascara[3][5];
	  			mascara0();
	  			mascara1();}
		});

		cell36.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[3][6])
					cell36.setBackgroundDrawable(fullcell);
				else
					cell36.setBackgroundDrawable(emptycell);
				mascara[3][6]=!mascara[3][6];
	  			mascara0();
	  			mascara1();}
		});

		cell37.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[3][7])
					cell37.setBackgroundDrawable(fullcell);
				else
					cell37.setBackgroundDrawable(emptycell);
				mascara[3][7]=!mascara[3][7];
	  			mascara0();
	  			mascara1();}
		});

		cell40.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[4][0])
					cell40.setBackgroundDrawable(fullcell);
				else
					cell40.setBackgroundDrawable(emptycell);
				mascara[4][0]=!mascara[4][0];
	  			mascara0();
	  			mascara1();}
		});

		cell41.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[4][1])
					cell41.setBackgroundDrawable(fullcell);
				else
					cell41.setBackgroundDrawable(emptycell);
				mascara[4][1]=!mascara[4][1];
	  			mascara0();
	  			mascara1();}
		});

		cell42.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[4][2])
					cell42.setBackgroundDrawable(fullcell);
				else
					cell42.setBackgroundDrawable(emptycell);
				mascara[4][2]=!mascara[4][2];
	  			mascara0();
	  			mascara1();}
		});

		cell43.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[4][3])
					cell43.setBackgroundDrawable(fullcell);
				else
					cell43.setBackgroundDrawable(emptycell);
				mascara[4][3]=!mascara[4][3];
	  			mascara0();
	  			mascara1();}
		});

		cell44.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[4][4])
					cell44.setBackgroundDrawable(fullcell);
				else
					cell44.setBackgroundDrawable(emptycell);
				mascara[4][4]=!mascara[4][4];
	  			mascara0();
	  			mascara1();}
		});

		// cell45 is row 4, column 5: muteMask1[1 + 4*4 + 1] = muteMask1[18] and string index 37.
		cell45.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[4][5])
					cell45.setBackgroundDrawable(fullcell);
				else
					cell45.setBackgroundDrawable(emptycell);
				mascara[4][5]=!mascara[4][5];
	  			mascara0();
	  			mascara1();}
		});

		cell46.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[4][6])
					cell46.setBackgroundDrawable(fullcell);
				else
					cell46.setBackgroundDrawable(emptycell);
				mascara[4][6]=!mascara[4][6];
	  			mascara0();
	  			mascara1();}
		});

		cell47.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[4][7])
					cell47.setBackgroundDrawable(fullcell);
				else
					cell47.setBackgroundDrawable(emptycell);
				mascara[4][7]=!mascara[4][7];
	  			mascara0();
	  			mascara1();}
		});

		cell50.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[5][0])
					cell50.setBackgroundDrawable(fullcell);
				else
					cell50.setBackgroundDrawable(emptycell);
				mascara[5][0]=!mascara[5][0];
	  			mascara0();
	  			mascara1();}
		});

		cell51.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[5][1])
					cell51.setBackgroundDrawable(fullcell);
				else
					cell51.setBackgroundDrawable(emptycell);
				mascara[5][1]=!mascara[5][1];
	  			mascara0();
	  			mascara1();}
		});

		// cell52 is row 5, column 2: muteMask0[1 + 5*4 + 2] = muteMask0[23] and string index 42.
		cell52.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[5][2])
					cell52.setBackgroundDrawable(fullcell);
				else
					cell52.setBackgroundDrawable(emptycell);
				mascara[5][2]=!mascara[5][2];
	  			mascara0();
	  			mascara1();}
		});

		cell53.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[5][3])
					cell53.setBackgroundDrawable(fullcell);
				else
					cell53.setBackgroundDrawable(emptycell);
				mascara[5][3]=!mascara[5][3];
	  			mascara0();
	  			mascara1();}
		});

		cell54.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[5][4])
					cell54.setBackgroundDrawable(fullcell);
				else
					cell54.setBackgroundDrawable(emptycell);
				mascara[5][4]=!mascara[5][4];
	  			mascara0();
	  			mascara1();}
		});

		cell55.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[5][5])
					cell55.setBackgroundDrawable(fullcell);
				else
					cell55.setBackgroundDrawable(emptycell);
				mascara[5][5]=!mascara[5][5];
	  			mascara0();
	  			mascara1();}
		});

		cell56.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[5][6])
					cell56.setBackgroundDrawable(fullcell);
				else
					cell56.setBackgroundDrawable(emptycell);
				mascara[5][6]=!mascara[5][6];
	  			mascara0();
	  			mascara1();}
		});

		cell57.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[5][7])
					cell57.setBackgroundDrawable(fullcell);
				else
					cell57.setBackgroundDrawable(emptycell);
				mascara[5][7]=!mascara[5][7];
	  			mascara0();
	  			mascara1();}
		});

		// cell60 is row 6, column 0: muteMask0[1 + 6*4 + 0] = muteMask0[25] and string index 48.
		cell60.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[6][0])
					cell60.setBackgroundDrawable(fullcell);
				else
					cell60.setBackgroundDrawable(emptycell);
				mascara[6][0]=!mascara[6][0];
	  			mascara0();
	  			mascara1();}
		});

		cell61.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[6][1])
					cell61.setBackgroundDrawable(fullcell);
				else
					cell61.setBackgroundDrawable(emptycell);
				mascara[6][1]=!mascara[6][1];
	  			mascara0();
	  			mascara1();}
		});

		cell62.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[6][2])
					cell62.setBackgroundDrawable(fullcell);
				else
					cell62.setBackgroundDrawable(emptycell);
				mascara[6][2]=!mascara[6][2];
	  			mascara0();
	  			mascara1();}
		});

		cell63.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[6][3])
					cell63.setBackgroundDrawable(fullcell);
				else
					cell63.setBackgroundDrawable(emptycell);
				mascara[6][3]=!mascara[6][3];
	  			mascara0();
	  			mascara1();}
		});

		cell64.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[6][4])
					cell64.setBackgroundDrawable(fullcell);
				else
					cell64.setBackgroundDrawable(emptycell);
				mascara[6][4]=!mascara[6][4];
	  			mascara0();
	  			mascara1();}
		});

		cell65.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[6][5])
					cell65.setBackgroundDrawable(fullcell);
				else
					cell65.setBackgroundDrawable(emptycell);
				mascara[6][5]=!mascara[6][5];
	  			mascara0();
	  			mascara1();}
		});

		cell66.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[6][6])
					cell66.setBackgroundDrawable(fullcell);
				else
					cell66.setBackgroundDrawable(emptycell);
				mascara[6][6]=!mascara[6][6];
	  			mascara0();
	  			mascara1();}
		});

		// cell67 is the last cell, row 6, column 7: muteMask1[28], the highest track the grid
		// sets, and string index 55.
		cell67.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!mascara[6][7])
					cell67.setBackgroundDrawable(fullcell);
				else
					cell67.setBackgroundDrawable(emptycell);
				mascara[6][7]=!mascara[6][7];
	  			mascara0();
	  			mascara1();}
		});

	}
		
	/**
	 * Calls hilo.run() directly rather than starting it, so run executes on the thread that
	 * delivers the JET event and must return before the next event is handled.
	 */
	@Override
	public void onJetEvent(JetPlayer player, short segment, byte track,byte channel, byte controller, byte value) {
		hilo.run();
	}

	/**
	 * The remaining three callbacks are required by OnJetEventListener and do nothing here.
	 */
	@Override
	public void onJetNumQueuedSegmentUpdate(JetPlayer player,int nbSegments) {
	}

	@Override
	public void onJetPauseUpdate(JetPlayer player, int paused) {
	}

	@Override
	public void onJetUserIdUpdate(JetPlayer player, int userId,int repeatCount) {
	}
	
	/**
	 * Rebuilds muteMask0 from columns 0–3, row by row, into tracks 1 to 28; a filled cell gives
	 * false, an unmuted track. For example mascara[2][1] true gives k = 1 + 2*4 + 1 = 10, so
	 * muteMask0[10] becomes false.
	 */
	public void mascara0(){
		// k starts at 1, so track 0 is never written and keeps the true set in onCreate.
		int k=1;
		for(int i=0;i<=6;i++){
			for(int j=0;j<=3;j++){
				muteMask0[k]=!mascara[i][j];
				k++;
			}
		}
	}
	
	/**
	 * Builds muteMask1 the same way from columns 4–7, so column 4 plays the part of column 0:
	 * mascara[2][5] maps to k = 1 + 2*4 + 1 = 10, the same track as mascara[2][1] in muteMask0.
	 */
	public void mascara1(){
		int k=1;
		for(int i=0;i<=6;i++){
			for(int j=4;j<=7;j++){
				muteMask1[k]=!mascara[i][j];
				k++;
			}
		}
	}
	
	/**
	 * Writes the grid row by row as one character per cell, T for filled and F for empty, always
	 * 56 characters; an empty grid gives 56 F's, and with only mascara[0][1] set it gives "FT"
	 * followed by 54 F's.
	 */
	public String saveMatrix(){
		String cadena=new String();
		 for(int i=0;i<7;i++){
			for(int j=0;j<8;j++){
				if(mascara[i][j])cadena+="T";
				else cadena +="F";
			}
		}
		return cadena;
	}
	
	
	/**
	 * Reverse of saveMatrix: character 8*row + column sets that cell, where only an exact "T"
	 * means filled and any other character clears it. The string must hold at least 56 characters,
	 * or substring throws StringIndexOutOfBoundsException partway through, leaving some rows set
	 * and some not.
	 */
	private void loadMatrix(String cadena){
		int posicion=0;
		for(int i=0;i<7;i++){
			for(int j=0;j<8;j++){
				if(cadena.substring(posicion, posicion+1).equals("T")) mascara[i][j]=true;
				else mascara[i][j]=false;
				posicion++;
			}
		}
		// Cells are redrawn from the same string, so the drawables match the mascara just filled
		// in.
		updateMatrix(cadena);
	}
	
    /**
     * Opens a new cursor over all songs and shows its title column in both lists through one
     * shared adapter; startManagingCursor ties the cursor to the activity's lifecycle.
     */
    private void fillSongLists() {
        Cursor c = mDbHelper.fetchAllNotes();
        startManagingCursor(c);
        String[] from = new String[] { "title" };
        int[] to = new int[] { R.id.text1 };
        SimpleCursorAdapter notes = new SimpleCursorAdapter(this, R.layout.notes_row, c, from, to);
        compositorLoadList.setAdapter(notes);
        // The save list shares the adapter, so its positions match the load list and both match
        // the order fetchAllNotes returns.
        compositorSaveList.setAdapter(notes);
        
    }
    
    /**
     * Redraws all 56 cells from a saved string without touching mascara; cellRC reads string index
     * 8*row + column, so cell23 reads index 19.
     */
    private void updateMatrix(String cadena){
	    if(estado(cadena,0))cell00.setBackgroundDrawable(fullcell);else cell00.setBackgroundDrawable(emptycell);
	    if(estado(cadena,1))cell01.setBackgroundDrawable(fullcell);else cell01.setBackgroundDrawable(emptycell);
	    if(estado(cadena,2))cell02.setBackgroundDrawable(fullcell);else cell02.setBackgroundDrawable(emptycell);
	    if(estado(cadena,3))cell03.setBackgroundDrawable(fullcell);else cell03.setBackgroundDrawable(emptycell);
	    if(estado(cadena,4))cell04.setBackgroundDrawable(fullcell);else cell04.setBackgroundDrawable(emptycell);
	    if(estado(cadena,5))cell05.setBackgroundDrawable(fullcell);else cell05.setBackgroundDrawable(emptycell);
	    if(estado(cadena,6))cell06.setBackgroundDrawable(fullcell);else cell06.setBackgroundDrawable(emptycell);
	    if(estado(cadena,7))cell07.setBackgroundDrawable(fullcell);else cell07.setBackgroundDrawable(emptycell);
	    // Row 1 begins at index 8, after the eight characters of row 0.
	    if(estado(cadena,8))cell10.setBackgroundDrawable(fullcell);else cell10.setBackgroundDrawable(emptycell);
	    if(estado(cadena,9))cell11.setBackgroundDrawable(fullcell);else cell11.setBackgroundDrawable(emptycell);
	    if(estado(cadena,10))cell12.setBackgroundDrawable(fullcell);else cell12.setBackgroundDrawable(emptycell);
	    if(estado(cadena,11))cell13.setBackgroundDrawable(fullcell);else cell13.setBackgroundDrawable(emptycell);
	    if(estado(cadena,12))cell14.setBackgroundDrawable(fullcell);else cell14.setBackgroundDrawable(emptycell);
	    if(estado(cadena,13))cell15.setBackgroundDrawable(fullcell);else cell15.setBackgroundDrawable(emptycell);
	    if(estado(cadena,14))cell16.setBackgroundDrawable(fullcell);else cell16.setBackgroundDrawable(emptycell);
	    if(estado(cadena,15))cell17.setBackgroundDrawable(fullcell);else cell17.setBackgroundDrawable(emptycell);
	    if(estado(cadena,16))cell20.setBackgroundDrawable(fullcell);else cell20.setBackgroundDrawable(emptycell);
	    if(estado(cadena,17))cell21.setBackgroundDrawable(fullcell);else cell21.setBackgroundDrawable(emptycell);
	    if(estado(cadena,18))cell22.setBackgroundDrawable(fullcell);else cell22.setBackgroundDrawable(emptycell);
	    if(estado(cadena,19))cell23.setBackgroundDrawable(fullcell);else cell23.setBackgroundDrawable(emptycell);
	    if(estado(cadena,20))cell24.setBackgroundDrawable(fullcell);else cell24.setBackgroundDrawable(emptycell);
	    if(estado(cadena,21))cell25.setBackgroundDrawable(fullcell);else cell25.setBackgroundDrawable(emptycell);
	    if(estado(cadena,22))cell26.setBackgroundDrawable(fullcell);else cell26.setBackgroundDrawable(emptycell);
	    if(estado(cadena,23))cell27.setBackgroundDrawable(fullcell);else cell27.setBackgroundDrawable(emptycell);
	    if(estado(cadena,24))cell30.setBackgroundDrawable(fullcell);else cell30.setBackgroundDrawable(emptycell);
	    if(estado(cadena,25))cell31.setBackgroundDrawable(fullcell);else cell31.setBackgroundDrawable(emptycell);
	    if(estado(cadena,26))cell32.setBackgroundDrawable(fullcell);else cell32.setBackgroundDrawable(emptycell);
	    if(estado(cadena,27))cell33.setBackgroundDrawable(fullcell);else cell33.setBackgroundDrawable(emptycell);
	    if(estado(cadena,28))cell34.setBackgroundDrawable(fullcell);else cell34.setBackgroundDrawable(emptycell);
	    if(estado(cadena,29))cell35.setBackgroundDrawable(fullcell);else cell35.setBackgroundDrawable(emptycell);
	    if(estado(cadena,30))cell36.setBackgroundDrawable(fullcell);else cell36.setBackgroundDrawable(emptycell);
	    if(estado(cadena,31))cell37.setBackgroundDrawable(fullcell);else cell37.setBackgroundDrawable(emptycell);
	    // Row 4 begins at index 32, so cell40 through cell47 read 32 to 39.
	    if(estado(cadena,32))cell40.setBackgroundDrawable(fullcell);else cell40.setBackgroundDrawable(emptycell);
	    if(estado(cadena,33))cell41.setBackgroundDrawable(fullcell);else cell41.setBackgroundDrawable(emptycell);
	    if(estado(cadena,34))cell42.setBackgroundDrawable(fullcell);else cell42.setBackgroundDrawable(emptycell);
	    if(estado(cadena,35))cell43.setBackgroundDrawable(fullcell);else cell43.setBackgroundDrawable(emptycell);
	    if(estado(cadena,36))cell44.setBackgroundDrawable(fullcell);else cell44.setBackgroundDrawable(emptycell);
	    if(estado(cadena,37))cell45.setBackgroundDrawable(fullcell);else cell45.setBackgroundDrawable(emptycell);
	    if(estado(cadena,38))cell46.setBackgroundDrawable(fullcell);else cell46.setBackgroundDrawable(emptycell);
	    if(estado(cadena,39))cell47.setBackgroundDrawable(fullcell);else cell47.setBackgroundDrawable(emptycell);
	    if(estado(cadena,40))cell50.setBackgroundDrawable(fullcell);else cell50.setBackgroundDrawable(emptycell);
	    if(estado(cadena,41))cell51.setBackgroundDrawable(fullcell);else cell51.setBackgroundDrawable(emptycell);
	    if(estado(cadena,42))cell52.setBackgroundDrawable(fullcell);else cell52.setBackgroundDrawable(emptycell);
	    if(estado(cadena,43))cell53.setBackgroundDrawable(fullcell);else cell53.setBackgroundDrawable(emptycell);
	    if(estado(cadena,44))cell54.setBackgroundDrawable(fullcell);else cell54.setBackgroundDrawable(emptycell);
	    if(estado(cadena,45))cell55.setBackgroundDrawable(fullcell);else cell55.setBackgroundDrawable(emptycell);
	    if(estado(cadena,46))cell56.setBackgroundDrawable(fullcell);else cell56.setBackgroundDrawable(emptycell);
	    if(estado(cadena,47))cell57.setBackgroundDrawable(fullcell);else cell57.setBackgroundDrawable(emptycell);
	    if(estado(cadena,48))cell60.setBackgroundDrawable(fullcell);else cell60.setBackgroundDrawable(emptycell);
	    if(estado(cadena,49))cell61.setBackgroundDrawable(fullcell);else cell61.setBackgroundDrawable(emptycell);
	    if(estado(cadena,50))cell62.setBackgroundDrawable(fullcell);else cell62.setBackgroundDrawable(emptycell);
	    if(estado(cadena,51))cell63.setBackgroundDrawable(fullcell);else cell63.setBackgroundDrawable(emptycell);
	    if(estado(cadena,52))cell64.setBackgroundDrawable(fullcell);else cell64.setBackgroundDrawable(emptycell);
	    if(estado(cadena,53))cell65.setBackgroundDrawable(fullcell);else cell65.setBackgroundDrawable(emptycell);
	    if(estado(cadena,54))cell66.setBackgroundDrawable(fullcell);else cell66.setBackgroundDrawable(emptycell);
	    // Index 55 is the last one read, so a 56-character string is enough for updateMatrix.
	    if(estado(cadena,55))cell67.setBackgroundDrawable(fullcell);else cell67.setBackgroundDrawable(emptycell);
   }
    
    /**
     * Reads one character at posicion and is true only for "T"; posicion must be below the
     * string's length or substring throws.
     */
    private boolean estado(String cadena,int posicion){
    	if(cadena.substring(posicion, posicion+1).equals("T"))
    		return true;
    	else
    		return false;
    	}

    /**
     * Closes the song store that onCreate opened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }

    /**
     * Back releases the shared JetPlayer, then, like every other key, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Release frees the native JET resources; the activity does not use mJet again after
            // this.
            mJet.release();
        }
        return super.onKeyDown(keyCode, event);
    }
}
