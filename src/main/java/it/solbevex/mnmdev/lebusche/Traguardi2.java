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

/**
 * Fragment that swaps each achievement image for its unlocked drawable when the tabtraguardi row
 * has Status 1.
 */
public class Traguardi2 extends Fragment {

	private mioDbHelper mMioDbHelper = null;
	private Context mcontext = null;

	public ImageView esplo;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.traguardi2_layout, container,
				false);

		mcontext = getActivity();
		mMioDbHelper = new mioDbHelper(mcontext);

		queryLetturaTrag();

		// Modifico le immagini
		if (queryLettEsplo() == true) {
			esplo = (ImageView) view.findViewById(R.id.esploratore);
			esplo.setImageResource(R.drawable.esploratore1);
		}
		if (queryLettApprentice() == true) {
			esplo = (ImageView) view.findViewById(R.id.apprendista);
			esplo.setImageResource(R.drawable.apprendista1);
		}
		if (queryLettMaster() == true) {
			esplo = (ImageView) view.findViewById(R.id.maestro);
			esplo.setImageResource(R.drawable.maestro1);
		}
		if (queryLettVisir() == true) {
			esplo = (ImageView) view.findViewById(R.id.granvisir);
			esplo.setImageResource(R.drawable.gran_visir1);
		}
		if (queryLettCampione() == true) {
			esplo = (ImageView) view.findViewById(R.id.campione);
			esplo.setImageResource(R.drawable.campione1);
		}

		if (queryLettSchiap() == true) {
			esplo = (ImageView) view.findViewById(R.id.schiappa);
			esplo.setImageResource(R.drawable.schiappa1);
		}
		if (queryLettCap() == true) {
			esplo = (ImageView) view.findViewById(R.id.cappotto);
			esplo.setImageResource(R.drawable.cappotto1);
		}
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

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT * FROM tabtraguardi WHERE Traguardo = 'esploratore' AND Status = 1",
						null);
		boolean var;

		int count = 0;
		// Traguardo is the primary key, so at most one row can match; any row at all means the
		// achievement is reached.
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();

		if (count == 1) {
			var = true;
		} else {
			var = false;
		}
		return var;
	}

	private boolean queryLettApprentice() {

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT Status FROM tabtraguardi WHERE Traguardo = 'apprendista' AND Status = 1",
						null);
		boolean var;

		int count = 0;
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();
		if (count == 1) {
			var = true;
		} else {
			var = false;
		}
		return var;
	}

	private boolean queryLettMaster() {

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT Status FROM tabtraguardi WHERE Traguardo = 'maestro' AND Status = 1",
						null);
		boolean var;

		int count = 0;
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();

		if (count == 1) {
			var = true;
		} else {
			var = false;
		}
		return var;
	}

	private boolean queryLettVisir() {

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT Status FROM tabtraguardi WHERE Traguardo = 'granvisir' AND Status = 1",
						null);
		boolean var;

		int count = 0;
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();
		if (count == 1) {
			var = true;
		} else {
			var = false;
		}
		return var;
	}

	private boolean queryLettCampione() {

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT Status FROM tabtraguardi WHERE Traguardo = 'campione' AND Status = 1",
						null);
		boolean var;

		int count = 0;
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();

		if (count == 1) {
			var = true;
		} else {
			var = false;
		}
		return var;
	}

	private boolean queryLettSchiap() {

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT Status FROM tabtraguardi WHERE Traguardo = 'schiappa' AND Status = 1",
						null);
		boolean var;

		int count = 0;
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();

		if (count == 1) {
			var = true;
		} else {
			var = false;
		}
		return var;
	}

	private boolean queryLettCap() {

		SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT Status FROM tabtraguardi WHERE Traguardo = 'cappotto' AND Status = 1",
						null);
		boolean var;

		int count = 0;
		while (c.moveToNext()) {
			count = 1;

		}
		c.close();

		if (count == 1) {
			var = true;
		} else {
			var = false;
		}
		return var;
	}
}
