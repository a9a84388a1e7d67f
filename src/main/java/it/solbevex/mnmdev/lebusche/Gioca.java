/*
 * Runs one hand of a four-seat card game, with the user at index 0 and three computer seats whose
 * cards come from a newGame rules object. onCreate deals through Partita, lays out the user's ten
 * card images and calls inizioGiro. From then on, onClick handles the user's turn and a delayed
 * callback in inizioGiro calls giocaCpuUno, giocaCpuDue or giocaCpuTre, each of which calls
 * inizioGiro again; contGiro and contTotale are the shared counters that pace the turns. After the
 * fortieth card, visualizzaDialog scores the hand, records results and achievements in SQLite
 * through mioDbHelper, and offers to continue, start over, save or quit.
 */
package it.solbevex.mnmdev.lebusche;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Implements View.OnClickListener so the ten card images of the user's hand can share the single
 * onClick below.
 */
public class Gioca extends MainActivity implements View.OnClickListener {

	/**
	 * User's hand. Slot k holds the card drawn in image view carta(k+1), and it is set to null
	 * once that card is played.
	 */
	public String[] mano = new String[10];
	/**
	 * manoG1 to manoG3 are filled in onCreate from the computer hands, in the order the rules
	 * object lists them.
	 */
	public String[] manoG1 = new String[10];
	public String[] manoG2 = new String[10];
	public String[] manoG3 = new String[10];
	/**
	 * img is a scratch reference used while laying out the hand. img1 to img10 are the ten
	 * clickable slots matching mano[0] to mano[9].
	 */
	public ImageView img, img1, img2, img3, img4, img5, img6, img7, img8, img9,
			img10;
	/**
	 * Centre image that shows the card the user has just played.
	 */
	public ImageView imgGioc;
	/**
	 * Each of these views shows the card its computer seat played in the current trick.
	 */
	public ImageView cpu1, cpu2, cpu3;
	/**
	 * Totals carried in from earlier hands. Note the offset: busche0 is read from extra "busche1",
	 * up to busche3 from "busche4".
	 */
	public int busche0 = 0;
	public int busche1 = 0;
	public int busche2 = 0;
	public int busche3 = 0;
	/**
	 * Starting seat for this hand. After the first hand it is rotated by one from the value passed
	 * in the intent.
	 */
	public int gIniziale = 0;
	/**
	 * Hands played in this game. It is incremented in onCreate and shown in the end-of-hand
	 * dialog.
	 */
	public int partiteGiocate = 0;
	/**
	 * 0 only on the first hand of a game. onCreate sets it to 1 and passes it on, so every later
	 * hand rotates the starting seat.
	 */
	public int primaPartita = 0;
	/**
	 * Difficulty read from shared preferences (default 1) and handed to newGame.
	 */
	public int level;
	final Context context = this; // serve p dialog
	public ImageView image; // oggetto per il dialog: contiene le carte del
							// mazzo per tipo
	public int carteGiocateUtente = 10;
	// db
	private mioDbHelper mMioDbHelper = null;
	// giro
	public int contGiro = 0, contTotale = 0;
	// reference al java delle regole
	private newGame Partita = null;
	// primo di mano
	public String cartaPrimoDiMano;
	// carte utente
	public int carteUtente = 10;
	// varie carte
	public List<String> manoGioc1;
	/**
	 * manoGioc1 to manoGioc3 and manoUtente are the four hand lists taken from Partita.carteInMano
	 * at indices 1, 2, 3 and 0.
	 */
	public List<String> manoGioc2;
	public List<String> manoGioc3;
	public List<String> manoUtente;
	/**
	 * Marker shown only when seat 3 starts the hand.
	 */
	public ImageView dealer;
	/**
	 * Every card image is sized to one seventh of the screen in each direction. For example,
	 * 1080x1920 pixels gives 154x274.
	 */
	public int screenDivision = 7;
	/**
	 * Seat avatars. onCreate swaps one of them to its dealer drawable according to the starting
	 * seat.
	 */
	public ImageView player1, player2, player3;

	/**
	 * These iterators are used only in onCreate, to walk the hand lists while copying them into
	 * the arrays.
	 */
	private Iterator<String> iteratorUtente;
	private Iterator<String> iteratorGioc1;
	private Iterator<String> iteratorGioc2;
	private Iterator<String> iteratorGioc3;

