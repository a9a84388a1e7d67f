package it.solbevex.mnmdev.lebusche;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

//classe del gioco in Java: gestisce le mani, le carte in mano dei giocatori, la distribuzione delle carte, il punteggio, le busche etc.

public class newGame {
    
    /**
     * All four arrays are indexed by seat, with seat 0 being the human player. buscheTotali
     * carries over between games because nuovaPartita never resets it, while the other three are
     * cleared for each game.
     */
    public int[] punteggio = new int[4], busche = new int[4], buscheTotali = new int[4], coperto = new int[4];

    public Iterator<String> itrCarte;
    Iterator<List<String>> itrCarteInMano;
    public int numeroGiocatori, randomNumber;
    public int durata, difficolta, giocatoreIniziale, giocatore;
    public boolean gameEnded, vincitaUtente, entireGameEnded, cartanonValida;
    
    public String[] carte = {  "s0", "s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8", "s9",
            "c0", "c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9",
            "b0", "b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9",
            "d0", "d1", "d2", "d3", "d4", "d5", "d6", "d7", "d8", "d9" };
    
    public ArrayList<String> mazzo = new ArrayList<String>(), mazzo1= new ArrayList<String>();
    public int[] valoreCarta;
    public String primaCartaGiocata;
    public List<String> mano, listaCarte;

    public Vector<List<String>> carteInMano;

    public newGame(int diff, int dur){

      //vettore che memorizza il valore di ogni carta, indicizzato per la cifra della carta
        valoreCarta = new int[] {6,7,8,9,0,1,2,3,4,5};
        // This maps a card's digit to its trick rank: digit 3 ranks 9 (highest) and digit 4 ranks
        // 0 (lowest). For example, "s3" beats "s2" because 9 > 8, and "s2" beats "s9" because 8 >
        // 5.

        mazzo1.removeAll(mazzo1);

        vincitaUtente = false; entireGameEnded = false;
        primaCartaGiocata = null;
        mano = new ArrayList<String>();  listaCarte = new ArrayList<String>();
        carteInMano = new Vector<List<String>>();
        gameEnded = false;
        
        numeroGiocatori = 4;

        // Any value of dur other than 0 gives a 10-busche match, while 0 gives 20. The end test in
        // assegnoBusche also uses half of this value.
        durata = 10 ; if(dur==0) durata=20;
        
        difficolta = diff;
        giocatoreIniziale = (int) (Math.random()*numeroGiocatori);
        // The 40 cards must split evenly into the hands. With 4 players each hand gets 10. If the
        // split fails the hands are never created, and later calls to elementAt fail.
        if(carte.length%numeroGiocatori==0){
            for(int k=0; k<numeroGiocatori; ++k){
                carteInMano.add(new ArrayList<String>());
            }
        }else{
            System.err.println("numero giocatori non valido");
        }

    }

    public void nuovaPartita(){

        //ad ogni nuova partita del gioco vengono cancellate le mani attuali e ridistribuite le carte

        itrCarteInMano = carteInMano.iterator();
        while(itrCarteInMano.hasNext()){
            itrCarteInMano.next().clear();
        }

        //vengono azzerati punteggi, busche e mani prese da ogni giocatore

        for(int k=0; k<numeroGiocatori; ++k){
            punteggio[k] = 0;
            busche[k] = 0;
            coperto[k] = 0;
        }

        distribuisciCarte();
        giocatore = giocatoreIniziale;
        gameEnded = false;

    }

