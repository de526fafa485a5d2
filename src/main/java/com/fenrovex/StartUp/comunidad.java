package com.fenrovex.StartUp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Pantalla de la comunidad: muestra la lista de notas del servidor, permite
 * ver el detalle de una nota y crear notas nuevas.
 */
public class comunidad extends Activity {

	/**
	 * Keys shared by showDialog, onCreateDialog and onPrepareDialog, so the two values must stay
	 * distinct.
	 */
	static final int TIME_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID = 1;

	private Context ctx;
	/**
	 * Loaded once in onCreate and reused for every list row built by noteListAdapter.
	 */
	private Typeface tyFace;

	private ImageButton pickDate;
	private ImageButton pickTime;
	private TextView mDateDisplay;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	private ImageButton mapbutton;

	/**
	 * The handler of the latest response parsed, the initial fetch's or a save's. It is set on the
	 * main thread, and the adapter reads its notereg directly.
	 */
	private NoteHandler myNoteHandler = new NoteHandler();
	private AbsoluteLayout notelayout;
	private AbsoluteLayout createNotelayout;
	private AbsoluteLayout viewNoteLayout;
	private ImageButton createNoteButton;
	private ListView viewNoteList;
	/**
	 * Inside the anonymous listeners, this is the listener, so the activity is kept here for
	 * building the Intent.
	 */
	private Activity mainActivity = this;
	private EditText noteTitle;
	private EditText noteWhere;
	private EditText noteComment;
	private ImageButton saveNoteButton;

