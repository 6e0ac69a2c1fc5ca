package com.mojang.brigadier.exceptions;

// Stand-in for Brigadier's CommandSyntaxException: a command or text that can't be parsed.
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
