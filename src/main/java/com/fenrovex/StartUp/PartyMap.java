package com.fenrovex.StartUp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Map screen. It centres on the last GPS fix and posts that position to the server. It parses the
 * returned parties with PartyHandler and draws one marker per party after the user's own.
 */
public class PartyMap extends MapActivity {
	private MapView map = null;
	private MyLocationOverlay me = null;
	private LocationManager lm = null;
	private Location posicion;

	private SitesOverlay capa;

	private PartyHandler myPartyHandler = new PartyHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		this.lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		this.lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
				onLocationChange);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		this.map = (MapView) findViewById(R.id.map);

		// GPS may have no fix yet, and getLastKnownLocation then returns null. The map is then
		// centred by the first fix that onLocationChange receives.
		this.posicion = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (this.posicion != null)
			this.map.getController().setCenter(
					getPoint(this.posicion.getLatitude(),
							this.posicion.getLongitude()));

		this.map.getController().setZoom(17);

		ViewGroup zoom = (ViewGroup) findViewById(R.id.zoom);

		zoom.addView(map.getZoomControls());

		final Drawable marker = getResources().getDrawable(R.drawable.marker);

		// ItemizedOverlay needs the drawable bounds set. boundCenterBottom in draw then puts the
		// bottom centre of the marker on the point.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());

		this.lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// From here on, updates arrive at most every 6000 ms and after moving at least 10 m.
		this.lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 10,
				this.onLocationChange);

		final DefaultHttpClient httpClient = new DefaultHttpClient();
		// The position travels over TLS, so it can be neither read nor altered on the way.
		final HttpPost httppost = new HttpPost("https://positions.example/android/positions.php");

		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();

		this.posicion = this.lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		// Without a fix there is no position to post, so no parties are asked for and the map
		// draws neither the user nor the parties.
		if (this.posicion != null) {
			nvps.add(new BasicNameValuePair("control", "prueba"));
			// Coordinates go as decimal strings in a UTF-8 form body, together with the fixed
			// control field.
			nvps.add(new BasicNameValuePair("latitude", Double.toString(this.posicion.getLatitude())));
			nvps.add(new BasicNameValuePair("longitude",Double.toString(this.posicion.getLongitude())));
			// The request runs off the main thread, which Android keeps free of network calls. The
			// parties are drawn back on the main thread once the response is parsed.
			new Thread(new Runnable() {
				public void run() {
					HttpResponse response;
					try {

						UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(nvps,
								HTTP.UTF_8);

						httppost.setEntity(p_entity);

						response = httpClient.execute(httppost);

						Log.v("HTTP_Response", response.getStatusLine().toString());

						HttpEntity responseEntity = response.getEntity();

						SAXParserFactory spf = SAXParserFactory.newInstance();
						// The handlers match on localName, which a parser fills only with namespaces on.
						spf.setNamespaceAware(true);

						SAXParser sp = spf.newSAXParser();

						XMLReader xr = sp.getXMLReader();

						/* No cargo entidades externas del XML recibido */
						xr.setEntityResolver(new EntityResolver() {
							// Every external entity resolves to an empty input, so references in the response
							// are never loaded.
							public InputSource resolveEntity(String publicId, String systemId) {
								return new InputSource(new StringReader(""));
							}
						});

						xr.setContentHandler(myPartyHandler);

						// A failure, whether network, null content or bad XML, is logged. partyreg keeps
						// what was parsed before it, possibly nothing, and the map then shows only the user.
						xr.parse(retrieveInputStream(responseEntity));
						
					} catch (Exception e) {
						Log.e("HTTP_Response", "No parties", e);
					}
					httpClient.getConnectionManager().shutdown();

					runOnUiThread(new Runnable() {
						public void run() {
							/* Me pinto como primer elemento del mapa */

							capa = new SitesOverlay(marker);
							/* Empiezo a añadir objetos al mapa */
							
							List<Overlay> overlays = map.getOverlays();

							// First, under the location overlay that was added while the request ran.
							overlays.add(0, capa);
						}
					});
				}
			}).start();
		}

		me = new MyLocationOverlay(this, map);

		map.getOverlays().add(me);

	}

	/**
	 * Returns null when the content stream cannot be opened.
	 */
	private InputSource retrieveInputStream(HttpEntity httpEntity) {

		InputSource insrc = null;

		try {
			insrc = new InputSource(httpEntity.getContent());
		} catch (Exception e) {

		}
		return insrc;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The compass runs only while the screen is in the foreground.
		me.enableCompass();
	}

	@Override
	public void onPause() {
		super.onPause();

		me.disableCompass();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stops GPS updates once the screen is no longer visible.
		lm.removeUpdates(onLocationChange);
	}

	@Override
	public void onRestart() {
		super.onRestart();

		// Visible again after onStop, so GPS updates start again.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 10,
				onLocationChange);
	}

	/*
	 * Sobrecargo mis metodos en otra clase para poder gestionar los objetos
	 * como items (hereda de Overlay y ItemizedOverlay)
	 */

	private class SitesOverlay extends ItemizedOverlay<OverlayItem> {
		public List<OverlayItem> items = new ArrayList<OverlayItem>();
		private Drawable marker = null;
		private party partytemp ;

		public SitesOverlay(Drawable marker) {
			super(marker);
			this.marker = marker;

			partytemp = new party(null, null, null, null);
			
			// Item 0 is always the user's position, and the parties follow in list order.
			this.items.add(0,new OverlayItem(getPoint(posicion.getLatitude(),
					posicion.getLongitude()), "Mi posici\ufffdn", "Mi posici\ufffdn"));
			
			
			for(int i=0;i<myPartyHandler.partyreg.size();i++){
				
				this.partytemp = myPartyHandler.partyreg.elementAt(i);
				
				Log.d("ITEM", this.partytemp.getLatitude());
				Log.d("ITEM", this.partytemp.getLongitude());
				Log.d("ITEM", this.partytemp.getUser());
				Log.d("ITEM", this.partytemp.getComment());
				
				
				// Latitude and longitude must parse as doubles. Otherwise NumberFormatException
				// leaves this constructor.
				this.items.add(new OverlayItem(getPoint(Double.parseDouble(this.partytemp.getLatitude()),
						Double.parseDouble(this.partytemp.getLongitude())), this.partytemp.getUser(), this.partytemp.getComment()));
				
								
			}
			

			// Must run after all items are added, because populate reads size() and createItem(i)
			// for every index.
			populate();
		}

		public void update(Double latitud, Double longitud) {
			// Only rebuilds the existing items. The arguments are not used, so the user's marker
			// keeps its first position.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return (items.get(i));
		}

		@Override
		public void draw(Canvas canvas, MapView mapView,
				boolean shadow) {
			super.draw(canvas, mapView, shadow);

			boundCenterBottom(marker);
		}

		@Override
		protected boolean onTap(int i) {
			Toast.makeText(PartyMap.this, items.get(i).getSnippet(),
					Toast.LENGTH_SHORT).show();
			return (true);
		}

		public int size() {
			return (items.size());
		}
	}

	/* Metodo que se lanza cada vez que cambia nuestra localizacion */
	LocationListener onLocationChange = new LocationListener() {

		public void onLocationChanged(Location location) {
			/* Si la nueva ubicación es valida */

			if (location != null) {

				Log.d("GPS", Double.toString(location.getLatitude()));
				Log.d("GPS", Double.toString(location.getLongitude()));

				// capa exists once the parties' request has ended, and only with a first fix.
				if (capa != null)
					capa.update(location.getLatitude(), location.getLongitude());

				map.getController().setCenter(
						getPoint(location.getLatitude(), location
								.getLongitude()));

			}
		}

		public void onProviderDisabled(String provider) {
			// required for interface, not used
		}

		public void onProviderEnabled(String provider) {
			// required for interface, not used
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			// required for interface, not used
		}

	};

	/*
	 * Activa la vista del mapa satelite (Si se pulsa la tecla S) y los
	 * controles de zoom (Si se pulsa la tecla Z)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_S) {
			map.setSatellite(!map.isSatellite());
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_Z) {
			map.displayZoomControls(true);
			handled = true;
		}

		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}

		return (handled);
	}
	
	/* Nos indica si hay una ruta en uso */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/* Me crea el punto (lat,long) en el formato soportado por google maps */
	private GeoPoint getPoint(double lat, double lon) {
		// GeoPoint takes integer microdegrees, for example 40.416775 becomes 40416775. The cast
		// truncates toward zero, so -3.7038019 becomes -3703801.
		return (new GeoPoint((int) (lat * 1000000), (int) (lon * 1000000)));
	}

}