	private TextView viewNoteName;
	private TextView viewNoteWhere;
	private TextView viewDate;
	private TextView viewNoteComment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comunidad);

		// establecemos el tipo de letra personalizado
		tyFace = Typeface.createFromAsset(getResources().getAssets(),
				"fonts/STYL.TTF");

		notelayout = (AbsoluteLayout) findViewById(R.id.notelayout);
		createNotelayout = (AbsoluteLayout) findViewById(R.id.createNoteLayout);
		viewNoteLayout = (AbsoluteLayout) findViewById(R.id.viewNoteLayout);
		// The three layouts act as screens, with only one visible at a time. The list screen is
		// shown first.
		notelayout.setVisibility(View.VISIBLE);
		createNotelayout.setVisibility(View.GONE);
		viewNoteLayout.setVisibility(View.GONE);

		mapbutton = (ImageButton) findViewById(R.id.mapbutton);

		viewNoteList = (ListView) findViewById(R.id.viewNoteList);
		createNoteButton = (ImageButton) findViewById(R.id.createnote);
		pickDate = (ImageButton) findViewById(R.id.pickDate);

		noteTitle = (EditText) findViewById(R.id.editNoteName);
		noteWhere = (EditText) findViewById(R.id.editNoteWhere);
		noteComment = (EditText) findViewById(R.id.editNoteComment);
		saveNoteButton = (ImageButton) findViewById(R.id.saveNoteButton);

		viewNoteName = (TextView) findViewById(R.id.viewNoteName);
		viewNoteName.setTypeface(Typeface.createFromAsset(getResources()
				.getAssets(), "fonts/STYL.TTF"));
		viewNoteWhere = (TextView) findViewById(R.id.viewNoteWhere);
		viewNoteWhere.setTypeface(Typeface.createFromAsset(getResources()
				.getAssets(), "fonts/STYL.TTF"));
		viewDate = (TextView) findViewById(R.id.viewDate);
		viewDate.setTypeface(Typeface.createFromAsset(getResources()
				.getAssets(), "fonts/STYL.TTF"));
		viewNoteComment = (TextView) findViewById(R.id.viewNoteComment);
		viewNoteComment.setTypeface(Typeface.createFromAsset(getResources()
				.getAssets(), "fonts/STYL.TTF"));

		mDateDisplay = (TextView) findViewById(R.id.dateDisplay);

		mDateDisplay.setTypeface(Typeface.createFromAsset(getResources()
				.getAssets(), "fonts/STYL.TTF"));

		// conexion con el servidor para recoger la lista de notas
		final DefaultHttpClient httpclient = new DefaultHttpClient();
		final HttpPost httppost = new HttpPost(
				"http://notes.example/android/notes.php");

		// Add your data
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The initial list request sends the same four form fields as a save, all empty.
		nvps.add(new BasicNameValuePair("noteTitle", ""));
		nvps.add(new BasicNameValuePair("noteWhere", ""));
		nvps.add(new BasicNameValuePair("noteDate", ""));
		nvps.add(new BasicNameValuePair("noteComment", ""));

		// The request runs off the main thread, which Android keeps free of network calls. The
		// list gets its adapter back on the main thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
					HttpResponse response = httpclient.execute(httppost);
					Log.v("HTTP_Response", response.getStatusLine().toString());
					HttpEntity responseEntity = response.getEntity();
					/**
					 * Set up the SAX Parser.
					 */
					SAXParserFactory spf = SAXParserFactory.newInstance();
					// The handlers match on localName, which a parser fills only with namespaces on.
					spf.setNamespaceAware(true);
					SAXParser sp = spf.newSAXParser();

					XMLReader xr = sp.getXMLReader();
					// Must run before parse so the settings apply to the server's XML.
					disableExternalEntities(xr);
					/**
					 * Pass the SAX parser a NoteHandler of this request by setting it as the
					 * ContentHandler.
					 */

					final NoteHandler handler = new NoteHandler();
					xr.setContentHandler(handler);
					// Parsing fills handler.notereg, which the adapter and the item click listener
					// both index by position once it is myNoteHandler.
					xr.parse(retrieveInputStream(responseEntity));
					// The adapter is attached only after parse returns. If anything before this throws,
					// the list gets no adapter.
					runOnUiThread(new Runnable() {
						public void run() {
							myNoteHandler = handler;
							viewNoteList
									.setAdapter(new noteListAdapter(getApplicationContext()));
						}
					});
				} catch (Exception e) {

				}
				httpclient.getConnectionManager().shutdown();
			}
		}).start();

		// Position is used as a direct index into notereg, so row order must match notereg order.
		viewNoteList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parentView, View childView,
					int position, long id) {
				// exibimos la informacion de la nota seleccionada para la
				// visualizacion
				note registro = myNoteHandler.notereg.elementAt(position);
				viewNoteName.setText(registro.getTitle());
				viewNoteWhere.setText(registro.getWhere());
				viewDate.setText(registro.getDate());
				viewNoteComment.setText(registro.getComment());
				// Switches from the list screen to the detail screen. Back in onKeyDown reverses
				// this.
				viewNoteLayout.setVisibility(View.VISIBLE);
				notelayout.setVisibility(View.GONE);
			}
		});

		saveNoteButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// almacenamos en el servidor la informacion de la nueva nota
				final DefaultHttpClient httpclient = new DefaultHttpClient();
				final HttpPost httppost = new HttpPost(
						"http://notes.example/android/notes.php");

				// Add your data
				final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("noteTitle", noteTitle
						.getText().toString()));
				nvps.add(new BasicNameValuePair("noteWhere", noteWhere
						.getText().toString()));
				// Sends the displayed text as is, in updateDisplay's M-D-YYYY HH:MM form, not the
				// separate fields.
				nvps.add(new BasicNameValuePair("noteDate", mDateDisplay
						.getText().toString()));
				nvps.add(new BasicNameValuePair("noteComment", noteComment
						.getText().toString()));

				// As in onCreate, the request runs off the main thread and the screens change
				// back on it.
				new Thread(new Runnable() {
					public void run() {
						try {
							httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

							HttpResponse response = httpclient.execute(httppost);
							Log.v("HTTP_Response", response.getStatusLine().toString());
							HttpEntity responseEntity = response.getEntity();
							/**
							 * Set up the SAX Parser.
							 */
							SAXParserFactory spf = SAXParserFactory.newInstance();
							// The handlers match on localName, which a parser fills only with namespaces on.
							spf.setNamespaceAware(true);
							SAXParser sp = spf.newSAXParser();

							XMLReader xr = sp.getXMLReader();
							disableExternalEntities(xr);
							/**
							 * Pass the SAX parser a NoteHandler of this request by setting it as
							 * the ContentHandler.
							 */

							final NoteHandler handler = new NoteHandler();
							xr.setContentHandler(handler);
							xr.parse(retrieveInputStream(responseEntity));
							// Attaches a new adapter so the list reflects notereg after the save
							// response is parsed.
							runOnUiThread(new Runnable() {
								public void run() {
									myNoteHandler = handler;
									viewNoteList
											.setAdapter(new noteListAdapter(
													getApplicationContext()));
									// la pantalla pasa a mostrar la lista de notas
									notelayout.setVisibility(View.VISIBLE);
									createNotelayout.setVisibility(View.GONE);
								}
							});
						} catch (Exception e) {
							// Not saved: the note stays on screen as typed, to be saved again.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(mainActivity, "Note not saved",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
						httpclient.getConnectionManager().shutdown();
					}
				}).start();
			}
		});

		pickDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		pickTime = (ImageButton) findViewById(R.id.pickTime);
		pickTime.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID);
			}
		});

		// get the current date
		final Calendar c = Calendar.getInstance();
		// Calendar.MONTH is 0-based. updateDisplay adds 1 only when showing it.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		// display the current date (this method is below)
		updateDisplay();

		createNoteButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// exibimos la pantalla para crear una nota nueva
				notelayout.setVisibility(View.GONE);
				createNotelayout.setVisibility(View.VISIBLE);
			}
		});

		mapbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(mainActivity, PartyMap.class);
				startActivity(i);
			}
		});
	}

	// desactivamos las entidades externas en el XML recibido del servidor
	private static void disableExternalEntities(XMLReader xr) {
		// A reader that does not recognise a feature throws. That is caught here, and parsing
		// still goes ahead.
		try {
			xr.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			xr.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (Exception e) {

		}
	}

	/**
	 * Wraps the content of the response entity in an InputSource for the SAX
	 * parser.
	 * 
	 * @return The InputSource, or null if the content can't be read.
	 */
	private InputSource retrieveInputStream(HttpEntity httpEntity) {
		// Stays null if getContent throws.
		InputSource insrc = null;
		try {
			insrc = new InputSource(httpEntity.getContent());
		} catch (Exception e) {

		}
		return insrc;
	}

	/**
	 * Runs only the first time each id is shown. Later shows reuse the dialog, which
	 * onPrepareDialog refreshes.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_DIALOG_ID:
			// false selects the 12-hour picker layout. Hours are still stored as 0..23.
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
					false);
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	/**
	 * Pushes the current fields into the reused dialog so it opens on the last chosen value.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	// updates the date we display in the TextView
	private void updateDisplay() {
		// For example, mMonth 0, mDay 7, mHour 9 and mMinute 5 display as "1-7-<year> 09:05".
		mDateDisplay.setText(new StringBuilder()
		// Month is 0 based so add 1
				.append(mMonth + 1).append("-").append(mDay).append("-")
				.append(mYear).append(" ").append(pad(mHour)).append(":")
				.append(pad(mMinute)));
	}

	// the callback that receives the date chosen in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear is 0-based like Calendar.MONTH and is stored unchanged.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	// the callback that receives the time chosen in the dialog
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay();
		}
	};

	/**
	 * Pads single digits to two: 5 becomes "05", while 10 and above pass through. Inputs come from
	 * the pickers or Calendar, so they range 0..59.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// handle back button
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& viewNoteLayout.getVisibility() == View.VISIBLE) {
			// back button
			viewNoteLayout.setVisibility(View.GONE);
			notelayout.setVisibility(View.VISIBLE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Reads notereg live at each call, so its size and order drive the list.
	 */
	public class noteListAdapter extends BaseAdapter {

		private Context vContext;

		public noteListAdapter(Context c) {
			vContext = c;
		}

		public int getCount() {
			return myNoteHandler.notereg.size();
		}

		public Object getItem(int position) {
			// Returns the position, not the note. Callers look the note up in notereg themselves.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			System.gc();
			// A fresh TextView is built for every row, styled with the shared tyFace.
			TextView tv = new TextView(vContext.getApplicationContext());
			note registro = myNoteHandler.notereg.elementAt(position);
			tv.setText(registro.getTitle());
			tv.setTypeface(tyFace);
			tv.setTextSize(20);
			tv.setTextColor(Color.BLACK);

			return tv;
		}
	}

}
