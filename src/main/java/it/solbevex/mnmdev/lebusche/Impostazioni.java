package it.solbevex.mnmdev.lebusche;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Settings screen for level, audio and game duration, stored as ints in the "MyPrefsFile"
 * preferences. It extends MainActivity, but its own onCreate replaces the layout after the
 * parent's onCreate has run.
 */
public class Impostazioni  extends MainActivity implements View.OnClickListener {
    
    public ImageView liv1,liv2,liv3,audio,tempo;
    
    public TextView testo_audio,testo_durata;
    /**
     * Stays 0 until the first click, so the apply methods refresh the images silently on startup
     * and show a toast only after a user change.
     */
    int userAction=0;
    
    public static final String PREFS_NAME="MyPrefsFile";
    
    SharedPreferences mySharedPreferences;
    
    SharedPreferences.Editor myEditor;
    

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.impostazioni_layout);
        liv1=(ImageView) findViewById(R.id.livello1);
        liv1.setOnClickListener(this);
        liv2=(ImageView) findViewById(R.id.livello2);
        liv2.setOnClickListener(this);
        liv3=(ImageView) findViewById(R.id.livello3);
        liv3.setOnClickListener(this);
        
        audio=(ImageView) findViewById(R.id.audio);
        audio.setOnClickListener(this);
        testo_audio=(TextView)findViewById(R.id.testo_audio);
        
        tempo=(ImageView) findViewById(R.id.tempo);
        tempo.setOnClickListener(this);
        testo_durata=(TextView)findViewById(R.id.testo_durata);
        
        // The file name must match wherever else these keys are read, or the saved choices are not
        // seen.
        mySharedPreferences=getSharedPreferences(PREFS_NAME,
                MODE_PRIVATE);
        
        myEditor=mySharedPreferences.edit();
        
        //1: APPLY o il default corrente o quello nei sharedprefs
        
        // se c'è qualcosa nelle shared preferences:
        
        if(mySharedPreferences !=null &&
                mySharedPreferences.contains("livello")){
            // A key that is missing gets its default written and committed before it is applied,
            // so the file always holds all three keys after this screen opens.
            applySavedPreferences();   
        }else {
            // altrimenti, raggiungi il valore default:
            myEditor.putInt("livello", 1);
            
            // dopo aver definito un valore predefinito, committalo immediatamente:
            myEditor.commit();
            applySavedPreferences();
        }
        
        if(mySharedPreferences !=null &&
                mySharedPreferences.contains("audio")){
            applySavedPreferencesAudio();   
        }else{
            // altrimenti, raggiungi il valore default:
            myEditor.putInt("audio", 0);
            
            // dopo aver definito un valore predefinito, committalo immediatamente:
            myEditor.commit();
            applySavedPreferencesAudio();
        }
        
        if(mySharedPreferences !=null &&
                mySharedPreferences.contains("game")){
            applySavedPreferencesGame();   
        }else {
            // altrimenti, raggiungi il valore default:
        	System.out.println("it's the first");
            myEditor.putInt("game", 0);
            
            // dopo aver definito un valore predefinito, committalo immediatamente:
            myEditor.commit();
            applySavedPreferencesGame();
        }
    }

    @Override
    public void onClick(View v) {
    	// Set before any apply call so that every refresh from here on shows a toast.
    	userAction =1;
        if (v.getId() == liv1.getId() ||
    			v.getId() == liv2.getId() ||
    			v.getId() == liv3.getId() ){
            
        	// Rimuovi e committa scelta fatta che era memorizzata in
        	// mySharedPreferences:
	    	if (v.getId() ==liv1 .getId())
	    	{
	    		// The remove is redundant with the put that follows, because putInt already
	    		// overwrites the key in the same edit.
	    		myEditor.remove("livello");
	    		
	    		myEditor.putInt("livello", 1);
	    	}
	    	else if (v.getId() == liv2.getId())    	
	    	{
	    		myEditor.remove("livello");
	    		
	    		myEditor.putInt("livello", 2);  		
	    	}
	    	else if (v.getId() == liv3.getId())    	
	    	{
	    		myEditor.remove("livello");
	    		myEditor.putInt("livello", 3);
	    	} 
	    	
	
	    	// Commit runs before apply because applySavedPreferences reads the value back from the
	    	// preferences, not from the editor.
	    	myEditor.commit();
	    	applySavedPreferences();
        } 
        // This is a toggle between 0 and 1. A stored value outside that range is left unchanged,
        // yet it is still committed and re-applied.
        if(v.getId() == audio.getId()){
        	
        	// Remuovi e committa scelta fatta che era memorizzata in
        	// mySharedPreferences:
            if(mySharedPreferences.getInt("audio", 0)==0){
            	
            	myEditor.remove("audio");
            	
                myEditor.putInt("audio", 1);  
                           
            } 
            else if(mySharedPreferences.getInt("audio", 0)==1){
            	
            	myEditor.remove("audio");
            	
                myEditor.putInt("audio", 0);  
                
                
            }       
            
	    	// The commit has to come first because applySavedPreferencesAudio reads the stored
	    	// value.
	    	myEditor.commit();
	    	applySavedPreferencesAudio();
        }
	    
	    // The game duration toggles between 0 and 1 in the same way, and any other stored value is
	    // left as it is.
	    if(v.getId() == tempo.getId()){
        	
            if(mySharedPreferences.getInt("game", 0)==0){
            	myEditor.remove("game");
                myEditor.putInt("game", 1);  
                           
            } 
            else if(mySharedPreferences.getInt("game", 0)==1){
            	myEditor.remove("game");
                myEditor.putInt("game", 0);
            }       
            
	    	myEditor.commit();
	    	applySavedPreferencesGame();
        }
	    
    }
    
    
    /**
     * Redraws the three level icons so that only the stored level (1 to 3) shows as selected, and
     * returns that level. Any other value leaves the images unchanged.
     */
    public int applySavedPreferences(){

		// Prendi l'"ultima" posizione ( al default val del 1 ) del livello:
		int livello = mySharedPreferences.getInt("livello", 1);
		
		// aggiusta la grafica; il toast solo dopo un'azione dell'utente:
		
			if (livello == 1)
			{		
				liv1.setImageResource(R.drawable.livello1_selez);
				liv2.setImageResource(R.drawable.livello2);
				liv3.setImageResource(R.drawable.livello3);
				if (userAction != 0)
				{
		            CharSequence text= getApplicationContext().getText(R.string.liv1);
		            int duration=Toast.LENGTH_SHORT; 
		            Toast toast=Toast.makeText(getApplicationContext(), text, duration);
		            toast.show();
					// mostra toast che avvisa al cambiamento del livello
				}
			}
			else if (livello == 2)
			{
				liv1.setImageResource(R.drawable.livello1);
				liv2.setImageResource(R.drawable.livello2_selez);
				liv3.setImageResource(R.drawable.livello3);
				if (userAction != 0)
				{
					// mostra toast che avvisa al cambiamento del livello
					CharSequence text= getApplicationContext().getText(R.string.liv2);
		            int duration=Toast.LENGTH_SHORT; 
		            Toast toast=Toast.makeText(getApplicationContext(), text, duration);
		            toast.show();
					
				}
			}		
			else if (livello == 3)
			{
				liv1.setImageResource(R.drawable.livello1);
				liv2.setImageResource(R.drawable.livello2);
				liv3.setImageResource(R.drawable.livello3_selez);
				if (userAction != 0)
				{
					// mostra toast che avvisa al cambiamento del livello
					CharSequence text= getApplicationContext().getText(R.string.liv3);
		            int duration=Toast.LENGTH_SHORT; 
		            Toast toast=Toast.makeText(getApplicationContext(), text, duration);
		            toast.show();
					
				}
			}
			return livello;
    }
    
    /**
     * Shows the stored audio flag, where 0 means Off and 1 means On, and returns it.
     */
    public int applySavedPreferencesAudio(){

		// Prendi l'"ultima" posizione ( al default val del 0 ) del audio:
		int statoAudio = mySharedPreferences.getInt("audio", 0);
		
		// aggiusta la grafica; il toast solo dopo un'azione dell'utente:
		
			if (statoAudio == 0)
			{		
				audio.setImageResource(R.drawable.audio_no1);
				testo_audio.setText("Off");
				if (userAction != 0)
				{
		            CharSequence text= "Audio: Off";
		            int duration=Toast.LENGTH_SHORT; 
		            Toast toast=Toast.makeText(getApplicationContext(), text, duration);
		            toast.show();
					// mostra toast che avvisa al cambiamento del audio
				}
			}
			else if (statoAudio == 1)
			{
				audio.setImageResource(R.drawable.audio_si1);
				testo_audio.setText("On");
				if (userAction != 0)
				{
					// mostra toast che avvisa al cambiamento del audio
					CharSequence text= "Audio: On";
		            int duration=Toast.LENGTH_SHORT; 
		            Toast toast=Toast.makeText(getApplicationContext(), text, duration);
		            toast.show();
					
				}
			}			
			return statoAudio;
    }
    
    
