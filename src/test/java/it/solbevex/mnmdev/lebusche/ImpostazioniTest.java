/*
 * Robolectric test of the settings screen opened from the menu: the defaults stored in MyPrefsFile
 * with their icons and labels, then how each tap on level, audio and match length updates the
 * stored value, the icons and a toast, and finally that a game started afterwards uses the chosen
 * level and length.
 */
package it.solbevex.mnmdev.lebusche;

import static it.solbevex.mnmdev.lebusche.Tavolo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImpostazioniTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void settingsAreStoredShownAndReachTheGame() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.impostazioni).performClick();
		Impostazioni schermo = Robolectric.buildActivity(Impostazioni.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		// Defaults must already be stored when the screen opens: level 1, audio 0, game 0; -1
		// would mean a missing key.
		SharedPreferences prefs = app.getSharedPreferences("MyPrefsFile", 0);
		assertEquals(1, prefs.getInt("livello", -1));
		assertEquals(0, prefs.getInt("audio", -1));
		assertEquals(0, prefs.getInt("game", -1));
		assertEquals(R.drawable.livello1_selez, immagine(schermo.findViewById(R.id.livello1)));
		assertEquals(R.drawable.livello3, immagine(schermo.findViewById(R.id.livello3)));
		assertEquals("Off", testo(schermo.findViewById(R.id.testo_audio)));
		assertEquals(app.getString(R.string.mod_normale), testo(schermo.findViewById(R.id.testo_durata)));
		// No toast until a setting is tapped.
		assertNull(ShadowToast.getLatestToast());

		schermo.findViewById(R.id.livello3).performClick();
		assertEquals(3, prefs.getInt("livello", -1));
		assertEquals(R.drawable.livello1, immagine(schermo.findViewById(R.id.livello1)));
		assertEquals(R.drawable.livello2, immagine(schermo.findViewById(R.id.livello2)));
		assertEquals(R.drawable.livello3_selez, immagine(schermo.findViewById(R.id.livello3)));
		assertEquals(app.getString(R.string.liv3), ShadowToast.getTextOfLatestToast());

		// Audio toggles between 1 and 0, each tap with its own toast.
		schermo.findViewById(R.id.audio).performClick();
		assertEquals(1, prefs.getInt("audio", -1));
		assertEquals("On", testo(schermo.findViewById(R.id.testo_audio)));
		assertEquals(R.drawable.audio_si1, immagine(schermo.findViewById(R.id.audio)));
		assertEquals("Audio: On", ShadowToast.getTextOfLatestToast());
		schermo.findViewById(R.id.audio).performClick();
		assertEquals(0, prefs.getInt("audio", -1));
		assertEquals("Audio: Off", ShadowToast.getTextOfLatestToast());

		// The tempo button sets game to 1, which the new game reads as durata 10.
		schermo.findViewById(R.id.tempo).performClick();
		assertEquals(1, prefs.getInt("game", -1));
		assertEquals(app.getString(R.string.mod_ridotta), testo(schermo.findViewById(R.id.testo_durata)));
		assertEquals(R.drawable.tempo_dimezzato, immagine(schermo.findViewById(R.id.tempo)));

		// The menu built at the start launches the game, proving the stored values reach it.
		menu.findViewById(R.id.gioca).performClick();
		newGame partita = partita(avvia(shadowOf(menu).getNextStartedActivity()));
		assertEquals(3, partita.difficolta);
		assertEquals(10, partita.durata);
	}
}