    /**
     * A null card means the AI plays for the current seat. A human card that breaks the
     * follow-suit rule returns null, and in that case nothing is played and giocatore does not
     * advance.
     */
    public String mano(String carta){

        String ret = null;


        //se la carta dichiarata è == null, allora è il turno dell'intelligenza artificiale
        if (carta == null){
            ret = manoIA();
            mano.add(ret);
            rimuoviCarta(ret);
            giocatore = (giocatore +1) % numeroGiocatori;
        }


        else if(primaCartaGiocata == null){
            mano.add(carta);
            rimuoviCarta(carta);
            primaCartaGiocata = carta;
            giocatore = (giocatore +1) % numeroGiocatori;
            ret = carta;
        }

        else if(!contieneSeme(carteInMano.elementAt(giocatore), primaCartaGiocata)){
            mano.add(carta);
            rimuoviCarta(carta);
            giocatore = (giocatore +1) % numeroGiocatori;
            ret = carta;
        }
        else if(stessoSeme(carta, primaCartaGiocata)){
            mano.add(carta);
            rimuoviCarta(carta);
            giocatore = (giocatore +1) % numeroGiocatori;
            ret = carta;
        }
        return ret;
    }

    public void giocatoreChesiAggiudicaLaMano(){
        Iterator<String> it1;
        String carta; 
        int carteRimaste;
        if(mano.size()==numeroGiocatori){
            // After four plays giocatore has wrapped back to the leader, so the winner's position
            // in mano is an offset from the leader. For example, if the leader is 2 and the
            // winning card is at index 3, the winner is (2+3)%4 = 1. This must run before
            // primaCartaGiocata is cleared, because the suit filter reads that field.
            giocatore = (giocatore + mano.indexOf(ValorePiuAltoManoSeme(mano)))%numeroGiocatori;

            //giocatore umano (posizione 0) che prende le carte
            if(giocatore==0){
                it1=mano.iterator();
                System.out.println("Stampa carte del mazzo prese dal giocatore umano");
                while(it1.hasNext()){
                    carta=it1.next();
                    mazzo1.add(carta);
                    System.out.print(carta+ " ");
                }
            }

            // The lead is cleared only after the winner is found. If it were cleared first, every
            // card would count as the same suit.
            primaCartaGiocata = null;
            coperto[giocatore]++;
            assegnoPunti();

            itrCarteInMano = carteInMano.iterator();
            carteRimaste = 0;
            mano.clear();
            while(itrCarteInMano.hasNext()){
                carteRimaste += itrCarteInMano.next().size();
            }
            // The winner of the last trick gets 3 extra points. Together with the card points this
            // makes 40 in total, which is the figure achievementControl checks for.
            if(carteRimaste==0){
                punteggio[giocatore] +=3;
                gameEnded = true;
            }

        }
    }

    public void assegnoPunti(){
        Iterator<String> itr; 
        itr = mano.iterator();

        while(itr.hasNext()){
            punteggio[giocatore]+= puntiCarta(itr.next());
            System.out.println("Giocatore "+giocatore+": "+punteggio[giocatore]);
        }

    }
    
    /**
     * Every player with no tricks (coperto 0) doubles the penalty. For example, if two players
     * took no tricks, each gets 4 busche. Only when everyone took a trick does the top scorer get
     * charged instead.
     */
    public void assegnoBusche(){
        int bsc=1, maxPnt;

        for(int k=0; k<punteggio.length; ++k){
            if(coperto[k]==0) bsc*=2;
        }

        if(bsc!=1){
            for(int k=0; k<punteggio.length; ++k){
                if(coperto[k]==0) busche[k]=busche[k]+bsc;
            }
        }

        else{

            // Every player tied at the maximum gets 1 busca, plus 1 more above 19 points, plus one
            // per point above 22. For example, 25 points gives 1 + 1 + 3 = 5.
            maxPnt=punteggio[getMax(punteggio)];
            for(int k=0; k<punteggio.length; ++k){
                if(punteggio[k]==maxPnt){
                    ++busche[k];
                        if(maxPnt>19){
                            ++busche[k];
                            if(maxPnt>22)busche[k]+=maxPnt-22;
                        }

                }
            }
        }

        for(int k=0; k<busche.length; ++k){
            buscheTotali[k]+=busche[k];
            System.out.println("giocatore "+k+" punti : "+punteggio[k]+" coperto : "+coperto[k]+" busche : "+busche[k]+" busche totali : "+buscheTotali[k]);
        }

        // The match ends when anyone reaches durata. The user wins only if they are below it at
        // that moment.
        if(buscheTotali[getMax(buscheTotali)]>=durata){
            entireGameEnded = true;
            if(buscheTotali[0]<durata) vincitaUtente = true;

        }

        // The match also ends as soon as two or more players are at or above half of durata. For
        // example, with durata 10 that happens once two players have 5 or more.
        int giocatoriOltreMeta=0;
        for(int k=0; k<buscheTotali.length; ++k){
            if(buscheTotali[k]>=durata/2) ++giocatoriOltreMeta;
        }
        if(giocatoriOltreMeta>=2){
            entireGameEnded = true;
            if(buscheTotali[0]<durata/2) vincitaUtente = true;

        }
    }

