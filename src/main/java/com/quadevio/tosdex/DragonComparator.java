/*
 * Orders Dragon objects by cost, attribute or race ascending, by grade descending or by skill name
 * ignoring case, as chosen by sortMode; any other mode sorts by code.
 */
package com.quadevio.tosdex;

import java.util.Comparator;

final class DragonComparator implements Comparator<Dragon> {
	final int sortMode;

	DragonComparator(int sortMode) {
		this.sortMode = sortMode;
	}

	@Override
	public int compare(Dragon o1, Dragon o2) {
		switch (sortMode) {
		case 1:
			if (o1.cost > o2.cost)
				return 1;
			else if (o1.cost < o2.cost)
				return -1;
			else
				return 0;
		case 2:
			if (o1.attribute > o2.attribute)
				return 1;
			else if (o1.attribute < o2.attribute)
				return -1;
			else
				return 0;
		case 3:
			if (o1.race > o2.race)
				return 1;
			else if (o1.race < o2.race)
				return -1;
			else
				return 0;
		case 4:
			if (o1.grade < o2.grade)
				return 1;
			else if (o1.grade > o2.grade)
				return -1;
			else
				return 0;
		case 5:
			return o1.skillName.compareToIgnoreCase(o2.skillName);
		default:
			// Group order is plain digits, then P, V and M, so "4" < "P2" < "V1" < "M3". A code
			// goes to its first match in the order P, V, M, and the empty statements let
			// same-group pairs fall through to the number.
			if (o1.code.contains("P")) {
				if (o2.code.contains("P"))
					;
				else {
					if (o2.code.contains("V"))
						return -1;
					if (o2.code.contains("M"))
						return -1;
					return 1;
				}
			} else if (o1.code.contains("V")) {
				if (o2.code.contains("P"))
					return 1;
				if (o2.code.contains("V"))
					;
				else {
					if (o2.code.contains("M"))
						return -1;
					return 1;
				}
			} else if (o1.code.contains("M")) {
				if (o2.code.contains("P"))
					return 1;
				if (o2.code.contains("V"))
					return 1;
				if (o2.code.contains("M"))
					;
				else
					return 1;
			} else {
				if (o2.code.contains("P"))
					return -1;
				if (o2.code.contains("V"))
					return -1;
				if (o2.code.contains("M"))
					return -1;
			}
			// The letters are stripped and the rest parsed as an int, so "V10" sorts after "V9";
			// any other character makes Integer.valueOf throw NumberFormatException.
			int val1 = Integer.valueOf(o1.code.replace("P", "").replace("V", "").replace("M", ""));
			int val2 = Integer.valueOf(o2.code.replace("P", "").replace("V", "").replace("M", ""));
			if (val1 < val2)
				return -1;
			else if (val1 > val2)
				return 1;
			else
				return 0;
		}
	}
}
