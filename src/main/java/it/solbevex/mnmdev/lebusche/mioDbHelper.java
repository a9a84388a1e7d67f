package it.solbevex.mnmdev.lebusche;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens dati.db holding games (partite), achievement states (tabtraguardi) and saves (salvataggi).
 */
public class mioDbHelper extends SQLiteOpenHelper {


	/* Definisco il nome e la versione del database */
	private static final String DB_NOME = "dati.db";
	/**
	 * Raising this number triggers onUpgrade, which discards all stored games, achievements and
	 * saves.
	 */
	private static final int DB_VERSIONE = 9;

	/* Definisco i nomi delle tabelle */
	public static final String TABLE_NAME = "partite";
	public static final String TABLE_NAME2 = "tabtraguardi";
	public static final String TABLE_NAME3 = "salvataggi";
	
	/* Definisco i nomi dei campi di TABLE_NAME */
	public static final String ID 		= "Id";
	public static final String BUSCHE 	= "Busche";
	public static final String VITTORIA = "Vittoria"; // 0 se sconfitta 1 se vittoria

	/* Definisco i nomi dei campi di TABLE_NAME2 */
	public static final String TRAGUARDO = "Traguardo";
	public static final String STATUS = "Status"; // 0 se non raggiunto 1 se raggiunto
	
	/* Definisco i nomi dei campi di TABLE_NAME3 */
	public static final String PLAYER1 = "player1";
	public static final String PLAYER2 = "player2";
	public static final String PLAYER3 = "player3";
	public static final String PLAYER4 = "player4";
	
	/* Definisco la query per la creazione della PRIMA tabella */
	private static final String PARTITE_TABLE_CREATE =
			"CREATE TABLE " + TABLE_NAME + "(" +
					ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					BUSCHE + " INT NOT NULL," +
					VITTORIA + " INT NOT NULL);";

	/**
	 * Traguardo is the primary key, so each achievement name exists once; a second insert of the
	 * same name fails.
	 */
	private static final String TRAGUARDI_TABLE_CREATE =
			"CREATE TABLE " + TABLE_NAME2 + "(" +
					TRAGUARDO + " STRING PRIMARY KEY," +
					STATUS + " INT NOT NULL);";
	
	private static final String SALVATAGGI_TABLE_CREATE =
			"CREATE TABLE " + TABLE_NAME3 + "(" +
					ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					PLAYER1 + " INTEGER NOT NULL," +
					PLAYER2 + " INTEGER NOT NULL," +
					PLAYER3 + " INTEGER NOT NULL," +
					PLAYER4 + " INTEGER NOT NULL);";
	
	public mioDbHelper(Context context) {
		super(context, DB_NOME, null, DB_VERSIONE);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(PARTITE_TABLE_CREATE);
		db.execSQL(TRAGUARDI_TABLE_CREATE);
		db.execSQL(SALVATAGGI_TABLE_CREATE);

		//riempimento tabella traguardi per default
		queryCreazioneTrag(db, "esploratore", 0);
		queryCreazioneTrag(db, "apprendista", 0);
		queryCreazioneTrag(db ,"maestro", 0);
		queryCreazioneTrag(db, "granvisir", 0);

		queryCreazioneTrag(db, "campione", 0);
		queryCreazioneTrag(db, "schiappa", 0);
		queryCreazioneTrag(db, "cappotto", 0);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades rebuild the schema from scratch instead of migrating, so every stored row is
		// lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME3);
		onCreate(db);
	}
	/**
	 * inserisce un traguardo con il suo stato iniziale nella tabella traguardi
	 */
	private void queryCreazioneTrag(SQLiteDatabase db, String nomeTrag, int primoStat){
		ContentValues valori = new ContentValues();

		valori.put(TRAGUARDO, nomeTrag);
		valori.put(STATUS, primoStat);

		// insert returns -1 on failure rather than throwing, and the return value is not checked
		// here.
		db.insert(TABLE_NAME2, null, valori);
	}

}
