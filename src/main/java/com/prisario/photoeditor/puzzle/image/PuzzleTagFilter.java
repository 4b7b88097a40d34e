package com.prisario.photoeditor.puzzle.image;

import com.lb.library.TaskFilter;

/**
 * Picks out image-loader tasks whose String tag begins with PUZZLE, for cancelPendingRequests.
 */
final class PuzzleTagFilter implements TaskFilter {

	@Override
	public final boolean accept(Object tag) {
		return ((String) tag).startsWith("PUZZLE");
	}
}
