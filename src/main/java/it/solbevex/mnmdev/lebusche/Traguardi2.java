/*
 * Fragment that shows the achievement images, swapping each one to its unlocked drawable when its
 * row in tabtraguardi has Status 1. Otherwise the image from the layout stays. onCreateView opens
 * the helper and logs the table. It then runs seven independent checks, one per achievement name,
 * and closes the helper after the last. The checks share one pattern and differ only in the name
 * string, which must match a name inserted by mioDbHelper.onCreate, or the check is always false.
 */
package it.solbevex.mnmdev.lebusche;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Traguardi2 extends Fragment {

	private mioDbHelper mMioDbHelper = null;
	private Context mcontext = null;

	/**
	 * Reused for each view being updated, so afterwards it holds only the last unlocked image.
	 */
	public ImageView immagine;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.traguardi2_layout, container,
				false);

		mcontext = getActivity();
		mMioDbHelper = new mioDbHelper(mcontext);

		// Logs each achievement's Traguardo and Status, reading columns 0 and 1 in table order.
		queryLetturaTrag();

		// Modifico le immagini
		if (queryLettEsplo() == true) {
			immagine = (ImageView) view.findViewById(R.id.esploratore);
			immagine.setImageResource(R.drawable.esploratore1);
		}
		if (queryLettApprentice() == true) {
			immagine = (ImageView) view.findViewById(R.id.apprendista);
			immagine.setImageResource(R.drawable.apprendista1);
		}
		if (queryLettMaster() == true) {
			immagine = (ImageView) view.findViewById(R.id.maestro);
			immagine.setImageResource(R.drawable.maestro1);
		}
		if (queryLettVisir() == true) {
			immagine = (ImageView) view.findViewById(R.id.granvisir);
			immagine.setImageResource(R.drawable.gran_visir1);
		}
		if (queryLettCampione() == true) {
			immagine = (ImageView) view.findViewById(R.id.campione);
			immagine.setImageResource(R.drawable.campione1);
		}

		if (queryLettSchiap() == true) {
			immagine = (ImageView) view.findViewById(R.id.schiappa);
			immagine.setImageResource(R.drawable.schiappa1);
		}
		if (queryLettCap() == true) {
			immagine = (ImageView) view.findViewById(R.id.cappotto);
			immagine.setImageResource(R.drawable.cappotto1);
		}
		// Closed after all checks, since each one opens the database through this helper.
		mMioDbHelper.close();

		return view;
	}

	/* DEBUG */
	private void queryLetturaTrag() {
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM tabtraguardi", null);
		while (c.moveToNext()) {
			Log.i("Traguardo", c.getString(0));
			Log.i("Status", c.getString(1));
		}
		c.close();
	}

	/* query traguardi */
	private boolean queryLettEsplo() {

		// True when at least one row matches the name with Status 1; Traguardo is the primary key,
		// so at most one row can match.
		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		// Selects every column, unlike the other checks, but only whether a row exists is used.
		Cursor c = db
				.rawQuery(
						"SELECT * FROM tabtraguardi WHERE Traguardo = 'esploratore' AND Status = 1",
						null);
		boolean sbloccato;

		int count = 0;
		// The loop sets count to 1 however many rows there are, so count is only ever 0 or 1.
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();

		if (count == 1) {
			sbloccato = true;
		} else {
			sbloccato = false;
		}
		return sbloccato;
	}

	/**
	 * Same pattern for 'apprendista'.
	 */
	private boolean queryLettApprentice() {

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT Status FROM tabtraguardi WHERE Traguardo = 'apprendista' AND Status = 1",
						null);
		boolean sbloccato;

		int count = 0;
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();
		if (count == 1) {
			sbloccato = true;
		} else {
			sbloccato = false;
		}
		return sbloccato;
	}

	/**
	 * Same pattern for 'maestro'.
	 */
	private boolean queryLettMaster() {

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT Status FROM tabtraguardi WHERE Traguardo = 'maestro' AND Status = 1",
						null);
		boolean sbloccato;

		int count = 0;
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();

		if (count == 1) {
			sbloccato = true;
		} else {
			sbloccato = false;
		}
		return sbloccato;
	}

	/**
	 * Same pattern for 'granvisir'.
	 */
	private boolean queryLettVisir() {

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT Status FROM tabtraguardi WHERE Traguardo = 'granvisir' AND Status = 1",
						null);
		boolean sbloccato;

		int count = 0;
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();
		if (count == 1) {
			sbloccato = true;
		} else {
			sbloccato = false;
		}
		return sbloccato;
	}

	/**
	 * Same pattern for 'campione'.
	 */
	private boolean queryLettCampione() {

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT Status FROM tabtraguardi WHERE Traguardo = 'campione' AND Status = 1",
						null);
		boolean sbloccato;

		int count = 0;
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();

		if (count == 1) {
			sbloccato = true;
		} else {
			sbloccato = false;
		}
		return sbloccato;
	}

	/**
	 * Same pattern for 'schiappa'.
	 */
	private boolean queryLettSchiap() {

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT Status FROM tabtraguardi WHERE Traguardo = 'schiappa' AND Status = 1",
						null);
		boolean sbloccato;

		int count = 0;
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();

		if (count == 1) {
			sbloccato = true;
		} else {
			sbloccato = false;
		}
		return sbloccato;
	}

	/**
	 * Same pattern for 'cappotto'.
	 */
	private boolean queryLettCap() {

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT Status FROM tabtraguardi WHERE Traguardo = 'cappotto' AND Status = 1",
						null);
		boolean sbloccato;

		int count = 0;
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();

		if (count == 1) {
			sbloccato = true;
		} else {
			sbloccato = false;
		}
		return sbloccato;
	}
}
