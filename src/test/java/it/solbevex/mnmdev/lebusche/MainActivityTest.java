/*
 * Robolectric tests of the launcher menu and the screens it opens: the credits toast, the three
 * rules pages, the statistics and achievements fed from the database, and saving a hand to the
 * salvataggi table then resuming or discarding it through a load dialog. Helpers build the
 * launcher's activity, tap a menu button and return the intent it started, and search a view tree
 * for a text.
 */
package it.solbevex.mnmdev.lebusche;

import static it.solbevex.mnmdev.lebusche.Tavolo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private MainActivity menu() throws Exception {
		// Taking the class from the launch intent ties the test to the manifest: the cast fails
		// unless MainActivity is the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<?> cls = Class.forName(launch.getComponent().getClassName());
		return (MainActivity) Robolectric.buildActivity(cls.asSubclass(Activity.class), launch).setup().get();
	}

	private Intent tocca(MainActivity menu, int id) {
		menu.findViewById(id).performClick();
		// Null when the tap started no activity, as when a dialog opens instead.
		return shadowOf(menu).getNextStartedActivity();
	}

	private static boolean mostra(View radice, String testo) {
		ArrayList<View> trovate = new ArrayList<View>();
		// The framework text search matches views whose text contains the string, ignoring case.
		radice.findViewsWithText(trovate, testo, View.FIND_VIEWS_WITH_TEXT);
		return !trovate.isEmpty();
	}

	@Test
	public void launcherShowsMenuAndCredits() throws Exception {
		MainActivity menu = menu();
		assertFalse(menu.getActionBar().isShowing());
		menu.findViewById(R.id.ringraziamenti).performClick();
		assertEquals(app.getString(R.string.ringraziamenti), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void istruzioniPagesThroughTheRules() throws Exception {
		Intent intent = tocca(menu(), R.id.istruzioni);
		assertEquals(Istruzioni.class.getName(), intent.getComponent().getClassName());
		Istruzioni istruzioni = Robolectric.buildActivity(Istruzioni.class, intent).setup().get();
		ViewPager pager = (ViewPager) istruzioni.findViewById(R.id.pager1);
		PagerAdapter pagine = pager.getAdapter();
		assertEquals(3, pagine.getCount());
		String[] regole = { "regole_svolgimento", "regole_gioco", "regole_conteggio" };
		for (int k = 0; k < 3; k++) {
			// Each rule string is looked up by name and sought in page k, built by calling
			// instantiateItem directly.
			int regola = app.getResources().getIdentifier(regole[k], "string", app.getPackageName());
			assertTrue(mostra((View) pagine.instantiateItem(pager, k), app.getString(regola)));
		}
	}

	private Traguardi traguardi() throws Exception {
		Intent intent = tocca(menu(), R.id.traguardi);
		Traguardi traguardi = Robolectric.buildActivity(Traguardi.class, intent).setup().get();
		// Runs 100 ms of main looper work so the fragments' posted tasks finish before the views
		// are read.
		aspetta(100);
		return traguardi;
	}

	@Test
	public void traguardiShowsStatisticsAndUnlockedAchievements() throws Exception {
		Traguardi vuoto = traguardi();
		assertEquals("0", testo(vuoto.findViewById(R.id.giocate)));
		assertEquals(0, ((ProgressBar) vuoto.findViewById(R.id.vinte)).getProgress());
		assertEquals("0", testo(vuoto.findViewById(R.id.prese)));
		assertNotEquals(R.drawable.esploratore1, immagine(vuoto.findViewById(R.id.esploratore)));

		SQLiteDatabase db = new mioDbHelper(app).getWritableDatabase();
		// Busche and Vittoria for three matches, two of them won: the win bar then reads 67, that
		// is 2 of 3 rounded from 66.7.
		int[][] partite = { { 2, 1 }, { 0, 1 }, { 8, 0 } };
		for (int[] partita : partite) {
			ContentValues riga = new ContentValues();
			riga.put("Busche", partita[0]);
			riga.put("Vittoria", partita[1]);
			db.insert("partite", null, riga);
		}
		// Only esploratore is unlocked, so each other achievement must keep its locked image.
		db.execSQL("UPDATE tabtraguardi SET Status=1 WHERE Traguardo='esploratore'");
		Traguardi pieno = traguardi();
		assertEquals("3", testo(pieno.findViewById(R.id.giocate)));
		assertEquals(67, ((ProgressBar) pieno.findViewById(R.id.vinte)).getProgress());
		assertEquals("3", testo(pieno.findViewById(R.id.prese)));
		assertEquals(R.drawable.esploratore1, immagine(pieno.findViewById(R.id.esploratore)));
		int[] bloccati = { R.id.apprendista, R.id.maestro, R.id.granvisir, R.id.campione, R.id.schiappa, R.id.cappotto };
		int[] sbloccati = { R.drawable.apprendista1, R.drawable.maestro1, R.drawable.gran_visir1, R.drawable.campione1,
				R.drawable.schiappa1, R.drawable.cappotto1 };
		for (int k = 0; k < bloccati.length; k++)
			assertNotEquals(sbloccati[k], immagine(pieno.findViewById(bloccati[k])));
	}

	/**
	 * The four player columns of the single saved row, or null when there is none; a second row
	 * fails the test.
	 */
	private int[] salvataggio() {
		Cursor c = new mioDbHelper(app).getReadableDatabase()
				.rawQuery("SELECT player1,player2,player3,player4 FROM salvataggi", null);
		int[] riga = null;
		if (c.moveToNext())
			riga = new int[] { c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3) };
		assertFalse(c.moveToNext());
		c.close();
		return riga;
	}

	@Test
	public void savedHandIsOfferedAndResumedFromTheMenu() throws Exception {
		MainActivity menu = menu();
		Gioca gioca = avvia(tocca(menu, R.id.gioca));
		Dialog riepilogo = giocaMano(gioca);
		int[] totali = new int[4];
		for (int seat = 0; seat < 4; seat++)
			totali[seat] = Integer.parseInt(colonna(riepilogo, seat)[3]);
		// Saving leaves the game and stores the summary's four totals.
		riepilogo.findViewById(R.id.dialogSalva).performClick();
		assertTrue(gioca.isFinishing());
		assertArrayEquals(totali, salvataggio());

		// With a save present the Gioca button opens the load dialog instead of starting an
		// activity.
		Intent nessuno = tocca(menu, R.id.gioca);
		assertNull(nessuno);
		Dialog carica = ShadowDialog.getLatestDialog();
		assertTrue(carica.isShowing());
		assertEquals(app.getString(R.string.caricamento), testo(carica.findViewById(R.id.hey)));
		carica.findViewById(R.id.carica).performClick();
		Gioca ripresa = avvia(shadowOf(menu).getNextStartedActivity());
		// Loading consumes the save, and the resumed hand's totals build on the saved ones.
		assertNull(salvataggio());
		riepilogo = giocaMano(ripresa);
		for (int seat = 0; seat < 4; seat++)
			assertEquals(totali[seat] + partita(ripresa).busche[seat], Integer.parseInt(colonna(riepilogo, seat)[3]));
	}

	@Test
	public void cancellingTheSavedHandStartsAFreshGame() throws Exception {
		ContentValues riga = new ContentValues();
		// A save with totals 1 to 4 in player1 to player4, written before the menu opens.
		for (int k = 1; k <= 4; k++)
			riga.put("player" + k, k);
		new mioDbHelper(app).getWritableDatabase().insert("salvataggi", null, riga);
		MainActivity menu = menu();
		assertNull(tocca(menu, R.id.gioca));
		// Cancelling the load dialog, once queued looper work runs, closes the menu and starts a
		// Gioca with no carried totals.
		ShadowDialog.getLatestDialog().cancel();
		aspetta(0);
		assertTrue(menu.isFinishing());
		Intent nuova = shadowOf(menu).getNextStartedActivity();
		assertEquals(Gioca.class.getName(), nuova.getComponent().getClassName());
		assertFalse(nuova.hasExtra("busche1"));
	}
}
