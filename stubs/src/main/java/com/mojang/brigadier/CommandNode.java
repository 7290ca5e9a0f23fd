// Stand-in for Brigadier's CommandNode: one word of a command tree, a literal or an argument.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    final String name;
    // A literal has no type. An argument parses its word through the type.
    final ArgumentType<?> type;
    final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    Predicate<S> requirement = source -> true;
    Command<S> command;
    CommandNode<S> redirect;

    CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }
}
