package com.quadevio.tosdex;

import java.util.Comparator;

final class SubTitleComparator implements Comparator<SubTitle> {
	final int mode;

	SubTitleComparator(final int mode) {
		this.mode = mode;
	}

	@Override
	public int compare(final SubTitle source, final SubTitle target) {
		// Mode 1 sorts by type (stars) descending, and any other mode sorts by number ascending. Equal keys return
		// 0.
		if (mode != 1) {
			if (source.number < target.number)
				return -1;
			else if (source.number > target.number)
				return 1;
		} else {
			if (source.type < target.type)
				return 1;
			else if (source.type > target.type)
				return -1;
		}
		return 0;
	}
}