/**
 * Shows the stored duration, where 0 uses the full-time image and 1 the halved one, and returns
 * it.
 */
public int applySavedPreferencesGame(){

		// Prendi l'"ultima" posizione ( al default val del 0 ) della durata:
		int durata = mySharedPreferences.getInt("game", 0);
		
		// aggiusta la grafica; il toast solo dopo un'azione dell'utente:
		
			if (durata == 0)
			{		
				tempo.setImageResource(R.drawable.tempo_pieno);
				testo_durata.setText(R.string.mod_normale);
				if (userAction != 0)
				{
		            CharSequence text= getApplicationContext().getText(R.string.mod_normale1);
		            int duration=Toast.LENGTH_SHORT; 
		            Toast toast=Toast.makeText(getApplicationContext(), text, duration);
		            toast.show();
					// mostra toast che avvisa al cambiamento della durata
				}
			}
			else if (durata == 1)
			{
				tempo.setImageResource(R.drawable.tempo_dimezzato);
				testo_durata.setText(R.string.mod_ridotta);
				if (userAction != 0)
				{
					// mostra toast che avvisa al cambiamento della durata
					CharSequence text= getApplicationContext().getText(R.string.mod_ridotta1);
		            int duration=Toast.LENGTH_SHORT; 
		            Toast toast=Toast.makeText(getApplicationContext(), text, duration);
		            toast.show();
					
				}
			}			
			return durata;
    }
}
