package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

// Stand-in for the game's StringNbtReader: parses the SNBT of a compound of
// numbers, strings and compounds; malformed text throws.
public final class class_2522 {
    private final String text;
    private int pos;

    private class_2522(String text) {
        this.text = text;
    }

    public static class_2487 method_10718(String snbt) throws CommandSyntaxException {
        class_2522 reader = new class_2522(snbt);
        class_2487 nbt = reader.compound();
        reader.skip();
        if (reader.pos < snbt.length()) throw reader.error("Unexpected trailing data");
        return nbt;
    }

    private class_2487 compound() throws CommandSyntaxException {
        expect('{');
        class_2487 nbt = new class_2487();
        if (peek() == '}') {
            pos++;
            return nbt;
        }
        do {
            String key = peek() == '"' || peek() == '\'' ? quoted() : unquoted();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            nbt.put(key, value());
        } while (accept(','));
        expect('}');
        return nbt;
    }

    private Object value() throws CommandSyntaxException {
        char c = peek();
        if (c == '{') return compound();
        if (c == '"' || c == '\'') return quoted();
        String word = unquoted();
        if (word.isEmpty()) throw error("Expected value");
        try {
            if (word.matches("-?\\d+")) return Integer.parseInt(word);
            if (word.matches("-?\\d+[bB]")) return Byte.parseByte(word.substring(0, word.length() - 1));
            if (word.matches("-?\\d+[sS]")) return Short.parseShort(word.substring(0, word.length() - 1));
            if (word.matches("-?\\d+[lL]")) return Long.parseLong(word.substring(0, word.length() - 1));
            if (word.matches("-?\\d*\\.?\\d+[fF]")) return Float.parseFloat(word);
            if (word.matches("-?\\d*\\.?\\d+[dD]?")) return Double.parseDouble(word);
        } catch (NumberFormatException e) {
            throw error("Invalid number " + word);
        }
        // Words the number patterns miss stay strings. That includes true and false, which the
        // game reads as the bytes 1 and 0, and numbers with a leading plus or an exponent.
        return word;
    }

    private String quoted() throws CommandSyntaxException {
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == quote) return out.toString();
            if (c == '\\') {
                if (pos >= text.length()) break;
                // Any character may follow a backslash here; the game's reader allows only a
                // backslash or the opening quote and throws on others.
                c = text.charAt(pos++);
            }
            out.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private String unquoted() {
        skip();
        int start = pos;
        while (pos < text.length() && String.valueOf(text.charAt(pos)).matches("[A-Za-z0-9._+-]")) pos++;
        return text.substring(start, pos);
    }

    private char peek() {
        skip();
        return pos < text.length() ? text.charAt(pos) : '\0';
    }

    private boolean accept(char c) {
        if (peek() != c) return false;
        pos++;
        return true;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!accept(c)) throw error("Expected '" + c + "'");
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + pos + ": " + text);
    }
}
