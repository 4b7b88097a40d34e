/*
 * Receives the list of succeeded paths from a finished TaskRunner.
 */
package com.prisario.file.task;

import java.util.List;

public interface ResultCallback {
    void onResult(List list);
}
