// Stand-in for Brigadier's CommandDispatcher: holds the command trees and runs typed commands through them.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public CommandNode<S> register(ArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.children.put(node.name, node);
        return node;
    }

    /**
     * Walks the tree a word at a time and runs the command of the node that the last word reaches.
     * A node whose requirement refuses the source is not there for it.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.trim().split(" +")) {
            // A redirect goes on from its target's children, so an alias reaches the whole tree.
            node = match(node.redirect != null ? node.redirect : node, word, source, arguments);
            if (node == null) throw unknown();
        }
        if (node.command == null) throw unknown();
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> match(CommandNode<S> parent, String word, S source, Map<String, Object> arguments) {
        // A literal that matches the word wins over the arguments, as in Brigadier.
        CommandNode<S> literal = parent.children.get(word);
        if (literal != null && literal.type == null) return literal.requirement.test(source) ? literal : null;
        for (CommandNode<S> child : parent.children.values()) {
            if (child.type == null || !child.requirement.test(source)) continue;
            try {
                arguments.put(child.name, child.type.parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                // The next argument may still take the word.
            }
        }
        return null;
    }

    private static CommandSyntaxException unknown() {
        return new CommandSyntaxException("Unknown or incomplete command");
    }
}
