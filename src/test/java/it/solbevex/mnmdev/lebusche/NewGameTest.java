/*
 * Plain JUnit tests of newGame, the game logic without Android: following suit, who takes a trick
 * and its points, card values, hand sorting, the CPU's choice at each level, busche allocation,
 * the end of a match and achievement flags. Cards are a suit letter then a rank character, and
 * each test sets newGame's fields directly before calling the method it checks.
 */
package it.solbevex.mnmdev.lebusche;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NewGameTest {

	private static void mano(newGame partita, int seat, String... carte) {
		partita.carteInMano.elementAt(seat).clear();
		partita.carteInMano.elementAt(seat).addAll(Arrays.asList(carte));
	}

	/** The card that seat 1 plays with this hand, on this table (the lead first). */
	private static String cpu(int difficolta, List<String> mano, String... tavolo) {
		// Seat 1 holds only the given hand with the given cards already on the table; mano(null)
		// lets newGame pick the CPU's card and returns it.
		newGame partita = new newGame(difficolta, 0);
		partita.carteInMano.elementAt(1).addAll(mano);
		partita.mano.addAll(Arrays.asList(tavolo));
		partita.primaCartaGiocata = tavolo.length == 0 ? null : tavolo[0];
		partita.giocatore = 1;
		return partita.mano(null);
	}

	@Test
	public void userMustFollowSuitWhileHoldingIt() {
		newGame partita = new newGame(1, 0);
		mano(partita, 0, "s5", "c3");
		partita.primaCartaGiocata = "s2";
		// c3 is refused while a spade is held against the s2 lead: null comes back and hand and
		// turn are unchanged.
		assertNull(partita.mano("c3"));
		assertEquals(0, partita.giocatore);
		assertEquals(Arrays.asList("s5", "c3"), partita.carteInMano.elementAt(0));
		assertEquals("s5", partita.mano("s5"));
		assertEquals(1, partita.giocatore);

		partita.giocatore = 0;
		partita.primaCartaGiocata = "d2";
		assertEquals("c3", partita.mano("c3"));
		assertTrue(partita.carteInMano.elementAt(0).isEmpty());

		partita.giocatore = 0;
		partita.primaCartaGiocata = null;
		mano(partita, 0, "b7");
		assertEquals("b7", partita.mano("b7"));
		assertEquals("b7", partita.primaCartaGiocata);
	}

	@Test
	public void trickGoesToHighestOfLedSuitCountedFromLeader() {
		newGame partita = new newGame(1, 0);
		// One dummy card per seat keeps the hands non-empty, so this trick is not the hand's last.
		for (int seat = 0; seat < 4; seat++)
			mano(partita, seat, "x");
		partita.giocatore = 2;
		partita.primaCartaGiocata = "c4";
		// Cards run from the leader, seat 2: c4 by 2, s3 by 3, c2 by 0, c1 by 1; seat 0 takes it
		// with c2 and scores 5.
		partita.mano.addAll(Arrays.asList("c4", "s3", "c2", "c1"));
		partita.giocatoreChesiAggiudicaLaMano();
		assertEquals(0, partita.giocatore);
		assertEquals(1, partita.coperto[0]);
		assertEquals(5, partita.punteggio[0]);
		assertEquals(Arrays.asList("c4", "s3", "c2", "c1"), partita.mazzo1);
		assertNull(partita.primaCartaGiocata);
		assertFalse(partita.gameEnded);

		for (int seat = 0; seat < 4; seat++)
			mano(partita, seat);
		partita.giocatore = 1;
		partita.primaCartaGiocata = "d9";
		// Seat 1 leads d9, then d0, s2, b3 from seats 2, 3, 0; seat 2 wins, and mazzo1, seat 0's
		// pile, keeps its 4 cards.
		partita.mano.addAll(Arrays.asList("d9", "d0", "s2", "b3"));
		partita.giocatoreChesiAggiudicaLaMano();
		assertEquals(2, partita.giocatore);
		assertEquals(1 + 1 + 1 + 1 + 3, partita.punteggio[2]);
		assertTrue(partita.gameEnded);
		assertEquals(4, partita.mazzo1.size());
	}

	@Test
	public void cardPointsMakeThirtySevenInTheDeck() {
		newGame partita = new newGame(1, 0);
		int somma = 0;
		for (String carta : partita.carte)
			somma += partita.puntiCarta(carta);
		assertEquals(37, somma);
		assertEquals(8, partita.puntiCarta("d1"));
		assertEquals(3, partita.puntiCarta("s1"));
		assertEquals(1, partita.puntiCarta("b8"));
		assertEquals(1, partita.puntiCarta("c3"));
		assertEquals(0, partita.puntiCarta("s7"));
		assertEquals(0, partita.puntiCarta("d4"));
	}

	@Test
	public void userHandIsDealtSortedBySuitThenRank() {
		newGame partita = new newGame(1, 0);
		// Expected order: suits s, b, c, d and, within spades, 4, 2, 3, so ranks follow newGame's
		// own order, not their digits.
		assertEquals(Arrays.asList("s4", "s2", "s3", "b1", "c0", "d4"),
				partita.ordinaLista(Arrays.asList("d4", "s3", "c0", "s4", "b1", "s2")));
		partita.nuovaPartita();
		List<String> utente = partita.carteInMano.elementAt(0);
		assertEquals(10, utente.size());
		for (int k = 1; k < 10; k++)
			assertTrue(partita.valoreOrdinamento(utente.get(k - 1)) < partita.valoreOrdinamento(utente.get(k)));
		for (int seat = 1; seat < 4; seat++)
			assertEquals(10, partita.carteInMano.elementAt(seat).size());
	}

	@Test
	public void cpuAtLevelOnePlaysLowestUnderTheLeadElseHighest() {
		assertEquals("c4", cpu(1, Arrays.asList("s3", "c4", "b2")));
		assertEquals("s4", cpu(1, Arrays.asList("s4", "s3", "c5"), "s0"));
		assertEquals("s3", cpu(1, Arrays.asList("s5", "s3"), "s4", "c3"));
		assertEquals("b2", cpu(1, Arrays.asList("s4", "c1", "b2"), "d0"));
	}

	@Test
	public void cpuAtLevelTwoWeighsTheHighestCardOnTheTable() {
		assertEquals("c4", cpu(2, Arrays.asList("s3", "c4", "b2")));
		// Unlike level 1, s5, s3 against s4 and c3 gives s5, while against s4 alone it gives s3:
		// the cards on the table change the choice.
		assertEquals("s5", cpu(2, Arrays.asList("s5", "s3"), "s4", "c3"));
		assertEquals("s3", cpu(2, Arrays.asList("s5", "s3"), "s4"));
		assertEquals("b2", cpu(2, Arrays.asList("s4", "c1", "b2"), "d0"));
	}

	@Test
	public void cpuAtLevelThreeStaysUnderTheLeadAndDiscardsPoints() {
		assertEquals("c4", cpu(3, Arrays.asList("s3", "c4", "b2")));
		assertEquals("s8", cpu(3, Arrays.asList("s4", "s8", "s2"), "s0"));
		assertEquals("s6", cpu(3, Arrays.asList("s6", "s2"), "s5", "c3"));
		assertEquals("s3", cpu(3, Arrays.asList("s5", "s3"), "s4"));
		// With no b card to follow b0, level 3 throws d1, the 8-point card, rather than s4, c1 or
		// c3.
		assertEquals("d1", cpu(3, Arrays.asList("s4", "c1", "d1", "c3"), "b0"));
	}

	private static final int[] TUTTI = { 1, 1, 1, 1 };

	/** Ends a hand with these points and tricks over these carried totals; dur as in Impostazioni. */
	private static newGame busche(int dur, int[] punti, int[] prese, int... totali) {
		// dur is 0 or 1 as the game preference; assegnoBusche fills this hand's busche and adds
		// them into buscheTotali, as 3, 3, 5, 6 plus 0, 1, 0, 0 shows below.
		newGame partita = new newGame(1, dur);
		partita.punteggio = punti;
		partita.coperto = prese;
		partita.buscheTotali = totali;
		partita.assegnoBusche();
		return partita;
	}

	@Test
	public void buscheGoToTheTopScorerOrDoubleForSeatsWithoutATrick() {
		// One top scorer gets 1 and a tie at the top gives 1 each; a top score of 20 gives 2, and
		// 25 gives 5.
		assertArrayEquals(new int[] { 0, 1, 0, 0 }, busche(0, new int[] { 10, 15, 8, 7 }, TUTTI, 0, 0, 0, 0).busche);
		assertArrayEquals(new int[] { 1, 1, 0, 0 }, busche(0, new int[] { 15, 15, 5, 5 }, TUTTI, 0, 0, 0, 0).busche);
		assertArrayEquals(new int[] { 2, 0, 0, 0 }, busche(0, new int[] { 20, 10, 5, 5 }, TUTTI, 0, 0, 0, 0).busche);
		assertArrayEquals(new int[] { 5, 0, 0, 0 }, busche(0, new int[] { 25, 5, 5, 5 }, TUTTI, 0, 0, 0, 0).busche);
		// Seats without a trick get busche instead: 2 for one such seat, 4 each for two, 8 each
		// for three.
		int[] prese = { 0, 3, 4, 3 };
		assertArrayEquals(new int[] { 2, 0, 0, 0 }, busche(0, new int[] { 0, 30, 5, 5 }, prese, 0, 0, 0, 0).busche);
		prese = new int[] { 0, 0, 5, 5 };
		assertArrayEquals(new int[] { 4, 4, 0, 0 }, busche(0, new int[] { 0, 0, 20, 20 }, prese, 0, 0, 0, 0).busche);
		prese = new int[] { 0, 0, 0, 10 };
		assertArrayEquals(new int[] { 8, 8, 8, 0 }, busche(0, new int[] { 0, 0, 0, 40 }, prese, 0, 0, 0, 0).busche);
		assertArrayEquals(new int[] { 3, 4, 5, 6 },
				busche(0, new int[] { 10, 15, 8, 7 }, TUTTI, 3, 3, 5, 6).buscheTotali);
	}

	@Test
	public void matchEndsAtItsLengthOrWhenTwoSeatsReachHalfOfIt() {
		int[] punti = { 10, 15, 8, 7 };
		// dur 0: seat 1's 19 plus 1 reaches 20 and ends the match with the user winning; seat 0
		// reaching 20 ends it lost; 0, 10, 9, 0 goes on.
		newGame partita = busche(0, punti, TUTTI, 0, 19, 0, 0);
		assertTrue(partita.entireGameEnded);
		assertTrue(partita.vincitaUtente);
		partita = busche(0, new int[] { 15, 10, 8, 7 }, TUTTI, 19, 0, 0, 0);
		assertTrue(partita.entireGameEnded);
		assertFalse(partita.vincitaUtente);
		assertFalse(busche(0, punti, TUTTI, 0, 9, 9, 0).entireGameEnded);

		// dur 1: 0, 5, 5, 0 has two seats at 5 and ends with the user winning; 5, 5, 0, 0 ends
		// lost; 0, 4, 0, 0 goes on.
		partita = busche(1, punti, TUTTI, 0, 4, 5, 0);
		assertTrue(partita.entireGameEnded);
		assertTrue(partita.vincitaUtente);
		partita = busche(1, punti, TUTTI, 5, 4, 0, 0);
		assertTrue(partita.entireGameEnded);
		assertFalse(partita.vincitaUtente);
		assertFalse(busche(1, punti, TUTTI, 0, 3, 0, 0).entireGameEnded);
	}

	@Test
	public void achievementsOfAHandAndOfAMatch() {
		newGame partita = new newGame(1, 0);
		// Three flags: all 40 points sets the first and third; 37 against 1, 1, 1 with 2 carried
		// sets only the second; 37, 2, 1, 0 sets none.
		partita.punteggio = new int[] { 40, 0, 0, 0 };
		assertArrayEquals(new int[] { 1, 0, 1 }, partita.achievementControl());
		partita.punteggio = new int[] { 37, 1, 1, 1 };
		partita.buscheTotali = new int[] { 2, 0, 0, 0 };
		assertArrayEquals(new int[] { 0, 1, 0 }, partita.achievementControl());
		partita.punteggio = new int[] { 37, 2, 1, 0 };
		assertArrayEquals(new int[] { 0, 0, 0 }, partita.achievementControl());
	}
}