    /**
     * This returns the first index holding the maximum, so on a tie the lowest seat or position
     * wins.
     */
    public int getMax(int[] arr){
        int max=0;

        for(int k=0; k<arr.length; ++k){
            if(arr[k]>arr[max]) max=k;
        }
        return max;
    }
    public int puntiCarta(String carta){
        int pnt=0;

        // Digits 8, 9, 0, 1, 2 and 3 give 1 point each. Digit 1 adds 2 more, and "d1" adds 5 on
        // top of that. This gives 4 × 6 + 4 × 2 + 5 = 37 points in the deck.
        if(Character.getNumericValue(carta.toCharArray()[1])>=8 || Character.getNumericValue(carta.toCharArray()[1])<=3) ++pnt;

        if(Character.getNumericValue(carta.toCharArray()[1])==1){
            pnt+=2;
            if(carta.toCharArray()[0]=='d') pnt+=5;
        }
        return pnt;
    }
    public int[] achievementControl(){      //ritorna un int[3], valorizzato a 1 se l'achievement è stato sbloccato, altrimenti a 0

        int[] achievementUnlocked = new int[3];

    //l'utente ha fatto tutti i punti
        if(punteggio[0]==40) achievementUnlocked[0]=1;

    //l'utente ha 37 punti e ogni avversario uno solo
        if(punteggio[0]==37 && punteggio[1]==1 && punteggio[2]==1 && punteggio[3]==1) achievementUnlocked[1]=1;

    //BUSCHE ZERO (l'utente non ha preso busche durante tutta la durata dela partita)
        if(buscheTotali[0]==0) achievementUnlocked[2]=1;

            return achievementUnlocked;
    }

