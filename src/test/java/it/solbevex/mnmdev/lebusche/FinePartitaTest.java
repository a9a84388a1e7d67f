/*
 * Robolectric tests of the end of a hand: the finished match stored in the partite table,
 * achievements marked in tabtraguardi and announced by notification, the summary dialog's buttons,
 * and the fresh game and statistics screen that follow.
 */
package it.solbevex.mnmdev.lebusche;

import static it.solbevex.mnmdev.lebusche.Tavolo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinePartitaTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Title of the notification posted under this id, or null if none was, read from the shadow
	 * NotificationManager's record.
	 */
	private String titolo(int id) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notifica = shadowOf(nm).getNotification(id);
		return notifica == null ? null : notifica.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	/**
	 * Status of the named achievement; the row is expected to exist, as the cursor is read right
	 * after moveToFirst.
	 */
	private int stato(String traguardo) {
		Cursor c = new mioDbHelper(app).getReadableDatabase()
				.rawQuery("SELECT Status FROM tabtraguardi WHERE Traguardo = ?", new String[] { traguardo });
		c.moveToFirst();
		int stato = c.getInt(0);
		c.close();
		return stato;
	}

	@Test
	public void lastHandRecordsTheMatchUnlocksAchievementsAndOffersANewOne() {
		// With game set to 1 and busche2 to busche4 already at 9 each, the test expects this
		// single hand to end the whole match.
		app.getSharedPreferences("MyPrefsFile", 0).edit().putInt("game", 1).commit();
		Intent intent = new Intent(app, Gioca.class).putExtra("busche1", 0).putExtra("busche2", 9)
				.putExtra("busche3", 9).putExtra("busche4", 9).putExtra("giocatore", 0)
				.putExtra("pPartita", 1).putExtra("partiteGiocate", 1);
		Gioca gioca = avvia(intent);
		Dialog riepilogo = giocaMano(gioca);
		newGame partita = partita(gioca);
		assertTrue(partita.entireGameEnded);
		// Column 0 is the user's and index 3 its total busche, which the stored partite row must
		// match.
		int totale = Integer.parseInt(colonna(riepilogo, 0)[3]);

		Cursor c = new mioDbHelper(app).getReadableDatabase().rawQuery("SELECT Busche, Vittoria FROM partite", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(totale, c.getInt(0));
		assertEquals(partita.vincitaUtente ? 1 : 0, c.getInt(1));
		c.close();
		assertEquals(1, stato("esploratore"));
		assertEquals(app.getString(R.string.esploratore1) + app.getString(R.string.sbloccato), titolo(1));
		// Notification 5 is expected exactly when the user ends the match without busche.
		assertEquals(totale == 0, titolo(5) != null);

		assertEquals(partita.vincitaUtente ? R.drawable.coppa : R.drawable.game_over,
				immagine(riepilogo.findViewById(R.id.dialogContinua)));
		assertEquals(View.INVISIBLE, riepilogo.findViewById(R.id.dialogSalva).getVisibility());
		riepilogo.findViewById(R.id.dialogContinua).performClick();
		assertFalse(gioca.isFinishing());

		// Only new game finishes Gioca; the next one starts from zero busche and keeps the
		// played-matches count.
		riepilogo.findViewById(R.id.dialogNuova).performClick();
		assertTrue(gioca.isFinishing());
		Gioca nuova = avvia(shadowOf(gioca).getNextStartedActivity());
		assertArrayEquals(new int[4], new int[] { nuova.busche0, nuova.busche1, nuova.busche2, nuova.busche3 });
		assertEquals(1, nuova.partiteGiocate);

		Traguardi traguardi = Robolectric.buildActivity(Traguardi.class).setup().get();
		assertEquals("1", testo(traguardi.findViewById(R.id.giocate)));
		assertEquals(R.drawable.esploratore1, immagine(traguardi.findViewById(R.id.esploratore)));
	}

	@Test
	public void handAchievementsAnnounceThemselves() {
		Gioca gioca = avvia();
		giocaFinoAllUltima(gioca);
		int[] punti = partita(gioca).punteggio;
		// Overwrites the live scores after the fortieth card but before the summary's delay, so
		// the end-of-hand check sees 37 against 1, 1, 1: schiappa unlocks, cappotto does not.
		punti[0] = 37;
		punti[1] = punti[2] = punti[3] = 1;
		aspetta(500);
		assertEquals(1, stato("schiappa"));
		assertEquals(app.getString(R.string.schiappa1) + app.getString(R.string.sbloccato), titolo(7));
		assertEquals(0, stato("cappotto"));
		assertNull(titolo(6));
	}
}
