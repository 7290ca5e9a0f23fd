// Stand-in for Brigadier's StringArgumentType: single-word string arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType {
    /** A word takes only the characters that Brigadier allows unquoted. */
    public static ArgumentType<String> word() {
        return word -> {
            if (!word.matches("[0-9A-Za-z_+.-]+")) throw new CommandSyntaxException("Invalid word: " + word);
            return word;
        };
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