    /**
     * The local cartaScelta holds the card to return. The field primaCartaGiocata is set only
     * when this seat leads or, at difficulty 3, for some follows.
     */
    public String manoIA(){
        String cartaScelta="";

        switch(difficolta){

        case 1:
            if (this.primaCartaGiocata == null) {
                this.primaCartaGiocata = ValorePiuBassoMano(carteInMano.elementAt(giocatore));
                cartaScelta = this.primaCartaGiocata;
            }
            else if(!contieneSeme(carteInMano.elementAt(giocatore), this.primaCartaGiocata)) {
                cartaScelta = ValorePiuAltoMano(carteInMano.elementAt(giocatore));
            }
            
            //con difficolta == 1 si gioca la carta più bassa del seme se è inferiore alla prima carta, altrimenti la più alta del seme

            else if(contieneSeme(carteInMano.elementAt(giocatore), this.primaCartaGiocata)){
                // The lowest card of the suit is played if it ranks at or below the lead;
                // otherwise the highest card of the suit is played.
                cartaScelta = valorePiuBasso(ValorePiuBassoManoSeme(carteInMano.elementAt(giocatore)), this.primaCartaGiocata) == ValorePiuBassoManoSeme(carteInMano.elementAt(giocatore)) ? ValorePiuBassoManoSeme(carteInMano.elementAt(giocatore)) : ValorePiuAltoManoSeme(carteInMano.elementAt(giocatore));       
            }
            break;
        
        default:

        //ogni difficolta diversa da 1 e 3 usa questa strategia
            if (this.primaCartaGiocata == null) {
                this.primaCartaGiocata = ValorePiuBassoMano(carteInMano.elementAt(giocatore));
                cartaScelta = this.primaCartaGiocata;
            }
            else if(!contieneSeme(carteInMano.elementAt(giocatore), this.primaCartaGiocata)) {
                cartaScelta = ValorePiuAltoMano(carteInMano.elementAt(giocatore));
            }
            else if(contieneSeme(carteInMano.elementAt(giocatore), this.primaCartaGiocata)){
                // This compares against the highest card already on the table rather than against
                // the lead.
                cartaScelta = valorePiuBasso(ValorePiuBassoManoSeme(carteInMano.elementAt(giocatore)), ValorePiuAltoMano(mano)) == ValorePiuBassoManoSeme(carteInMano.elementAt(giocatore)) ? ValorePiuBassoManoSeme(carteInMano.elementAt(giocatore)) : ValorePiuAltoManoSeme(carteInMano.elementAt(giocatore));       
            }
            break;

        case 3:

            if (this.primaCartaGiocata == null) {
                this.primaCartaGiocata = ValorePiuBassoMano(carteInMano.elementAt(giocatore));
                cartaScelta = this.primaCartaGiocata;
            }
            
            else if(!contieneSeme(carteInMano.elementAt(giocatore), this.primaCartaGiocata)){

                //senza carte del seme si scarta la carta che vale più punti

                int[] punti = new int[carteInMano.elementAt(giocatore).size()];
                Iterator<String> itr = carteInMano.elementAt(giocatore).iterator();
                for(int i=0; i<punti.length; ++i){  
                    punti[i] = puntiCarta(itr.next());
                }
                // getMax picks the first card that carries the most points.
                cartaScelta = carteInMano.elementAt(giocatore).get(getMax(punti));

            }
            else if(contieneSeme(carteInMano.elementAt(giocatore), this.primaCartaGiocata)){

                //se la carta più bassa del seme non supera la carta più alta sul tavolo, si gioca la più alta del seme che resta sotto la prima carta (o la più bassa se non c'è)
                //in caso contrario si gioca la carta dello stesso seme con valore più alto
                
                if(valorePiuBasso(ValorePiuBassoManoSeme(carteInMano.elementAt(giocatore)),ValorePiuAltoMano(mano)) == ValorePiuBassoManoSeme(carteInMano.elementAt(giocatore))){

                    // This is null when no card of the led suit ranks at or below the lead.
                    if(ValorePiuAltoInferioreManoSeme(carteInMano.elementAt(giocatore))==null){
                        cartaScelta = ValorePiuBassoManoSeme(carteInMano.elementAt(giocatore));
                    }
                    else {
                        this.primaCartaGiocata = ValorePiuAltoInferioreManoSeme(carteInMano.elementAt(giocatore));
                        cartaScelta = ValorePiuAltoInferioreManoSeme(carteInMano.elementAt(giocatore));
                    }
                }
                else{
                    this.primaCartaGiocata = ValorePiuAltoManoSeme(carteInMano.elementAt(giocatore));
                    cartaScelta = ValorePiuAltoManoSeme(carteInMano.elementAt(giocatore));  
                }
            }
        break;
           
        }
        return cartaScelta;
        
    }

