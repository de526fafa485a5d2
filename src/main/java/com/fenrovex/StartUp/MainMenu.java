package com.fenrovex.StartUp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Start menu. Three buttons open the DJ, composer and community screens. The credits panel and the
 * menu share one layout, and only one of them is visible at a time.
 */
public class MainMenu extends Activity {
	
	private ImageButton
		mGoDj,
		mGoComposition,
		mGoCommunity,
		creditbutton,
		creditback;
	
	private LinearLayout
		menuLayout,
		creditos,
		splash;
	
	private Activity mainActivity = this;

	// Creo el wakelock (necesario para bloquear la pantalla de entrar en el
	// modo
	// suspend)
	protected PowerManager.WakeLock mWakeLock;

	//metodo que crea la ventana principal donde nos muestra
	//el menu de opciones y los creditos
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Adquiero y definiciones previas (wakelock y eliminar el titulo)
		// para lograr que la pantalla
		// permanezca en estado activo
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A dim wake lock keeps the screen from turning off while this activity exists. It is
		// taken here and released only in onDestroy.
		this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"My Tag");
		this.mWakeLock.acquire();

		super.onCreate(savedInstanceState);

		// Borro la pestaña superior (Notificaciones y cosas de esas :-) )
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Borro la barra de titulo
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		// Seteo el layout que voy a utilizar
		setContentView(R.layout.menu);

		// Busco el objeto en base al id
		this.menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
		// seteo a visible		
		this.menuLayout.setVisibility(View.VISIBLE);

		// Credits start hidden. creditbutton and creditback swap the visibility of menuLayout and
		// creditos.
		this.creditos= (LinearLayout) findViewById(R.id.creditLayout);
		this.creditos.setVisibility(View.GONE);
		
		this.mGoDj = (ImageButton)findViewById(R.id.godj);
		this.mGoComposition = (ImageButton)findViewById(R.id.gocomposition);
		this.mGoCommunity = (ImageButton)findViewById(R.id.gocommunity);
		
		this.creditbutton = (ImageButton)findViewById(R.id.creditbutton);
		this.creditback = (ImageButton)findViewById(R.id.credits);
		
		
		
		
		
		this.mGoDj.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View view) {
			
				// mainActivity is used because inside the listener this refers to the listener,
				// not the activity.
				Intent myIntent = new Intent(mainActivity,DjIt.class);
				startActivity(myIntent);
				
				
			}
		});
		
		this.mGoComposition.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View view) {
			
				Intent myIntent = new Intent(mainActivity,Compositor.class);
				startActivity(myIntent);
				
				
			}
		});
		
		
		this.mGoCommunity.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View view) {
			
				Intent myIntent = new Intent(mainActivity,comunidad.class);
				startActivity(myIntent);
				
				
			}
		});
		
		
		
		
		this.creditbutton.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View view) {
			
				menuLayout.setVisibility(View.GONE);
				creditos.setVisibility(View.VISIBLE);
				
			}
		});
		
		
		
		this.creditback.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View view) {
			
				menuLayout.setVisibility(View.VISIBLE);
				creditos.setVisibility(View.GONE);
				
			}
		});
		
		
	}

	// liberar el wakelock
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the acquire in onCreate, so each instance holds the lock exactly once.
		this.mWakeLock.release();
	}
}
