/*
 * Fragment that reads the saved games table and shows three statistics: the number of games, the
 * share of wins as progress and the average of Busche per game rounded to a whole number.
 * onCreateView opens the helper, logs every row, runs the count query first and, only when there
 * are games, the win and sum queries. It then fills the views and closes the helper after the last
 * query.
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
import android.widget.ProgressBar;
import android.widget.TextView;

public class Traguardi1 extends Fragment{
	
	private mioDbHelper mMioDbHelper = null;
	private Context mcontext = null;
	
	int count;
	int nWin;
	int percent;
	int nBusche;
	int mediaBusche;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.traguardi1_layout, container, false);
		
		mcontext = getActivity();
		mMioDbHelper = new mioDbHelper(mcontext);
		
		// Logs each row's Id, Busche and Vittoria, reading columns 0 to 2 in the order the table
		// was created with.
		queryLettura();
		
		//Prelevo dal database il numero di partite
  		count = queryCount();
  		System.out.println("numero righe" + count);
  		
  		TextView giocate = (TextView) view.findViewById(R.id.giocate);
  		String totalePartite = Integer.toString(count); 
  		giocate.setText(totalePartite);

		
  		// With no games the win and sum queries are skipped and every statistic is zero, so
  		// makePercent and makeMediaBusche never divide by a zero count.
  		if(count == 0){
  			nWin = 0;
  			percent = 0;
  			nBusche = 0;
  			mediaBusche = 0;
	      		}else{
  		//Prelevo le partite vinte
  		nWin = queryWin();
  		//Calcolo la percentuale di vittorie
  		percent = makePercent(nWin, count);
  		//Calcolo la media di buche per partita
  		mediaBusche = makeMediaBusche(queryBusche(), count);
  			}
  		
  		ProgressBar vinte = (ProgressBar) view.findViewById(R.id.vinte);
  		// Wins are a subset of all rows, so percent lies between 0 and 100.
  		vinte.setProgress(percent);
  		
  		TextView medie = (TextView) view.findViewById(R.id.prese);
  		String buscheMedie = Integer.toString(mediaBusche); 
  		medie.setText(buscheMedie);
  		// Closed only here, after every query, because each query method opens the database
  		// through this same helper.
  		mMioDbHelper.close();
  		
		return view;
	}
	
	    /* DEBUG */
    private void queryLettura(){
        SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM partite", null);
        while (c.moveToNext()) {
        	Log.i("Id", c.getString(0));
        	Log.i("Busche", c.getString(1));
            Log.i("Vittoria", c.getString(2));
        }
        c.close();
    }
    
    //per prendere numero partite totali
    private int queryCount(){
        SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM partite", null);
        // COUNT(*) always returns exactly one row, even on an empty table, so moveToFirst
        // succeeds.
        c.moveToFirst();
        int count= c.getInt(0);
        c.close();
        return count;
    }
    
    //per prendere il numero di partite vinte
    private int queryWin(){
        SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
        // Vittoria is 1 for a win, so this counts only won games.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM partite WHERE Vittoria = 1", null);
        c.moveToFirst();
        int nwin= c.getInt(0);
        c.close();
        return nwin;
    }
    
    //per prendere il numero totale di buche
    private int queryBusche(){
    	
        SQLiteDatabase db = mMioDbHelper.getReadableDatabase();
        // Only reached when count is above zero, so SUM works on at least one row.
        Cursor c = db.rawQuery("SELECT SUM(Busche) FROM partite", null);
        c.moveToFirst();
        int nBusche= c.getInt(0);
        c.close();
        return nBusche;
    }
    
    //calcolo la percentuale di vittorie
	 private int makePercent(int win, int partite){
 		
 		// win*100 is an integer product before the float division; for example 3 wins out of 8
 		// games gives 300/8.0 = 37.5, which rounds to 38.
 		float percentf = (win*100)/(float) partite;
 		int percent= Math.round(percentf);
 		
 		return percent;
	 }
 		
 	//calcolo la media di buche per partita
	 private int makeMediaBusche(int busche, int partite){
	 		
	 		// For example 17 Busche over 4 games gives 4.25, which rounds to 4.
	 		float mediaf = busche/(float) partite;
	 		int mediaBusche= Math.round(mediaf);
	 		
	 		return mediaBusche;
		 }

}
