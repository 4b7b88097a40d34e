/*
 * Maps an integer filter type to a new GlFilter subclass with a switch. Ids 7, 14, 16, 23 and 15
 * give filters that sample extra textures, and the rest give TypeN filter classes. The result is
 * built but not initialized, so the caller still has to call init() on the GL thread before
 * drawing and destroy() when done.
 */
package com.prisario.photoeditor.filter.base;

import android.content.Context;

import com.prisario.photoeditor.filter.Texture1FilterA;
import com.prisario.photoeditor.filter.Texture1FilterB;
import com.prisario.photoeditor.filter.Texture3Filter;
import com.prisario.photoeditor.filter.Texture5FilterA;
import com.prisario.photoeditor.filter.Texture5FilterB;
import com.prisario.photoeditor.filter.Type10Filter;
import com.prisario.photoeditor.filter.Type11Filter;
import com.prisario.photoeditor.filter.Type12Filter;
import com.prisario.photoeditor.filter.Type13Filter;
import com.prisario.photoeditor.filter.Type17Filter;
import com.prisario.photoeditor.filter.Type18Filter;
import com.prisario.photoeditor.filter.Type19Filter;
import com.prisario.photoeditor.filter.Type1Filter;
import com.prisario.photoeditor.filter.Type20Filter;
import com.prisario.photoeditor.filter.Type21Filter;
import com.prisario.photoeditor.filter.Type22Filter;
import com.prisario.photoeditor.filter.Type24Filter;
import com.prisario.photoeditor.filter.Type25Filter;
import com.prisario.photoeditor.filter.Type26Filter;
import com.prisario.photoeditor.filter.Type27Filter;
import com.prisario.photoeditor.filter.Type2Filter;
import com.prisario.photoeditor.filter.Type3Filter;
import com.prisario.photoeditor.filter.Type4Filter;
import com.prisario.photoeditor.filter.Type5Filter;
import com.prisario.photoeditor.filter.Type6Filter;
import com.prisario.photoeditor.filter.Type8Filter;
import com.prisario.photoeditor.filter.Type9Filter;

/**
 * Creates the filter for a type id; unknown ids give null.
 */
public final class FilterFactory
{
	
	/**
	 * Each id from 1 to 27 has a case; 0, negatives and anything above 27 fall through and return
	 * null, so callers must check. Case order is not numeric and has no effect, since every case
	 * breaks.
	 */
	public static GlFilter create(int type, Context context)
	{
		GlFilter filter = null;
		switch (type)
		{
		case 1:
			filter = new Type1Filter(context);
			break;
		case 26:
			filter = new Type26Filter(context);
			break;
		case 25:
			// Types 25 and 27 take no Context, unlike every other case.
			filter = new Type25Filter();
			break;
		case 24:
			filter = new Type24Filter(context);
			break;
		case 10:
			filter = new Type10Filter(context);
			break;
		case 20:
			filter = new Type20Filter(context);
			break;
		case 8:
			filter = new Type8Filter(context);
			break;
		case 6:
			filter = new Type6Filter(context);
			break;
		case 13:
			filter = new Type13Filter(context);
			break;
		case 27:
			filter = new Type27Filter();
			break;
		case 5:
			filter = new Type5Filter(context);
			break;
		case 21:
			filter = new Type21Filter(context);
			break;
		case 17:
			filter = new Type17Filter(context);
			break;
		case 4:
			filter = new Type4Filter(context);
			break;
		case 12:
			filter = new Type12Filter(context);
			break;
		case 18:
			filter = new Type18Filter(context);
			break;
		case 2:
			filter = new Type2Filter(context);
			break;
		case 9:
			filter = new Type9Filter(context);
			break;
		case 19:
			filter = new Type19Filter(context);
			break;
		case 3:
			filter = new Type3Filter(context);
			break;
		case 11:
			filter = new Type11Filter(context);
			break;
		case 22:
			filter = new Type22Filter(context);
			break;
		case 7:
			// Type 7 gives five extra samplers, 14 also five, 16 three, and 23 and 15 one each;
			// the count fixes how many units from 3 upward the filter binds.
			filter = new Texture5FilterA(context);
			break;
		case 14:
			filter = new Texture5FilterB(context);
			break;
		case 16:
			filter = new Texture3Filter(context);
			break;
		case 23:
			filter = new Texture1FilterA(context);
			break;
		case 15:
			filter = new Texture1FilterB(context);
			break;
		}
		// Null only when no case matched, since every case assigns.
		return filter;
	}
}
