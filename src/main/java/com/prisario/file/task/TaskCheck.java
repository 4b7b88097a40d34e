package com.prisario.file.task;

/**
 * One item of a batch. getPath goes into the succeeded or failed list and may be null.
 */
public interface TaskCheck {
    // Returns 0 on success, 1 on failure, 2 when storage access has to be granted first.
    int check(boolean z);

    String getPath();
}
