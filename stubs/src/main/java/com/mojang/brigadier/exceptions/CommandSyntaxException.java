// Stand-in for Brigadier's CommandSyntaxException: input that the command tree can't parse.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final int cursor;

    /** The cursor is where in the input the fault starts: 0 means the first word is unknown. */
    public CommandSyntaxException(String message, int cursor) {
        super(message + " at position " + cursor);
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }
}
