package com.prisario.photoeditor.puzzle.editor.template;

import android.view.View;

/**
 * Told when a cell of a TableLayout is dragged onto another.
 */
public interface SwapCallback
{
	void swapCells(View dragged, View target);
}
