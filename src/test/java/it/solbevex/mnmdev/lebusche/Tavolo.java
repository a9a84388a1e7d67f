package it.solbevex.mnmdev.lebusche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: plays Gioca as a user would, waiting out the CPU turns on the clock. */
final class Tavolo {

	static final int[] CARTE = { R.id.carta1, R.id.carta2, R.id.carta3, R.id.carta4, R.id.carta5,
			R.id.carta6, R.id.carta7, R.id.carta8, R.id.carta9, R.id.carta10 };
	/** The summary's column for each seat. */
	static final int[] COLONNE = { R.id.text1, R.id.text4, R.id.text2, R.id.text3 };

	static Gioca avvia(Intent intent) {
		return Robolectric.buildActivity(Gioca.class, intent).setup().get();
	}

	static Gioca avvia() {
		return avvia(new Intent(RuntimeEnvironment.getApplication(), Gioca.class));
	}

	static newGame partita(Gioca gioca) {
		// Reads Gioca's private Partita field by reflection, so renaming that field breaks every
		// test.
		return ReflectionHelpers.getField(gioca, "Partita");
	}

	static void aspetta(long ms) {
		// Advances the paused main looper by ms and runs everything that falls due.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	static int immagine(View view) {
		// Images are compared by the resource id they were created from.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	static int carta(String nome) {
		return RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(nome, "drawable", "it.solbevex.mnmdev.lebusche");
	}

	/** Taps the user's cards in order until one is played; returns its slot, or -1. */
	static int giocaCarta(Gioca gioca) {
		for (int k = 0; k < 10; k++) {
			View view = gioca.findViewById(CARTE[k]);
			if (view.getVisibility() == View.VISIBLE) {
				view.performClick();
				// A refused card stays visible, so the next slot is tried.
				if (view.getVisibility() != View.VISIBLE)
					return k;
			}
		}
		return -1;
	}

	/** Plays until the fortieth card is down, before the summary's delay runs out. */
	static void giocaFinoAllUltima(Gioca gioca) {
		// 1000 rounds bounds the loop if no card gets played. Each 100 ms wait lets CPU turns come
		// due.
		for (int k = 0; k < 1000 && gioca.contTotale < 40; k++) {
			giocaCarta(gioca);
			// There is no wait after the fortieth card, so the summary has not yet run.
			if (gioca.contTotale < 40)
				aspetta(100);
		}
	}

	/** Plays the hand to its end and returns the summary dialog. */
	static Dialog giocaMano(Gioca gioca) {
		giocaFinoAllUltima(gioca);
		aspetta(500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may be another one. Only the summary has text1.
		if (dialog == null || dialog.findViewById(R.id.text1) == null)
			throw new AssertionError("nessun riepilogo");
		return dialog;
	}

	static String testo(View view) {
		return ((TextView) view).getText().toString();
	}

	/** A seat's column of the summary: name, points, busche of the hand, total busche. */
	static String[] colonna(Dialog dialog, int seat) {
		// The fields of a column are separated by blank lines.
		return testo(dialog.findViewById(COLONNE[seat])).split("\n\n");
	}
}
