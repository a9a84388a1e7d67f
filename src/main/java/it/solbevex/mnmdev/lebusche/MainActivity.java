/*
 * Main menu screen that hides the action bar and attaches a click listener to each of five image
 * buttons. The play button reads the first row of the salvataggi table through mioDbHelper. If a
 * row exists, a dialog offers to load it: tapping the image starts Gioca with the four stored
 * values, and cancelling closes this menu and starts Gioca with no extras. With no row, Gioca
 * starts straight away. The other buttons open Impostazioni, Istruzioni or Traguardi, or show a
 * thank-you toast.
 */
package it.solbevex.mnmdev.lebusche;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity{

	public ImageView giocatore,impostazioni,istruzioni,traguardi,ringraziamenti; // gli attribuiamo un nome/etichetta
	final Context context = this; // informa sull'applicazione di provenienza delle risorse
	/**
	 * Stays null until onCreate builds it, so the play listener is only usable once onCreate has
	 * run.
	 */
	private mioDbHelper mMioDbHelper= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		mMioDbHelper= new mioDbHelper(getApplicationContext());
		
		final ActionBar actionBar=getActionBar(); // recupera l'action bar
        actionBar.hide();
		
		// Impostazioni subclasses this activity and calls super.onCreate, so this lookup also runs
		// for it against activity_main before it sets its own layout.
		addListenerOnTextView();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the options menu has no items.
		return true;
	}
	
	public void addListenerOnTextView(){
		giocatore = (ImageView) findViewById(R.id.gioca);
		impostazioni = (ImageView) findViewById(R.id.impostazioni);
		istruzioni = (ImageView) findViewById(R.id.istruzioni);
		traguardi = (ImageView) findViewById(R.id.traguardi);
		ringraziamenti = (ImageView) findViewById(R.id.ringraziamenti);
		
		
		
		// Provides a function that is executed every time the button is clicked
		giocatore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				SQLiteDatabase db = mMioDbHelper.getReadableDatabase();

				String sql= "SELECT player1,player2,player3,player4 FROM salvataggi";
				
				// Only the first row is read; each getInt index follows the column order in the
				// SELECT, so player1 is index 0.
				Cursor cursor = db.rawQuery(sql, null);
				boolean hasItem= false;
				int m1=0;
				int m2=0;
				int m3=0;
				int m4=0;
				
				if (cursor.moveToNext())	{
					hasItem=true;
					m1= cursor.getInt (0);
					m2= cursor.getInt (1);
					m3= cursor.getInt (2);
					m4= cursor.getInt (3);
				}
				cursor.close();
				// An empty table leaves hasItem false and all four values at 0, which leads to the
				// else branch.
				if (hasItem){
					final Dialog dialogCarica = new Dialog(context);
					dialogCarica.setContentView(R.layout.dialog_loading);
					dialogCarica.setTitle(R.string.avviso);
					
					TextView text = (TextView) dialogCarica.findViewById(R.id.hey);
					text.setText(R.string.caricamento);
					
					ImageView load = (ImageView) dialogCarica.findViewById(R.id.carica);
					
					// Copies are needed because m1..m4 are reassigned above, and the anonymous
					// listener below can only capture final locals.
					final int busche1=m1;
					final int busche2=m2;
					final int busche3=m3;
					final int busche4=m4;
					
					load.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							dialogCarica.dismiss();
							

							Intent Inizia = new Intent(MainActivity.this, Gioca.class);
							
							Inizia.putExtra("busche1", busche1);
							Inizia.putExtra("busche2", busche2);
							Inizia.putExtra("busche3", busche3);
							Inizia.putExtra("busche4", busche4);
							// A loaded game always restarts its count of games played at 0.
							Inizia.putExtra("partiteGiocate", 0);
							
							MainActivity.this.startActivity(Inizia);
						}
					});
					dialogCarica.show();
					
					dialogCarica.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						// Cancelling finishes the menu and starts Gioca without the saved values,
						// so it begins fresh.
						public void onCancel(DialogInterface dialog) {
							MainActivity.this.finish();
							Intent Inizia = new Intent(MainActivity.this, Gioca.class);
							MainActivity.this.startActivity(Inizia);
						}
					});
				}else {
					Intent Inizia = new Intent(MainActivity.this, Gioca.class);
					MainActivity.this.startActivity(Inizia);
				}
				
			}

		});
		
		impostazioni.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent Inizia = new Intent(MainActivity.this,Impostazioni.class );
					MainActivity.this.startActivity(Inizia);
				}
		});
		
		istruzioni.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent Inizia = new Intent(MainActivity.this, Istruzioni.class);
				MainActivity.this.startActivity(Inizia);
			}
	});
		
		traguardi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent Inizia = new Intent(MainActivity.this, Traguardi.class);
				MainActivity.this.startActivity(Inizia);
			}
	});
		ringraziamenti.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This local context hides the outer context field.
				Context context = getApplicationContext();
				CharSequence text = context.getText(R.string.ringraziamenti);
				int duration = Toast.LENGTH_SHORT;
		
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
	
			}
	});

		
}
}
