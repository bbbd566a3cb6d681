package com.quadevio.tosdex;

import java.util.Comparator;

final class SubTitleComparator implements Comparator<SubTitle> {
	final int mode;

	SubTitleComparator(final int mode) {
		this.mode = mode;
	}

	@Override
	public int compare(final SubTitle source, final SubTitle target) {
		// Mode 1 sorts by d descending, and any other mode sorts by a ascending. Equal keys return
		// 0.
		if (mode != 1) {
			if (source.a < target.a)
				return -1;
			else if (source.a > target.a)
				return 1;
		} else {
			if (source.d < target.d)
				return 1;
			else if (source.d > target.d)
				return -1;
		}
		return 0;
	}
}