	/**
	 * Sets up one hand. It reads settings and intent extras, deals through newGame, decides the
	 * starting seat, fills and sizes the card images, wires the click listeners, and ends with
	 * inizioGiro. The extras must be read before the starting seat is fixed, because the rotation
	 * depends on pPartita and giocatore.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gioca_layout);
		// db
		mMioDbHelper = new mioDbHelper(getApplicationContext());
		// cancello salvataggi precedenti
		deleteSalvataggi();
		// shared preferences
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile", 0);
		// Defaults apply when the preferences were never written: level 1, game 0, and audio 0,
		// which means silent; only the value 1 plays the sound.
		level = prefs.getInt("livello", 1);
		int game = prefs.getInt("game", 0);
		int sound = prefs.getInt("audio", 0);
		if (sound == 1) {
			MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.all);
			mediaPlayer.start();
			// Released once the sound ends, since each hand creates a new player.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		}
		// inizializzo nuova partita
		Partita = new newGame(level, game);
		// nuovaPartita must run before carteInMano is read below, because it deals the four hands.
		Partita.nuovaPartita();
		// recupero mani dei tre cpu e utente
		manoUtente = Partita.carteInMano.elementAt(0);
		// Seat indices are 0 for the user and 1 to 3 for the computers. The same indices are used
		// by giocatore, punteggio, busche and buscheTotali.
		manoGioc1 = Partita.carteInMano.elementAt(1);
		manoGioc2 = Partita.carteInMano.elementAt(2);
		manoGioc3 = Partita.carteInMano.elementAt(3);
		// variabili
		String carta, carta1, carta2, carta3;
		// Indices into the ten-slot arrays. Each hand list is expected to hold at most ten cards.
		int i = 0;
		int i1 = 0;
		int i2 = 0;
		int i3 = 0;
		// recupero variabili passate tra activity
		Intent intent = getIntent();
		// Missing extras default to 0, which is what a fresh game gets.
		busche0 = intent.getIntExtra("busche1", 0);
		busche1 = intent.getIntExtra("busche2", 0);
		busche2 = intent.getIntExtra("busche3", 0);
		busche3 = intent.getIntExtra("busche4", 0);
		primaPartita = intent.getIntExtra("pPartita", 0);
		partiteGiocate = intent.getIntExtra("partiteGiocate", 0);
		// Incremented on every creation. Start-over passes 0, so the first hand of a new game
		// shows 1.
		partiteGiocate++;
		gIniziale = intent.getIntExtra("giocatore", 0);
		System.out.println("partita numero " + primaPartita
				+ " giocatore iniziale : " + gIniziale + " : "
				+ Partita.giocatoreIniziale);
		// controllo se non è la prima partita, altrimenti recupero giocatore
		// iniziale
		if (primaPartita == 0) {
			// On the first hand the rules object's own choice of starting seat is kept. Later
			// hands move it on by one, wrapping at 4; for example, a passed seat of 3 becomes 4 %
			// 4 = 0.
			gIniziale = Partita.giocatoreIniziale;
		} else {
			// Both giocatoreIniziale and giocatore are overwritten, so that the seat whose turn
			// comes first matches the rotated starting seat.
			gIniziale++;
			gIniziale = (gIniziale % 4);
			Partita.giocatoreIniziale = gIniziale;
			Partita.giocatore = gIniziale;
		}
		// Set before it is passed on by the continue button, so the next hand takes the rotation
		// branch.
		primaPartita = 1;
		player1 = (ImageView) findViewById(R.id.player1);
		player2 = (ImageView) findViewById(R.id.player2);
		player3 = (ImageView) findViewById(R.id.player3);
		dealer = (ImageView) findViewById(R.id.dealer);
		// Mapping of starting seat to marker: 0 marks player3, 1 marks player1, 2 marks player2,
		// and 3 shows the separate dealer view.
		if (Partita.giocatoreIniziale == 0)
			player3.setImageResource(R.drawable.cpu3_dealer);
		if (Partita.giocatoreIniziale == 1)
			player1.setImageResource(R.drawable.cpu1_dealer);
		if (Partita.giocatoreIniziale == 2)
			player2.setImageResource(R.drawable.cpu2_dealer);
		if (Partita.giocatoreIniziale == 3)
			dealer.setVisibility(View.VISIBLE);

		System.out.println(" giocatore iniziale : " + gIniziale + " : "
				+ Partita.giocatoreIniziale);
		// carta giocata
		imgGioc = (ImageView) findViewById(R.id.cartagiocata);
		// This params object p is later assigned to cpu1, cpu2 and cpu3 too, so all four table
		// images share one object. Every resize writes the same width and height into it.
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) imgGioc
				.getLayoutParams();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// Width and height scale separately with the screen, so the card's aspect ratio follows
		// the screen's.
		p.width = width / screenDivision;
		p.height = height / screenDivision;
		imgGioc.setLayoutParams(p);

		// copio le mani dei cpu negli array

		iteratorGioc1 = manoGioc1.iterator();
		// Copies each computer hand into its array in list order.
		while (iteratorGioc1.hasNext()) {
			carta1 = iteratorGioc1.next();
			manoG1[i1] = carta1;
			i1++;
		}

		iteratorGioc2 = manoGioc2.iterator();
		while (iteratorGioc2.hasNext()) {
			carta2 = iteratorGioc2.next();
			manoG2[i2] = carta2;
			i2++;
		}

		iteratorGioc3 = manoGioc3.iterator();
		while (iteratorGioc3.hasNext()) {
			carta3 = iteratorGioc3.next();
			manoG3[i3] = carta3;
			i3++;
		}
		// mano utente
		iteratorUtente = manoUtente.iterator();
		// Debug print of the dealt hand.
		System.out.println(Arrays.toString(manoUtente.toArray()));
		while (iteratorUtente.hasNext()) {
			carta = iteratorUtente.next();
			mano[i] = carta;
			i++;
			// i is incremented before the lookup, so the first card (i == 1) goes to carta1 while
			// being stored in mano[0].
			if (i == 1)
				img = (ImageView) findViewById(R.id.carta1);
			if (i == 2)
				img = (ImageView) findViewById(R.id.carta2);
			if (i == 3)
				img = (ImageView) findViewById(R.id.carta3);
			if (i == 4)
				img = (ImageView) findViewById(R.id.carta4);
			if (i == 5)
				img = (ImageView) findViewById(R.id.carta5);
			if (i == 6)
				img = (ImageView) findViewById(R.id.carta6);
			if (i == 7)
				img = (ImageView) findViewById(R.id.carta7);
			if (i == 8)
				img = (ImageView) findViewById(R.id.carta8);
			if (i == 9)
				img = (ImageView) findViewById(R.id.carta9);
			if (i == 10)
				img = (ImageView) findViewById(R.id.carta10);
			// The card string is used directly as a drawable resource name. getIdentifier returns
			// 0 when no drawable has that name.
			img.setImageResource(getResources().getIdentifier(carta,
					"drawable", getPackageName()));
			LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) img
					.getLayoutParams();
			// calcolo dimensioni schermo
			DisplayMetrics displayMetrics1 = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);
			int width1 = displayMetrics1.widthPixels;
			int height1 = displayMetrics1.heightPixels;
			p1.width = width1 / screenDivision;
			p1.height = height1 / screenDivision;
			img.setLayoutParams(p1);

		}
		// Listeners are attached to all ten slots, whatever the hand size. onClick later tells
		// them apart by view id.
		img1 = (ImageView) findViewById(R.id.carta1);
		img1.setOnClickListener(this);
		img2 = (ImageView) findViewById(R.id.carta2);
		img2.setOnClickListener(this);
		img3 = (ImageView) findViewById(R.id.carta3);
		img3.setOnClickListener(this);
		img4 = (ImageView) findViewById(R.id.carta4);
		img4.setOnClickListener(this);
		img5 = (ImageView) findViewById(R.id.carta5);
		img5.setOnClickListener(this);
		img6 = (ImageView) findViewById(R.id.carta6);
		img6.setOnClickListener(this);
		img7 = (ImageView) findViewById(R.id.carta7);
		img7.setOnClickListener(this);
		img8 = (ImageView) findViewById(R.id.carta8);
		img8.setOnClickListener(this);
		img9 = (ImageView) findViewById(R.id.carta9);
		img9.setOnClickListener(this);
		img10 = (ImageView) findViewById(R.id.carta10);
		img10.setOnClickListener(this);
		// Views showing the computers' played cards. They stay hidden until a computer plays.
		cpu1 = (ImageView) findViewById(R.id.giocatore1);
		cpu2 = (ImageView) findViewById(R.id.giocatore2);
		cpu3 = (ImageView) findViewById(R.id.giocatore3);
		// Tapping the "tu" label opens a dialog listing the cards in mazzo1, shown in up to 40
		// image slots m1 to m40.
		TextView mazzoG = (TextView) findViewById(R.id.tu);
		mazzoG.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.dialog_mazzo);
				dialog.setTitle(R.string.mazzo);
				String carta;
				// Slots m37 to m40, for a pile of all ten tricks, have no constant in R and are
				// found by name.
				for (int i = 0; i < Partita.mazzo1.size(); i++) {
					carta = Partita.mazzo1.get(i);
					System.out.println("Mazzo non vuoto, contiene carta: "
							+ carta);
					// Card index i fills slot m(i+1); for example, i = 0 goes to m1 and i = 35 to
					// m36.
					if (i == 0) {
						image = (ImageView) dialog.findViewById(R.id.m1);
						System.out.println("Prima carta: " + image);
					}
					if (i == 1)
						image = (ImageView) dialog.findViewById(R.id.m2);
					if (i == 2)
						image = (ImageView) dialog.findViewById(R.id.m3);
					if (i == 3)
						image = (ImageView) dialog.findViewById(R.id.m4);
					if (i == 4)
						image = (ImageView) dialog.findViewById(R.id.m5);
					if (i == 5)
						image = (ImageView) dialog.findViewById(R.id.m6);
					if (i == 6)
						image = (ImageView) dialog.findViewById(R.id.m7);
					if (i == 7)
						image = (ImageView) dialog.findViewById(R.id.m8);
					if (i == 8)
						image = (ImageView) dialog.findViewById(R.id.m9);
					if (i == 9)
						image = (ImageView) dialog.findViewById(R.id.m10);
					if (i == 10)
						image = (ImageView) dialog.findViewById(R.id.m11);
					if (i == 11)
						image = (ImageView) dialog.findViewById(R.id.m12);
					if (i == 12)
						image = (ImageView) dialog.findViewById(R.id.m13);
					if (i == 13)
						image = (ImageView) dialog.findViewById(R.id.m14);
					if (i == 14)
						image = (ImageView) dialog.findViewById(R.id.m15);
					if (i == 15)
						image = (ImageView) dialog.findViewById(R.id.m16);
					if (i == 16)
						image = (ImageView) dialog.findViewById(R.id.m17);
					if (i == 17)
						image = (ImageView) dialog.findViewById(R.id.m18);
					if (i == 18)
						image = (ImageView) dialog.findViewById(R.id.m19);
					if (i == 19)
						image = (ImageView) dialog.findViewById(R.id.m20);
					if (i == 20)
						image = (ImageView) dialog.findViewById(R.id.m21);
					if (i == 21)
						image = (ImageView) dialog.findViewById(R.id.m22);
					if (i == 22)
						image = (ImageView) dialog.findViewById(R.id.m23);
					if (i == 23)
						image = (ImageView) dialog.findViewById(R.id.m24);
					if (i == 24)
						image = (ImageView) dialog.findViewById(R.id.m25);
					if (i == 25)
						image = (ImageView) dialog.findViewById(R.id.m26);
					if (i == 26)
						image = (ImageView) dialog.findViewById(R.id.m27);
					if (i == 27)
						image = (ImageView) dialog.findViewById(R.id.m28);
					if (i == 28)
						image = (ImageView) dialog.findViewById(R.id.m29);
					if (i == 29)
						image = (ImageView) dialog.findViewById(R.id.m30);
					if (i == 30)
						image = (ImageView) dialog.findViewById(R.id.m31);
					if (i == 31)
						image = (ImageView) dialog.findViewById(R.id.m32);
					if (i == 32)
						image = (ImageView) dialog.findViewById(R.id.m33);
					if (i == 33)
						image = (ImageView) dialog.findViewById(R.id.m34);
					if (i == 34)
						image = (ImageView) dialog.findViewById(R.id.m35);
					if (i == 35)
						image = (ImageView) dialog.findViewById(R.id.m36);
					// For example, i = 36 looks up "m37". If the layout has no view with that
					// name, the lookup gives no view and the card is skipped at the check below.
					if (i > 35)
						image = (ImageView) dialog.findViewById(getResources().getIdentifier(
								"m" + (i + 1), "id", getPackageName()));
					// image is a field, so it keeps the last view found. The null check skips a
					// slot the layout does not provide.
					if (image != null) {

						image.setImageResource(getResources().getIdentifier(
								carta, "drawable", getPackageName()));
						LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) image
								.getLayoutParams();
						// calcolo dimensioni schermo
						DisplayMetrics displayMetrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(
								displayMetrics);
						int width = displayMetrics.widthPixels;
						int height = displayMetrics.heightPixels;
						p.width = width / screenDivision;
						p.height = height / screenDivision;
						image.setLayoutParams(p);
					}
				}
				dialog.show();
			}
		});
		// rendo stesso p di im1-10
		p.width = width / screenDivision;
		p.height = height / screenDivision;
		cpu1.setLayoutParams(p);
		cpu2.setLayoutParams(p);
		cpu3.setLayoutParams(p);
		// inizio gioco se è il primo giocatore, o aspetto altrimenti
		inizioGiro();
	}

	/**
	 * Back opens a confirmation dialog instead of closing the activity. Returning true consumes
	 * the key; only the esci image calls finish. Every other key goes to the parent's handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.dialog_uscita);
			dialog.setTitle(R.string.attenzione);
			TextView t = (TextView) dialog.findViewById(R.id.avvertenza);
			t.setText(R.string.attenzione1);
			ImageView esci = (ImageView) dialog.findViewById(R.id.esci);
			esci.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
			handle = true;
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	/**
	 * Handles a tap on one of the ten hand images. Nothing happens unless Partita.giocatore is 0,
	 * meaning it is the user's turn. A card is played only if Partita.mano accepts it with a
	 * non-null result. The ten branches repeat the same steps for slots 0 to 9.
	 */
	public void onClick(View v) {
		if (Partita.giocatore == 0) {
			// Slot 0 branch. The same pattern follows for each slot: after a card is accepted,
			// Partita decides who takes the trick, the card moves to the centre image, the slot is
			// emptied and hidden, the counters advance, and inizioGiro hands over to the next
			// seat.
			if (v.getId() == img1.getId()) {
				if (Partita.mano(mano[0]) != null) {
					Partita.giocatoreChesiAggiudicaLaMano();
					imgGioc = (ImageView) findViewById(R.id.cartagiocata);
					imgGioc.setImageResource(getResources().getIdentifier(
							mano[0], "drawable", getPackageName()));
					imgGioc.setVisibility(View.VISIBLE);
					// Clearing the slot lets oscuraCarte and later checks see that this card has
					// left the hand.
					mano[0] = null;
					img1.setVisibility(View.INVISIBLE);
					img1.setImageDrawable(null);
					contTotale++;
					// contGiro counts cards of the current trick from 1 to 4. When it is already
					// 4, this card is counted as the first of a new trick.
					if (contGiro == 4)
						contGiro = 1;
					else
						contGiro++;
					// carteUtente is the number of cards the user still holds. oscuraCarte
					// compares its dimmed count against it.
					carteUtente--;
					System.out.println("Giocatore 1 ha giocato");
					inizioGiro();
				}
			} else if (v.getId() == img2.getId()) {
				if (Partita.mano(mano[1]) != null) {
					Partita.giocatoreChesiAggiudicaLaMano();
					imgGioc = (ImageView) findViewById(R.id.cartagiocata);
					imgGioc.setImageResource(getResources().getIdentifier(
							mano[1], "drawable", getPackageName()));
					imgGioc.setVisibility(View.VISIBLE);
					mano[1] = null;
					img2.setVisibility(View.INVISIBLE);
					img2.setImageDrawable(null);
					contTotale++;
					carteUtente--;
					if (contGiro == 4)
						contGiro = 1;
					else
						contGiro++;
					System.out.println("Giocatore 1 ha giocato");
					inizioGiro();
				}
			} else if (v.getId() == img3.getId()) {
				if (Partita.mano(mano[2]) != null) {
					Partita.giocatoreChesiAggiudicaLaMano();
					imgGioc = (ImageView) findViewById(R.id.cartagiocata);
					imgGioc.setImageResource(getResources().getIdentifier(
							mano[2], "drawable", getPackageName()));
					imgGioc.setVisibility(View.VISIBLE);
					mano[2] = null;
					img3.setImageDrawable(null);
					img3.setVisibility(View.INVISIBLE);
					contTotale++;
					carteUtente--;
					if (contGiro == 4)
						contGiro = 1;
					else
						contGiro++;
					System.out.println("Giocatore 1 ha giocato");
					inizioGiro();
				}
			} else if (v.getId() == img4.getId()) {
				if (Partita.mano(mano[3]) != null) {
					Partita.giocatoreChesiAggiudicaLaMano();
					imgGioc = (ImageView) findViewById(R.id.cartagiocata);
					imgGioc.setImageResource(getResources().getIdentifier(
							mano[3], "drawable", getPackageName()));
					imgGioc.setVisibility(View.VISIBLE);
					mano[3] = null;
					img4.setImageDrawable(null);
					img4.setVisibility(View.INVISIBLE);
					contTotale++;
					carteUtente--;
					if (contGiro == 4)
						contGiro = 1;
					else
						contGiro++;
					System.out.println("Giocatore 1 ha giocato");
					inizioGiro();
				}
			} else if (v.getId() == img5.getId()) {
				if (Partita.mano(mano[4]) != null) {
					Partita.giocatoreChesiAggiudicaLaMano();
					imgGioc = (ImageView) findViewById(R.id.cartagiocata);
					imgGioc.setImageResource(getResources().getIdentifier(
							mano[4], "drawable", getPackageName()));
					imgGioc.setVisibility(View.VISIBLE);
					mano[4] = null;
					img5.setImageDrawable(null);
					img5.setVisibility(View.INVISIBLE);
					contTotale++;
					carteUtente--;
					if (contGiro == 4)
						contGiro = 1;
					else
						contGiro++;
					System.out.println("Giocatore 1 ha giocato");
					inizioGiro();
				}
			} else if (v.getId() == img6.getId()) {
				if (Partita.mano(mano[5]) != null) {
					Partita.giocatoreChesiAggiudicaLaMano();
					imgGioc = (ImageView) findViewById(R.id.cartagiocata);
					imgGioc.setImageResource(getResources().getIdentifier(
							mano[5], "drawable", getPackageName()));
					imgGioc.setVisibility(View.VISIBLE);
					mano[5] = null;
					img6.setImageDrawable(null);
					img6.setVisibility(View.INVISIBLE);
					contTotale++;
					if (contGiro == 4)
						contGiro = 1;
					else
						contGiro++;
					carteUtente--;
					System.out.println("Giocatore 1 ha giocato");
					inizioGiro();
				}
			} else if (v.getId() == img7.getId()) {
				if (Partita.mano(mano[6]) != null) {
					Partita.giocatoreChesiAggiudicaLaMano();
					imgGioc = (ImageView) findViewById(R.id.cartagiocata);
					imgGioc.setImageResource(getResources().getIdentifier(
							mano[6], "drawable", getPackageName()));
					imgGioc.setVisibility(View.VISIBLE);
					mano[6] = null;
					img7.setVisibility(View.INVISIBLE);
					img7.setImageDrawable(null);
					contTotale++;
					carteUtente--;
					if (contGiro == 4)
						contGiro = 1;
					else
						contGiro++;
					System.out.println("Giocatore 1 ha giocato");
					inizioGiro();
				}
			} else if (v.getId() == img8.getId()) {
				if (Partita.mano(mano[7]) != null) {
					Partita.giocatoreChesiAggiudicaLaMano();
					imgGioc = (ImageView) findViewById(R.id.cartagiocata);
					imgGioc.setImageResource(getResources().getIdentifier(
							mano[7], "drawable", getPackageName()));
					imgGioc.setVisibility(View.VISIBLE);
					mano[7] = null;
					img8.setImageDrawable(null);
					img8.setVisibility(View.INVISIBLE);
					contTotale++;
					carteUtente--;
					if (contGiro == 4)
						contGiro = 1;
					else
						contGiro++;
					System.out.println("Giocatore 1 ha giocato");
					inizioGiro();
				}
			} else if (v.getId() == img9.getId()) {
				if (Partita.mano(mano[8]) != null) {
					Partita.giocatoreChesiAggiudicaLaMano();
					imgGioc = (ImageView) findViewById(R.id.cartagiocata);
					imgGioc.setImageResource(getResources().getIdentifier(
							mano[8], "drawable", getPackageName()));
					imgGioc.setVisibility(View.VISIBLE);
					mano[8] = null;
					img9.setImageDrawable(null);
					img9.setVisibility(View.INVISIBLE);
					contTotale++;
					carteUtente--;
					if (contGiro == 4)
						contGiro = 1;
					else
						contGiro++;
					System.out.println("Giocatore 1 ha giocato");
					inizioGiro();
				}
			} else if (v.getId() == img10.getId()) {
				if (Partita.mano(mano[9]) != null) {
					Partita.giocatoreChesiAggiudicaLaMano();
					imgGioc = (ImageView) findViewById(R.id.cartagiocata);
					imgGioc.setImageResource(getResources().getIdentifier(
							mano[9], "drawable", getPackageName()));
					imgGioc.setVisibility(View.VISIBLE);
					mano[9] = null;
					img10.setImageDrawable(null);
					img10.setVisibility(View.INVISIBLE);
					contTotale++;
					carteUtente--;
					if (contGiro == 4)
						contGiro = 1;
					else
						contGiro++;
					System.out.println("Giocatore 1 ha giocato");
					inizioGiro();
				}
			}
			// imposto le dimensioni della carta giocata
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) imgGioc
					.getLayoutParams();
			p.width = width / screenDivision;
			p.height = height / screenDivision;
			imgGioc.setLayoutParams(p);
		}
	}

	/**
	 * Advances play after every card and once from onCreate. While the game has not ended, it
	 * clears the trick counter when a trick is full and schedules the next computer turn after 1.3
	 * s. When Partita.giocatore is 0 the scheduled callback does nothing, and play waits for
	 * onClick. At 40 cards it opens the end-of-hand dialog.
	 */
	public void inizioGiro() {
		// se la partita è finita termina il giro
		if (!Partita.gameEnded) {
			// se si è arrivati a 4 carte ricomincia il giro
			if (contGiro == 4) {
				// Resetting to 0 here means the next computer play, which increments first, counts
				// as card 1 and sets the lead card. pulisci also removes any dimming left from the
				// last trick.
				contGiro = 0;
				pulisci();
			}
			// dopo un ritardo di 1,3 secondi, scelgo il cpu giocatore
			Handler handlerPrima = new Handler();
			// The Handler is created on the UI thread, so the callback runs there and may update
			// views. The delay keeps a finished trick visible before the table is cleared.
			handlerPrima.postDelayed(new Runnable() {
				public void run() {
					// contTotale % 4 == 0 holds at the start of the hand and after every fourth
					// card. For example, at 8 the two finished tricks have left the table, so all
					// played-card images are hidden before the next card appears.
					if (contTotale % 4 == 0) {
						System.out.println("Nuova mano!");
						cpu2.setVisibility(View.INVISIBLE);
						cpu3.setVisibility(View.INVISIBLE);
						cpu1.setVisibility(View.INVISIBLE);
						imgGioc.setVisibility(View.INVISIBLE);
					}
					// gioca il cpu di turno
					if (Partita.giocatore == 1)
						giocaCpuTre();
					else if (Partita.giocatore == 2)
						giocaCpuUno();
					else if (Partita.giocatore == 3)
						giocaCpuDue();
				}
			}, 1300);
		}
		// 40 is four seats times ten cards. This check sits outside the gameEnded test;
		// visualizzaDialog does its own check of gameEnded after a 500 ms delay.
		if (contTotale == 40) {
			visualizzaDialog();
		}
	}

	/**
	 * Restores full opacity on all ten hand slots, undoing the dimming applied by oscuraCarte.
	 */
	public void pulisci() {
		System.out.println("pulisco");
		img1.setAlpha(1.0f);
		img2.setAlpha(1.0f);
		img3.setAlpha(1.0f);
		img4.setAlpha(1.0f);
		img5.setAlpha(1.0f);
		img6.setAlpha(1.0f);
		img7.setAlpha(1.0f);
		img8.setAlpha(1.0f);
		img9.setAlpha(1.0f);
		img10.setAlpha(1.0f);
	}

	/**
	 * After a 500 ms delay, and only if Partita reports gameEnded, it totals the hand. If the
	 * whole game is over, it stores the result and unlocks achievements. It then unlocks the
	 * per-hand achievements and shows the score dialog, whose buttons start over, continue with
	 * carried totals, or save and close.
	 */
	public void visualizzaDialog() {
		Handler handlerPrima = new Handler();
		handlerPrima.postDelayed(new Runnable() {
			public void run() {
				System.out.println("Partita terminata: "
						+ Partita.entireGameEnded);
				int[] risultati;
				// faccio conteggio finale e visualizzo il dialog finale
				if (Partita.gameEnded) {
					// The carried totals are written into Partita before assegnoBusche runs, so
					// the rules object starts from the totals of earlier hands.
					Partita.buscheTotali[0] = busche0;
					Partita.buscheTotali[1] = busche1;
					Partita.buscheTotali[2] = busche2;
					Partita.buscheTotali[3] = busche3;
					Partita.assegnoBusche();
					// registro la partita nel database e controllo i traguardi
					// da sbloccare
					if (Partita.entireGameEnded) {
						// A game row is inserted before the counts below are read, so the new game
						// is already included in conteggio and vittorie.
						if (Partita.vincitaUtente) {
							queryInserimento(Partita.buscheTotali[0], 1);
						} else
							queryInserimento(Partita.buscheTotali[0], 0);
						System.out.println("esecuzione query");
						// The thresholds use exact equality. For example, the tenth win makes
						// queryWin return 10 right after its row is inserted; at 11 the apprentice
						// check no longer fires. Each queryLett check stops an unlocked
						// achievement from notifying again.
						int conteggio = queryCount();
						int vittorie = queryWin();
						// achievementControl returns flags: index 2 is used for the campione
						// achievement here, and indices 0 and 1 for cappotto and schiappa below.
						risultati = Partita.achievementControl();
						/*
						 * Traguardo esploratore: giocare la prima partita
						 * Traguardo apprendista: ottenere 10 vittorie
						 * Traguardo maestro: ottenere 50 vittorie
						 * Traguardo gran visir: ottenere 100 vittorie
						 */

						if ((conteggio == 1) && !queryLettEsplo()) {
							// The database row is updated before the notification, so the unlock
							// is recorded even if showing the notification fails.
							queryModificaEsplora();
							// Each achievement uses its own notification id, from 1 to 7, so the
							// unlocks do not replace one another in the status bar.
							NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
									Gioca.this);
							String nomeTraguardo = getResources().getString(R.string.esploratore1);
							String testoSbloccato = getResources().getString(R.string.sbloccato);
							notificationBuilder.setContentTitle(nomeTraguardo+testoSbloccato);
							notificationBuilder.setContentText(getResources().getString(
									R.string.msg_esploratore));
							notificationBuilder.setTicker(getResources().getString(R.string.traguardo_s));
							notificationBuilder.setSmallIcon(R.drawable.binocolo1);
	                        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
							mNotificationManager.notify(1,notificationBuilder.build());
						}
						// Apprentice achievement: unlocked at exactly ten recorded wins.
						if ((vittorie == 10) && !queryLettApprentice()) {
							queryModificaApprendista();
							NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
									Gioca.this);
							String nomeTraguardo = getResources().getString(R.string.apprendista1);
							String testoSbloccato = getResources().getString(R.string.sbloccato);
							notificationBuilder.setContentTitle(nomeTraguardo+testoSbloccato);
							notificationBuilder.setContentText(getResources().getString(
									R.string.msg_apprendista));
							notificationBuilder.setTicker(getResources().getString(R.string.traguardo_s));
							notificationBuilder.setSmallIcon(R.drawable.scopa1);
	                        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
							mNotificationManager.notify(2,notificationBuilder.build());
						}
						// Master achievement: unlocked at exactly fifty recorded wins.
						if ((vittorie == 50) && !queryLettMaster()) {
							queryModificaMaestro();
							NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
									Gioca.this);
							String nomeTraguardo = getResources().getString(R.string.maestro1);
							String testoSbloccato = getResources().getString(R.string.sbloccato);
							notificationBuilder.setContentTitle(nomeTraguardo+testoSbloccato);
							notificationBuilder.setContentText(getResources().getString(
									R.string.msg_maestro));
							notificationBuilder.setTicker(getResources().getString(R.string.traguardo_s));
							notificationBuilder.setSmallIcon(R.drawable.cappello1);
	                        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
							mNotificationManager.notify(3,notificationBuilder.build());
						}
						// Grand-vizier achievement: unlocked at exactly one hundred recorded wins.
						if ((vittorie == 100) && !queryLettVisir()) {
							queryModificaGranvisir();
							NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
									Gioca.this);
							String nomeTraguardo = getResources().getString(R.string.gran_visir1);
							String testoSbloccato = getResources().getString(R.string.sbloccato);
							notificationBuilder.setContentTitle(nomeTraguardo+testoSbloccato);
							notificationBuilder.setContentText(getResources().getString(
									R.string.msg_granvisir));
							notificationBuilder.setTicker(getResources().getString(R.string.traguardo_s));
							notificationBuilder.setSmallIcon(R.drawable.granvisir1);
	                        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
							mNotificationManager.notify(4,notificationBuilder.build());
						}
						// Champion achievement, taken from flag index 2 of achievementControl.
						if ((risultati[2] == 1) && !queryLettCampione()) {
							queryModificaCampione();
							NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
									Gioca.this);
							String nomeTraguardo = getResources().getString(R.string.campione1);
							String testoSbloccato = getResources().getString(R.string.sbloccato);
							notificationBuilder.setContentTitle(nomeTraguardo+testoSbloccato);
							notificationBuilder.setContentText(getResources().getString(
									R.string.msg_campione));
							notificationBuilder.setTicker(getResources().getString(R.string.traguardo_s));
							notificationBuilder.setWhen(System.currentTimeMillis());
							notificationBuilder.setSmallIcon(R.drawable.campione2);
	                        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
							mNotificationManager.notify(5,notificationBuilder.build());
						}
					}
					// traguardi parziali
					risultati = Partita.achievementControl();
					// controllo traguardo Cappotto se vero lo segna nel DB
					if ((risultati[0] == 1) && !queryLettCap()) {
						// Cappotto is checked after every finished hand, not only at the end of
						// the whole game, because achievementControl is called again outside the
						// entireGameEnded branch.
						queryModificaCappotto();
						NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
								Gioca.this);
						String nomeTraguardo = getResources().getString(R.string.cappotto1);
						String testoSbloccato = getResources().getString(R.string.sbloccato);
						notificationBuilder.setContentTitle(nomeTraguardo+testoSbloccato);
						notificationBuilder.setContentText(getResources().getString(R.string.msg_cappotto));
						notificationBuilder.setTicker(getResources().getString(R.string.traguardo_s));
						notificationBuilder.setWhen(System.currentTimeMillis());
						notificationBuilder.setSmallIcon(R.drawable.cappotto2);
                        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
						mNotificationManager.notify(6,notificationBuilder.build());
					}
					// traguardo schiappa
					if ((risultati[1] == 1) && !queryLettSchiap()) {
						// Schiappa uses flag index 1 and is likewise checked after every hand.
						queryModificaSchiappa();
						NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
								Gioca.this);
						String nomeTraguardo = getResources().getString(R.string.schiappa1);
						String testoSbloccato = getResources().getString(R.string.sbloccato);
						notificationBuilder.setContentTitle(nomeTraguardo+testoSbloccato);
						notificationBuilder.setContentText(getResources().getString(R.string.msg_schiappa));
						notificationBuilder.setTicker(getResources().getString(R.string.traguardo_s));
						notificationBuilder.setWhen(System.currentTimeMillis());
						notificationBuilder.setSmallIcon(R.drawable.schiappa2);
                        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
						mNotificationManager.notify(7,notificationBuilder.build());
					}
					// visualizza dialog alla fine partita con vari punteggi
					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.dialog_punti);
					dialog.setTitle(R.string.riepilogo);
					// The header joins three localised strings with the number of hands played.
					TextView testo0 = (TextView) dialog.findViewById(R.id.text0);
					String riepilogo1 = getResources().getString(R.string.riepilogo1);
					String riepilogo2 = getResources().getString(R.string.riepilogo2);
					String riepilogo3 = getResources().getString(R.string.riepilogo3);
					testo0.setText("\n\n" + riepilogo1 + "\n\n" + riepilogo2+partiteGiocate+"\n\n"+
							riepilogo3);
					String tu = getResources().getString(R.string.tu);
					TextView testo = (TextView) dialog.findViewById(R.id.text1);
					testo.setText(tu + "\n\n"
							+ Partita.punteggio[0] + "\n\n"
							+ Partita.busche[0] + "\n\n"
							+ Partita.buscheTotali[0]);
					TextView testo2 = (TextView) dialog.findViewById(R.id.text2);
					testo2.setText("Alex" + "  " + "\n\n"
							+ Partita.punteggio[2] + "\n\n"
							+ Partita.busche[2] + "\n\n"
							+ Partita.buscheTotali[2]);
					TextView testo3 = (TextView) dialog.findViewById(R.id.text3);
					testo3.setText("Alice" + "  " + "\n\n"
							+ Partita.punteggio[3] + "\n\n"
							+ Partita.busche[3] + "\n\n"
							+ Partita.buscheTotali[3]);
					TextView testo4 = (TextView) dialog.findViewById(R.id.text4);
					testo4.setText("Paolo" + "  " + "\n\n"
							+ Partita.punteggio[1] + "\n\n"
							+ Partita.busche[1] + "\n\n"
							+ Partita.buscheTotali[1]);
					// Icons
					ImageView dialogNuova = (ImageView) dialog.findViewById(R.id.dialogNuova);
					ImageView dialogButton = (ImageView) dialog.findViewById(R.id.dialogContinua);
					ImageView dialogSalva = (ImageView) dialog.findViewById(R.id.dialogSalva);
					// At game end the continue image only shows the outcome, trophy or game-over,
					// because its listener is attached only while the game goes on, and save is
					// hidden. Mid-game, the start-over image is hidden instead.
					if (Partita.entireGameEnded) {
						if (Partita.vincitaUtente)
							dialogButton.setImageResource(R.drawable.coppa);
						else
							dialogButton.setImageResource(R.drawable.game_over);
						dialogSalva.setImageDrawable(null);
						dialogSalva.setVisibility(View.INVISIBLE);
					} else {
						dialogNuova.setImageDrawable(null);
						dialogNuova.setVisibility(View.INVISIBLE);
						dialogButton.setVisibility(View.VISIBLE);
					}
					// Listener dialog
					dialogNuova.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							finish();
							Intent Inizia = getIntent();
							Inizia.putExtra("busche1", 0);
							Inizia.putExtra("busche2", 0);
							Inizia.putExtra("busche3", 0);
							Inizia.putExtra("busche4", 0);
							Inizia.putExtra("partiteGiocate", 0);
							startActivity(Inizia);
							System.out.println("nuova!");
						}
					});
					// Save: writes the four totals into salvataggi and closes. onCreate deletes
					// every salvataggi row, so a saved row lasts only until the next Gioca
					// activity is created.
					dialogSalva.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							queryInsBusche();
							dialog.dismiss();
							finish();
							System.out.println("salvataggio e chiusura activity gioca!");
						}
					});
					// Continue: restarts the activity for the next hand, carrying the totals, this
					// hand's starting seat, primaPartita (now 1) and the hand count. onCreate then
					// rotates the starting seat.
					if (!Partita.entireGameEnded) {
						dialogButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								finish();
								Intent Inizia = getIntent();
								// passaggio busche da finale a
								// iniziale busche1
								Inizia.putExtra("busche1", Partita.buscheTotali[0]);
								Inizia.putExtra("busche2", Partita.buscheTotali[1]);
								Inizia.putExtra("busche3", Partita.buscheTotali[2]);
								Inizia.putExtra("busche4", Partita.buscheTotali[3]);
								Inizia.putExtra("giocatore", Partita.giocatoreIniziale);
								Inizia.putExtra("pPartita", primaPartita);
								Inizia.putExtra("partiteGiocate", partiteGiocate);
								startActivity(Inizia);
							}
						});
					}
					dialog.show();
					// Dismissing the dialog with back or an outside tap closes the activity rather
					// than leaving a finished hand on screen.
					dialog.setOnCancelListener(new Dialog.OnCancelListener() {
						public void onCancel(DialogInterface arg0) {
							finish();
						}
					});
				}
			}
		}, 500);
	}

	/**
	 * Plays one card for the seat shown in cpu1; inizioGiro calls it when Partita.giocatore is 2.
	 * The counters are incremented before the card is chosen, so contGiro == 1 marks this seat as
	 * leading the trick. Partita.mano(null) lets the rules object pick the card. The method then
	 * calls inizioGiro to keep the turn chain going.
	 */
	public void giocaCpuUno() {
		// giocatore cpu 1
		if (!Partita.gameEnded) {
			String cartaCpu1;
			contGiro++;
			contTotale++;
			// This is called before giocatoreChesiAggiudicaLaMano, the same order that onClick
			// uses for the user's card.
			cartaCpu1 = Partita.mano(null);
			Partita.giocatoreChesiAggiudicaLaMano();
			// Only a computer lead sets cartaPrimoDiMano and dims the user's off-suit cards;
			// onClick never calls oscuraCarte.
			if (contGiro == 1) {
				cartaPrimoDiMano = cartaCpu1;
				oscuraCarte();
			}
			cpu1.setImageResource(getResources().getIdentifier(cartaCpu1,
					"drawable", getPackageName()));
			cpu1.setVisibility(View.VISIBLE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) cpu1
					.getLayoutParams();
			p.width = width / screenDivision;
			p.height = height / screenDivision;
			cpu1.setLayoutParams(p);
			System.out.println("Giocatore 3 ha giocato: " + cartaCpu1);
			// The recursion goes through the Handler delay, so the stack does not grow from one
			// turn to the next.
			inizioGiro();
		}
	}

	/**
	 * Same steps as giocaCpuUno, drawing into cpu2. inizioGiro calls it when Partita.giocatore is
	 * 3.
	 */
	public void giocaCpuDue() {
		// CPU due
		if (!Partita.gameEnded) {
			String cartaCpu2;
			contGiro++;
			contTotale++;
			cartaCpu2 = Partita.mano(null);
			Partita.giocatoreChesiAggiudicaLaMano();
			if (contGiro == 1) {
				cartaPrimoDiMano = cartaCpu2;
				oscuraCarte();
			}
			cpu2.setImageResource(getResources().getIdentifier(cartaCpu2,
					"drawable", getPackageName()));
			cpu2.setVisibility(View.VISIBLE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) cpu2
					.getLayoutParams();
			p.width = width / screenDivision;
			p.height = height / screenDivision;
			cpu2.setLayoutParams(p);
			System.out.println("Giocatore 4 ha giocato: " + cartaCpu2);
			inizioGiro();
		}
	}

	/**
	 * Same steps as giocaCpuUno, drawing into cpu3. inizioGiro calls it when Partita.giocatore is
	 * 1.
	 */
	public void giocaCpuTre() {
		// CPU TRE
		if (!Partita.gameEnded) {
			String cartaCpu3;
			contGiro++;
			contTotale++;
			cartaCpu3 = Partita.mano(null);
			Partita.giocatoreChesiAggiudicaLaMano();
			if (contGiro == 1) {
				cartaPrimoDiMano = cartaCpu3;
				oscuraCarte();
			}
			cpu3.setImageResource(getResources().getIdentifier(cartaCpu3,
					"drawable", getPackageName()));
			cpu3.setVisibility(View.VISIBLE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) cpu3
					.getLayoutParams();
			p.width = width / screenDivision;
			p.height = height / screenDivision;
			cpu3.setLayoutParams(p);
			System.out.println("Giocatore 2 ha giocato: " + cartaCpu3);
			inizioGiro();
		}
	}

	/**
	 * Dims to 0.6 alpha every hand slot that Partita.stessoSeme reports as not matching the lead
	 * card, and counts them. Slots already played hold null and are passed to stessoSeme as they
	 * are.
	 */
	public void oscuraCarte() {
		int nCarteOscurate = 0;
		if (Partita.stessoSeme(cartaPrimoDiMano, mano[0]) != true){
			img1.setAlpha(0.6f);
			nCarteOscurate++;
		}
		if (Partita.stessoSeme(cartaPrimoDiMano, mano[1]) != true){
			img2.setAlpha(0.6f);
			nCarteOscurate++;
		}
		if (Partita.stessoSeme(cartaPrimoDiMano, mano[2]) != true){
			img3.setAlpha(0.6f);
			nCarteOscurate++;
		}
		if (Partita.stessoSeme(cartaPrimoDiMano, mano[3]) != true){
			img4.setAlpha(0.6f);
			nCarteOscurate++;
		}
		if (Partita.stessoSeme(cartaPrimoDiMano, mano[4]) != true){
			img5.setAlpha(0.6f);
			nCarteOscurate++;
		}
		if (Partita.stessoSeme(cartaPrimoDiMano, mano[5]) != true){
			img6.setAlpha(0.6f);
			nCarteOscurate++;
		}
		if (Partita.stessoSeme(cartaPrimoDiMano, mano[6]) != true){
			img7.setAlpha(0.6f);
			nCarteOscurate++;
		}
		if (Partita.stessoSeme(cartaPrimoDiMano, mano[7]) != true){
			img8.setAlpha(0.6f);
			nCarteOscurate++;
		}
		if (Partita.stessoSeme(cartaPrimoDiMano, mano[8]) != true){
			img9.setAlpha(0.6f);
			nCarteOscurate++;
		}
		if (Partita.stessoSeme(cartaPrimoDiMano, mano[9]) != true){
			img10.setAlpha(0.6f);
			nCarteOscurate++;
		}
		System.out.println("numero oscurate: " + nCarteOscurate + " carte rimaste all'utente :" +carteUtente);
		// When the dimmed count equals carteUtente, pulisci undoes all dimming. For example, with
		// 6 cards left and 6 dimmed, the whole hand is shown at full opacity.
		if(nCarteOscurate == carteUtente)
			pulisci();
	}

	/* query inserimento partita in partite */
	private void queryInserimento(int busche, int vittoria) {
		// Adds one row to partite with the user's final total and 1 for a win or 0 for a loss.
		// queryCount and queryWin count these rows.
		SQLiteDatabase db = mMioDbHelper.getWritableDatabase();
		ContentValues valori = new ContentValues();
		valori.put("Busche", busche);
		valori.put("Vittoria", vittoria);
		db.insert("partite", null, valori);
	}

	/* query inserimento busche durante la partita */
	private void queryInsBusche() {
		// Adds one row to salvataggi holding the four running totals, columns player1 to player4
		// for seats 0 to 3.
		SQLiteDatabase db = mMioDbHelper.getWritableDatabase();
		ContentValues valori = new ContentValues();
		valori.put("player1", Partita.buscheTotali[0]);
		valori.put("player2", Partita.buscheTotali[1]);
		valori.put("player3", Partita.buscheTotali[2]);
		valori.put("player4", Partita.buscheTotali[3]);
		db.insert("salvataggi", null, valori);
	}

	/* query conteggio record database */
	private int queryCount() {
		Cursor c;
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		// COUNT(*) always returns exactly one row, so moveToFirst and getInt(0) need no empty
		// check.
		c = db.rawQuery("SELECT COUNT(*) FROM partite", null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	/* query conteggio vittorie */
	private int queryWin() {
		Cursor c;
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		// Counts only games stored with Vittoria = 1. The result is 0 when there are none.
		c = db.rawQuery("SELECT COUNT(*) FROM partite WHERE Vittoria = 1", null);
		c.moveToFirst();
		int nwin = c.getInt(0);
		c.close();
		return nwin;
	}

	/* query aggiornamento traguardi: esploratore */
	private void queryModificaEsplora() {
		SQLiteDatabase db = mMioDbHelper.getWritableDatabase();
		// Marks the esploratore row as unlocked. If no row has that name, nothing changes.
		String strSQL = "UPDATE tabtraguardi SET Status='1' WHERE Traguardo='esploratore'";
		db.execSQL(strSQL);
	}

	/* query esploratore sbloccato? */
	private boolean queryLettEsplo() {
		boolean controllo = false;
		int ret = 0;
		Cursor c;
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		c = db.rawQuery(
				"SELECT * FROM tabtraguardi WHERE Traguardo = 'esploratore' AND Status = 1",
				null);
		// Pattern shared by every queryLett method: the loop drains the cursor, so ret is 1 when
		// at least one unlocked row exists. The method returns true only in that case.
		while (c.moveToNext()) {
			ret = 1;
		}
		c.close();
		if (ret == 1)
			controllo = true;
		return controllo;
	}

	/* query aggiornamento traguardi: apprendista */
	private void queryModificaApprendista() {
		SQLiteDatabase db = mMioDbHelper.getWritableDatabase();
		// Marks the apprendista row as unlocked.
		String strSQL = "UPDATE tabtraguardi SET Status='1' WHERE Traguardo='apprendista'";
		db.execSQL(strSQL);
	}

	/* query apprendista sbloccato? */
	private boolean queryLettApprentice() {
		// True when the apprendista row has Status 1.
		boolean controllo = false;
		int ret = 0;
		Cursor c;
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		c = db.rawQuery(
				"SELECT Status FROM tabtraguardi WHERE Traguardo = 'apprendista' AND Status = 1",
				null);
		while (c.moveToNext()) {
			ret = 1;
		}
		c.close();
		if (ret == 1)
			controllo = true;
		return controllo;
	}

	/* query aggiornamento traguardi: maestro */
	private void queryModificaMaestro() {
		SQLiteDatabase db = mMioDbHelper.getWritableDatabase();
		// Marks the maestro row as unlocked.
		String strSQL = "UPDATE tabtraguardi SET Status='1' WHERE Traguardo='maestro'";
		db.execSQL(strSQL);
	}

	/* query maestro sbloccato? */
	private boolean queryLettMaster() {
		// True when the maestro row has Status 1.
		boolean controllo = false;
		int ret = 0;
		Cursor c;
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		c = db.rawQuery(
				"SELECT Status FROM tabtraguardi WHERE Traguardo = 'maestro' AND Status = 1",
				null);
		while (c.moveToNext()) {
			ret = 1;
		}
		c.close();
		if (ret == 1)
			controllo = true;
		return controllo;
	}

	/* query aggiornamento traguardi: granvisir */
	private void queryModificaGranvisir() {
		SQLiteDatabase db = mMioDbHelper.getWritableDatabase();
		// Marks the granvisir row as unlocked.
		String strSQL = "UPDATE tabtraguardi SET Status='1' WHERE Traguardo='granvisir'";
		db.execSQL(strSQL);
	}

	/* query granvisir sbloccato? */
	private boolean queryLettVisir() {
		// True when the granvisir row has Status 1.
		boolean controllo = false;
		int ret = 0;
		Cursor c;
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		c = db.rawQuery(
				"SELECT Status FROM tabtraguardi WHERE Traguardo = 'granvisir' AND Status = 1",
				null);
		while (c.moveToNext()) {
			ret = 1;
		}
		c.close();
		if (ret == 1)
			controllo = true;
		return controllo;
	}

	/* query aggiornamento traguardi: campione */
	private void queryModificaCampione() {
		SQLiteDatabase db = mMioDbHelper.getWritableDatabase();
		// Marks the campione row as unlocked.
		String strSQL = "UPDATE tabtraguardi SET Status='1' WHERE Traguardo='campione'";
		db.execSQL(strSQL);
	}

	/* query campione sbloccato? */
	private boolean queryLettCampione() {
		// True when the campione row has Status 1.
		boolean controllo = false;
		int ret = 0;
		Cursor c;
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		c = db.rawQuery(
				"SELECT Status FROM tabtraguardi WHERE Traguardo = 'campione' AND Status = 1",
				null);
		while (c.moveToNext()) {
			ret = 1;
		}
		c.close();
		if (ret == 1)
			controllo = true;
		return controllo;
	}

	/* query aggiornamento traguardi: schiappa */
	private void queryModificaSchiappa() {
		SQLiteDatabase db = mMioDbHelper.getWritableDatabase();
		// Marks the schiappa row as unlocked.
		String strSQL = "UPDATE tabtraguardi SET Status='1' WHERE Traguardo='schiappa'";
		db.execSQL(strSQL);
	}

	/* query schiappa sbloccata? */
	private boolean queryLettSchiap() {
		// True when the schiappa row has Status 1.
		boolean controllo = false;
		int ret = 0;
		Cursor c;
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		c = db.rawQuery(
				"SELECT Status FROM tabtraguardi WHERE Traguardo = 'schiappa' AND Status = 1",
				null);
		while (c.moveToNext()) {
			ret = 1;
		}
		c.close();
		if (ret == 1)
			controllo = true;
		return controllo;
	}

	/* query aggiornamento traguardi: cappotto */
	private void queryModificaCappotto() {
		SQLiteDatabase db = mMioDbHelper.getWritableDatabase();
		// Marks the cappotto row as unlocked.
		String strSQL = "UPDATE tabtraguardi SET Status='1' WHERE Traguardo='cappotto'";
		db.execSQL(strSQL);
	}

	/* query cappotto sbloccato? */
	private boolean queryLettCap() {
		// True when the cappotto row has Status 1.
		boolean controllo = false;
		int ret = 0;
		Cursor c;
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		c = db.rawQuery(
				"SELECT Status FROM tabtraguardi WHERE Traguardo = 'cappotto' AND Status = 1",
				null);
		while (c.moveToNext()) {
			ret = 1;
		}
		c.close();
		if (ret == 1)
			controllo = true;
		return controllo;
	}

	/* query controllo salvataggi */
	private boolean controllaSalvataggi() {
		boolean controllo = false;
		int ret = 0;
		Cursor c;
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		// True when salvataggi holds any row at all.
		c = db.rawQuery("SELECT * FROM salvataggi", null);
		while (c.moveToNext()) {
			ret = 1;
		}
		c.close();
		if (ret == 1)
			controllo = true;
		return controllo;
	}

	/* query cancellazione salvataggi */
	private boolean deleteSalvataggi() {
		// Deletes every saved total, but only when controllaSalvataggi finds at least one row.
		// onCreate calls it and ignores the result.
		boolean controllo = false;
		int ret = 0;
		Cursor c;
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		if (controllaSalvataggi()) {
			// With rawQuery the statement runs when the cursor is first moved, which the loop
			// does. A DELETE yields no rows, so ret stays 0 and the method returns false in both
			// branches.
			c = db.rawQuery("DELETE FROM salvataggi", null);
			while (c.moveToNext()) {
				ret = 1;
			}
			c.close();
			if (ret == 1)
				controllo = true;
			return controllo;
		} else
			return controllo;
	}
}