    public void distribuisciCarte() {

        //itrCarteInMano è un iteratore, una specie di puntatore, per muovermi all'interno del vettore che contiene tutti le mie variabili definite "List<String>"
        //listaCarte invece è un ArrayList<String> che memorizza le carte per la distribuzione delle carte nelle mani in modo randomico
        
        itrCarteInMano = carteInMano.iterator();
        listaCarte.clear();

        //con questo ciclo memorizzo le carte nel vettore
        for(int k=0; k<carte.length; ++k){
            listaCarte.add(carte[k]);
        }


    //da listaCarte prendo randomicamente una carta e la metto nella lista di una mano, poi la rimuovo da listaCarte.
    //Poi in modo sequenziale passo ciclicamente a distribuire le carte nelle mani
    
        for(int k=0; k<carte.length; ++k){
            // Each pick is uniform over the cards still left. The iterator restarts after the last
            // hand, so the cards are dealt round-robin and each hand ends with 10.
            randomNumber = (int) (Math.random()*listaCarte.size());
            itrCarteInMano.next().add(listaCarte.get(randomNumber));
            if(!itrCarteInMano.hasNext()) itrCarteInMano = carteInMano.iterator();
            listaCarte.remove(randomNumber);
            
        }

        //creo la variabile carteOrdinate per ottenere una mano ordinata e migliore alla vista, mentre ordinaLista(...) è una mia istruzione che si occuppa appuno di "sistemare" la mia mano
        //per farlo itera sulla vecchia carteInMano (la mia mano sconclusionata) cercando di trffere spazio alle mie carte quando trova una di quel determinato seme
        // Only the human's hand (index 0) is sorted for display. The AI hands keep their dealing
        // order.
        List<String> carteOrdinate = ordinaLista(carteInMano.get(0));
        carteInMano.remove(0);
        carteInMano.add(0,carteOrdinate);

    }

    public void mostracarteInMano(int Giocatore){
        if(Giocatore<numeroGiocatori && Giocatore>=0)   System.out.println(Arrays.toString( carteInMano.get(Giocatore).toArray() ));
    }

    public void rimuoviCarta(String carta){
        itrCarteInMano = carteInMano.iterator() ;
        // The loop stops at the first hand that held the card, since a card appears in only one
        // hand.
        while(itrCarteInMano.hasNext() && !(itrCarteInMano.next().remove(carta))){}
    }

    // Restituisce la carta più alta tra due carte
    public String valorePiuAlto( String uno, String due ){
        if( uno == null && due == null ) return null;
        if( uno == null ) return due;
        if( due == null ) return uno;
        // On equal rank the first argument is returned.
        return (valoreCarta[Character.getNumericValue(uno.toCharArray()[1])] >= valoreCarta[Character.getNumericValue(due.toCharArray()[1])]) ? uno : due;
    }

    //Restituisce la carta più alta nella lista
    public String ValorePiuAltoMano( List<String> lista ){
        String cartaConValorePiuAlto;
        Iterator<String> itr = lista.iterator();
        // This throws on an empty list, so callers must pass a non-empty hand or trick.
        cartaConValorePiuAlto = itr.next();
        while(itr.hasNext()) {
            cartaConValorePiuAlto = valorePiuAlto(cartaConValorePiuAlto, itr.next());
        }
        return cartaConValorePiuAlto;
    }

    //Restituisce la carta più alta nella lista dello stesso seme
    public String ValorePiuAltoManoSeme( List<String> lista ){
        String cartaConValorePiuAltoSeme, carta;
        Iterator<String> itr = lista.iterator();
        cartaConValorePiuAltoSeme = null;
        while(itr.hasNext()) {
            carta = itr.next();
            // The filter uses the field primaCartaGiocata, not a parameter. When that field is
            // null every card passes.
            if(stessoSeme(carta, primaCartaGiocata)) cartaConValorePiuAltoSeme = valorePiuAlto(cartaConValorePiuAltoSeme, carta);
        }
        return cartaConValorePiuAltoSeme;
    }

    // Restituisce la carta più bassa tra due carte
    public String valorePiuBasso( String uno, String due ){
        // If uno is null the result is due. On equal rank uno is kept.
        return uno == null || valoreCarta[Character.getNumericValue(uno.toCharArray()[1])] > valoreCarta[Character.getNumericValue(due.toCharArray()[1])] ? due : uno;
    }

