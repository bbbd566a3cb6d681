/*
 * Orders Card objects by one of eight numeric keys chosen by sortMode, or by card id for any other
 * mode. Most numeric modes put high values first; only modes 1 and 5 put low values first. The id
 * order groups cards by the letter in the id, then compares the number left once the letters are
 * removed.
 */
package com.quadevio.tosdex;

import java.util.Comparator;

final class CardComparator implements Comparator<Card> {
	final int sortMode;

	CardComparator(int sortMode) {
		this.sortMode = sortMode;
	}

	@Override
	public int compare(Card o1, Card o2) {
		// Modes 2, 3, 4 and 6 compare sums of several fields, so two cards with the same base
		// value can still differ by their bonus and offset terms.
		switch (sortMode) {
		case 1:
			if (o1.hpStat > o2.hpStat)
				return 1;
			else if (o1.hpStat < o2.hpStat)
				return -1;
			else
				return 0;
		case 2: {
			int val1 = o1.hpGrowth + o1.hpBonus + o1.hpOffset;
			int val2 = o2.hpGrowth + o2.hpBonus + o2.hpOffset;
			if (val1 < val2)
				return 1;
			else if (val1 > val2)
				return -1;
			else
				return 0;
		}
		case 3: {
			int val1 = o1.attackGrowth + o1.attackBonus + o1.attackOffset;
			int val2 = o2.attackGrowth + o2.attackBonus + o2.attackOffset;
			if (val1 < val2)
				return 1;
			else if (val1 > val2)
				return -1;
			else
				return 0;
		}
		case 4: {
			int val1 = o1.recoverGrowth + o1.recoverBonus + o1.recoverOffset;
			int val2 = o2.recoverGrowth + o2.recoverBonus + o2.recoverOffset;
			if (val1 < val2)
				return 1;
			else if (val1 > val2)
				return -1;
			else
				return 0;
		}
		case 5: {
			int val1 = Card.getRaceCode(o1.race);
			int val2 = Card.getRaceCode(o2.race);
			if (val1 > val2)
				return 1;
			else if (val1 < val2)
				return -1;
			else
				return 0;
		}
		case 6: {
			// Adds speedStat to every hp, attack and recover bonus and offset, but to no growth
			// term.
			int val1 = o1.speedStat + o1.hpBonus + o1.hpOffset + o1.attackBonus + o1.attackOffset + o1.recoverBonus + o1.recoverOffset;
			int val2 = o2.speedStat + o2.hpBonus + o2.hpOffset + o2.attackBonus + o2.attackOffset + o2.recoverBonus + o2.recoverOffset;
			if (val1 < val2)
				return 1;
			else if (val1 > val2)
				return -1;
			else
				return 0;
		}
		case 7:
			if (o1.attackStat < o2.attackStat)
				return 1;
			else if (o1.attackStat > o2.attackStat)
				return -1;
			else
				return 0;
		case 8:
			if (o1.baseHp < o2.baseHp)
				return 1;
			else if (o1.baseHp > o2.baseHp)
				return -1;
			else
				return 0;
		default:
			// Group order is plain digits, then S, N, P, V and M, for example "12" < "S3" < "N1" <
			// "P7" < "V2" < "M5". An id goes to its first match in the order S, P, V, M, N, so
			// "SP4" counts as S.
			if (o1.cardId.contains("S")) {
				if (!o2.cardId.contains("S")) {
					if (o2.cardId.contains("P"))
						return -1;
					if (o2.cardId.contains("V"))
						return -1;
					if (o2.cardId.contains("M"))
						return -1;
					if (o2.cardId.contains("N"))
						return -1;
					return 1;
				}
			} else if (o1.cardId.contains("P")) {
				if (o2.cardId.contains("S"))
					return 1;
				else if (!o2.cardId.contains("P")) {
					if (o2.cardId.contains("V"))
						return -1;
					if (o2.cardId.contains("M"))
						return -1;
					if (o2.cardId.contains("N"))
						return 1;
					return 1;
				}
			} else if (o1.cardId.contains("V")) {
				if (o2.cardId.contains("S"))
					return 1;
				if (o2.cardId.contains("P"))
					return 1;
				if (!o2.cardId.contains("V")) {
					if (o2.cardId.contains("M"))
						return -1;
					if (o2.cardId.contains("N"))
						return 1;
					return 1;
				}
			} else if (o1.cardId.contains("M")) {
				if (o2.cardId.contains("S"))
					return 1;
				if (o2.cardId.contains("P"))
					return 1;
				if (o2.cardId.contains("V"))
					return 1;
				if (!o2.cardId.contains("M")) {
					if (o2.cardId.contains("N"))
						return 1;
					return 1;
				}
			} else if (o1.cardId.contains("N")) {
				if (o2.cardId.contains("S"))
					return 1;
				if (o2.cardId.contains("P"))
					return -1;
				if (o2.cardId.contains("V"))
					return -1;
				if (o2.cardId.contains("M"))
					return -1;
				if (!o2.cardId.contains("N"))
					return 1;
			} else {
				if (o2.cardId.contains("S"))
					return -1;
				if (o2.cardId.contains("P"))
					return -1;
				if (o2.cardId.contains("V"))
					return -1;
				if (o2.cardId.contains("M"))
					return -1;
				if (o2.cardId.contains("N"))
					return -1;
			}
			// Reached only when both ids fall in the same group; the letters are stripped and the
			// rest parsed, so "P12" against "P9" compares 12 with 9, and any other character makes
			// Integer.valueOf throw NumberFormatException.
			int val1 = Integer.valueOf(o1.cardId.replace("P", "").replace("V", "").replace("M", "").replace("S", "").replace("N", ""));
			int val2 = Integer.valueOf(o2.cardId.replace("P", "").replace("V", "").replace("M", "").replace("S", "").replace("N", ""));
			if (val1 < val2)
				return -1;
			else if (val1 > val2)
				return 1;
			else
				return 0;
		}
	}
}
