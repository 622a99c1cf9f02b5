package com.garsalia.ytx.bean;

import java.util.Comparator;

/**
 * Orders contacts by their initials, with "#" entries placed after all others.
 */
public final class IndexComparator implements Comparator<Object>
{

	@Override
	public final int compare(Object lhs, Object rhs)
	{
		// Both arguments must be Contact objects, or the cast throws ClassCastException.
		// getInitials never returns null, so compareTo below is safe to call.
		String l = ((Contact)lhs).getInitials();
		String r = ((Contact)rhs).getInitials();
		
		// This test comes first; when both sides are "#" the result is 0.
		if ("#".equals(r))
			return "#".equals(l) ? 0 : -1;
		
		if ("#".equals(l))
			return 1;
				
		// Plain String ordering. Initials are already uppercased, so case does not change the
		// order.
		return l.compareTo(r);
	}
}
