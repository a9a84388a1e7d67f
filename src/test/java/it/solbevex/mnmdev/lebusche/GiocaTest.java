/*
 * Robolectric tests that drive the Gioca table through its views: the deal, CPU turns released by
 * advancing the main looper clock, follow-suit dimming and refused taps, the end-of-hand summary
 * and its continue path, the user's taken cards, the Back prompt and the sound. Preferences are
 * written to MyPrefsFile before an activity is built so the new game reads them.
 */
package it.solbevex.mnmdev.lebusche;

import static it.solbevex.mnmdev.lebusche.Tavolo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GiocaTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Level, match length and audio flag go in one commit, stored before the next activity is
	 * built.
	 */
	private void preferenze(int livello, int game, int audio) {
		app.getSharedPreferences("MyPrefsFile", 0).edit().putInt("livello", livello)
				.putInt("game", game).putInt("audio", audio).commit();
	}

	@Test
	public void dealsTenCardsEachAndCpuPlaysAfterItsDelay() {
		preferenze(3, 1, 0);
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.gioca).performClick();
		// The CPU delay is timed from here, just before Gioca is built.
		long inizio = SystemClock.uptimeMillis();
		Gioca gioca = avvia(shadowOf(menu).getNextStartedActivity());
		newGame partita = partita(gioca);
		assertEquals(3, partita.difficolta);
		assertEquals(10, partita.durata);

		// Forty distinct cards across the four hands, empty slots dropped, means the deal neither
		// repeats nor loses a card.
		Set<String> tutte = new HashSet<String>();
		for (String[] mano : new String[][] { gioca.mano, gioca.manoG1, gioca.manoG2, gioca.manoG3 })
			tutte.addAll(Arrays.asList(mano));
		tutte.remove(null);
		assertEquals(40, tutte.size());
		for (int k = 0; k < 10; k++)
			assertEquals(carta(gioca.mano[k]), immagine(gioca.findViewById(CARTE[k])));

		int primo = partita.giocatore;
		// Up to 1299 ms after start no card may be down; one more millisecond reaches 1300 ms and
		// releases the first CPU card, unless the user leads.
		aspetta(inizio + 1299 - SystemClock.uptimeMillis());
		assertEquals(0, gioca.contTotale);
		aspetta(1);
		if (primo == 0) {
			assertEquals(0, gioca.contTotale);
		} else {
			assertEquals(1, gioca.contTotale);
			assertEquals((primo + 1) % 4, partita.giocatore);
			// Seat to the view showing its played card; index 0 is unused, as the user's card goes
			// to cartagiocata.
			int[] tavolo = { 0, R.id.giocatore3, R.id.giocatore1, R.id.giocatore2 };
			View giocata = gioca.findViewById(tavolo[primo]);
			assertEquals(View.VISIBLE, giocata.getVisibility());
			assertEquals(carta(partita.mano.get(0)), immagine(giocata));
		}
	}

	@Test
	public void userFollowsSuitAndOffSuitCardsAreDimmedAndRefused() {
		boolean rifiutata = false, nessunaDelSeme = false;
		// Deals up to ten hands, stopping once both a refused off-suit tap and a turn with no card
		// of the led suit have been seen.
		for (int mani = 0; mani < 10 && !(rifiutata && nessunaDelSeme); mani++) {
			Gioca gioca = avvia();
			newGame partita = partita(gioca);
			while (!partita.gameEnded) {
				aspetta(1300);
				if (partita.giocatore != 0 || partita.gameEnded)
					continue;
				List<Integer> delSeme = new ArrayList<Integer>(), altre = new ArrayList<Integer>();
				// With no lead every card is playable; otherwise a card is playable when its first
				// character, the suit, matches the lead's.
				for (int k = 0; k < 10; k++)
					if (gioca.mano[k] != null)
						(partita.primaCartaGiocata == null
								|| gioca.mano[k].charAt(0) == gioca.cartaPrimoDiMano.charAt(0) ? delSeme : altre).add(k);
				// Holding nothing of the led suit, every card stays at full alpha and any may be
				// played.
				if (partita.primaCartaGiocata != null && delSeme.isEmpty()) {
					nessunaDelSeme = true;
					for (int k : altre)
						assertEquals(1.0f, gioca.findViewById(CARTE[k]).getAlpha(), 0);
					delSeme = altre;
				} else if (!altre.isEmpty()) {
					for (int k : delSeme)
						assertEquals(1.0f, gioca.findViewById(CARTE[k]).getAlpha(), 0);
					int k = altre.get(0);
					View fuori = gioca.findViewById(CARTE[k]);
					assertEquals(0.6f, fuori.getAlpha(), 0.001);
					String rifiuto = gioca.mano[k];
					int giocate = gioca.contTotale;
					// A tap on a dimmed card changes nothing: the card stays, the play count holds
					// and the turn stays with seat 0.
					fuori.performClick();
					assertEquals(View.VISIBLE, fuori.getVisibility());
					assertEquals(rifiuto, gioca.mano[k]);
					assertEquals(giocate, gioca.contTotale);
					assertEquals(0, partita.giocatore);
					rifiutata = true;
				}
				int k = delSeme.get(0);
				String scelta = gioca.mano[k];
				gioca.findViewById(CARTE[k]).performClick();
				assertEquals(View.INVISIBLE, gioca.findViewById(CARTE[k]).getVisibility());
				assertNull(gioca.mano[k]);
				assertEquals(carta(scelta), immagine(gioca.findViewById(R.id.cartagiocata)));
			}
		}
		assertTrue(rifiutata);
		assertTrue(nessunaDelSeme);
	}

	@Test
	public void summaryAfterFortyPlaysThenContinueCarriesTotals() {
		Gioca gioca = avvia();
		newGame partita = partita(gioca);
		int primo = partita.giocatoreIniziale;
		Dialog riepilogo = giocaMano(gioca);
		assertEquals(40, gioca.contTotale);
		int punti = 0;
		int[] totali = new int[4];
		for (int seat = 0; seat < 4; seat++) {
			String[] colonna = colonna(riepilogo, seat);
			punti += Integer.parseInt(colonna[1]);
			// On a first hand nothing is carried in, so the hand's busche and the total are the
			// same.
			assertEquals(partita.busche[seat], Integer.parseInt(colonna[2]));
			totali[seat] = Integer.parseInt(colonna[3]);
			assertEquals(partita.busche[seat], totali[seat]);
		}
		// 40 is the deck's 37 card points, per NewGameTest, plus the 3 that the last trick adds
		// there.
		assertEquals(40, punti);
		assertEquals(View.INVISIBLE, riepilogo.findViewById(R.id.dialogNuova).getVisibility());

		riepilogo.findViewById(R.id.dialogContinua).performClick();
		assertTrue(gioca.isFinishing());
		Gioca seconda = avvia(shadowOf(gioca).getNextStartedActivity());
		// The next hand's lead moves one seat on, and the totals reach the new Gioca as busche0 to
		// busche3.
		assertEquals((primo + 1) % 4, partita(seconda).giocatoreIniziale);
		assertArrayEquals(totali, new int[] { seconda.busche0, seconda.busche1, seconda.busche2, seconda.busche3 });
		riepilogo = giocaMano(seconda);
		for (int seat = 0; seat < 4; seat++)
			assertEquals(totali[seat] + partita(seconda).busche[seat], Integer.parseInt(colonna(riepilogo, seat)[3]));
	}

	@Test
	public void tuShowsTheCardsTheUserTook() {
		Gioca gioca = avvia();
		newGame partita = partita(gioca);
		// mazzo1 holds the cards seat 0 took; play goes on, redealing if a hand ends, until it
		// holds at least one trick.
		while (partita.mazzo1.isEmpty()) {
			if (partita.gameEnded) {
				gioca = avvia();
				partita = partita(gioca);
			}
			aspetta(1300);
			giocaCarta(gioca);
		}
		gioca.findViewById(R.id.tu).performClick();
		Dialog mazzo = ShadowDialog.getLatestDialog();
		assertTrue(mazzo.isShowing());
		int[] posti = { R.id.m1, R.id.m2, R.id.m3, R.id.m4 };
		for (int k = 0; k < 4; k++)
			assertEquals(carta(partita.mazzo1.get(k)), immagine(mazzo.findViewById(posti[k])));
	}

	@Test
	public void backAsksBeforeLeaving() {
		Gioca gioca = avvia();
		assertTrue(gioca.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog uscita = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.attenzione1),
				testo(uscita.findViewById(R.id.avvertenza)));
		assertFalse(gioca.isFinishing());
		uscita.findViewById(R.id.esci).performClick();
		assertTrue(gioca.isFinishing());
	}

	@Test
	public void audioOnStartsTheSound() {
		preferenze(1, 0, 1);
		// The shadow MediaPlayer only prepares data sources it was told about, so the raw resource
		// is registered as a 1000 ms clip; the listener collects each player created.
		String fonte = "android.resource://it.solbevex.mnmdev.lebusche/" + R.raw.all;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fonte), new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<ShadowMediaPlayer> suoni = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> suoni.add(shadow));
		avvia();
		assertEquals(1, suoni.size());
		assertEquals(DataSource.toDataSource(fonte), suoni.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, suoni.get(0).getState());
	}
}