    //Restituisce la carta più bassa nella lista
    public String ValorePiuBassoMano( List<String> lista ){
        String cartaConValorePiuBasso;
        Iterator<String> itr = lista.iterator();
        cartaConValorePiuBasso = itr.next();
        while(itr.hasNext()) {
            cartaConValorePiuBasso = valorePiuBasso(cartaConValorePiuBasso, itr.next());
        }
        return cartaConValorePiuBasso;
    }

    //Restituisce la carta più bassa nella lista dello stesso seme
    public String ValorePiuBassoManoSeme( List<String> lista ){
        String cartaConValorePiuBassoSeme, carta;
        Iterator<String> itr = lista.iterator();
        cartaConValorePiuBassoSeme = null;
        while(itr.hasNext()) {
            carta = itr.next();
            if(stessoSeme(carta, primaCartaGiocata)) cartaConValorePiuBassoSeme = valorePiuBasso(cartaConValorePiuBassoSeme, carta);
        }
        return cartaConValorePiuBassoSeme;
    }

    //Restituisce la carta più alta nella lista dello stesso seme , ma che sia inferiore alla prima carta calata
    public String ValorePiuAltoInferioreManoSeme(List<String> lista) {
        Iterator<String> itr = lista.iterator();
        String result = null;
        while (itr.hasNext()) {
            String carta = itr.next();
            // The cards are compared by reference, using the strings returned by valorePiuAlto.
            if (stessoSeme(carta, primaCartaGiocata) && valorePiuAlto(carta, result) == carta && valorePiuAlto(carta, primaCartaGiocata) == primaCartaGiocata) {
                result = carta;
            }
        }
        return result;
    }
    
    //se due carte sono dello stesso seme ritorna true, altrimenti false
    public boolean stessoSeme(String uno, String due){
        // A null on either side counts as the same suit. That makes every card playable when there
        // is no lead.
        return (due == null || uno == null) ? true : uno.toCharArray()[0] == due.toCharArray()[0];
    }

    //verifica se la lista contiene una carta dello stesso seme della carta data
    public boolean contieneSeme(List<String> lista, String carta){
        boolean ret=false;
        Iterator<String> itr = lista.iterator();
        while(itr.hasNext()){
            if(stessoSeme(carta, itr.next())){
                ret=true;
                break;
            }
        }
        return ret;
    }

    //data la lista in input, non la modifica, ma ritorna una lista ordinata di carte, per seme e per valore crescente
    public List<String> ordinaLista(List<String> lista){

        Iterator<String> itr = lista.iterator();
        List<String> nuovaLista = new ArrayList<String>(); 
        int val;

        while(itr.hasNext()){

            String crt = itr.next();
            val = valoreOrdinamento(crt);
            Iterator<String> itr2 = nuovaLista.iterator();

            // The contains check runs before next(). Once crt has been inserted, the loop exits
            // without advancing the iterator over the list that was just changed.
            while (itr2.hasNext() && !nuovaLista.contains(crt)) {

                String crt2 = itr2.next();
                
                if(val<valoreOrdinamento(crt2)){
                    nuovaLista.add(nuovaLista.indexOf(crt2),crt);
                }     
            }
            
            // A card that is larger than everything already placed goes at the end.
            if(!nuovaLista.contains(crt))  nuovaLista.add(crt);
        }
        return nuovaLista;
    }

    //ogni carta ha un valore specifico che è in base albvalore dell'ordine dei semi nelle carte e il suo valore
    public int valoreOrdinamento(String carta){
        int valore = 0;

        // The suit offset gives the order s, b, c, d. Rank (0–9) is added within each suit, so for
        // example "b3" gives 209.
        switch(carta.toCharArray()[0]){
            case 's':
                valore += 100;
                break;
            case 'c': 
                valore += 300;
                break;
            case 'b':
                valore += 200;
                break;
            case 'd':
                valore += 400;
                break;
        }
        valore += valoreCarta[Character.getNumericValue(carta.toCharArray()[1])];

        return valore;
    }
}
